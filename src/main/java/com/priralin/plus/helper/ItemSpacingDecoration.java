/*
 * Adds RecyclerView item spacing by layout type: horizontal rows, vertical lists with side
 * margins, or grids. The one-argument constructor passes -1, so the type is detected from the
 * layout manager on first use. getItemOffsets passes the adapter position and item count to
 * applyOffsets, which writes the offset rectangle.
 */
package com.priralin.plus.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds spacing around the items of a list or grid.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private int layoutType;

    public ItemSpacingDecoration(int spacing) { this(spacing, -1); }

    public ItemSpacingDecoration(int spacing, int layoutType) {
        this.spacing = spacing;
        this.layoutType = layoutType;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int i = parent.getChildViewHolder(view).getAdapterPosition();
        int j = state.getItemCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        applyOffsets(outRect, layoutManager, i, j);
    }

    private void applyOffsets(Rect outRect, RecyclerView.LayoutManager layoutManager, int i, int j) {
        // If layoutType not set (-1), detect it once from the layoutManager type
        if (layoutType == -1) {
            // Stored after the first call, so later layout-manager changes do not alter the chosen
            // style.
            layoutType = resolveLayoutType(layoutManager);
        }

        switch (layoutType) {
            case 0:
                outRect.left = spacing;
                outRect.right = (i == (j - 1)) ? spacing : 0;
                outRect.top = spacing;
                outRect.bottom = spacing;
                break;

            case 1:
                // The first item gets a fixed 30 pixels on top whatever spacing is, and the last
                // item also gets bottom spacing. With 4 items and spacing 10, tops are 30, 10, 10,
                // 10 and bottoms are 0, 0, 0, 10.
                outRect.top = (i == 0) ? 30 : spacing;
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.bottom = (i == (j - 1)) ? spacing : 0;
                break;

            case 2:
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager glm = (GridLayoutManager) layoutManager;
                    int columnCount = glm.getSpanCount();
                    // k is the row count by integer division. With 9 items and 3 columns, k is 3,
                    // so positions 6 to 8 get bottom spacing and positions 2, 5 and 8 get right
                    // spacing.
                    int k = j / columnCount;

                    outRect.left = spacing;
                    outRect.right = (i % columnCount == columnCount - 1) ? spacing : 0;
                    outRect.top = spacing;
                    outRect.bottom = (i / columnCount == k - 1) ? spacing : 0;
                }
                break;
        }
    }

    private int resolveLayoutType(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) return 2; // Grid
        if (layoutManager.canScrollHorizontally()) return 0; // Horizontal
        return 1; // Vertical
    }
}
