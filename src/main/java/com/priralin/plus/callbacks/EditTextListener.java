/*
 * Callback interface that hands an EditText instance to its implementer.
 */
package com.priralin.plus.callbacks;

import android.widget.EditText;

public interface EditTextListener {
    void onEditText(EditText e);
}
