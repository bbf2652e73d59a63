/*
 * Supplies the link points layout, title and text to AboutInfoFragment, which builds the screen
 * and handles back; the no-argument constructor lets the system recreate it.
 */
package com.priralin.plus.view.coreHygeine.about;

import com.ntuclink.plus.R;

/**
 * Information screen opened from the account tab. Back (arrow or system) returns to the account
 * screen, which is asked to refresh itself on the way.
 */
public class AboutLinkPointsFragment extends AboutInfoFragment {

    public AboutLinkPointsFragment() {
        super(R.layout.fragment_about_link_points, R.string.about_link_points_title, R.string.about_link_points_content);
    }
}
