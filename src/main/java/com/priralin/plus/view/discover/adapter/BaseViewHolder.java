/*
 * Bare RecyclerView holder that only wraps the inflated item view and adds no bindings.
 */
package com.priralin.plus.view.discover.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View inflate) {
        super(inflate);
    }
}
