/*
 * Signs in the server's member, opens the card screen from Account, and drives it against the
 * server's card list. A registered card number ends up in the server's cards array, and a
 * replacement request ends up in cardRequests. The wellDone helper waits for the confirmation
 * dialog with a given message, which both flows show. openMyCards must run first because it sets
 * screen.
 */
package com.priralin.plus.view.discover.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ntuclink.plus.R;
import com.priralin.plus.AppHost;
import com.priralin.plus.BackendTest;
import com.priralin.plus.view.discover.account.DiscoverFeedTest;
import com.priralin.plus.prefs.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Membership cards: the member's cards from the server, registering one, asking for a replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // a phone's height, so that two cards fit on the screen
public class MyCardsTest extends BackendTest {

    /**
     * Set by openMyCards. All the helpers below read it.
     */
    private MyCardsActivity screen;

    private JsonArray cards() {
        // The first user's cards; the tests count and read them by index.
        return server.state().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("cards");
    }

    private boolean shows(String text) {
        // Searches the whole window, so text in the activity's own layout is found.
        return AppHost.shownTexts(screen.getWindow().getDecorView()).contains(text);
    }

    /** The shown view whose text is this one. */
    /** The seed's member opens Account, then "My Plus! card", and sees the card the server holds. */
    private void openMyCards() throws Exception {
        // The ids are written before the launch so that the app starts signed in.
        Prefs.putString("prefs_user_id", "5001");
        Prefs.putString("pref_access_id", "A5001");
        Activity hero = AppHost.launch();
        hero.findViewById(R.id.item_account).performClick();
        assertTrue(AppHost.await(() -> hero.findViewById(R.id.rl_my_plus_card) != null));
        hero.findViewById(R.id.rl_my_plus_card).performClick();
        // Robolectric does not start the card activity by itself, so it is built from the intent
        // the Account row fired.
        screen = Robolectric.buildActivity(MyCardsActivity.class, shadowOf(hero).getNextStartedActivity()).setup().get();
        assertTrue(AppHost.await(() -> shows("Card ending 2222")));
    }

    /** The well-done dialog once it shows, with its message. */
    private Dialog wellDone(int message) throws Exception {
        // A null dialog, or an earlier dialog with another message, makes the wait poll again; the
        // text must match the given string resource exactly.
        assertTrue(AppHost.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView text = dialog == null ? null : dialog.findViewById(R.id.tv_well_done_offer);
            return text != null && dialog.isShowing() && text.getText().toString().equals(screen.getString(message));
        }));
        // The latest dialog is read again after the wait, which is the one that matched.
        return ShadowDialog.getLatestDialog();
    }

    private void enterCardNumber(String digits) throws Exception {
        // The number field only exists after the add action is clicked, so the code waits for it
        // before typing.
        screen.findViewById(R.id.tv_add_card).performClick();
        assertTrue(AppHost.await(() -> screen.findViewById(R.id.edit_card_number) != null));
        ((EditText) screen.findViewById(R.id.edit_card_number)).setText(digits);
        screen.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void showsTheMembersCardsRegistersOneAndRequestsAReplacement() throws Exception {
        openMyCards();
        enterCardNumber("000033334444");
        assertTrue(AppHost.await(() -> cards().size() == 2));
        // The 12 typed digits are stored as 16: the typed digits follow the prefix 8105. The new
        // card is appended at index 1, after the seed's card.
        assertEquals("8105000033334444", cards().get(1).getAsJsonObject().get("CardNumber").getAsString());
        // The dialog is dismissed before the list is checked for both cards.
        wellDone(R.string.add_card_msg).findViewById(R.id.btn_done).performClick();
        assertTrue(AppHost.await(() -> shows("Card ending 4444") && shows("Card ending 2222")));

        // The label's parent is taken to be the card row, and the status action is looked up
        // inside it.
        View row = (View) DiscoverFeedTest.find(screen.getWindow().getDecorView(), "Card ending 2222").getParent();
        row.findViewById(R.id.tv_status).performClick();
        // The replacement form is filled with the member's name and address from the server.
        assertTrue(AppHost.await(() -> shows("Alex") && shows("10 Main Street")));
        screen.findViewById(R.id.tv_submit).performClick();
        assertTrue(AppHost.await(() -> server.state().getAsJsonArray("cardRequests").size() == 1));
        JsonObject request = server.state().getAsJsonArray("cardRequests").get(0).getAsJsonObject();
        assertEquals("replacement", request.get("kind").getAsString());
        // The request carries the full 16-digit number of the card that ends in 2222.
        assertEquals("8105000011112222", request.get("cardNumber").getAsString());
        wellDone(R.string.replace_card_msg);
    }

    @Test
    public void aCardNumberWithTooFewDigitsIsRefusedAndNotSent() throws Exception {
        openMyCards();
        enterCardNumber("00003333");
        assertTrue(AppHost.await(() -> shows("Please enter a valid card number.")));
        // Eight digits are refused on the screen, so no card is sent and the server still holds
        // only the seed's card.
        assertEquals(1, cards().size());
    }
}
