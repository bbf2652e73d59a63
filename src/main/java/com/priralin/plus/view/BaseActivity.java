/*
 * Serves as the abstract base for this app's activities. In onCreate it makes the status bar
 * translucent and transparent and registers a connectivity receiver, which onDestroy unregisters.
 * The receiver hands network changes to the subclass's onConnectionChanged, filtered by the
 * connection state the application object holds. It also offers helpers that replace fragments in
 * a container, show and hide a single shared progress dialog, react to a location permission
 * result and open a call dialog. Empty LoadingCallback and click handlers let subclasses override
 * only what they use.
 */
package com.priralin.plus.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.priralin.plus.application.NTUCApplication;
import com.priralin.plus.callbacks.FlagListener;
import com.priralin.plus.callbacks.LoadingCallback;
import com.priralin.plus.helper.PermissionUtils;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.discover.HeroActivity;
import com.priralin.plus.view.discover.activity.MyCardsActivity;
import com.ntuclink.plus.R;

import java.util.Objects;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, LoadingCallback {
    /**
     * Built from BaseActivity.class, so it reads "BaseActivity" even when a subclass logs with it.
     */
    private final String logTag = BaseActivity.class.getSimpleName();
    protected AppConstants.ApiRequest appState = null;
    /**
     * Holds the last dialog built by showProgressDialog; hideProgressDialog dismisses this same
     * object.
     */
    private Dialog progressDialog;
    /**
     * Created in onCreate and unregistered in onDestroy, so each activity instance holds its own
     * registration.
     */
    private BroadcastReceiver connectivityReceiver;

    static {
        // Runs once when the class loads, before any subclass is created, and lets AppCompat use
        // vector drawables referenced from other drawable resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCallConfirmed(String phoneNumber) {

    }

    @Override
    public void onCallCancelled() {

    }

    @Override
    public void onClick(View view) {

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is passed both as value and mask, so only the translucent-status bit changes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transperent));
        onPartnerRefresh();

    }

    private void onPartnerRefresh() {
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // requireNonNull turns a broadcast without an action into a NullPointerException
                // instead of a silent skip.
                if (Objects.requireNonNull(action).equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    // A change is only forwarded when it differs from the last reported state
                    if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                        // This receiver only reads the stored state and never writes it. With
                        // lastState 1, a CONNECTED broadcast returns early; with 0 or -1, it
                        // reaches onConnectionChanged(true).
                        int lastState=NTUCApplication.getInstance().getConnectionState();
                        if(lastState !=0 && lastState!=-1){
                            return;
                        }
                        onConnectionChanged(true);
                        Logger.logInfo("Network", " internet :(");
                    } else if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {
                        int lastState=NTUCApplication.getInstance().getConnectionState();
                       // The reverse check: a DISCONNECTED broadcast goes through only when
                       // lastState is 1 or -1, so -1 lets both directions pass. Other detailed
                       // states, such as CONNECTING, fall through both branches and are ignored.
                       if (lastState!= 1 && lastState!= -1){
                           return;
                        }
                        onConnectionChanged(false);
                        Logger.logInfo("Network", "No internet :(");
                    }
                }
            }
        };
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }




    /**
     * Receives true for a CONNECTED network and false for a DISCONNECTED one. Because the receiver
     * is registered without a handler, it runs on the main thread.
     */
    protected abstract void onConnectionChanged(boolean flag);

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
    }

    /**
     * Only the first grant result is read. An empty array does nothing. A grant goes on to the
     * location settings check with requestCode, and a denial asks again using requestLocation.
     */
    protected void handlePermissionResult(int requestCode, int[] grantResults, Activity context, FlagListener flagListener, int requestLocation) {
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppUtils.checkLocationSettings(context, context, flagListener, requestCode);
            } else {
                PermissionUtils.requestPermissions(context, AppConstants.LOCATION_PERMISSIONS,
                        requestLocation);
            }
        }
    }

    /**
     * Uses the fragment manager of the activity passed in, not this one. commitAllowingStateLoss
     * avoids an exception after state is saved, but the change can be lost if that state is
     * restored.
     */
    public void showFragment(Fragment fragment, int layoutId, FragmentActivity fragmentManager) {
        if (fragment == null) return;
        FragmentTransaction transaction = fragmentManager.getSupportFragmentManager().beginTransaction();
        transaction.replace(layoutId, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only MyCardsActivity and HeroActivity hosts are handled; any other context leaves manager
     * null, and nothing is shown. A plain commit throws if the host has already saved its state;
     * the catch below logs that instead of crashing.
     */
    public void showFragmentInHost(Fragment fragment, Context activity, int layoutId) {
        if (fragment == null) return;
        FragmentManager manager = null;
        try {

            if (activity instanceof MyCardsActivity) {
                manager = ((MyCardsActivity) activity).getSupportFragmentManager();
            } else
                if (activity instanceof HeroActivity) {
                manager = ((HeroActivity) activity).getSupportFragmentManager();
            }
            if (manager != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(layoutId, fragment);
                transaction.commit();
            }
        } catch (Exception ex) {
            Logger.logInfo(logTag, ex.getMessage());
        }
    }

    @Override
    public void onResume() {
        Logger.logInfo("api", "Base Activity onResume ");
        super.onResume();
    }

    protected void showLoading2() {
        showProgressDialog();
    }

    protected void startAction(String number, LoadingCallback callback) {
        AppUtils.showCallDialog(number, callback, this);
    }

    /**
     * A call while a dialog is already showing does nothing, so hideProgressDialog always
     * dismisses the dialog that is on screen.
     */
    protected void showProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                return;
            }
            progressDialog = new Dialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.layout_custom_progress_dialog);
            ProgressBar progressBar = progressDialog.findViewById(R.id.iv_progress1);
            progressBar.setIndeterminateDrawable(AppUtils.getDrawableCompat((Context) this, R.drawable.custom_progress_bar));
            progressDialog.setCanceledOnTouchOutside(false);
            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces whatever sits in this activity's searchLayout container, and logs failures instead
     * of throwing.
     */
    protected void replaceSearchFragment(Fragment fragment) {
        if (fragment == null) return;
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.searchLayout, fragment);
            fragmentTransaction.commit();
        } catch (Exception ex) {
            Logger.logInfo(logTag, ex.getMessage());
        }
    }

    /**
     * The dismissed dialog stays referenced. A later showProgressDialog therefore sees isShowing
     * false and builds a fresh one.
     */
    protected void hideProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {

        }
    }
}
