/*
 * Shows a chat row whose horizontal, reverse-laid-out RecyclerView is driven by a
 * CustomCardAdapter. The adapter receives the card click listener and the from string, and
 * selectItem passes a selected index on to it later.
 */
package com.priralin.plus.view.chat;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.view.aquisition.adapters.CustomCardAdapter;
import com.ntuclink.plus.R;

public class ChatCardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final CustomCardAdapter adapter;
    private final Context context;

    public ChatCardHolder(View itemView, Context context, CustomCardAdapter.CardClickListener listener, String from) {
        super(itemView);
        this.context = context;

        //Card Recyclerview
        RecyclerView cardRecyclerView = itemView.findViewById(R.id.rv_chatBotCard);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setReverseLayout(true);
        // Reverse layout in a horizontal list puts card 0 at the right-hand end.
        cardRecyclerView.setLayoutManager(layoutManager);

        // getAdapterPosition() is read here in the constructor, before the holder is bound, so the adapter gets
        // that early value.
        adapter = new CustomCardAdapter(context, listener, getAdapterPosition(), from);
        cardRecyclerView.setAdapter(adapter);
    }

    /**
     * Only forwards the index; the adapter decides how the selection is shown.
     */
    public void selectItem(int selectedItem){
        adapter.setSelectedIndex(selectedItem);
    }

    /**
     * Shows a fixed "Profile Click" toast.
     */
    @Override
    public void onClick(View view) {
        Toast.makeText(context, "Profile Click", Toast.LENGTH_SHORT).show();
    }


}
