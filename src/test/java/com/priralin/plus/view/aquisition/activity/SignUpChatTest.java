/*
 * Walks the chat sign-up against the server. typeAtLogin enters a number on LoginActivity,
 * openChat builds the chat activity it starts, and answer, tap and send drive each step while
 * waiting for the next message's text. Codes come from the server's own records through otpFor and
 * emailOtpFor. Results are checked in the server's "users" array and in Prefs. The helpers build
 * on each other: signUp and toSecurityQuestion both begin with toCardQuestion, which begins with
 * openChat.
 */
package com.priralin.plus.view.aquisition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ntuclink.plus.R;
import com.priralin.plus.AppHost;
import com.priralin.plus.BackendTest;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.view.discover.HeroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The sign-up chat: the mobile number at login, then the steps the server's chat script asks. */
@RunWith(RobolectricTestRunner.class)
public class SignUpChatTest extends BackendTest {

    /**
     * Not among the seed users, and it starts with 8, which passes the login check that refuses
     * "61234567".
     */
    private static final String NEW_MOBILE = "81112222";

    private LoginActivity login;

    /**
     * Builds a fresh LoginActivity on every call and keeps it in login for later checks.
     */
    private void typeAtLogin(String mobile) {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_inputbox)).setText(mobile);
        login.findViewById(R.id.btn_memberlogin).performClick();
    }

    /** Types the number at login and follows to the chat screen it opens. */
    private NewChatBotActivity openChat(String mobile) throws Exception {
        typeAtLogin(mobile);
        // Waits because the chat is started only after the server answers. Peeking leaves the
        // intent in place, and the next line consumes it.
        assertTrue(AppHost.await(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(NewChatBotActivity.class.getName(), next.getComponent().getClassName());
        NewChatBotActivity chat = Robolectric.buildActivity(NewChatBotActivity.class, next).setup().get();
        // The input row becoming visible means the chat is ready for its first answer.
        assertTrue(AppHost.await(() -> chat.findViewById(R.id.layout_input).getVisibility() == View.VISIBLE));
        return chat;
    }

    /** Answers the current step and waits until the chat shows the server's next message. */
    private static void answer(Activity chat, String text, String nextShown) throws Exception {
        // Matching is by substring, so nextShown can be a fragment such as "first name".
        send(chat, text);
        assertTrue("waiting for: " + nextShown + " in " + AppHost.shownTexts(chat.getWindow().getDecorView()),
                AppHost.await(() -> shows(chat.getWindow().getDecorView(), nextShown)));
    }

    /** Taps the card question's button with this title and waits until the chat shows the server's next message. */
    private static void tap(Activity chat, String button, String nextShown) throws Exception {
        // findViewsWithText matches ignoring case, by containment. The parent of the first match
        // receives the click, because that parent holds the label.
        ArrayList<View> found = new ArrayList<>();
        chat.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        assertTrue("waiting for: " + nextShown, AppHost.await(() -> shows(chat.getWindow().getDecorView(), nextShown)));
    }

    /** A new number through its codes and email, up to the card question. */
    private NewChatBotActivity toCardQuestion() throws Exception {
        NewChatBotActivity chat = openChat(NEW_MOBILE);
        // otpFor returns the code the server issued for this number, so the test never has to
        // guess it.
        answer(chat, server.otpFor(NEW_MOBILE), "What is your email address?");
        answer(chat, "new.member@mail.example", "code to your email");
        answer(chat, server.emailOtpFor("new.member@mail.example"), "I have a card");
        return chat;
    }

    /** Answers the card question "have a card" and gives a seeded card's number and a name. */
    private NewChatBotActivity toSecurityQuestion() throws Exception {
        NewChatBotActivity chat = toCardQuestion();
        tap(chat, "I have a card", "number on the back of your card");
        // A card number present in the seed data.
        answer(chat, "8105000033334444", "first name");
        answer(chat, "Jamie", "last name");
        // The date of birth is the security question that toSecurityQuestion stops at.
        answer(chat, "Lim", "card holder's date of birth");
        return chat;
    }

    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.edt_chat_input)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    private static boolean shows(View view, String part) {
        return AppHost.shownTexts(view).stream().anyMatch(t -> t.contains(part));
    }

    /**
     * Returns "" when tv_error is not shown, so tests assert "" to mean no error.
     */
    private static String error(Activity screen) {
        TextView error = screen.findViewById(R.id.tv_error);
        return error.isShown() ? error.getText().toString() : "";
    }

    /**
     * Scans the users linearly by mobileNumber and returns null when no user has that number.
     */
    private JsonObject member(String mobile) {
        for (JsonElement user : server.state().getAsJsonArray("users"))
            if (user.getAsJsonObject().get("mobileNumber").getAsString().equals(mobile)) return user.getAsJsonObject();
        return null;
    }

    /** Signs the new number up through the server's whole chat script, to its last message. */
    private NewChatBotActivity signUp() throws Exception {
        NewChatBotActivity chat = toCardQuestion();
        // The no-card path asks for the postal code and then the unit number.
        tap(chat, "I don't have a card", "postal code");
        answer(chat, "100025", "unit number");
        // Uses send rather than answer because the unit number brings up an address confirmation
        // dialog, not a chat message. The dialog is read right after, with no wait.
        send(chat, "07-08");
        AlertDialog address = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(address.getWindow().getDecorView(), "25 Park Road"));
        // The positive button confirms the shown address, which leads to the closing message.
        address.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.await(() -> shows(chat.getWindow().getDecorView(), "You are all set!")));
        return chat;
    }

    @Test
    public void aNewNumberSignsUpAndEndsSignedIn() throws Exception {
        NewChatBotActivity chat = signUp();
        chat.findViewById(R.id.btn_ltsGO).performClick();

        // The final button starts HeroActivity.
        assertEquals(HeroActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        JsonObject profile = member(NEW_MOBILE).getAsJsonObject("profile");
        assertEquals("new.member@mail.example", profile.get("email").getAsString());
        assertEquals("1", profile.get("emailVerified").getAsString());
        assertEquals("100025", profile.get("postalCode").getAsString());
        // The unit typed as "07-08" is recorded with buildingUnit "08".
        assertEquals("08", profile.get("buildingUnit").getAsString());
        // The access id stored in Prefs must equal the one the server gave the new member.
        assertEquals(member(NEW_MOBILE).get("accessId").getAsString(), Prefs.getString("pref_access_id", ""));
        assertFalse(Prefs.getString("pref_access_token", "").isEmpty());
        assertEquals("", error(chat));
    }

    @Test
    public void aCardHolderRegistersTheirPreIssuedCardAndEndsSignedIn() throws Exception {
        NewChatBotActivity chat = toSecurityQuestion();
        // The date typed as "15/08/1985" is recorded as "15081985", without slashes.
        answer(chat, "15/08/1985", "You are all set!");

        JsonObject member = member(NEW_MOBILE);
        assertEquals("8105000033334444", member.getAsJsonArray("cards").get(0).getAsJsonObject().get("CardNumber").getAsString());
        assertEquals("15081985", member.getAsJsonObject("profile").get("dob").getAsString());
        assertEquals("Lim", member.getAsJsonObject("profile").get("lastName").getAsString());
        assertTrue(member.get("registered").getAsBoolean());
        assertEquals(member.get("accessId").getAsString(), Prefs.getString("pref_access_id", ""));
        assertFalse(Prefs.getString("pref_access_token", "").isEmpty());
        assertEquals("", error(chat));
    }

    @Test
    public void aWrongSecurityAnswerIsRefusedAndNoCardIsRegistered() throws Exception {
        NewChatBotActivity chat = toSecurityQuestion();
        // One day off from the answer that succeeds; send is used because no next message is
        // expected.
        send(chat, "16/08/1985");
        assertTrue(AppHost.await(() -> error(chat).equals("The answer does not match our records for this card")));
        assertFalse(member(NEW_MOBILE).has("cards"));
        assertEquals("", Prefs.getString("pref_access_id", ""));
    }

    @Test
    public void aWrongOtpIsRefusedWithTheServersMessage() throws Exception {
        NewChatBotActivity chat = openChat(NEW_MOBILE);
        String code = server.otpFor(NEW_MOBILE);
        // Changes only the first digit, so the result always differs: "1234" becomes "2234", and
        // any code not starting with 1, such as "5678", becomes "1678".
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
        send(chat, wrong);
        assertTrue(AppHost.await(() -> error(chat).equals("The code is incorrect")));
        assertNull(member(NEW_MOBILE));
        // The stored code is unchanged, so a wrong attempt does not issue a new one.
        assertEquals(code, server.otpFor(NEW_MOBILE));
    }

    @Test
    public void aNumberNotStartingWith8Or9IsRefusedBeforeAnyCodeIsSent() throws Exception {
        // Starts with 6. The error appears without any wait, and otpFor returning null shows the
        // server never issued a code.
        typeAtLogin("61234567");
        assertEquals(login.getString(R.string.enter_valid_mobile_no), error(login));
        assertNull(server.otpFor("61234567"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anExistingMemberIsLoggedBackInWithoutTheSignUpSteps() throws Exception {
        // "91234567" is the seeded member's mobile number, whose access id is "A5001".
        NewChatBotActivity chat = openChat("91234567");
        answer(chat, server.otpFor("91234567"), "Welcome back! You are logged in.");
        assertEquals("existing_user", Prefs.getString("login_status", ""));
        assertEquals("A5001", Prefs.getString("pref_access_id", ""));
        // The input row is hidden once the member is welcomed back.
        assertEquals(View.GONE, chat.findViewById(R.id.layout_input).getVisibility());
    }

    @Test
    public void aMemberWhoSignedUpInTheChatIsWelcomedBackAtTheNextLogin() throws Exception {
        signUp();
        // Logged out, as the account screen's logout ends the session
        server.state().add("session", new JsonObject());
        // The number signed up above now exists, so its next login skips the sign-up steps.
        answer(openChat(NEW_MOBILE), server.otpFor(NEW_MOBILE), "Welcome back! You are logged in.");
    }

    @Test
    public void anEmailTheStepsRuleRefusesIsNotSent() throws Exception {
        NewChatBotActivity chat = openChat(NEW_MOBILE);
        answer(chat, server.otpFor(NEW_MOBILE), "What is your email address?");
        // The refusal is checked without waiting, so it happens before any request is made.
        send(chat, "new.member@mail");
        assertEquals("Please enter a valid email", error(chat));
        // A correct code has already been accepted, so member(NEW_MOBILE) is expected to exist
        // here. await returns false only after ten seconds with no email recorded.
        assertFalse(AppHost.await(() -> member(NEW_MOBILE).getAsJsonObject("profile").has("email")));
    }
}
