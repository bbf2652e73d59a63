package com.priralin.plus.callbacks;

import android.widget.EditText;

/**
 * Passes an EditText to the listener.
 */
public interface EditTextListener {
    void onEditText(EditText e);

    // Other names callers use for onEditText.
    default void onDelete(EditText e) {
        onEditText(e);
    }
}
