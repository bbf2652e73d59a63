/*
 * Drives the partners screen of the launched app under Robolectric and checks what it shows
 * against the partners the test server holds. Each test first calls openPartners, which launches
 * the app, taps the partners entry and waits until the partners fragment is the one found in
 * rootLayout. After that, hero holds the activity, and screen, partners and dialog all read their
 * views from it. AppHost.await polls a condition so that loads finishing later can still be seen.
 * The tests then filter the list, sort it, or open one partner's detail and its outlets.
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

import com.ntuclink.plus.R;
import com.priralin.plus.AppHost;
import com.priralin.plus.BackendTest;
import com.priralin.plus.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** Partners: the partner list with its filter, and a partner's detail with its outlets. */
@RunWith(RobolectricTestRunner.class)
public class PartnersTest extends BackendTest {

    /**
     * Set only by openPartners, so every helper that reads views from it must run after that call.
     */
    private Activity hero;

    /** The screen on top: the last view the fragments put into rootLayout. */
    private View screen() {
        ViewGroup root = hero.findViewById(R.id.rootLayout);
        // The newest child sits at index childCount - 1: with the list and a detail on top (two
        // children) this picks index 1, the detail.
        return root.getChildAt(root.getChildCount() - 1);
    }

    private Set<String> partners() {
        // The texts of the partner list's rows, as gathered by SearchTest.listTexts.
        return SearchTest.listTexts(screen().findViewById(R.id.rv_plus_partner));
    }

    private void openPartners() throws Exception {
        hero = AppHost.launch();
        hero.findViewById(R.id.item_plus_partner).performClick();
        // The fragment change may land later than the click, so await keeps checking until the
        // partners fragment is found; assertTrue fails the test if await gives false.
        assertTrue(AppHost.await(() -> AppUtils.findFragment((FragmentActivity) hero, R.id.rootLayout) instanceof PlusPartnersFragment));
    }

    @Test
    public void thePartnersTabListsThePartnersOfTheServer() throws Exception {
        openPartners();
        // containsAll lets other rows on the list sit alongside the three expected partners.
        assertTrue(AppHost.await(() -> partners().containsAll(Arrays.asList("Corner Bakery", "Green Grocer", "Quiet Yoga Studio"))));
    }

    /** Taps the row showing the text: the tap lands on the clickable view holding it. */
    private static void tap(View root, String text) {
        View view = DiscoverFeedTest.find(root, text);
        // The text view itself need not be clickable, so the loop walks up the parents to the
        // first clickable one, whose click listener handles the row.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void aCategoryFilterKeepsOnlyThatCategorysPartners() throws Exception {
        openPartners();
        assertTrue(AppHost.await(() -> partners().contains("Green Grocer")));
        screen().findViewById(R.id.rel_filters).performClick();
        // The filter dialog is looked up by its fragment tag, so the test waits until that
        // fragment exists.
        assertTrue(AppHost.await(() -> dialog() != null));
        // The category's icon is what takes the tap
        ((View) DiscoverFeedTest.find(dialog().getView(), "Food").getParent()).findViewById(R.id.container_filter_item_unselected).performClick();
        dialog().getView().findViewById(R.id.tv_filter_apply).performClick();
        // The filtered-out grocer leaving the list shows that the filtered result has arrived, not
        // just that the dialog closed.
        assertTrue(AppHost.await(() -> dialog() == null && !partners().contains("Green Grocer")));
        // Keeping only the three known names stops other rows from affecting the check; of them,
        // only the bakery is in the Food category.
        assertEquals(Arrays.asList("Corner Bakery"), partners().stream().filter(t -> t.equals("Corner Bakery") || t.equals("Green Grocer") || t.equals("Quiet Yoga Studio")).collect(Collectors.toList()));
        // One category was picked, so the filter badge reads 1.
        assertEquals("1", ((TextView) screen().findViewById(R.id.tv_filterCount)).getText().toString());
    }

    @Test
    public void aSortChoiceReordersThePartners() throws Exception {
        openPartners();
        // Without a location fix the list starts newest first
        assertTrue(AppHost.await(() -> partners().stream().filter(name -> name.startsWith("Corner") || name.startsWith("Quiet"))
                .collect(Collectors.toList()).equals(Arrays.asList("Quiet Yoga Studio", "Corner Bakery"))));
        // The sorting dialog is found through the same tag as the filter dialog.
        screen().findViewById(R.id.rel_sorting).performClick();
        assertTrue(AppHost.await(() -> dialog() != null));
        ((View) DiscoverFeedTest.find(dialog().getView(), "A to Z").getParent()).findViewById(R.id.container_filter_item_unselected).performClick();
        dialog().getView().findViewById(R.id.tv_filter_apply).performClick();
        List<String> names = Arrays.asList("Corner Bakery", "Green Grocer", "Quiet Yoga Studio");
        // After A to Z the three names must come in alphabetical order once the dialog is gone.
        assertTrue(AppHost.await(() -> dialog() == null && partners().stream().filter(names::contains).collect(Collectors.toList())
                .equals(Arrays.asList("Corner Bakery", "Green Grocer", "Quiet Yoga Studio"))));
    }

    private DialogFragment dialog() {
        // Null when no dialog fragment has this tag, which is how the tests see that a dialog has
        // closed.
        return (DialogFragment) ((FragmentActivity) hero).getSupportFragmentManager().findFragmentByTag("show dialog");
    }

    /**
     * The tall screen lets more rows be laid out at once.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void aPartnerOpensItsDetailWithItsOutlets() throws Exception {
        openPartners();
        assertTrue(AppHost.await(() -> partners().contains("Corner Bakery")));
        RecyclerView list = screen().findViewById(R.id.rv_plus_partner);
        // A RecyclerView only has views for rows that are laid out, so it scrolls one position at
        // a time and idles the main looper until the row's view appears.
        for (int i = 0; DiscoverFeedTest.find(list, "Corner Bakery") == null; i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        tap(list, "Corner Bakery");
        assertTrue(AppHost.await(() -> AppUtils.findFragment((FragmentActivity) hero, R.id.rootLayout) instanceof PartnerDetailFragment));
        assertTrue(AppHost.await(() -> AppHost.shownTexts(screen()).contains("Fresh bread and pastries every morning.")));
        // The partner's promotion, not saved by the member, offers to be saved
        assertTrue(AppHost.await(() -> AppHost.shownTexts(screen()).containsAll(Arrays.asList("Bread of the month", "Save"))));
        // The outlets section opens on a tap of its title
        RecyclerView info = screen().findViewById(R.id.rv_items);
        assertTrue(SearchTest.listTexts(info).contains("Outlets"));
        tap(info, "Outlets");
        // Idling lets the expanded section's rows be bound before their texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SearchTest.listTexts(info).containsAll(Arrays.asList("Corner Bakery Main Street", "Corner Bakery Park Road")));
        // An outlet of another partner must not show, so the section lists only this partner's
        // outlets.
        assertFalse(SearchTest.listTexts(info).contains("Green Grocer Hill Lane"));
    }
}
