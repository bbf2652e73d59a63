/*
 * A KeyboardView that, on a long press of the delete key, sends
 * NumericKeyboardController.BACKSPACE_LONGPRESS to its action listener before the normal
 * long-press handling runs.
 */
package com.priralin.plus.helper;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class KeyboardViewNumber extends KeyboardView {

	public KeyboardViewNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardViewNumber(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected boolean onLongPress(Keyboard.Key popupKey) {
		// Only the key's first code is checked.
		if (popupKey.codes[0] == Keyboard.KEYCODE_DELETE) {
			getOnKeyboardActionListener().onKey(NumericKeyboardController.BACKSPACE_LONGPRESS, null);
		}
		return super.onLongPress(popupKey);
	}

}
