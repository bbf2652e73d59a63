/*
 * Draws one dot per adapter page of an attached ViewPager, filled for the selected page and
 * outlined for the rest, with the row centred in the padded area. setViewPager registers this view
 * as a page change listener and unregisters it from any previous pager; onPageSelected moves the
 * filled dot. Sizes are fixed in dp at construction: 3 dp radius, 6 dp gap and 1 dp stroke.
 */
package com.priralin.plus.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager: one per page, the current page's dot filled and the others
 * outlined. It follows the pager once setViewPager is called.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFFFFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(0xFFFFFFFF);
    }

    public void setViewPager(ViewPager viewPager) {
        // Passing the same pager again does nothing, which keeps the listener from being
        // registered twice.
        if (this.viewPager == viewPager) return;
        if (this.viewPager != null) {
            // Detaches from the old pager so its page changes no longer move this view's dot.
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            // Reads the current page now, because no onPageSelected arrives for the page already
            // showing.
            currentPage = viewPager.getCurrentItem();
        }
        // The page count may have changed, so both the size and the drawing are redone.
        requestLayout();
        invalidate();
    }

    private int getCount() {
        if (viewPager == null) return 0;
        PagerAdapter adapter = viewPager.getAdapter();
        // No pager or no adapter counts as zero pages: the view is measured as padding only and
        // draws nothing.
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Desired width from the dots. For example, 3 pages at density 2 with no padding give 36 +
        // 24 + 1 = 61 px, and the height below is 12 + 2 + 1 = 15 px.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * gap + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + strokePaint.getStrokeWidth() + 1);
        // resolveSize honours an exact or at-most parent spec, so the view may get more or less
        // room than it asked for.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) return;
        // Row width without padding; left becomes the first dot's centre once the row is centred
        // in the free space.
        float total = count * 2 * radius + (count - 1) * gap;
        // When the view is narrower than the row, the start moves into the padding and the outer
        // dots are clipped.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * (2 * radius + gap);
            // A currentPage outside 0..count-1 leaves every dot outlined.
            canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Updated only from the pager's callback; the page count itself is read again on every
        // draw.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
