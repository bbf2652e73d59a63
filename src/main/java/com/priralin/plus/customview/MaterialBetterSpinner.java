/*
 * Turns a Material autocomplete field into a spinner-like dropdown that cannot be typed into,
 * where a short tap toggles the list of all adapter items. The dropDownShown flag tracks whether
 * this view opened the list; each short tap flips it, and choosing an item or losing focus resets
 * it to false. The right-hand drawable is forced to a dropdown arrow.
 */
package com.priralin.plus.customview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import com.ntuclink.plus.R;

import java.util.Calendar;

public class MaterialBetterSpinner extends MaterialAutoCompleteTextView implements AdapterView.OnItemClickListener {

    private boolean dropDownShown;
    private long touchDownTime;

    public MaterialBetterSpinner(Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    public MaterialBetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
    }

    public MaterialBetterSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnItemClickListener(this);
    }

    /**
     * Returning true lets filtering and the dropdown run even when the text is empty, so every
     * item can show.
     */
    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            // Filtering with empty text loads the full item list; the keyboard is then hidden, the
            // key listener is removed so the field takes no typed input, and the dropdown is
            // closed.
            performFiltering("", 0);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            setKeyListener(null);
            dismissDropDown();
        } else {
            dropDownShown = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.dropDownShown = false;
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        Drawable r = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_drop_down);
        // When the arrow resource loads, it replaces whatever right drawable was passed in;
        // otherwise the passed one is kept.
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, r != null ? r : right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchDownTime = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_UP: {
                long touchDuration = Calendar.getInstance().getTimeInMillis() - this.touchDownTime;
                // Only presses shorter than 200 ms toggle the list: a 150 ms tap opens or closes
                // it, while a 300 ms press leaves it as is. The event always goes on to super.
                if (touchDuration < 200l) {
                    if (dropDownShown) {
                        dismissDropDown();
                        dropDownShown = false;
                    } else {
                        // Focus is requested before showing, because gaining focus runs
                        // onFocusChanged, which dismisses the dropdown.
                        requestFocus();
                        showDropDown();
                        dropDownShown = true;
                    }
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }
}
