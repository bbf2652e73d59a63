/*
 * Adds no behaviour: both constructors pass straight to LoadingOverlay2, so any change to the
 * error view belongs there.
 */
package com.priralin.plus.widget;

import android.view.View;
import android.widget.RelativeLayout;

import com.priralin.plus.callbacks.ItemClickListener;

/**
 * The try-again error view under the name some screens use; it is LoadingOverlay2.
 */
public class ErrorOverlay extends LoadingOverlay2 {

    public ErrorOverlay(View view, ItemClickListener listener) {
        super(view, listener);
    }

    public ErrorOverlay(RelativeLayout relLayout, ItemClickListener listener) {
        super(relLayout, listener);
    }
}
