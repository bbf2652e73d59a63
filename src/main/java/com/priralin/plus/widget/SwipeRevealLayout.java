/*
 * Places every child at the left padding except the first child, which is pinned to the right
 * edge. The last child is then shifted between closedLeft (the left padding) and openLeft (the
 * left padding minus the first child's width). ViewDragHelper moves it under touch, and
 * computeScroll drives each settling frame. open and close either animate the same slide or jump
 * straight to the end position. isOpenBeforeInit records the intended end so the next layout pass
 * can restore it, and lastMainLeft tracks the live offset so an idle stop can be reported as open
 * or closed.
 */
package com.priralin.plus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Row that slides its main view (the last child) to the left to reveal the view behind it (the
 * first child), anchored at the right edge. A drag past half the revealed width, or a fling,
 * settles it open; otherwise it settles closed. The drag state goes to the listener as one of
 * the STATE_ values.
 */
public class SwipeRevealLayout extends ViewGroup {

    /**
     * Sent through DragStateChangeListener, and only when the value actually changes.
     */
    public static final int STATE_CLOSE = 0;
    public static final int STATE_CLOSING = 1;
    public static final int STATE_OPEN = 2;
    public static final int STATE_OPENING = 3;
    public static final int STATE_DRAGGING = 4;

    public interface DragStateChangeListener {
        void onDragStateChanged(int state);
    }

    private View mainView;
    private View secondaryView;
    /**
     * Created once in the constructor with sensitivity 1.0 and the DragCallback below.
     */
    private final ViewDragHelper dragHelper;
    private DragStateChangeListener dragStateChangeListener;
    private int state = STATE_CLOSE;
    /**
     * When true, touches go to the default ViewGroup handling and capture is refused, but open and
     * close still move the view.
     */
    private boolean lockDrag = false;
    /**
     * Intended end position, written by open, close and every release. onLayout applies it again
     * because laying out the children puts the main view back at the left padding.
     */
    private boolean isOpenBeforeInit = false;
    /**
     * Set by abort and cleared by open, close, any capture attempt and every layout pass.
     */
    private volatile boolean aborted = false;
    /**
     * For example, with zero padding and a 120 px first child, this is 0 when closed and -120 when
     * open.
     */
    private int lastMainLeft = 0;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setDragStateChangeListener(DragStateChangeListener listener) {
        this.dragStateChangeListener = listener;
    }

    public void setLockDrag(boolean lock) {
        this.lockDrag = lock;
    }

    public boolean isDragLocked() {
        return lockDrag;
    }

    public boolean isOpened() {
        return state == STATE_OPEN;
    }

    /**
     * True while the layout was set open or closed before its first layout pass, or after an
     * abort, so that a layout pass is still owed.
     */
    public boolean shouldRequestLayout() {
        return aborted;
    }

    /**
     * Stops any running settle animation where it is.
     */
    public void abort() {
        aborted = true;
        dragHelper.abort();
    }

    /**
     * With animation, the view slides under computeScroll and the drag callbacks report opening
     * and then open. Without animation, any slide is stopped, the view jumps, and STATE_OPEN is
     * reported directly. If either child is missing, only the intent is recorded for onLayout.
     */
    public void open(boolean animation) {
        isOpenBeforeInit = true;
        aborted = false;
        if (mainView == null || secondaryView == null) return;
        if (animation) {
            dragHelper.smoothSlideViewTo(mainView, openLeft(), mainView.getTop());
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dragHelper.abort();
            mainView.offsetLeftAndRight(openLeft() - mainView.getLeft());
            lastMainLeft = mainView.getLeft();
            setState(STATE_OPEN);
        }
    }

    /**
     * Same as open, but targets closedLeft and ends in STATE_CLOSE.
     */
    public void close(boolean animation) {
        isOpenBeforeInit = false;
        aborted = false;
        if (mainView == null || secondaryView == null) return;
        if (animation) {
            dragHelper.smoothSlideViewTo(mainView, closedLeft(), mainView.getTop());
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dragHelper.abort();
            mainView.offsetLeftAndRight(closedLeft() - mainView.getLeft());
            lastMainLeft = mainView.getLeft();
            setState(STATE_CLOSE);
        }
    }

    private int closedLeft() {
        return getPaddingLeft();
    }

    private int openLeft() {
        // Needs secondaryView to exist and be measured; for example, padding 16 and width 200 give
        // -184.
        return getPaddingLeft() - secondaryView.getWidth();
    }

    /**
     * Ignores repeated values, so the listener hears each transition once.
     */
    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (dragStateChangeListener != null) {
                dragStateChangeListener.onDragStateChanged(newState);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With three or more children, the middle ones are laid out but never dragged. With one
        // child, secondaryView stays null, which disables dragging and open/close.
        if (getChildCount() >= 2) {
            secondaryView = getChildAt(0);
            mainView = getChildAt(getChildCount() - 1);
        } else if (getChildCount() == 1) {
            mainView = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes to the widest and tallest child plus padding, because the children overlap rather
        // than sit side by side.
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        aborted = false;
        // right is in this view's own coordinates, so the first child's right edge lines up with
        // the inner edge of the right padding.
        int right = r - l - getPaddingRight();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child == secondaryView) {
                child.layout(right - w, top, right, top + h);
            } else {
                child.layout(getPaddingLeft(), top, getPaddingLeft() + w, top + h);
            }
        }
        if (mainView != null && secondaryView != null) {
            // Re-applies the intended position, because child.layout above has put the main view
            // back at closedLeft.
            int left = isOpenBeforeInit ? openLeft() : closedLeft();
            mainView.offsetLeftAndRight(left - mainView.getLeft());
            lastMainLeft = mainView.getLeft();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Falls back to plain ViewGroup handling while locked or while either child is missing.
        if (lockDrag || mainView == null || secondaryView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockDrag || mainView == null || secondaryView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Always consumes the event, so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the view one step and returns true until it arrives, and each
        // true schedules another frame.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            aborted = false;
            if (lockDrag) return false;
            dragHelper.captureChildView(mainView, pointerId);
            return false;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps left within [openLeft, closedLeft]; for example, with range [-200, 0], -250
            // becomes -200 and 30 becomes 0.
            return Math.max(Math.min(left, closedLeft()), openLeft());
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range lets ViewDragHelper treat horizontal motion as a drag.
            return secondaryView == null ? 0 : secondaryView.getWidth();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // half is the midpoint, so zero padding and a 200 px width give -100. A leftward fling
            // opens and a rightward fling closes. With no velocity, a left edge past -100 opens
            // and anything else closes.
            int half = closedLeft() - secondaryView.getWidth() / 2;
            boolean open = xvel < 0 || (xvel == 0 && mainView.getLeft() < half);
            if (open) {
                // Recorded before settling starts, so onViewDragStateChanged reports opening or
                // closing correctly.
                isOpenBeforeInit = true;
                dragHelper.settleCapturedViewAt(openLeft(), mainView.getTop());
            } else {
                isOpenBeforeInit = false;
                dragHelper.settleCapturedViewAt(closedLeft(), mainView.getTop());
            }
            ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            lastMainLeft = left;
            ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            if (dragState == ViewDragHelper.STATE_DRAGGING) {
                setState(STATE_DRAGGING);
            } else if (dragState == ViewDragHelper.STATE_SETTLING) {
                setState(isOpenBeforeInit ? STATE_OPENING : STATE_CLOSING);
            } else if (dragState == ViewDragHelper.STATE_IDLE) {
                // Any resting offset other than closedLeft counts as open, including a stop
                // partway through after abort.
                setState(lastMainLeft == closedLeft() ? STATE_CLOSE : STATE_OPEN);
            }
        }
    }
}
