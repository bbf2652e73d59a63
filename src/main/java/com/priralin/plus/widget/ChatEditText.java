/*
 * Overrides onKeyPreIme, which the framework calls before the input method sees a key, and
 * forwards each event to an optional listener. It then always defers to the base class, so the
 * listener can observe keys but cannot consume them. Only one listener is held, and setting a new
 * one replaces the old.
 */
package com.priralin.plus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Chat input box that reports key events arriving while the soft keyboard is up (such as Back
 * closing it) to a listener, before the keyboard handles them.
 */
public class ChatEditText extends AppCompatEditText {

    public interface KeyImeChangeListener {
        void onKeyIme(int keyCode, KeyEvent event);
    }

    private KeyImeChangeListener keyImeChangeListener;

    public ChatEditText(Context context) {
        super(context);
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeyImeChangeListener(KeyImeChangeListener listener) {
        this.keyImeChangeListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyImeChangeListener != null) {
            // Called for both key down and key up, so a single Back press normally arrives twice.
            // Use event.getAction() to tell them apart.
            keyImeChangeListener.onKeyIme(keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
