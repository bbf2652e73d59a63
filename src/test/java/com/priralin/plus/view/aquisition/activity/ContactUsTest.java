/*
 * Drives the Contact us form from the signed-in home screen. openContactUs stores a member's ids
 * in Prefs, launches the app, opens Account and then Contact us, and builds that activity from the
 * intent the account screen started. The tests fill in the form, send it, and read what the server
 * recorded in its "reports" array. They wait with AppHost.await because a report appears only
 * after the app's request completes. A separate test reaches the form from an FAQ detail screen.
 */
package com.priralin.plus.view.aquisition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ntuclink.plus.R;
import com.priralin.plus.AppHost;
import com.priralin.plus.BackendTest;
import com.priralin.plus.view.discover.account.DiscoverFeedTest;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.view.coreHygeine.FaqDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Contact us: the form, sent as multipart to sendReport, recorded by the server, then the thanks. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest extends BackendTest {

    /**
     * Set by openContactUs and replaced each time it is called.
     */
    private ContactUsActivity screen;

    /**
     * Read from the server on every call, so it includes reports added since the last read.
     */
    private JsonArray reports() {
        return server.state().getAsJsonArray("reports");
    }

    /** The seed's member opens Account, then "Contact us", with their name, email and mobile filled in. */
    private void openContactUs() throws Exception {
        // Stored before launch, so the app starts as the seed member with user id "5001" and
        // access id "A5001".
        Prefs.putString("prefs_user_id", "5001");
        Prefs.putString("pref_access_id", "A5001");
        Activity hero = AppHost.launch();
        hero.findViewById(R.id.item_account).performClick();
        // Waits for the account greeting, which shows the member's data has loaded, before tapping
        // Contact us.
        assertTrue(AppHost.await(() -> AppHost.shownTexts(hero.getWindow().getDecorView()).contains("Hi, Alex Tan")));
        hero.findViewById(R.id.rl_contact_us).performClick();
        // Robolectric only records started activities, so the intent is built here into the real
        // screen.
        screen = Robolectric.buildActivity(ContactUsActivity.class, shadowOf(hero).getNextStartedActivity()).setup().get();
        // The email field is expected to be prefilled from the member's profile.
        assertEquals("alex@mail.example", ((EditText) screen.findViewById(R.id.input_email)).getText().toString());
    }

    private void send(String message) {
        ((EditText) screen.findViewById(R.id.input_message)).setText(message);
        screen.findViewById(R.id.btn_send_message).performClick();
    }

    @Test
    public void theMessageReachesTheServerAndTheThanksIsShown() throws Exception {
        openContactUs();
        // Selects the "Deals" topic chip, which the server records as "topic".
        DiscoverFeedTest.find(screen.findViewById(R.id.hashtags), "Deals").performClick();
        send("The cake deal did not show at the counter.");
        assertTrue(AppHost.await(() -> reports().size() == 1));
        JsonObject report = reports().get(0).getAsJsonObject();
        // fname, email and mobileNumber come from the prefilled form, not from anything the test
        // typed.
        assertEquals("Alex", report.get("fname").getAsString());
        assertEquals("alex@mail.example", report.get("email").getAsString());
        assertEquals("91234567", report.get("mobileNumber").getAsString());
        assertEquals("Deals", report.get("topic").getAsString());
        assertEquals("The cake deal did not show at the counter.", report.get("message").getAsString());
        // The latest dialog may still be null or not yet showing, so each step is guarded before
        // the title is compared.
        assertTrue(AppHost.await(() -> {
            Dialog thanks = ShadowDialog.getLatestDialog();
            TextView title = thanks == null ? null : thanks.findViewById(R.id.tv_well_done_title);
            return title != null && thanks.isShowing() && title.getText().toString().startsWith("Thanks for your message!");
        }));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anInvalidEmailIsRefusedAndNothingIsSent() throws Exception {
        openContactUs();
        ((EditText) screen.findViewById(R.id.input_email)).setText("alex@mail");
        send("Hello");
        assertEquals(screen.getString(R.string.error_message_email), ((TextInputLayout) screen.findViewById(R.id.input_layout_email)).getError().toString());
        // await returns false only after its full ten seconds, so this test always takes that
        // long.
        assertFalse(AppHost.await(() -> reports().size() > 0));
    }

    /**
     * Sends a first report with a picked image, then reopens the form and sends a second report
     * without picking one, checking that the image does not carry over.
     */
    @Test
    public void aSecondReportWithNoImagePickedCarriesNoImage() throws Exception {
        openContactUs();
        Uri picked = Uri.parse("content://pics.example/images/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The URI is served with the PNG bytes of a 4 by 4 bitmap, and the cursor returns
        // "/pics/counter.png" for any column, so the uploaded name is expected to be
        // "counter.png".
        shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return "/pics/counter.png"; }
            @Override public void close() { }
        });
        // Granted first, so tapping the image picker opens it rather than asking for permission.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.select_image_text_view).performClick();
        // Feeds the picker's own intent back as a successful result carrying the URI, as if the
        // user had chosen it.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        send("The cake deal did not show at the counter.");
        assertTrue(AppHost.await(() -> reports().size() == 1));
        assertEquals("counter.png", reports().get(0).getAsJsonObject().getAsJsonObject("file").get("name").getAsString());
        // Launches the app again and builds a new ContactUsActivity, replacing screen.
        openContactUs();
        send("And the stamp was not given.");
        assertTrue(AppHost.await(() -> reports().size() == 2));
        assertFalse(reports().get(1).getAsJsonObject().has("file"));
    }

    @Test
    public void theFaqDetailOpensAndGoesOnToContactUs() {
        // The extras supply the question and answer the FAQ screen shows.
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("tag_que", "Where are my stamps?").putExtra("tag_ans", "On the card.");
        FaqDetailActivity faq = Robolectric.buildActivity(FaqDetailActivity.class, intent).setup().get();
        assertEquals("Where are my stamps?", ((TextView) faq.findViewById(R.id.tv_que)).getText().toString());
        faq.findViewById(R.id.btn_contact_us).performClick();
        assertEquals(ContactUsActivity.class.getName(), shadowOf(faq).getNextStartedActivity().getComponent().getClassName());
    }
}
