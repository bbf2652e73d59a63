/*
 * Robolectric tests that launch the app, wait for the discover feed from BackendTest's server, and
 * check what the topmost screen shows. screen() takes the last child of rootLayout, shown()
 * collects that screen's visible texts through AppHost, and find() searches depth-first for a
 * visible TextView with exactly the given text. Several tests edit server.state() around the
 * launch to shape the feed, either zeroing the balance or adding a deal. Views found this way are
 * tapped with performClick, and each expected change is waited for with AppHost.await.
 */
package com.priralin.plus.view.discover.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ntuclink.plus.R;
import com.priralin.plus.AppHost;
import com.priralin.plus.BackendTest;
import com.priralin.plus.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The discover tab: the sections of the server's discover feed and the points balance. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFeedTest extends BackendTest {

    /**
     * Set by each test from AppHost.launch.
     */
    private Activity hero;

    /** The screen on top: the last view the fragments put into rootLayout. */
    private View screen() {
        ViewGroup root = hero.findViewById(R.id.rootLayout);
        // If rootLayout has no children, getChildAt(-1) returns null.
        return root.getChildAt(root.getChildCount() - 1);
    }

    private List<String> shown() {
        return AppHost.shownTexts(screen());
    }

    public static View find(View view, String text) {
        // isShown also requires every ancestor to be visible. The view itself is checked before
        // its children, and children are checked in index order, so the first match in that
        // pre-order search wins.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theFeedShowsTheServersSectionsAndTheBalance() throws Exception {
        hero = AppHost.launch();
        assertTrue(AppHost.await(() -> shown().containsAll(Arrays.asList("Categories", "Food", "Wellness",
                "Coffee card", "Class card", "$2 off any cake", "Weekend fruit sale", "Bread of the month", "Featured partners"))));
        assertTrue(shown().containsAll(Arrays.asList("1250", "= S$8.33", "1000 expires on 31 Dec 2027")));
        // The member has saved this deal: its card's button says so and takes no tap
        View card = find(screen(), "$2 off any cake");
        // Climbs from the title to the nearest ancestor that holds a btn_card, which is the card
        // containing both.
        while (card.findViewById(R.id.btn_card) == null) {
            card = (View) card.getParent();
        }
        TextView button = card.findViewById(R.id.btn_card);
        assertEquals("Saved", button.getText().toString());
        assertFalse(button.isEnabled());
    }

    /** Taps the Food category's tile (its picture is what takes the tap) and waits for its list. */
    private void openFoodCategory() throws Exception {
        ((View) find(screen(), "Food").getParent()).findViewById(R.id.img_featured_partner_logo).performClick();
        // The category is open once the fragment in rootLayout is a DiscoverListFragment.
        assertTrue(AppHost.await(() -> AppUtils.findFragment((FragmentActivity) hero, R.id.rootLayout) instanceof DiscoverListFragment));
    }

    @Test
    public void aCategoryOpensItsListWithOnlyThatCategorysRewards() throws Exception {
        hero = AppHost.launch();
        assertTrue(AppHost.await(() -> shown().contains("Food")));
        openFoodCategory();
        assertTrue(AppHost.await(() -> shown().containsAll(Arrays.asList("$2 off any cake", "Coffee card"))));
        // Rewards from other categories must not appear in the Food list.
        assertFalse(shown().contains("Free bag of apples"));
        assertFalse(shown().contains("Class card"));
    }

    @Test
    public void theCategoryPickerSurvivesTheHomeScreensRecreation() throws Exception {
        hero = AppHost.launch();
        assertTrue(AppHost.await(() -> shown().contains("Food")));
        openFoodCategory();
        // Before the header picture has given its colour
        assertTrue(AppUtils.findFragment((FragmentActivity) hero, R.id.rootLayout).getView() != null);
        // The title's click listener is set some time after the fragment's view exists, so the
        // test waits for it.
        assertTrue(AppHost.await(() -> screen().findViewById(R.id.title).hasOnClickListeners()));
        screen().findViewById(R.id.title).performClick();
        assertTrue(AppHost.await(() -> ((FragmentActivity) hero).getSupportFragmentManager().findFragmentByTag("show dialog") != null));
        hero.recreate();
        // Nothing is asserted after this point. The test passes if recreating the activity with
        // the dialog open and then running the pending main-thread work throws nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCategorysRewardTypeFilterAndSortReachTheList() throws Exception {
        hero = AppHost.launch();
        assertTrue(AppHost.await(() -> shown().contains("Food")));
        // A deep copy keeps the first deal's other fields, and the new id and title make it a
        // distinct item. It is added after the feed is shown and before the category opens.
        JsonObject croissant = server.state().getAsJsonArray("deals").get(0).getAsJsonObject().deepCopy();
        croissant.addProperty("id", 204);
        croissant.addProperty("title", "Almond croissant");
        server.state().getAsJsonArray("deals").add(croissant);
        openFoodCategory();
        assertTrue(AppHost.await(() -> shown().contains("$2 off any cake")));
        screen().findViewById(R.id.iv_filter).performClick();
        // The one-element array lets the lambda store the dialog it finds, since a lambda can only
        // capture effectively final locals.
        DialogFragment[] dialog = new DialogFragment[1];
        assertTrue(AppHost.await(() -> (dialog[0] = (DialogFragment) ((FragmentActivity) hero).getSupportFragmentManager().findFragmentByTag("show dialog")) != null));
        ((View) find(dialog[0].getView(), "Deals").getParent()).performClick();
        ((View) find(dialog[0].getView(), "Newest").getParent()).findViewById(R.id.container_filter_item_unselected).performClick();
        dialog[0].getView().findViewById(R.id.tv_filter_apply).performClick();
        List<String> titles = Arrays.asList("Almond croissant", "$2 off any cake", "Coffee card");
        // Keeps only the three titles, in the order shown. The expected result has the added
        // croissant ahead of the cake and no Coffee card.
        assertTrue(AppHost.await(() -> shown().stream().filter(titles::contains).collect(Collectors.toList())
                .equals(Arrays.asList("Almond croissant", "$2 off any cake"))));
    }

    @Test
    public void seeAllOfASectionListsAllItsItems() throws Exception {
        hero = AppHost.launch();
        assertTrue(AppHost.await(() -> shown().contains("$2 off any cake")));
        View section = find(screen(), "Deals");
        // Climbs to the list's direct child, which is the whole Deals section row.
        while (!(section.getParent() instanceof RecyclerView)) {
            section = (View) section.getParent();
        }
        section.findViewById(R.id.layout_see_all).performClick();
        assertTrue(AppHost.await(() -> AppUtils.findFragment((FragmentActivity) hero, R.id.rootLayout) instanceof DiscoverDetailFragment));
        assertTrue(AppHost.await(() -> SearchTest.listTexts(screen().findViewById(R.id.rv_discover_detail))
                .containsAll(Arrays.asList("$2 off any cake", "Free bag of apples", "First class free"))));
    }

    @Test
    public void aZeroBalanceHidesThePointsStrip() throws Exception {
        JsonObject balance = server.state().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("balance");
        // The balance is stored as the string "0".
        balance.addProperty("balance", "0");
        hero = AppHost.launch();
        assertTrue(AppHost.await(() -> shown().contains("Coffee card")));
        // With a zero balance, the points strip must not be shown.
        assertFalse(screen().findViewById(R.id.top_strip_layout).isShown());
    }
}
