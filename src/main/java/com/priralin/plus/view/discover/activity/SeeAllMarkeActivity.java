/*
 * Hosts one fragment container that first shows the marker list built from the bundle in the
 * launching intent, and routes location callbacks to whichever fragment currently fills that
 * container. onFlag and onActivityResult both look the fragment up by the marker_container id, so
 * they act on whatever showFragment or a later fragment transaction placed there last. Request
 * codes are passed unchanged to openRoute on the list fragment, while the detail fragment is only
 * asked to open its route on the map. While the fragment back stack has entries, back presses pop
 * it; they close the activity only once it is empty.
 */
package com.priralin.plus.view.discover.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.priralin.plus.callbacks.FlagListener;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.model.discover.CustomMarker;
import com.priralin.plus.view.BaseActivity;
import com.priralin.plus.view.discover.account.PartnerDetailFragment;
import com.priralin.plus.view.discover.account.SeeAllMarkersFragment;
import com.ntuclink.plus.R;

import java.util.ArrayList;

public class SeeAllMarkeActivity extends BaseActivity implements FlagListener {
  private String TAG=SeeAllMarkeActivity.class.getName();
  ArrayList<CustomMarker> markerList;

  @Override protected void onConnectionChanged(boolean isConnected) {

  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_see_all_marke);

    AppUtils.setTransparentStatusBar(this, R.color.navigation_bar_user_benefit);

    // The launching intent must carry a bundle under the "bundle" key, and the whole bundle goes
    // to the list fragment, so its "marker_list" entry reaches the fragment as well as this field.
    Bundle bundle = getIntent().getBundleExtra("bundle");
     markerList =bundle.getParcelableArrayList("marker_list");

     showFragment(SeeAllMarkersFragment.newInstance(bundle));

  }
  /**
   * For the list fragment, only codes 204, 206, 207 and 208 trigger openRoute, each with the same
   * code, and any other code does nothing; the detail fragment opens its route whatever the code.
   */
  @Override public void onFlag(boolean isGpsAdded, int requestCode) {
    Logger.logInfo(TAG, "onGpsCallBack");
    Fragment fragment = AppUtils.findFragment(this,
        R.id.marker_container);
    if (fragment instanceof SeeAllMarkersFragment) {
      switch (requestCode) {
        case 204:
          ((SeeAllMarkersFragment) fragment)
              .openRoute(204);
          break;
        case 206:
          ((SeeAllMarkersFragment) fragment)
              .openRoute(206);
          break;
        case 207:
          ((SeeAllMarkersFragment) fragment)
              .openRoute(207);
          break;
        case 208:
          ((SeeAllMarkersFragment) fragment)
              .openRoute(208);
          break;
      }
    } else if (fragment instanceof PartnerDetailFragment) {
      ((PartnerDetailFragment) fragment).openRouteOnMap();
    }

  }
  protected void showFragment(Fragment fragment) {
    // A null fragment is ignored. The replace removes any fragment already in the container and is
    // not added to the back stack here, and an exception from the transaction is only logged.
    if (fragment == null)
      return;
    try {
      FragmentManager fragmentManager = getSupportFragmentManager();

      if (fragmentManager != null) {
        FragmentTransaction fragmentTransaction =
            fragmentManager.beginTransaction();
        if (fragmentTransaction != null) {
          fragmentTransaction.replace(R.id.marker_container, fragment);
          fragmentTransaction.commit();
        }
      }
    } catch (Exception e) {
      Logger.logInfo(TAG, e.getMessage());
    }
  }


  /**
   * Forwards location results to the fragment currently shown.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    Logger.logInfo(TAG, "onActivityResult");
    Fragment fragment = AppUtils.findFragment(this,
        R.id.marker_container);
    // Code 200 reaches the detail fragment only when the result is RESULT_OK. Codes 204 to 208 go
    // to the list fragment whatever the result code, and any other code falls through to the
    // superclass.
    switch (requestCode) {
      case 200:
        if (fragment instanceof PartnerDetailFragment) {
          if (resultCode == RESULT_OK) {
            ((PartnerDetailFragment) fragment).openRouteOnMap();
          }
        }
        break;
      case 204:
        ((SeeAllMarkersFragment) fragment).openRoute(204);
        break;
      case 205:
        ((SeeAllMarkersFragment) fragment).openRoute(205);
        break;
      case 206:
        ((SeeAllMarkersFragment) fragment).openRoute(206);
        break;
      case 207:
        ((SeeAllMarkersFragment) fragment).openRoute(207);
        break;
      case 208:
        ((SeeAllMarkersFragment) fragment).openRoute(208);
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // With no stacked fragments the default back handling closes the activity; otherwise only the
    // top fragment is removed.
    if(getSupportFragmentManager().getBackStackEntryCount()==0){
      super.onBackPressed();
    }else {
      getSupportFragmentManager().popBackStack();
    }

  }

  @Override
  public void onClick(View view) {
    super.onClick(view);
    switch (view.getId()) {
      // The title image is the close control and finishes the activity directly, without unwinding
      // the fragment back stack.
      case R.id.title_img:
        finish();
        break;

    }
  }

  @Override
  public void onResume() {
    super.onResume();


  }


  /**
   * After getting permission, call required callbacks.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    Logger.logInfo(TAG, "onRequestPermissionsResult");

    // Only the first grant result is checked, so when several permissions are requested the
    // decision rests on the first alone. Codes 200 and 201 go to the shared handler with this
    // activity in both activity arguments, other granted codes do nothing, and denials are only
    // logged.
    if (grantResults.length > 0) {
      if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        switch (requestCode) {
          case 200:
            handlePermissionResult(requestCode, grantResults,
                this, this,
                requestCode);

            break;
          case 201:
            handlePermissionResult(requestCode, grantResults,
                this, this,
                requestCode);

            break;
        }
      } else {
        Logger.logInfo(TAG, "Permission Denied");
      }
    }
  }

}
