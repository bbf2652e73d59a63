/*
 * Sets spacing around RecyclerView children for horizontal, vertical or grid lists. getItemOffsets
 * gathers the item's adapter position, the total item count and the layout manager, then passes
 * them to applyOffsets, which fills the offset rectangle according to the layout type. The
 * constructor sets that type; when it is given -1, the type is resolved from the layout manager on
 * first use and then kept.
 */
package com.priralin.plus.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @summary This is helper class for GridLayout for list view
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private int layoutType;

    public GridSpacingDecoration(int spacing, int layoutType) {
        this.spacing = spacing;
        this.layoutType = layoutType;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildViewHolder(view).getAdapterPosition();

        int itemCount = state.getItemCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        applyOffsets(outRect, layoutManager, position, itemCount);
    }

    private void applyOffsets(Rect outRect, RecyclerView.LayoutManager layoutManager, int position, int itemCount) {
        // If layoutType not set (-1), detect it once from the layoutManager type
        if (layoutType == -1) {
            // Resolved once and stored in the field, so swapping the layout manager later does not
            // change the spacing style.
            layoutType = resolveLayoutType(layoutManager);
        }

        switch (layoutType) {
            case 0: // Horizontal layout
                outRect.left = spacing;
                // Only the last item gets right spacing, so neighbors share a single gap. For 3
                // items with spacing 8, each gets left 8, and only the third also gets right 8.
                outRect.right = (position == (itemCount - 1)) ? spacing : 0;
                outRect.top = spacing;
                outRect.bottom = spacing;
                break;
            case 1: // Vertical layout
                // Vertical lists get only top spacing; left, right and bottom are left as
                // RecyclerView supplied them.
                outRect.top = spacing;
                break;
            case 2: // Grid layout
                if (layoutManager instanceof GridLayoutManager glm) {
                    int columnCount = glm.getSpanCount();
                    int rowCount = itemCount / columnCount;
                    outRect.left = spacing;
                    outRect.right = (position % columnCount == columnCount - 1) ? spacing : 0;
                    outRect.top = spacing;
                    // With 6 items and 3 columns, rowCount is 2. Position 5 sits in column 2, the
                    // last column, so it gets right spacing, and in row 1, the last row, so it
                    // also gets bottom spacing.
                    outRect.bottom = (position / columnCount == rowCount - 1) ? spacing : 0;
                }
                break;
            default:
                break;
        }
    }

    private int resolveLayoutType(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) return 2; // Grid
        if (layoutManager.canScrollHorizontally()) return 0; // Horizontal
        return 1; // Vertical
    }
}
