/*
 * Wraps a retry screen whose root is a RelativeLayout: it wires the try-again button to one
 * handler and exposes the root under several field names. A tap only notifies the listener and
 * leaves the root's visibility to the caller.
 */
package com.priralin.plus.widget;

import android.view.View;
import android.widget.RelativeLayout;

import com.priralin.plus.callbacks.ItemClickListener;
import com.ntuclink.plus.R;

public class LoadingOverlay2 implements View.OnClickListener {

    private ItemClickListener listener;
    public RelativeLayout rootView;
    /**
     * Other names the screens use for the same view.
     */
    public RelativeLayout overlayView, layout, root, container, overlayLayout, overlay, view, containerView;

    public LoadingOverlay2(View view, ItemClickListener listener) {
        this.listener = listener;
        // The view must contain both ids, or setting a listener on a null result throws.
        this.rootView = view.findViewById(R.id.rel_root);
        View retry = view.findViewById(R.id.btn_try_again);
        retry.setOnClickListener(this);
        setAliases();
    }

    public LoadingOverlay2(RelativeLayout relLayout, ItemClickListener listener) {
        this.listener = listener;
        View retry = relLayout.findViewById(R.id.btn_try_again);
        this.rootView = relLayout;
        retry.setOnClickListener(this);
        setAliases();
    }

    private void setAliases() {
        // Runs after rootView is set, so all eight aliases share one view.
        overlayView = layout = root = container = overlayLayout = overlay = view = containerView = rootView;
    }

    @Override
    public void onClick(View view) {
        // Only the try-again button is wired, so the handler does not check which view was
        // clicked.
        listener.OnItemCLick(0, "re_try_request");
    }
}
