/*
 * Checks the rewards screen's deals, stamp-card and promotions tabs against the signed-in member's
 * rewards in the test server's state. It also checks that deleting or unlocking a reward changes
 * both that state and the screen. openRewards signs the member in by writing ids into Prefs before
 * launch, then selects the rewards item of the bottom navigation. rewardsView, shows, showTab,
 * shownText and stampCardsView then find views in the resulting fragment tree. rewards() reaches
 * the member's rewards in the server state: tests read it to verify requests and edit it, before
 * launch or under the server's lock, to set up cases.
 */
package com.priralin.plus.view.discover.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.ntuclink.plus.R;
import com.priralin.plus.AppHost;
import com.priralin.plus.BackendTest;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.view.aquisition.activity.ChatBotActivity;
import com.priralin.plus.view.discover.activity.UnlockRewardActivity;
import com.priralin.plus.view.discover.holder.DealsCardHolder2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Rewards: the member's deals, stamp cards and promotions in the rewards tabs; deleting one. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest extends BackendTest {

    /** Starts the app as the seed's signed-in member and opens the rewards screen from the bottom navigation. */
    public static Activity openRewards() throws Exception {
        // Both ids are stored before launch, so the app starts already signed in as this member.
        Prefs.putString("pref_access_id", "A5001");
        Prefs.putString("prefs_user_id", "5001");
        Activity hero = AppHost.launch();
        ((BottomNavigationView) hero.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.item_rewards);
        return hero;
    }

    static View rewardsView(Activity hero) {
        Fragment shown = AppUtils.findFragment((FragmentActivity) hero, R.id.rootLayout);
        // Null while another fragment is on top or the rewards fragment is not yet there, so await
        // conditions can call this repeatedly.
        return shown instanceof RewardsFragment ? shown.getView() : null;
    }

    /** Whether the rewards screen, now shown in the home screen, shows the text. */
    public static boolean shows(Activity hero, String text) {
        View view = rewardsView(hero);
        // A missing rewards screen counts as not showing the text, rather than throwing inside
        // await.
        return view != null && AppHost.shownTexts(view).contains(text);
    }

    /**
     * Pages change without animation, so the new page is selected at once; these tests use 1 for
     * stamp cards and 2 for promotions.
     */
    static void showTab(Activity hero, int tab) {
        ((ViewPager) rewardsView(hero).findViewById(R.id.viewpager)).setCurrentItem(tab, false);
    }

    /** The first shown view with this text, under the given one. */
    static TextView shownText(View view, String text) {
        // isShown leaves out views hidden by themselves or by an ancestor; the search is depth
        // first in child order, so the first match in that order wins.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private JsonObject rewards() {
        // Takes the first entry of the users array as the member signed in by openRewards.
        return server.state().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("rewards");
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void theDealsTabShowsTheMembersDeals() throws Exception {
        Activity hero = openRewards();
        assertTrue(AppHost.await(() -> shows(hero, "$2 off any cake")));
        // A deal the member does not hold as active must not appear.
        assertFalse(shows(hero, "Free bag of apples"));
        // Rows run top to bottom: the active deal, then the locked ones under their header
        View list = rewardsView(hero).findViewById(R.id.StampList);
        assertTrue(AppHost.await(() -> shownText(list, "Locked") != null));
        // Comparing vertical window positions checks the order on screen, not the order in the
        // adapter.
        assertTrue(top(shownText(list, "$2 off any cake")) < top(shownText(list, "Locked")));
    }

    private static int top(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Index 1 of the location array is the y coordinate within the window.
        return location[1];
    }

    @Test
    public void theDealsTabsAnalyticsEventReachesTheStandIn() throws Exception {
        Activity hero = openRewards();
        assertTrue(AppHost.await(() -> shows(hero, "$2 off any cake")));
        // The stand-in appends events under its own lock, so the list is read under it too
        assertTrue(AppHost.await(() -> {
            synchronized (server) {
                // Matching on the array's text finds the event name anywhere in the recorded
                // events.
                return server.state().getAsJsonArray("analytics").toString().contains("viewed_deals_list");
            }
        }));
        // The member's access token stays out of what the analytics collector gets
        synchronized (server) {
            // The whole recorded array is checked, so the token must appear in none of the events.
            assertFalse(server.state().getAsJsonArray("analytics").toString().contains("access_token"));
        }
    }

    @Test
    public void theStampCardsTabShowsTheMembersCards() throws Exception {
        Activity hero = openRewards();
        assertTrue(AppHost.await(() -> rewardsView(hero) != null));
        showTab(hero, 1);
        assertTrue(AppHost.await(() -> shows(hero, "Coffee card")));
        // Another card in the seed must stay off the stamp-cards tab.
        assertFalse(shows(hero, "Class card"));
    }

    @Test
    public void thePromotionsTabShowsTheSavedPromotions() throws Exception {
        Activity hero = openRewards();
        assertTrue(AppHost.await(() -> rewardsView(hero) != null));
        showTab(hero, 2);
        assertTrue(AppHost.await(() -> shows(hero, "Weekend fruit sale")));
        // The promotion the member has not saved must stay off the tab.
        assertFalse(shows(hero, "Bread of the month"));
    }

    @Test
    public void deletingADealRemovesItFromTheServerAndTheTab() throws Exception {
        Activity hero = openRewards();
        assertTrue(AppHost.await(() -> shows(hero, "$2 off any cake")));
        // The Delete label or its parent, whichever is clickable, opens the confirmation dialog.
        TextView delete = shownText(rewardsView(hero), "Delete");
        ((View) (delete.isClickable() ? delete : delete.getParent())).performClick();
        // The most recently shown dialog is the confirmation, and its delete button sends the
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        // Deal 201 is the cake deal; it must be gone from the member's deals on the server.
        assertTrue(AppHost.await(() -> !rewards().getAsJsonObject("deals").has("201")));
        assertTrue(AppHost.await(() -> !shows(hero, "$2 off any cake")));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void aDealThatMovesUpToALockedDealsRowCanBeSwiped() throws Exception {
        Activity hero = openRewards();
        assertTrue(AppHost.await(() -> shows(hero, "$2 off any cake")));
        View list = rewardsView(hero).findViewById(R.id.StampList);
        assertTrue(AppHost.await(() -> shownText(list, "Locked") != null));
        // Meanwhile the member's other deals became active; deleting the cake deal moves them up
        synchronized (server) {
            // Marking deals 202 to 204 active while the screen is already open means only the
            // reload after the deletion sees them.
            for (String id : new String[]{"202", "203", "204"}) rewards().getAsJsonObject("deals").addProperty(id, "active");
        }
        TextView delete = shownText(list, "Delete");
        ((View) (delete.isClickable() ? delete : delete.getParent())).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        // The locked header vanishing means no locked rows remain once the new active deals take
        // their places.
        assertTrue(AppHost.await(() -> !shows(hero, "$2 off any cake") && shows(hero, "Members' fruit box") && shownText(list, "Locked") == null));
        RecyclerView rows = (RecyclerView) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row now on screen, including views that earlier held locked deals, must allow
            // swiping.
            assertFalse(((DealsCardHolder2) rows.getChildViewHolder(rows.getChildAt(i))).swipeLayout.isDragLocked());
        }
    }

    @Test
    public void deletingAStampCardRemovesItFromTheServerAndTheTab() throws Exception {
        Activity hero = openRewards();
        assertTrue(AppHost.await(() -> rewardsView(hero) != null));
        showTab(hero, 1);
        assertTrue(AppHost.await(() -> stampCardsView(hero) != null && AppHost.shownTexts(stampCardsView(hero)).contains("Coffee card")));
        TextView delete = shownText(stampCardsView(hero), "Delete");
        ((View) (delete.isClickable() ? delete : delete.getParent())).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        // Stamp card 301 is the coffee card; it must be gone from the member's stamps.
        assertTrue(AppHost.await(() -> !rewards().getAsJsonObject("stamps").has("301")));
        assertTrue(AppHost.await(() -> !AppHost.shownTexts(stampCardsView(hero)).contains("Coffee card")));
    }

    @Test
    public void aMemberWithNoDealsSeesTheEmptyView() throws Exception {
        // An empty deals object replaces the member's deals before launch, so the list loads with
        // no rows.
        rewards().add("deals", new JsonObject());
        Activity hero = openRewards();
        assertTrue(AppHost.await(() -> shows(hero, "You have no rewards here yet.")));
    }

    @Test
    public void aLockedDealIsUnlockedWithTheMembersDateOfBirth() throws Exception {
        Activity hero = openRewards();
        assertTrue(AppHost.await(() -> shows(hero, "$2 off any cake")));
        ((androidx.recyclerview.widget.RecyclerView) rewardsView(hero).findViewById(R.id.StampList)).scrollToPosition(2);
        assertTrue(AppHost.await(() -> shows(hero, "Unlock this reward")));
        shownText(rewardsView(hero), hero.getString(R.string.label_unlock)).performClick();
        // Robolectric records the started intent without opening it, so the activity is built from
        // that intent and set up by hand.
        UnlockRewardActivity unlock = Robolectric.buildActivity(UnlockRewardActivity.class, shadowOf(hero).getNextStartedActivity()).setup().get();
        ((EditText) unlock.findViewById(R.id.tv_dob)).setText("01/02/1990");
        unlock.findViewById(R.id.btn_dismiss).performClick();
        // A correct date of birth turns deal 203 active in the server state.
        assertTrue(AppHost.await(() -> "active".equals(rewards().getAsJsonObject("deals").get("203").getAsString())));
    }

    @Test
    public void aDealLockedByEmailFetchesTheMembersDataAndOpensTheEmailChat() throws Exception {
        // Dropping deal 203 leaves the deal locked behind an email check at position 2.
        rewards().getAsJsonObject("deals").remove("203");
        Activity hero = openRewards();
        assertTrue(AppHost.await(() -> shows(hero, "$2 off any cake")));
        ((androidx.recyclerview.widget.RecyclerView) rewardsView(hero).findViewById(R.id.StampList)).scrollToPosition(2);
        assertTrue(AppHost.await(() -> shows(hero, "Verify your email to unlock this reward")));
        shownText(rewardsView(hero), hero.getString(R.string.label_unlock)).performClick();
        // The member's data is fetched before the chat opens, so the test waits for the started
        // activity.
        assertTrue(AppHost.await(() -> shadowOf(hero).peekNextStartedActivity() != null));
        Intent chat = shadowOf(hero).getNextStartedActivity();
        assertEquals(ChatBotActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("existing", chat.getStringExtra("USER_TYPE"));
        // The email from the fetched member data ends up stored in AppState.
        assertEquals("alex@mail.example", AppState.getInstance().getEmail());
    }

    static View stampCardsView(Activity hero) {
        // The stamp cards fragment is a child of a top-level fragment, so each top-level
        // fragment's children are searched; null until it has been created.
        for (Fragment parent : ((FragmentActivity) hero).getSupportFragmentManager().getFragments()) {
            for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
                if (fragment instanceof StampCardsFragment) return fragment.getView();
            }
        }
        return null;
    }
}
