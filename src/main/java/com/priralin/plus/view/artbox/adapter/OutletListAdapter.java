/*
 * Lists outlets, showing each one's store name cut to 32 characters and a second text built from
 * the store name and first address line. bindOutlet resets the shared title and address fields for
 * each row. It then chooses the address text by which of the two values are present.
 */
package com.priralin.plus.view.artbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.model.artbox.OutletsArtBox;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.ValidationUtils;
import com.ntuclink.plus.R;

import java.util.ArrayList;

public class OutletListAdapter extends RecyclerView.Adapter {

    /**
     * These hold the title and address of the row being bound; both are reset for each row.
     */
    private String address, title;
    private Context context;
    private ArrayList<OutletsArtBox> outlets;

    public OutletListAdapter(Context context, ArrayList<OutletsArtBox> outlets) {
        this.context = context;
        this.outlets = outlets;
    }

    @Override
    public int getItemCount() {
        return outlets.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createOutletViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOutlet((OutletViewHolder) holder, position);
    }

    /**
     * Reads the row at holder.getAdapterPosition() instead of the position argument. The store
     * name feeds both the name view and the title part of the address view, so a present name
     * appears in both.
     */
    public void bindOutlet(OutletViewHolder holder, int position) {
        if (outlets != null) {

            // to bind the Outlet
            OutletsArtBox mItem = outlets.get(holder.getAdapterPosition());

            String outletName = mItem.getStoreName();
            // Resetting to null first keeps a previous row's values from showing when this outlet
            // lacks a name or address.
            title = null;
            address = null;
            if (mItem.getStoreName() != null && !mItem.getStoreName().equals("")) {
                title = mItem.getStoreName();
            }
            if (mItem.getAddressLine1() != null && !mItem.getAddressLine1().equals("")) {
                address = mItem.getAddressLine1();
            }
            // An empty or null name clears and hides the name view.
            if (outletName != null && !outletName.equals("")) {
                holder.outletName.setVisibility(View.VISIBLE);
                // Names longer than 32 characters are cut and get "..." appended. A 40-character
                // name shows its first 32 characters plus the dots, 35 in all, while a
                // 32-character name is shown whole.
                if (outletName.length() > 32) {
                    holder.outletName.setText(outletName.substring(0, 32) + "...");
                } else {
                    holder.outletName.setText(outletName);
                }
            } else {
                holder.outletName.setText("");
                holder.outletName.setVisibility(View.GONE);
            }
            // When both values are empty the address view is cleared.
            if (ValidationUtils.isPresent(address) && ValidationUtils.isPresent(title)) { // if both address and title is available
                holder.outletAddress.setText(title + "\n" + address);
            } else if (!ValidationUtils.isPresent(title) && ValidationUtils.isPresent(address)) { // if title is not available and address is only available
                holder.outletAddress.setText(address);
            } else if (ValidationUtils.isPresent(title) && !ValidationUtils.isPresent(address)) { // if address is not available and title is only available
                holder.outletAddress.setText(title);
            } else {
                holder.outletAddress.setText("");
            }
        }
    }

    public OutletViewHolder createOutletViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artbox_outlet, parent, false);
        return new OutletViewHolder(view);
    }


    /**
     * Looks up the distance text and navigate icon along with the name and address views, and
     * registers itself as the row's click listener. It sets typefaces using the adapter's context.
     */
    public class OutletViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView outletName, outletAddress, distanceText;
        ImageView navigateIcon;

        public OutletViewHolder(View itemView) {
            super(itemView);
            outletName = itemView.findViewById(R.id.tv_outlet_name);
            outletAddress = itemView.findViewById(R.id.tv_outlet_add);
            distanceText = itemView.findViewById(R.id.tv_distance);
            navigateIcon = itemView.findViewById(R.id.iv_navigate);
            outletAddress.setTypeface(AppUtils.loadTypeface(context, "R3"));
            outletName.setTypeface(AppUtils.loadTypeface(context, "Lato_semi_bold"));
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
