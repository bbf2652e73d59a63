/*
 * Shows a merchant's outlets in a vertical list built from a serialized list passed in the
 * launching intent, with the merchant name plus " outlets" as the toolbar title. onCreate sets the
 * layout and status bar colour, then calls loadOutlets. loadOutlets needs that layout in place
 * because it looks up every view by id. When no outlets arrive, an error panel replaces the list.
 */
package com.priralin.plus.view.artbox;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priralin.plus.util.AppUtils;
import com.priralin.plus.view.BaseActivity;
import com.priralin.plus.view.artbox.adapter.OutletListAdapter;
import com.ntuclink.plus.R;

import java.util.ArrayList;

/**
 * This class will display the list of outlets
 **/
public class AllStallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This method will display all the outlets
     **/
    public void loadOutlets() {
        // Without the "outlet_bundle" extra an empty list is used, which leads to the error panel
        // below.
        Bundle bundle = getIntent().getBundleExtra("outlet_bundle");
        ArrayList outletModelArrayList;
        if (bundle != null) {
            outletModelArrayList = (ArrayList) bundle.getSerializable("all_outlets");
        } else {
            outletModelArrayList = new ArrayList<>();
        }
        String merchantName = getIntent().getStringExtra("merchant_name") + " outlets";
        TextView header = findViewById(R.id.tv_toolbarText);

        // Titles over 32 characters keep their first 32 and end in "...". For example, a
        // 30-character name plus " outlets" is 38 characters, so 32 remain. Shorter titles get a
        // trailing space instead.
        if (merchantName.length() > 32) {
            String trimmedText = merchantName.substring(0, 32);
            header.setText(trimmedText + "...");
        } else {
            header.setText(merchantName + " ");

        }
        header.setTypeface(AppUtils.loadTypeface(this, "Lato_semi_bold"));
        findViewById(R.id.iv_back).setOnClickListener(this);
        RelativeLayout relativeLayout = findViewById(R.id.rl_error_outlet);
        TextView noOutlets = findViewById(R.id.tv_error);
        noOutlets.setTypeface(AppUtils.loadTypeface(this, "R3"));
        RecyclerView rv_all_outlets = findViewById(R.id.allOutlets_List);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout places the first adapter item at the bottom of the vertical list.
        mLayoutManager.setReverseLayout(true);
        rv_all_outlets.setLayoutManager(mLayoutManager);
        // A null or empty list shows the error layout and hides the RecyclerView, and no adapter
        // is set.
        if (outletModelArrayList != null && outletModelArrayList.size() > 0) {
            OutletListAdapter outletListAdapter = new OutletListAdapter(this, outletModelArrayList);
            rv_all_outlets.setAdapter(outletListAdapter);
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
            rv_all_outlets.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onConnectionChanged(boolean isConnected) {

    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_outlets_fifty_cent);
        AppUtils.setTransparentStatusBar(this, R.color.colorMegentaDark);
        loadOutlets();
    }
}
