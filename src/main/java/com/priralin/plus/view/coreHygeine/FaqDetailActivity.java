/*
 * Shows one FAQ question and its answer, both passed in through the launching intent, and offers a
 * way on to the contact screen. onCreate reads the question, the answer and three contact extras.
 * It binds the text to the layout and registers this activity as the click listener. onClick later
 * forwards the stored contact values to ContactUsActivity under the same keys they arrived with. A
 * LoadingOverlay built on the root layout covers the screen while onConnectionChanged reports no
 * connection.
 */
package com.priralin.plus.view.coreHygeine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.view.BaseActivity;
import com.priralin.plus.view.aquisition.activity.ContactUsActivity;
import com.priralin.plus.widget.LoadingOverlay;
import com.ntuclink.plus.R;

public class FaqDetailActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {

    /**
     * Built in onCreate and null until then, which is why onConnectionChanged checks it first.
     */
    private LoadingOverlay overlay;
    /**
     * Copied from the launching intent in onCreate and passed on unchanged to the contact screen;
     * each is null if the caller left that extra out.
     */
    private String firstName;
    private String email;
    private String mobile;

    @Override
    public void OnItemCLick(int position, String action) {

    }

    @Override
    protected void onConnectionChanged(boolean isConnected) {
        if (overlay != null) {
            // Hidden when connected, shown while offline.
            overlay.overlayLayout.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        Bundle extras;
        switch (view.getId()) {

            case R.id.btn_contact_us:

                extras = new Bundle();
                extras.putString("tag_first_name", firstName);
                extras.putString("tag_email", email);
                extras.putString("tag_mobile", mobile);

                Intent intent = new Intent(this, ContactUsActivity.class);
                intent.putExtras(extras);
                // Finishing before starting the next activity takes this screen off the back
                // stack, so back from the contact screen does not return here.
                finish();
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.layout_faq_detail);
        AppUtils.setTransparentStatusBar(this, R.color.dark_gray_status_bar_color);


        Intent i = getIntent();
        String que = i.getStringExtra("tag_que");
        String ans = i.getStringExtra("tag_ans");

        // Kept in fields because onClick needs them after onCreate has returned.
        firstName = i.getStringExtra("tag_first_name");
        email = i.getStringExtra("tag_email");
        mobile = i.getStringExtra("tag_mobile");

        RelativeLayout rootLayout = findViewById(R.id.rel_rooLayout);
        overlay = new LoadingOverlay(rootLayout, this);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setTypeface(AppUtils.loadTypeface(this, "Lato_semi_bold"));
        TextView tvQue = ((TextView) findViewById(R.id.tv_que));
        Button btnContactUs = ((Button) findViewById(R.id.btn_contact_us));
        tvQue.setTypeface(AppUtils.loadTypeface(this, "L1"));

        TextView tvAns = findViewById(R.id.tv_ans);
        tvAns.setTypeface(AppUtils.loadTypeface(this, "R3"));

        ((TextView) findViewById(R.id.tv_contact_us_ans)).setTypeface(AppUtils.loadTypeface(this, "R3"));
        ((TextView) findViewById(R.id.tv_contact_us_que)).setTypeface(AppUtils.loadTypeface(this, "Lato_semi_bold"));

        btnContactUs.setOnClickListener(this);

        // A missing extra gives null, which the TextView shows as empty text.
        tvQue.setText(que);
        tvAns.setText(ans);
    }
}
