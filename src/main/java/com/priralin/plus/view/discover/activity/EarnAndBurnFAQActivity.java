/*
 * A static help page: onCreate sets the layout, the status bar colour and the title font, and
 * wires the back icon, which finishes the activity.
 */
package com.priralin.plus.view.discover.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priralin.plus.util.AppUtils;
import com.priralin.plus.view.BaseActivity;
import com.ntuclink.plus.R;

/**
 * Help on earning and using points at a partner's counter: scanning the partner's QR code or
 * entering its ID, entering the amount, and what the receipt shows. Opened from the help icon of
 * the scan and the amount screens; back closes it.
 */
public class EarnAndBurnFAQActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_burn_faq);
        AppUtils.setTransparentStatusBar(this, R.color.colorMegentaDark);
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView title = findViewById(R.id.tv_title);
        title.setTypeface(AppUtils.loadTypeface(this, "Lato_semi_bold"));
    }

    @Override
    public void onClick(View view) {
        // The base handling runs first; only the back icon is handled here.
        super.onClick(view);
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Connection changes need no action on a static page.
     */
    @Override
    protected void onConnectionChanged(boolean isConnected) {
    }
}
