/*
 * Checks the partners map: outlets near the camera shown as markers, a marker tap showing the
 * outlet's card, and "search this area" after a drag. It also checks how ClusterAlgorithm and
 * ClusterRenderer group nearby items by zoom. openMap gives the device a GPS fix and opens the
 * partners tab. It then grants the location prompt and waits for the map fragment and its
 * GoogleMap. The markers on the map are read through GoogleMap's non-public markers() method, and
 * every count check goes through it.
 */
package com.priralin.plus.view.discover.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.ntuclink.plus.R;
import com.priralin.plus.AppHost;
import com.priralin.plus.BackendTest;
import com.priralin.plus.cluster.ClusterRenderer;
import com.priralin.plus.cluster.manager.ClusterAlgorithm;
import com.priralin.plus.model.discover.CustomMarker;
import com.priralin.plus.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/** The map: outlets the server holds near the camera become markers; a marker tap shows its card. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverMapTest extends BackendTest {

    private Activity hero;
    /**
     * Set by the getMapAsync callback, so each test waits for it to be non-null before using it.
     */
    private GoogleMap map;

    /** The screen on top: the last view the fragments put into rootLayout. */
    private View screen() {
        ViewGroup root = hero.findViewById(R.id.rootLayout);
        return root.getChildAt(root.getChildCount() - 1);
    }

    /** The markers on the map stand-in (it keeps them for drawing, in a member of its package). */
    @SuppressWarnings("unchecked")
    private List<Marker> markers() {
        try {
            // The method is looked up by name and opened with setAccessible. Any reflection
            // failure is rethrown as IllegalStateException, so a test fails right away.
            Method markers = GoogleMap.class.getDeclaredMethod("markers");
            markers.setAccessible(true);
            return (List<Marker>) markers.invoke(map);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void openMap() throws Exception {
        hero = AppHost.launch();
        // The phone's GPS has a fix on Main Street, next to the seed's outlets
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(1.3005);
        here.setLongitude(103.8005);
        here.setTime(System.currentTimeMillis());
        // The fix is simulated before the map opens, so the map can centre on it when location is
        // allowed.
        shadowOf((LocationManager) hero.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        hero.findViewById(R.id.item_plus_partner).performClick();
        assertTrue(AppHost.await(() -> AppUtils.findFragment((FragmentActivity) hero, R.id.rootLayout) instanceof PlusPartnersFragment));
        screen().findViewById(R.id.imgMap).performClick();
        // The user allows the location prompt the app shows
        hero.onRequestPermissionsResult(201, shadowOf(hero).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(AppHost.await(() -> AppUtils.findFragment((FragmentActivity) hero, R.id.rootLayout) instanceof DiscoverMapFragment));
        ((MapView) screen().findViewById(R.id.mapView)).getMapAsync(m -> map = m);
        assertTrue(AppHost.await(() -> map != null));
    }

    /** A finger tap on the map view where the marker's pin is drawn. */
    private void tap(Marker marker) {
        MapView view = screen().findViewById(R.id.mapView);
        // Converts the marker's geographic position to pixels in the map view with the map's
        // current projection.
        Point at = map.getProjection().toScreenLocation(marker.getPosition());
        long now = SystemClock.uptimeMillis();
        // The down and up events share the same point, 4 pixels above the projected position, and
        // are 50 ms apart, so together they form a tap, not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y - 4, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y - 4, 0));
    }

    private boolean has(int markers) {
        return markers().size() == markers;
    }

    @Test
    public void theOutletNearTheCameraBecomesAMarkerAndItsTapShowsItsCard() throws Exception {
        openMap();
        assertTrue(AppHost.await(() -> has(1)));
        // The marker sits on the seeded outlet's coordinates, not on the simulated GPS fix.
        assertEquals(new LatLng(1.3001, 103.8001), markers().get(0).getPosition());
        tap(markers().get(0));
        assertTrue(AppHost.await(() -> AppHost.shownTexts(screen()).containsAll(Arrays.asList("Corner Bakery", "1 partner at 10 Main Street"))));
        // The list icon goes back to the partners list and takes the map's header away
        hero.findViewById(R.id.ImgListView).performClick();
        assertTrue(AppHost.await(() -> AppUtils.findFragment((FragmentActivity) hero, R.id.rootLayout) instanceof PlusPartnersFragment));
        assertFalse(hero.findViewById(R.id.partnerTopView).isShown());
    }

    @Test
    public void searchingThisAreaAfterADragShowsTheOutletsThere() throws Exception {
        openMap();
        assertTrue(AppHost.await(() -> has(1)));
        // Drag the map so that the Park Road outlet comes to the middle of the view
        MapView view = screen().findViewById(R.id.mapView);
        // Park Road's pixel position is taken before the drag, while the camera is still on the
        // first outlet.
        Point park = map.getProjection().toScreenLocation(new LatLng(1.3102, 103.8203));
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cx, cy, 0));
        // Moving the finger from the centre by (cx − park.x, cy − park.y) drags the map content by
        // that offset. Park Road then lands at park.x + (cx − park.x) = cx, the centre of the
        // view. The half-way step makes the gesture a drag, not a jump.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, cx + (cx - park.x) / 2, cy + (cy - park.y) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, cx + (cx - park.x), cy + (cy - park.y), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, cx + (cx - park.x), cy + (cy - park.y), 0));
        View searchThisArea = screen().findViewById(R.id.seach_this_area_btn);
        // The search button only appears after the camera has moved, so the test waits for it
        // before tapping.
        assertTrue(AppHost.await(searchThisArea::isShown));
        searchThisArea.performClick();
        // After the search, the single marker must be the Park Road outlet, not the original one.
        assertTrue(AppHost.await(() -> has(1) && markers().get(0).getPosition().equals(new LatLng(1.3102, 103.8203))));
    }

    @Test
    public void nearbyOutletsAreGroupedWhenZoomedOutAndSplitWhenZoomedIn() throws Exception {
        // This test builds a bare MapView on a plain activity, with no app or server. It exercises
        // the clustering classes on their own.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapView view = new MapView(activity);
        view.onCreate(null);
        view.getMapAsync(m -> map = m);
        assertTrue(AppHost.await(() -> map != null));
        ClusterAlgorithm<CustomMarker> clusters = new ClusterAlgorithm<>(activity, map);
        ClusterRenderer renderer = new ClusterRenderer(activity, map, clusters, "marker_partener", 20);
        clusters.setRenderer(renderer);
        // The algorithm is the camera-idle listener, so a later camera move re-clusters for the
        // new zoom.
        map.setOnCameraIdleListener(clusters);
        // Main Street and Park Road outlets lie about 2.5 km apart
        clusters.addItem(new CustomMarker("1.3001", "103.8001", "", "Main Street", "", "", "101", "", false));
        clusters.addItem(new CustomMarker("1.3102", "103.8203", "", "Park Road", "", "", "102", "", false));
        clusters.addItem(new CustomMarker("1.4500", "104.1000", "", "Far away", "", "", "103", "", false));
        // At zoom 12 the two nearby outlets fall into one group and "Far away" stays alone, giving
        // 2 markers. The check comes right after cluster().
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(1.305, 103.81), 12));
        clusters.cluster();
        assertTrue(has(2));
        // renderer.getCluster is non-null only for a marker drawn for a group, which picks out the
        // grouped marker.
        Marker group = markers().stream().filter(m -> renderer.getCluster(m) != null).findFirst().get();
        assertEquals(2, renderer.getCluster(group).getSize());
        // The group sits at the mean of its two items: (1.3001 + 1.3102) / 2 = 1.30515 and
        // (103.8001 + 103.8203) / 2 = 103.8102.
        assertEquals(1.30515, group.getPosition().latitude, 1e-9);
        assertEquals(103.8102, group.getPosition().longitude, 1e-9);

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(1.305, 103.81), 15));
        // Zooming to 15 goes through the idle listener, so the test waits. The group must split
        // into three single-item markers, each of which maps back to an item.
        assertTrue(AppHost.await(() -> has(3)));
        assertTrue(markers().stream().allMatch(m -> renderer.getItem(m) != null));
    }
}
