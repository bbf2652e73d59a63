/*
 * Drives an on-screen numeric KeyboardView that types into one EditText. The constructor loads the
 * keyboard layout, finds the keyboard view inside the given view, starts it hidden and attaches
 * the key listener. show makes it visible and reports onShow. Each key press edits the field's
 * text at the cursor, and most keys then report onHide to the optional KeyboardListener.
 */
package com.priralin.plus.helper;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.priralin.plus.callbacks.EditTextListener;
import com.ntuclink.plus.R;

/**
 * @summary This is helper class for key board controler
 */
public class NumericKeyboardController {

    private EditText inputField;
    private Keyboard keyboard;
    private KeyboardView keyboardView;
    private Context context;
    private EditTextListener inputWatcher;
    private KeyboardListener listener;

    private KeyboardView.OnKeyboardActionListener keyListener
            = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = inputField.getText();
            // The selection start serves as the cursor, so with a selection, inserts and deletes
            // act at its start rather than over the selected range.
            int pos = inputField.getSelectionStart();
            switch (primaryCode) {
                case Keyboard.KEYCODE_DELETE:
                    // Deletes the one character before the cursor only when there is text and the
                    // cursor is not at the start; inputWatcher is told before the deletion.
                    if (editable != null && editable.length() > 0 && pos > 0) {
                        inputWatcher.onEditText(inputField);
                        editable.delete(pos - 1, pos);
                    }
                    if (listener != null) listener.onHide();
                    break;
                // Sent by KeyboardViewNumber on a long press of delete; it wipes the whole field
                // regardless of the cursor.
                case BACKSPACE_LONGPRESS:
                    editable.clear();
                    if (listener != null) listener.onHide();
                    break;
                // Key code -10 is swallowed, with no text change and no listener call.
                case -10:
                    break;
                default:
                    // Other codes are inserted as characters at the cursor; code 55, for example,
                    // inserts the character 7.
                    editable.insert(pos, Character.toString((char) primaryCode));
                    if (listener != null) listener.onHide();
            }
        }

        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeUp() {

        }
    };

    /*** CONSTRUCTOR */

    public NumericKeyboardController(View view, Context context, EditText inputField, EditTextListener inputWatcher) {
        this.inputField = inputField;
        this.context = context;
        this.keyboard = new Keyboard(context, R.xml.symbols);
        this.keyboardView = view.findViewById(R.id.keyboard_view);
        this.keyboardView.setKeyboard(keyboard);
        this.keyboardView.setEnabled(true);
        this.keyboardView.setPreviewEnabled(false);
        this.keyboardView.setVisibility(View.GONE);
        this.keyboardView.setOnKeyboardActionListener(keyListener);
        this.inputWatcher = inputWatcher;
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public boolean show() {
        // Returns true only when it turned the keyboard from hidden to visible. If the keyboard is
        // already visible, nothing happens and false is returned, so onShow fires once per reveal.
        if(keyboardView.getVisibility() == View.GONE || keyboardView.getVisibility() == View.INVISIBLE){
            keyboardView.setVisibility(View.VISIBLE);
            if (listener != null) { listener.onShow(); }

            return true;
        }
        return false;
    }

    public void hide() {
    }

    public static final int BACKSPACE_LONGPRESS = 4896;

    public interface KeyboardListener {
        public void onShow();

        public void onHide();
    }
}
