/*
 * Launches the app through AppHost.launch against the seeded server and checks which activity the
 * start flow ends on, after changing the server's config or the stored preferences. The seed
 * config leads to HeroActivity, and upgradeType "2" and "3" lead elsewhere. Another test checks
 * that a stale stored token is replaced, and the last one that the home screen can be recreated
 * while the sunset fragment is attached.
 */
package com.priralin.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.priralin.plus.prefs.Prefs;
import com.ntuclink.plus.R;
import com.priralin.plus.view.aquisition.activity.LoginActivity;
import com.priralin.plus.view.aquisition.activity.SplashActivity;
import com.priralin.plus.view.discover.HeroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start, from the launcher, with the backend stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends BackendTest {

    @Test
    public void theSeedConfigRoutesToHome() throws Exception {
        Activity screen = AppHost.launch();
        assertEquals(HeroActivity.class, screen.getClass());
    }

    @Test
    public void userStatusTwoRoutesToLogin() throws Exception {
        // Changed in the server's memory before launch, so the config the app fetches during
        // launch carries "2" as a string.
        server.state().getAsJsonObject("config").addProperty("upgradeType", "2");
        assertEquals(LoginActivity.class, AppHost.launch().getClass());
    }

    @Test
    public void userStatusThreeShowsTheCarouselWhoseButtonGoesOnToLogin() throws Exception {
        server.state().getAsJsonObject("config").addProperty("upgradeType", "3");
        Activity screen = AppHost.launch();
        assertEquals(SplashActivity.class, screen.getClass());
        // The onboarding pager is expected to hold three pages.
        assertEquals(3, ((ViewPager) screen.findViewById(R.id.vp_onboarding)).getAdapter().getCount());
        assertTrue(AppHost.shownTexts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.benefit_title_1)));
        screen.findViewById(R.id.btn_get_started).performClick();
        // The click only records the start; the intent's class name is checked without building
        // the next activity.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStaleTokenIsRefreshedAndTheConfigStillRoutes() throws Exception {
        // Written before launch so the start flow finds a token. A different value afterwards
        // shows it was replaced.
        Prefs.putString("prefs_user_token_no", "stale");
        assertEquals(HeroActivity.class, AppHost.launch().getClass());
        assertNotEquals("stale", Prefs.getString("prefs_user_token_no", ""));
    }

    @Test
    public void theSunsetDialogSurvivesTheHomeScreensRecreation() throws Exception {
        // Cleared before launch so the dialog is not treated as already shown.
        Prefs.sunsetDialogShown = false;
        Activity hero = AppHost.launch();
        assertTrue(AppHost.await(() -> ((FragmentActivity) hero).getSupportFragmentManager().findFragmentByTag("plus_sunset_fragment") != null));
        // There is no assertion after this; the test passes if recreating the screen and idling
        // the looper throw nothing.
        hero.recreate();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
