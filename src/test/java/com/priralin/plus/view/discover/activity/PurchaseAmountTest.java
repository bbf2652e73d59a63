package com.priralin.plus.view.discover.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ntuclink.plus.R;
import com.priralin.plus.AppHost;
import com.priralin.plus.BackendTest;
import com.priralin.plus.prefs.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Purchase amount entry: the amount rules. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseAmountTest extends BackendTest {

    /** The screen as the merchant-id entry opens it for Corner Bakery, once the partner is loaded. */
    private PurchaseAmountActivity open() throws Exception {
        Prefs.putString("pref_access_id", "A5001");
        Prefs.putString("prefs_user_id", "5001");
        AppHost.launch();
        Bundle bundle = new Bundle();
        bundle.putString("source", "1");
        bundle.putString("merchant_id", "11");
        bundle.putString("qrCode", "A34XYZGZ");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseAmountActivity.class).putExtra("bundle", bundle);
        PurchaseAmountActivity screen = Robolectric.buildActivity(PurchaseAmountActivity.class, intent).setup().get();
        assertTrue(AppHost.await(() -> AppHost.shownTexts(screen.getWindow().getDecorView()).contains("Corner Bakery")));
        return screen;
    }

    private static void enter(PurchaseAmountActivity screen, String amount) {
        EditText input = screen.findViewById(R.id.tv_dollar_val);
        input.setText(amount);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void aPositiveAmountIsShownWithTwoDecimals() throws Exception {
        PurchaseAmountActivity screen = open();
        enter(screen, "12.5");
        assertEquals("12.50", ((TextView) screen.findViewById(R.id.tv_dollar_val)).getText().toString());
    }

    @Test
    public void anEmptyOrZeroAmountIsRefusedWithItsMessage() throws Exception {
        PurchaseAmountActivity screen = open();
        TextView error = screen.findViewById(R.id.tv_error_msg);
        enter(screen, "");
        assertTrue(error.isShown());
        assertEquals(screen.getString(R.string.purchase_amnt_empty), error.getText().toString());
        error.setVisibility(android.view.View.GONE);
        enter(screen, "0.00");
        assertTrue(error.isShown());
        assertEquals(screen.getString(R.string.purchase_amnt_empty), error.getText().toString());
    }
}
