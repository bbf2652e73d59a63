/*
 * Marker type for ViewPager's page-change listener that adds no methods of its own.
 */
package com.priralin.plus.customview;

import androidx.viewpager.widget.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
