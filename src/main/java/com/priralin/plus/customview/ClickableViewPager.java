/*
 * A ViewPager that reports taps on its current page. A GestureDetector is fed every touch through
 * an OnTouchListener, and its tap listener calls the registered ItemClickListener with the current
 * item index and an empty key. Touches still reach the pager, so swiping keeps working.
 */
package com.priralin.plus.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.priralin.plus.callbacks.ItemClickListener;

public class ClickableViewPager extends ViewPager {

    public ClickableViewPager(Context context) {
        super(context);
        initGestureDetector();
    }

    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }


    private void initGestureDetector() {
        final GestureDetector detector = new GestureDetector(getContext(), new ClickableViewPager.TapListener());

        setOnTouchListener((v, event) -> forwardTouchEvent(detector, v, event));

    }

    private static boolean forwardTouchEvent(GestureDetector detector, View v, MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning false leaves the event unconsumed, so the ViewPager still receives it and can
        // swipe; the detector only observes the touch.
        return false;
    }

    /**
     * Null until setOnItemClickListener is called, and taps are ignored while it stays null.
     */
    ItemClickListener listener;


    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }


    private class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if (listener != null) {
                listener.OnItemCLick(ClickableViewPager.this.getCurrentItem(), "");

            }

            // event is confirmed to be a single tap.
            // this event will only be fired if there is no double click
            return true;
        }

    }
}
