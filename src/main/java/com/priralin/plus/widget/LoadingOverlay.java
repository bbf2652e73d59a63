/*
 * Wraps a no-network bar: it finds the retry and close controls, sends their clicks to one
 * handler, and exposes the bar under several field names. Retry hides the bar and then tells the
 * listener; close only hides it.
 */
package com.priralin.plus.widget;

import android.view.View;
import android.widget.RelativeLayout;

import com.priralin.plus.callbacks.ItemClickListener;
import com.ntuclink.plus.R;

public class LoadingOverlay implements View.OnClickListener {

    private ItemClickListener listener;
    public RelativeLayout noNetworkView;
    /**
     * Other names the screens use for the same bar.
     */
    public RelativeLayout layout, root, view, containerLayout, overlayLayout;

    public LoadingOverlay(View view, ItemClickListener listener) {
        this.listener = listener;
        // The view must contain the bar, close and retry ids, or setting a listener on a null
        // result throws.
        this.noNetworkView = view.findViewById(R.id.rel_no_network_bottom_view);
        View cancel = view.findViewById(R.id.img_cross);
        View retry = view.findViewById(R.id.tv_retry);

        cancel.setOnClickListener(this);
        retry.setOnClickListener(this);
        // Clicks on the bar itself match no case in onClick, so they do nothing.
        noNetworkView.setOnClickListener(this);
        setAliases();
    }

    /**
     * Only the retry control is wired here, so this bar has no close action.
     */
    public LoadingOverlay(RelativeLayout relationLayout, ItemClickListener listener) {
        this.listener = listener;
        this.noNetworkView = relationLayout;
        View retry = relationLayout.findViewById(R.id.tv_retry);
        retry.setOnClickListener(this);
        setAliases();
    }

    private void setAliases() {
        // Runs after noNetworkView is set, so every alias refers to the same bar.
        layout = root = view = containerLayout = overlayLayout = noNetworkView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_retry:
                noNetworkView.setVisibility(View.GONE);
                listener.OnItemCLick(0, "no_network");
                break;

            case R.id.img_cross:
                noNetworkView.setVisibility(View.GONE);
                break;
        }
    }
}
