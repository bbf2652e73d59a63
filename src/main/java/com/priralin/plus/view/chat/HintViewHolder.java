package com.priralin.plus.view.chat;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.util.Logger;
import com.ntuclink.plus.R;

/**
 * This HintViewHolder is responsible for handling the hint icon.
 * <p>
 */
public class HintViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private String logTag = HintViewHolder.class.getSimpleName();
    private int mode;
    public View linearView;
    private Context context;

    /**
     * @param view    this is parent view for this view holder.
     * @param context this is context.
     */
    public HintViewHolder(View view, Context context, int mode) {
        super(view);
        this.context = context;
        this.mode = mode;
        linearView = view.findViewById(R.id.linear_view);
        view.findViewById(R.id.img_hint).setOnClickListener(this);
    }

    /**
     * The mode can change after construction because the click listener is attached once and reads
     * the field on every tap.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        try {
            // Only mode 0 shows the back-card hint dialog; every other mode ignores the tap.
            if (mode == 0)
                DialogHelper.showBackCardHintDialog(context);
        } catch (Exception e) {
            Logger.logWarning(logTag, e.getMessage());
        }
    }
}
