/*
 * Drives the account area of the app against the test server's first user ("5001"). The tests
 * start the app already signed in, open the account tab, and then the profile or settings screen.
 * They read what the visible fragment shows and poll the server state for the changes each action
 * should send. The helpers always resolve the current fragment of rootLayout anew, because each
 * navigation replaces it. The profile and member helpers read live server JSON, so polls see
 * updates as they land.
 */
package com.priralin.plus.view.discover.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.ntuclink.plus.R;
import com.priralin.plus.AppHost;
import com.priralin.plus.BackendTest;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.view.aquisition.activity.ChatBotActivity;
import com.priralin.plus.view.aquisition.activity.LoginActivity;
import com.priralin.plus.view.coreHygeine.about.AccountSettingsFragment;
import com.priralin.plus.view.coreHygeine.about.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account: the profile the server holds, its changes reaching the server, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends BackendTest {

    /**
     * The launched main activity. Each test sets it through launchSignedIn before any helper that
     * uses it.
     */
    private Activity hero;

    private Fragment current() {
        // Returns the fragment currently in rootLayout. It is looked up on every call because
        // navigation swaps the fragment.
        return AppUtils.findFragment((FragmentActivity) hero, R.id.rootLayout);
    }

    private View screen() {
        return current().getView();
    }

    private boolean shows(String part) {
        // Returns false while the fragment has no view yet, so it can be polled during a
        // transition without a NullPointerException. The match is a substring match on any shown
        // text.
        return screen() != null && AppHost.shownTexts(screen()).stream().anyMatch(t -> t.contains(part));
    }

    private JsonObject member() {
        // Returns the first user in the server state. The tests treat this user as the signed-in
        // member "5001".
        return server.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private JsonObject profile() {
        return member().getAsJsonObject("profile");
    }

    /** Starts the app as the seed's member (signed in earlier: ids and a token kept). */
    private void launchSignedIn() throws Exception {
        // The user id, access id and token are written before launch, so the app starts already
        // signed in instead of on the login flow.
        Prefs.putString("prefs_user_id", "5001");
        Prefs.putString("pref_access_id", "A5001");
        Prefs.putString("prefs_user_token_no", "kept-from-sign-in");
        hero = AppHost.launch();
    }

    private void openAccount() throws Exception {
        launchSignedIn();
        hero.findViewById(R.id.item_account).performClick();
        // Waits for the fragment type first, then for the greeting. The greeting only appears once
        // the member's profile has loaded from the server.
        assertTrue(AppHost.await(() -> current() instanceof AccountFragment));
        assertTrue(AppHost.await(() -> shows("Hi, Alex Tan")));
    }

    private void openProfile() throws Exception {
        openAccount();
        screen().findViewById(R.id.btn_view_profile).performClick();
        // The email is used as the sign that the profile's server data has been bound into the
        // screen.
        assertTrue(AppHost.await(() -> current() instanceof ProfileFragment && shows("alex@mail.example")));
    }

    private void editFirstName(String name) {
        // Edit mode must be entered before the first-name field can be set. Done then validates
        // the input and submits it.
        screen().findViewById(R.id.tv_edit).performClick();
        ((EditText) screen().findViewById(R.id.input_first_name)).setText(name);
        screen().findViewById(R.id.tv_done).performClick();
    }

    @Test
    public void theProfileIsShownAndAChangeReachesTheServer() throws Exception {
        openProfile();
        // The date of birth and the floor-unit pair are shown formatted. The asserts after the
        // save show how they are stored on the server.
        assertTrue(shows("01/02/1990"));
        assertTrue(shows("05-12"));
        editFirstName("Alexis");
        assertTrue(AppHost.await(() -> "Alexis".equals(profile().get("firstName").getAsString())));
        // A name-only edit must send the other profile fields back unchanged. "01/02/1990" goes
        // back as "01021990", and "05-12" is split into buildingFloor "05" and buildingUnit "12".
        assertEquals("01021990", profile().get("dob").getAsString());
        assertEquals("alex@mail.example", profile().get("email").getAsString());
        assertEquals("05", profile().get("buildingFloor").getAsString());
        assertEquals("12", profile().get("buildingUnit").getAsString());
    }

    @Test
    public void aMobileChangeVerifiedInTheChatChangesTheMembersNumber() throws Exception {
        openProfile();
        screen().findViewById(R.id.tv_edit).performClick();
        ((EditText) screen().findViewById(R.id.input_mobile)).setText("98765432");
        screen().findViewById(R.id.tv_done).performClick();
        // Changing the mobile number starts another activity instead of saving directly. The test
        // waits until that launch intent has been recorded.
        assertTrue(AppHost.await(() -> shadowOf(hero).peekNextStartedActivity() != null));
        // The chat activity is built from the very intent the app started, so it gets whatever
        // extras the profile screen put in it.
        Activity chat = Robolectric.buildActivity(ChatBotActivity.class, shadowOf(hero).getNextStartedActivity()).setup().get();
        // Waits until the server has issued an OTP for the new number and the chat shows its input
        // row. Only then can the code be typed in.
        assertTrue(AppHost.await(() -> server.otpFor("98765432") != null && chat.findViewById(R.id.layout_input).isShown()));
        ((EditText) chat.findViewById(R.id.edt_chat_input)).setText(server.otpFor("98765432"));
        chat.findViewById(R.id.btn_send).performClick();
        assertTrue(AppHost.await(() -> "98765432".equals(member().get("mobileNumber").getAsString())));
        // A successful verification must update the existing member, not create a second user. The
        // session must also stay on "5001".
        assertEquals(1, server.state().getAsJsonArray("users").size());
        assertEquals("5001", server.state().getAsJsonObject("session").get("userId").getAsString());
    }

    @Test
    public void theNationalityIsShownByNameAndKeptByItsCode() throws Exception {
        openProfile();
        // The screen shows the country name, while the server keeps the code. A later save must
        // send "SG" back, not the displayed name.
        assertEquals("Singapore", ((TextView) screen().findViewById(R.id.tv_nationality)).getText().toString());
        editFirstName("Alexis");
        assertTrue(AppHost.await(() -> "Alexis".equals(profile().get("firstName").getAsString())));
        assertEquals("SG", profile().get("nationality").getAsString());
    }

    @Test
    public void aNameStartingWithATitleIsRefusedAndNotSent() throws Exception {
        openProfile();
        editFirstName("Dr. Alex");
        // The name must stay "Alex" for the whole wait. The test passes only if the await reports
        // that its condition never became true.
        assertFalse(AppHost.await(() -> !"Alex".equals(profile().get("firstName").getAsString())));
        // The refusal is shown as the enter_first_name message on the profile screen itself.
        assertTrue(AppHost.shownTexts(screen()).contains(hero.getString(R.string.enter_first_name)));
    }

    @Test
    public void theServersBalanceIsShownWithItsDollarValue() throws Exception {
        openAccount();
        // The balance row shows the points' dollar value computed by the app from the server's
        // balance.
        assertTrue(shows("= S$8.33"));
        assertEquals(View.VISIBLE, screen().findViewById(R.id.layout_link_points).getVisibility());
    }

    @Test
    public void aMemberWithoutLinkPointsGetsNoPointsRow() throws Exception {
        // The seed is changed before the app starts, so the first balance the app fetches already
        // carries the flag "0".
        member().getAsJsonObject("balance").addProperty("isLinkPointsMember", "0");
        openAccount();
        assertEquals(View.GONE, screen().findViewById(R.id.layout_link_points).getVisibility());
    }

    @Test
    public void aCommunicationSettingChangedReachesTheServer() throws Exception {
        openAccount();
        screen().findViewById(R.id.rl_settings).performClick();
        assertTrue(AppHost.await(() -> current() instanceof AccountSettingsFragment));
        screen().findViewById(R.id.rl_manage_communication).performClick();
        // The text-message switch being checked means the server's settings have been applied.
        // Before that, the voice switch's state would not reflect the server.
        assertTrue(AppHost.await(() -> current() instanceof ManageCommunicationFragment
                && ((Switch) screen().findViewById(R.id.switch_text_message)).isChecked()));
        Switch voice = screen().findViewById(R.id.switch_voice_call);
        assertFalse(voice.isChecked());
        voice.performClick();
        // Leaving the screen with back comes before the poll. The test expects the voice change to
        // reach the server after leaving.
        hero.onBackPressed();
        // comm is fetched once and then polled. This works only while the server updates this same
        // JsonObject in place instead of replacing it.
        JsonObject comm = member().getAsJsonObject("commSettings");
        assertTrue(AppHost.await(() -> comm.get("optInVoice").getAsInt() == 1));
        // Only voice is changed. SMS must stay 1 and direct mail must stay 0.
        assertEquals(1, comm.get("optInSms").getAsInt());
        assertEquals(0, comm.get("optInDirectMail").getAsInt());
    }

    @Test
    public void logoutEndsTheServerSessionAndReturnsToLogin() throws Exception {
        openAccount();
        screen().findViewById(R.id.tv_logout).performClick();
        // Logout must end the server session, which removes its userId, and then start
        // LoginActivity.
        assertTrue(AppHost.await(() -> !server.state().getAsJsonObject("session").has("userId")));
        assertTrue(AppHost.await(() -> shadowOf(hero).peekNextStartedActivity() != null));
        Intent next = shadowOf(hero).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
