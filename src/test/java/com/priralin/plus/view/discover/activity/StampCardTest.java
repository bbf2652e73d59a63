/*
 * Robolectric tests that drive the stamp-card detail screen against the local backend, whose JSON
 * state they read and change directly. open signs in the seed's member through prefs and starts
 * the app. It then builds the detail activity from the bundle the screen reads, and waits until
 * the title is filled, which shows the detail reply has arrived. enterPin fills the PIN dialog,
 * collected counts stamped grid cells, and held reads the member's stored entry for a card, so
 * each test can check both the screen and the server. A test has to call open before it presses
 * anything, and state it changes before open is what the screen's first request sees.
 */
package com.priralin.plus.view.discover.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ntuclink.plus.R;
import com.priralin.plus.AppHost;
import com.priralin.plus.BackendTest;
import com.priralin.plus.prefs.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Stamp cards: the detail screen shows the server's stamps; collecting and claiming with the merchant PIN. */
@RunWith(RobolectricTestRunner.class)
public class StampCardTest extends BackendTest {

    /** Opens the detail screen of a stamp card or deal after the app has started, and waits for its details. */
    public static StampCardDetailActivity open(String type, String id) throws Exception {
        // the seed's member, signed in on this phone
        Prefs.putString("pref_access_id", "A5001");
        Prefs.putString("prefs_user_id", "5001");
        // The prefs are written before launch so the started app already has this member.
        AppHost.launch();
        Bundle bundle = new Bundle();
        bundle.putString("detail_screen_type", type);
        bundle.putString("stamp_id", id);
        // "1" is the status the backend's stampStatus gives a card that is in the member's rewards
        // and still has stamps to collect.
        bundle.putString("stamp_status", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StampCardDetailActivity.class).putExtra("stamp_bundle", bundle);
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first request has been sent when get() returns.
        StampCardDetailActivity screen = Robolectric.buildActivity(StampCardDetailActivity.class, intent).setup().get();
        TextView title = screen.findViewById(R.id.title);
        // The details arrive asynchronously, so the test polls until the title has text; reading
        // views before that would find them empty.
        assertTrue(AppHost.await(() -> title.getText().length() > 0));
        return screen;
    }

    /** Types the PIN into the merchant PIN dialog the screen shows. */
    public static Dialog enterPin(String pin) {
        // This is the dialog opened most recently, so it must be called after the click that shows
        // the PIN dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] fields = {R.id.ed_pin1, R.id.ed_pin2, R.id.ed_pin3, R.id.ed_pin4};
        // Each field takes one character of the PIN, so "1111" puts "1" into all four fields; a
        // PIN shorter than four characters throws here.
        for (int i = 0; i < 4; i++) ((EditText) dialog.findViewById(fields[i])).setText(pin.substring(i, i + 1));
        return dialog;
    }

    /** How many cells of the stamp grid show the stamped mark. */
    static int collected(StampCardDetailActivity screen) {
        androidx.recyclerview.widget.RecyclerView grid = screen.findViewById(R.id.ll_stamps);
        int stamped = 0;
        // Only cells the grid has laid out as children are counted.
        for (int i = 0; i < grid.getChildCount(); i++) {
            android.widget.ImageView border = grid.getChildAt(i).findViewById(R.id.iv_stamp12);
            // A cell counts as stamped when its image was created from the stamped drawable
            // resource; a cell with no drawable counts as empty.
            if (border.getDrawable() != null && org.robolectric.Shadows.shadowOf(border.getDrawable()).getCreatedFromResId() == R.drawable.stamped) stamped++;
        }
        return stamped;
    }

    /**
     * Takes the first member in the server's users array as the seed's signed-in member. It
     * returns the live entry ({"stamps", "status"}), so changes made through it reach the server
     * and later requests see them.
     */
    private JsonObject held(String id) {
        return server.state().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("rewards").getAsJsonObject("stamps").getAsJsonObject(id);
    }

    @Test
    public void showsTheCardsStampsAndCollectsOneWithTheMerchantPin() throws Exception {
        StampCardDetailActivity screen = open("stamp_card_detail", "301");
        // The backend sends the expiry in "yyyyMMdd" form, and the expected text, double space
        // included, is how the screen formats it.
        assertEquals("31 Dec,  2030", ((TextView) screen.findViewById(R.id.tv_expiry_date)).getText().toString());
        // The seed's member holds 2 stamps on card 301, so two of the cells carry the stamped
        // mark.
        assertTrue(AppHost.await(() -> collected(screen) == 2));
        // The grid has one cell per chop, and the backend's stampDetail builds one chop per stamp,
        // so 5 is the card's total.
        assertEquals(5, ((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.ll_stamps)).getAdapter().getItemCount());

        screen.findViewById(R.id.btn_stamp).performClick();
        enterPin("1111");
        // With the right PIN, collectStamp raises the stored count from 2 to 3. The test waits for
        // the server first, then for the screen to redraw from the reply.
        assertTrue(AppHost.await(() -> held("301").get("stamps").getAsInt() == 3));
        assertTrue(AppHost.await(() -> collected(screen) == 3));
    }

    @Test
    public void aWrongPinIsRefusedWithItsMessage() throws Exception {
        StampCardDetailActivity screen = open("stamp_card_detail", "301");
        screen.findViewById(R.id.btn_stamp).performClick();
        Dialog dialog = enterPin("9999");
        TextView invalid = dialog.findViewById(R.id.Invalid_tv);
        // collectStamp answers a wrong PIN with code 4001 and this message, and the dialog shows
        // the message in its invalid-PIN text.
        assertTrue(AppHost.await(() -> invalid.isShown() && invalid.getText().toString().equals("The merchant PIN is incorrect")));
        // The backend refuses the wrong PIN before it adds a stamp, so the stored count stays at
        // 2.
        assertEquals(2, held("301").get("stamps").getAsInt());
    }

    @Test
    public void aStampTheDeviceCouldNotReadIsReportedAndKept() throws Exception {
        StampCardDetailActivity screen = open("stamp_card_detail", "301");
        // as the stamp page reports it through the screen's Echoss callback
        screen.onError(new String[]{"A002", "Stamp not recognized"});
        // The app reports the error to logTransaction, which stores a copy of the request body
        // with the member's userId added.
        assertTrue(AppHost.await(() -> server.state().getAsJsonArray("failures").size() == 1));
        JsonObject failure = server.state().getAsJsonArray("failures").get(0).getAsJsonObject();
        // The four fields are joined so one assertion checks the result code, the type the app
        // sends ("stamps"), the card and the member.
        assertEquals("A002 stamps 301 5001", failure.get("resultCd").getAsString() + " " + failure.get("type").getAsString() + " "
                + failure.get("itemId").getAsString() + " " + failure.get("userId").getAsString());
    }

    @Test
    public void aFullCardOffersTheClaimAndIsClaimedWithThePin() throws Exception {
        // Filling the card before open means the first detail reply already shows 5 of 5, and
        // stampStatus gives "3".
        held("301").addProperty("stamps", 5);
        StampCardDetailActivity screen = open("stamp_card_detail", "301");
        TextView button = screen.findViewById(R.id.btn_stamp);
        assertTrue(AppHost.await(() -> button.getText().toString().equals(screen.getString(R.string.claim_this_reward))));
        button.performClick();
        enterPin("1111");
        // claimStampCard marks the entry "used" once every stamp is in and the PIN matches.
        assertTrue(AppHost.await(() -> "used".equals(held("301").get("status").getAsString())));
    }
}
