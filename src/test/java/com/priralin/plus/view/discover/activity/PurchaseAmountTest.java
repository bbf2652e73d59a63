/*
 * Opens the purchase amount screen for Corner Bakery and enters amounts to check the screen's
 * formatting and refusals. It then pays and reads the receipt and the server's balance,
 * transactions and deal status. payWithPoints holds the shared payment flow, and its beforePaying
 * hook lets a test change server state between the summary and the payment.
 */
package com.priralin.plus.view.discover.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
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

/** Purchase amount entry and payment: the amount rules, paying with points, a burn above the balance. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseAmountTest extends BackendTest {

    /** The screen as the merchant-id entry opens it for Corner Bakery, once the partner is loaded. */
    private PurchaseAmountActivity open() throws Exception {
        // The app is launched as member 5001 first; the purchase screen is then built directly
        // rather than reached through the UI.
        Prefs.putString("pref_access_id", "A5001");
        Prefs.putString("prefs_user_id", "5001");
        AppHost.launch();
        Bundle bundle = new Bundle();
        // Source "1" stands for the merchant-id entry; a scanned code arrives with source "2".
        // Both kinds of entry use the "bundle" extra.
        bundle.putString("source", "1");
        bundle.putString("merchant_id", "11");
        bundle.putString("qrCode", "A34XYZGZ");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseAmountActivity.class).putExtra("bundle", bundle);
        PurchaseAmountActivity screen = Robolectric.buildActivity(PurchaseAmountActivity.class, intent).setup().get();
        // Partner 11's details arrive asynchronously, so amounts are entered only after its name
        // shows.
        assertTrue(AppHost.await(() -> AppHost.shownTexts(screen.getWindow().getDecorView()).contains("Corner Bakery")));
        return screen;
    }

    private static void enter(PurchaseAmountActivity screen, String amount) {
        EditText input = screen.findViewById(R.id.tv_dollar_val);
        input.setText(amount);
        // The Done action is what triggers the checks and the reformatting; setText alone does
        // not.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void aPositiveAmountIsShownWithTwoDecimals() throws Exception {
        PurchaseAmountActivity screen = open();
        enter(screen, "12.5");
        // "12.5" is rewritten in place as "12.50".
        assertEquals("12.50", ((TextView) screen.findViewById(R.id.tv_dollar_val)).getText().toString());
    }

    @Test
    public void anEmptyOrZeroAmountIsRefusedWithItsMessage() throws Exception {
        PurchaseAmountActivity screen = open();
        TextView error = screen.findViewById(R.id.tv_error_msg);
        enter(screen, "");
        assertTrue(error.isShown());
        assertEquals(screen.getString(R.string.purchase_amnt_empty), error.getText().toString());
        // The error is hidden by hand so that the second check proves "0.00" shows it again.
        error.setVisibility(android.view.View.GONE);
        enter(screen, "0.00");
        assertTrue(error.isShown());
        assertEquals(screen.getString(R.string.purchase_amnt_empty), error.getText().toString());
    }

    @Test
    public void anAmountBelowThePartnersMinimumSpendIsRefusedUnderIt() throws Exception {
        PurchaseAmountActivity screen = open();
        TextView error = screen.findViewById(R.id.tv_error_msg);
        enter(screen, "4.99");
        // 4.99 is just below the partner's $5.00 minimum, and the refusal comes asynchronously.
        assertTrue(AppHost.await(() -> error.isShown() && error.getText().toString().equals("The minimum spend is $5.00")));
    }

    /** The member's state on the server. */
    private JsonObject member() {
        // The first user in the server state; the payment tests read its balance, transactions and
        // rewards.
        return server.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** Enters the amount, waits for the summary (the seed's points cover $6 in full), pays with the partner's PIN and opens the receipt. */
    private ReciptPaymentActivity payWithPoints(PurchaseAmountActivity screen, Runnable beforePaying) throws Exception {
        enter(screen, "6");
        TextView total = screen.findViewById(R.id.tv_total_val);
        // A total of $0.00 shows that the points cover the whole $6.
        assertTrue(AppHost.await(() -> "$0.00".equals(total.getText().toString())));
        // Runs after the summary is computed but before payment, so the server can differ from
        // what the summary showed.
        beforePaying.run();
        screen.findViewById(R.id.btn_pay).performClick();
        assertTrue(AppHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ed_pin1) != null));
        Dialog pin = ShadowDialog.getLatestDialog();
        int[] boxes = {R.id.ed_pin1, R.id.ed_pin2, R.id.ed_pin3, R.id.ed_pin4};
        // No button is pressed: the test relies on the fourth digit submitting the PIN.
        for (int box : boxes) ((EditText) pin.findViewById(box)).setText("1");
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so the first non-null result is kept in the
        // array across polls; a plain local could not be reassigned inside the lambda.
        assertTrue(AppHost.await(() -> (next[0] = next[0] != null ? next[0] : shadowOf(screen).getNextStartedActivity()) != null));
        return Robolectric.buildActivity(ReciptPaymentActivity.class, next[0]).setup().get();
    }

    private static String text(ReciptPaymentActivity receipt, int id) {
        TextView view = receipt.findViewById(id);
        // Hidden views read as "", so a hidden redemption line compares equal to the empty string.
        return view.isShown() ? view.getText().toString() : "";
    }

    @Test
    public void payingWithPointsShowsTheReceiptAndTakesThemFromTheBalance() throws Exception {
        ReciptPaymentActivity receipt = payWithPoints(open(), () -> { });
        // The whole $6 is taken as points, shown as -$6.00, and the transaction records -900
        // points.
        assertEquals("-$6.00", text(receipt, R.id.tv_link_pt_redemption_val));
        assertEquals("$0.00", text(receipt, R.id.tv_total_val));
        assertEquals("Total balance: 350.00 LinkPoints", text(receipt, R.id.tv_totalbalnce_linkpoint));
        assertEquals("350", member().getAsJsonObject("balance").get("balance").getAsString());
        assertEquals("-900", member().getAsJsonArray("transactions").get(0).getAsJsonObject().get("amount").getAsString());
        // Paying also marks deal 201 as used on the server.
        assertEquals("used", member().getAsJsonObject("rewards").getAsJsonObject("deals").get("201").getAsString());
    }

    @Test
    public void aBurnAboveTheBalanceIsRefusedAndThePurchaseOnlyEarns() throws Exception {
        // The points were spent elsewhere after the summary showed them
        ReciptPaymentActivity receipt = payWithPoints(open(), () -> member().getAsJsonObject("balance").addProperty("balance", "100"));
        // With the balance lowered to 100, no points are redeemed: the line is hidden and the full
        // $6.00 is paid.
        assertEquals("", text(receipt, R.id.tv_link_pt_redemption_val));
        assertEquals("$6.00", text(receipt, R.id.tv_total_val));
        // Worked numbers: 100 points plus the 6 earned on a $6 purchase gives 106, both on the
        // receipt and on the server.
        assertEquals("Total balance: 106.00 LinkPoints", text(receipt, R.id.tv_totalbalnce_linkpoint));
        assertEquals("106", member().getAsJsonObject("balance").get("balance").getAsString());
        assertEquals("earn", member().getAsJsonArray("transactions").get(0).getAsJsonObject().get("transactionType").getAsString());
    }
}
