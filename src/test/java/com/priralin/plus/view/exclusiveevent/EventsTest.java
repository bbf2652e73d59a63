/*
 * Robolectric tests for the seed's event as the member meets it: as a card in the discover feed,
 * as the exclusive-event page, and as the art-box page opened from a link intent. Each screen is a
 * fragment in the hero activity's root container. current returns that fragment, and shown
 * collects the texts visible in its view, so AppHost.await can poll until a fragment of the
 * expected type shows the expected texts. The tests sign the member in through prefs and launch
 * the app before they open any link, and the last test reads the server state to check that a perk
 * was collected.
 */
package com.priralin.plus.view.exclusiveevent;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ntuclink.plus.R;
import com.priralin.plus.AppHost;
import com.priralin.plus.BackendTest;
import com.priralin.plus.view.discover.account.DiscoverFeedTest;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.view.artbox.AllStallActivity;
import com.priralin.plus.view.artbox.ArtboxDetailFragment;
import com.priralin.plus.view.discover.HeroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Events: the seed's event in the discover feed, its page (v1/events) and its art-box page from a link (v3/artBoxEvent). */
@RunWith(RobolectricTestRunner.class)
public class EventsTest extends BackendTest {

    /**
     * These are the seed event's title and venue as the backend returns them.
     */
    private static final String TITLE = "Riverside Night Market", VENUE = "8 River Walk, Singapore 100008";

    private static Fragment current(Activity hero) {
        return AppUtils.findFragment((FragmentActivity) hero, R.id.rootLayout);
    }

    private static List<String> shown(Activity hero) {
        // Returns an empty list while there is no fragment or its view is not yet created, so
        // polling goes on instead of failing.
        return current(hero) == null || current(hero).getView() == null ? Arrays.asList() : AppHost.shownTexts(current(hero).getView());
    }

    @Test
    public void theFeedsEventOpensItsPageAndALinkOpensItsArtBoxPage() throws Exception {
        Prefs.putString("prefs_user_id", "5001");
        Prefs.putString("pref_access_id", "A5001");
        Activity hero = AppHost.launch();
        assertTrue(AppHost.await(() -> shown(hero).contains(TITLE)));
        View card = DiscoverFeedTest.find(current(hero).getView(), TITLE);
        while (card.findViewById(R.id.card_view) == null) card = (View) card.getParent();
        card.findViewById(R.id.card_view).performClick();
        assertTrue(AppHost.await(() -> current(hero) instanceof ExclusiveEventFragment
                && shown(hero).containsAll(Arrays.asList(VENUE, "15", "16", "Jan", "6pm - 11pm"))));

        Intent link = new Intent(RuntimeEnvironment.getApplication(), HeroActivity.class)
                .putExtra("select_screen", "featured_event").putExtra("id", "601").putExtra("featured_type", "0");
        Activity linked = Robolectric.buildActivity(HeroActivity.class, link).setup().get();
        assertTrue(AppHost.await(() -> current(linked) instanceof ArtboxDetailFragment
                && shown(linked).containsAll(Arrays.asList(VENUE, TITLE, linked.getString(R.string.tnc)))));
    }

    /** The event's page from a link: featured type "0" the art-box page, "1" the exclusive event page. */
    private static Activity openLink(String featuredType) {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), HeroActivity.class)
                .putExtra("select_screen", "featured_event").putExtra("id", "601").putExtra("featured_type", featuredType);
        return Robolectric.buildActivity(HeroActivity.class, link).setup().get();
    }

    @Test
    public void theEventsPerksAndStallsAreShownAndAPerkIsCollected() throws Exception {
        Prefs.putString("prefs_user_id", "5001");
        Prefs.putString("pref_access_id", "A5001");
        AppHost.launch();
        // Launch comes first so the member is signed in before the link opens the event.
        Activity exclusive = openLink("1");
        assertTrue(AppHost.await(() -> current(exclusive) instanceof ExclusiveEventFragment
                && shown(exclusive).containsAll(Arrays.asList("Free bag of apples", "Class card", "Stalls"))));

        Activity artBox = openLink("0");
        assertTrue(AppHost.await(() -> current(artBox) instanceof ArtboxDetailFragment && shown(artBox).contains("Free bag of apples")));
        // Clicks the parent of the event-map label, so the event-map row expands and its "View all
        // stalls" link can be reached.
        View eventMap = (View) DiscoverFeedTest.find(current(artBox).getView(), artBox.getString(R.string.event_map)).getParent();
        eventMap.performClick();
        ((View) DiscoverFeedTest.find((View) eventMap.getParent(), "View all stalls").getParent()).performClick();
        // Robolectric records an activity that is started instead of running it, so the stall list
        // is built here from the recorded intent.
        AllStallActivity stalls = Robolectric.buildActivity(AllStallActivity.class, shadowOf(artBox).getNextStartedActivity()).setup().get();
        assertTrue(AppHost.shownTexts(stalls.getWindow().getDecorView()).contains("Green Grocer fruit stall"));

        View perk = DiscoverFeedTest.find(current(artBox).getView(), "Free bag of apples");
        while (perk.findViewById(R.id.btn_card) == null) perk = (View) perk.getParent();
        perk.findViewById(R.id.btn_card).performClick();
        // The perk is deal 202; collecting it adds that id to the member's deals in the server
        // state.
        assertTrue(AppHost.await(() -> server.state().getAsJsonArray("users").get(0).getAsJsonObject()
                .getAsJsonObject("rewards").getAsJsonObject("deals").has("202")));
    }
}
