/*
 * Base class for the fixed information screens. Each subclass passes a layout and two string
 * resources, and onCreateView inflates the layout and fills tv_title and tv_content from them, so
 * every such layout must contain tv_title, tv_content and iv_back. The back arrow goes through the
 * activity's own back handling. onClose calls the registered account screen listener, if there is
 * one.
 */
package com.priralin.plus.view.coreHygeine.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ntuclink.plus.R;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.view.aquisition.base.BaseMapFragment;

/**
 * Information screen opened from the account tab: a title and a text in the subclass's layout.
 * Back (arrow or system) returns to the account screen, which is asked to refresh itself on the way.
 */
public abstract class AboutInfoFragment extends BaseMapFragment implements View.OnClickListener {

    private final int layoutId;
    private final int titleId;
    private final int contentId;

    /**
     * The resource ids are fixed when the fragment is built. The system needs a public no-argument
     * constructor to recreate a fragment, and the subclasses supply one that calls this.
     */
    protected AboutInfoFragment(int layoutId, int titleId, int contentId) {
        this.layoutId = layoutId;
        this.titleId = titleId;
        this.contentId = contentId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(titleId);
        ((TextView) view.findViewById(R.id.tv_content)).setText(contentId);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        return view;
    }

    /**
     * Called by HeroActivity before it pops this screen.
     */
    public void onClose() {
        // Nothing happens when no listener is registered; otherwise onToggle(true) is sent.
        if (NotifyModel.getInstance().getAccountScreenListener() != null) {
            NotifyModel.getInstance().getAccountScreenListener().onToggle(true);
        }
    }

    @Override
    public void onFragmentResult(boolean isConnected, Fragment fragment) {
    }

    @Override
    public void onClick(View v) {
        // getActivity is null once the fragment is detached, and a tap at that point is ignored.
        if (v.getId() == R.id.iv_back && getActivity() != null) {
            // Routing the arrow through onBackPressed makes it take the same path as the system
            // back, including the host's onClose call.
            getActivity().onBackPressed();
        }
    }
}
