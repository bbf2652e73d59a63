/*
 * Checks the deal flow against the test server: a deal added from its detail screen, and one
 * redeemed with the merchant PIN. Each test opens a deal's screen through StampCardTest, taps the
 * main button, and then polls the server's copy of the first user until the deal's status changes.
 * The third test checks that a wrong PIN shows an inline message in the PIN dialog. It also checks
 * that the status stays "active".
 */
package com.priralin.plus.view.aquisition.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ntuclink.plus.R;
import com.priralin.plus.AppHost;
import com.priralin.plus.BackendTest;
import com.priralin.plus.view.discover.account.RewardsTest;
import com.priralin.plus.view.discover.activity.StampCardDetailActivity;
import com.priralin.plus.view.discover.activity.StampCardTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Deals: adding one to rewards, using it with the merchant PIN, a wrong PIN refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen, so the rewards list lays out every deal
public class DealsTest extends BackendTest {

    /**
     * Reads the first seeded user's held deals, a JSON object keyed by deal id whose values are
     * status strings such as "active" or "used". It is read anew on every call, so polling lambdas
     * see the server's latest state.
     */
    private JsonObject heldDeals() {
        return server.state().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("rewards").getAsJsonObject("deals");
    }

    @Test
    public void aDealAddedToRewardsReachesTheServerAndTheRewardsDealsTab() throws Exception {
        StampCardDetailActivity screen = StampCardTest.open("deals_detail", "202");
        screen.findViewById(R.id.btn_stamp).performClick();
        // Deal "202" is not held before the tap, so has() guards the lookup. Until the server adds
        // the key, the lambda compares against "" and keeps waiting instead of failing on a null
        // element.
        assertTrue(AppHost.await(() -> "active".equals(heldDeals().has("202") ? heldDeals().get("202").getAsString() : "")));

        // The rewards list is opened only after the server records the deal, so its deals tab is
        // expected to list the newly added title.
        Activity hero = RewardsTest.openRewards();
        assertTrue(AppHost.await(() -> RewardsTest.shows(hero, "Free bag of apples")));
    }

    @Test
    public void usingADealWithTheMerchantPinMarksItUsed() throws Exception {
        StampCardDetailActivity screen = StampCardTest.open("deals_detail", "201");
        screen.findViewById(R.id.btn_stamp).performClick();
        // The PIN is entered only after the tap, because the tap is what brings up the PIN dialog
        // that enterPin fills.
        StampCardTest.enterPin("1111");
        // Deal "201" is already held by the seeded user, so get() is called without a has() guard.
        // The test passes once the server flips its status from "active" to "used".
        assertTrue(AppHost.await(() -> "used".equals(heldDeals().get("201").getAsString())));
        // The label text is resolved from resources before polling, so the check holds whatever
        // the string's translation is.
        String again = screen.getString(R.string.use_this_deal_again);
        assertTrue(AppHost.await(() -> AppHost.shownTexts(screen.getWindow().getDecorView()).contains(again)));
    }

    @Test
    public void aWrongPinIsRefusedWithItsMessage() throws Exception {
        StampCardDetailActivity screen = StampCardTest.open("deals_detail", "201");
        screen.findViewById(R.id.btn_stamp).performClick();
        // enterPin returns the PIN dialog, which stays open after a wrong PIN. The error view is
        // looked up inside that dialog, not in the activity.
        Dialog dialog = StampCardTest.enterPin("1234");
        TextView invalid = dialog.findViewById(R.id.Invalid_tv);
        assertTrue(AppHost.await(() -> invalid.isShown() && invalid.getText().toString().equals("The merchant PIN is incorrect")));
        // This is checked right after the message appears. A refused PIN must leave the held
        // deal's status untouched on the server.
        assertEquals("active", heldDeals().get("201").getAsString());
    }
}
