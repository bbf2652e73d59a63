/*
 * Drives the search screen against the test server. It types terms and reads what the results list
 * shows, including rows that are off screen. openSearch must run first because it sets hero, which
 * screen, type and results all rely on. listTexts walks the RecyclerView one row at a time, so
 * rows that are not laid out still count. The tests cover matches, the empty state, the
 * recent-search order and the view-all list of partners.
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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ntuclink.plus.R;
import com.priralin.plus.AppHost;
import com.priralin.plus.BackendTest;
import com.priralin.plus.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

/** Search: typing a term shows the partners, deals and stamp cards the server matches. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends BackendTest {

    private Activity hero;

    /** The screen on top: the last view the fragments put into rootLayout. */
    private View screen() {
        // Fragments add their views to rootLayout, so the last child is the one on top. Once the
        // results screen opens, this switches to that screen.
        ViewGroup root = hero.findViewById(R.id.rootLayout);
        return root.getChildAt(root.getChildCount() - 1);
    }

    private void openSearch() throws Exception {
        // No member ids are written to Prefs here, unlike the rewards and card tests.
        hero = AppHost.launch();
        hero.findViewById(R.id.rel_plus_search).performClick();
        assertTrue(AppHost.await(() -> AppUtils.findFragment((FragmentActivity) hero, R.id.rootLayout) instanceof SearchFragment));
    }

    /**
     * Only the text is set; the tests rely on the screen searching as the text changes, with no
     * editor action.
     */
    private void type(String text) {
        ((EditText) screen().findViewById(R.id.tv_search_tittle)).setText(text);
    }

    /** The texts of every row of the list, scrolling through it as a user would. */
    static Set<String> listTexts(RecyclerView list) {
        // LinkedHashSet keeps the order in which rows were first seen and drops repeats. The
        // recent-search test relies on this order.
        Set<String> texts = new LinkedHashSet<>();
        // A list with no adapter gives an empty set. The item count is read again on every pass.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Idling the main looper lets the RecyclerView lay out the row it just scrolled to,
            // because only laid-out rows have views to read.
            shadowOf(Looper.getMainLooper()).idle();
            texts.addAll(AppHost.shownTexts(list));
        }
        return texts;
    }

    private Set<String> results() {
        return listTexts(screen().findViewById(R.id.rv_discover));
    }

    @Test
    public void typingATermShowsTheMatchingPartnerDealAndStampCard() throws Exception {
        openSearch();
        type("bakery");
        assertTrue(AppHost.await(() -> results().containsAll(Arrays.asList("Corner Bakery", "$2 off any cake", "Coffee card"))));
    }

    @Test
    public void aTermWithNoMatchShowsTheEmptyState() throws Exception {
        openSearch();
        type("bakery");
        assertTrue(AppHost.await(() -> results().contains("Corner Bakery")));
        type("submarine");
        assertTrue(AppHost.await(() -> screen().findViewById(R.id.linear_no_data).isShown()));
        // The no-data view replaces the list rather than appearing on top of it.
        assertFalse(screen().findViewById(R.id.rv_discover).isShown());
    }

    @Test
    public void searchedTermsComeBackAsRecentSearchesNewestFirstAndOnce() throws Exception {
        openSearch();
        // Worked order: after "bakery" the recents are [bakery], after "yoga" they are [yoga,
        // bakery], and after "bakery" again they are [bakery, yoga]. This shows newest first with
        // no duplicates.
        for (String term : new String[]{"bakery", "yoga", "bakery"}) {
            type(term);
            ((EditText) screen().findViewById(R.id.tv_search_tittle)).onEditorAction(EditorInfo.IME_ACTION_DONE);
            // Waiting for the progress view to hide keeps the next term from starting before this
            // search finishes.
            assertTrue(AppHost.await(() -> !results().isEmpty() && !screen().findViewById(R.id.iv_progress1).isShown()));
        }
        // Clearing the text brings back the recent-search rows. The boolean the wait returns is
        // ignored, and the assertion below does the check.
        type("");
        AppHost.await(() -> results().contains("yoga"));
        // Only the two terms are kept, in list order, so other rows in the list do not affect the
        // check.
        assertEquals(Arrays.asList("bakery", "yoga"), results().stream().filter(t -> t.equals("bakery") || t.equals("yoga")).collect(Collectors.toList()));
    }

    @Test
    public void moreThanThreeMatchesAddAViewAllRowThatListsThemAll() throws Exception {
        JsonArray partners = server.state().getAsJsonArray("partners");
        // Three copies of the first partner with ids 14 to 16, plus Corner Bakery, give four
        // matching partners. More than three matches adds the "View all (4)" row.
        for (int id = 14; id <= 16; id++) {
            JsonObject partner = partners.get(0).getAsJsonObject().deepCopy();
            partner.addProperty("id", id);
            partner.addProperty("name", "Bakery No. " + id);
            partners.add(partner);
        }
        openSearch();
        type("bakery");
        assertTrue(AppHost.await(() -> results().contains("View all (4)")));
        RecyclerView list = screen().findViewById(R.id.rv_discover);
        View viewAll = null;
        // The loop stops at the first laid-out row that shows the label; until then find returns
        // null.
        for (int i = 0; viewAll == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            viewAll = DiscoverFeedTest.find(list, "View all (4)");
        }
        // The label's ancestors are climbed until one is clickable, because the click handler sits
        // on the row and not on the label.
        while (!viewAll.isClickable()) {
            viewAll = (View) viewAll.getParent();
        }
        viewAll.performClick();
        assertTrue(AppHost.await(() -> AppUtils.findFragment((FragmentActivity) hero, R.id.rootLayout) instanceof SearchResultsFragment));
        assertTrue(AppHost.await(() -> listTexts(screen().findViewById(R.id.rv_all_search_item)).containsAll(
                Arrays.asList("Corner Bakery", "Bakery No. 14", "Bakery No. 15", "Bakery No. 16"))));
        // Only the partners: the deal and stamp card of the first search are not in this list
        Set<String> all = listTexts(screen().findViewById(R.id.rv_all_search_item));
        assertFalse(all.contains("$2 off any cake") || all.contains("Coffee card"));
    }
}
