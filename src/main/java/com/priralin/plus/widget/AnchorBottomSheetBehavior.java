/*
 * Wraps Material's BottomSheetBehavior. A locked flag short-circuits the three entry points
 * through which touches and nested scrolls reach the base class. A lastState field lets the
 * wrapped callback report each change as an old/new pair. from() finds or installs this behaviour
 * on a CoordinatorLayout child and returns the same instance on later calls, so it is the way to
 * reach setLocked and setBottomSheetCallback for a laid-out sheet.
 */
package com.priralin.plus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Bottom sheet behaviour that can be locked in place (no dragging) and whose callback is told the
 * state it left as well as the new one. States are BottomSheetBehavior's (3 expanded, 4
 * collapsed, 5 hidden, ...).
 */
public class AnchorBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * This is its own callback type, not a subclass of the Material one. It only reaches the sheet
     * through setBottomSheetCallback, which wraps it.
     */
    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(@NonNull View bottomSheet, int oldState, int newState);

        public abstract void onSlide(@NonNull View bottomSheet, float slideOffset);
    }

    private boolean locked = false;
    /**
     * Holds the state last reported. It is set at construction, re-read when a callback is
     * registered, and updated inside each state change before the user callback runs.
     */
    private int lastState;

    public AnchorBottomSheetBehavior() {
        super();
        lastState = getState();
    }

    public AnchorBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        lastState = getState();
    }

    /**
     * The sheet's behaviour; a sheet laid out with another behaviour is given this one.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> AnchorBottomSheetBehavior<V> from(@NonNull V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (behavior instanceof AnchorBottomSheetBehavior) {
            return (AnchorBottomSheetBehavior<V>) behavior;
        }
        AnchorBottomSheetBehavior<V> anchorBehavior = new AnchorBottomSheetBehavior<>();
        // Only peek height, hideable and state are copied from an existing BottomSheetBehavior.
        // Any other kind of behaviour, or none, is replaced by one with default settings.
        if (behavior instanceof BottomSheetBehavior) {
            BottomSheetBehavior<?> old = (BottomSheetBehavior<?>) behavior;
            anchorBehavior.setPeekHeight(old.getPeekHeight());
            anchorBehavior.setHideable(old.isHideable());
            anchorBehavior.setState(old.getState());
        }
        ((CoordinatorLayout.LayoutParams) params).setBehavior(anchorBehavior);
        return anchorBehavior;
    }

    /**
     * A locked sheet stays where it is: touches and nested scrolls no longer move it.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setBottomSheetCallback(final BottomSheetCallback callback) {
        // Re-reading here makes the first reported oldState the state at registration. For
        // example, registering while collapsed (4) and then expanding reports (4, 3). Each call
        // adds one more callback rather than replacing earlier ones.
        lastState = getState();
        addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                int oldState = lastState;
                lastState = newState;
                // A null callback is allowed; lastState is still tracked.
                if (callback != null) callback.onStateChanged(bottomSheet, oldState, newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                if (callback != null) callback.onSlide(bottomSheet, slideOffset);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        // When locked, super is never called, so the base class never starts a drag. Returning
        // false leaves the events to the sheet's children.
        return !locked && super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        return !locked && super.onTouchEvent(parent, child, event);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Refusing the nested scroll means a scrolling child inside the sheet can no longer drag
        // it while locked.
        return !locked && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }
}
