/*
 * Holds the single header text view of a search results section and gives it a typeface; it keeps
 * no listener and handles no taps.
 */
package com.priralin.plus.view.discover.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.util.AppUtils;
import com.ntuclink.plus.R;

public class SearchHeaderHolder extends RecyclerView.ViewHolder {
    public TextView headerText;

    public SearchHeaderHolder(View itemView, Context context) {
        super(itemView);
        headerText = itemView.findViewById(R.id.tv_search_header);

        headerText.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));

    }
}
