/*
 * Runs a camera QR scanner. onCreate positions the scan frame, then either builds the camera
 * source or asks for camera permission, and onResume starts the preview once a source exists.
 * Frames pass through a CroppingDetector into barcode trackers, which report to onBarcodeDetected.
 * The last path segment of the code is validated there and handled on the UI thread: a valid code
 * opens PurchaseAmountActivity, anything else shows a bottom error dialog offering retry or exit.
 * A tap on the overlay can also pick a barcode and return it as the activity result, and finishing
 * a pinch changes the camera zoom.
 */
package com.priralin.plus.view.discover.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.material.snackbar.Snackbar;
import com.priralin.plus.analytics.PurchaseFlowTracker;
import com.priralin.plus.application.NTUCApplication;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.model.discover.NotifyModel;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.qrcodescan.BarcodeGraphic;
import com.priralin.plus.qrcodescan.BarcodeTracker;
import com.priralin.plus.qrcodescan.BarcodeTrackerFactory;
import com.priralin.plus.qrcodescan.CroppingDetector;
import com.priralin.plus.qrcodescan.ui.camera.CameraSourcePreview;
import com.priralin.plus.qrcodescan.ui.camera.GraphicOverlay;
import com.priralin.plus.qrcodescan.ui.camera.QrCameraSource;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.BaseActivity;
import com.ntuclink.plus.R;

/**
 * Receives detections through BarcodeListener only when useCallback is true, because
 * startCameraSource hands this activity to the tracker factory only in that case.
 */
public class ScanQrCodeActivity extends BaseActivity implements ItemClickListener, BarcodeTracker.BarcodeListener {

    private static final String TAG = "Barcode-reader";
    private LinearLayout rootLayout;
    private GraphicOverlay<BarcodeGraphic> graphicOverlay;
    /**
     * Created in onCreate and reused; showScanErrorDialog rebuilds its content and button
     * listeners each time it is shown.
     */
    private Dialog errorDialog;
    private Context appContext;

    /**
     * Stays null until startCameraSource builds it, and is released and set back to null if the
     * preview fails to start. After that, startCameraPreview does nothing until a new source is
     * built.
     */
    private QrCameraSource cameraSource;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private CameraSourcePreview preview;

    /**
     * The three flags are set in onCreate before startCameraSource reads them: focus mode, torch
     * mode, and whether detections come back to this activity.
     */
    private boolean autoFocus;
    private boolean useFlash;
    private boolean useCallback;

    /**
     * Restarts the preview on the existing camera source, which showScanErrorDialog stopped, after
     * logging the try-again event.
     */
    private void retryScan(View v) {
        errorDialog.dismiss();
        trackTryAgain();
        startCameraPreview();

    }

    /**
     * Acts only while the dialog is showing, so a repeated tap after dismissal does nothing.
     * Otherwise it tells the shared refresh listener to refresh and closes the scanner.
     */
    private void dismissErrorDialog(View v) {
        if (errorDialog.isShowing()) {
            errorDialog.dismiss();
            if(NotifyModel.getInstance().getRefreshScreenListener() != null){
                NotifyModel.getInstance().getRefreshScreenListener().onToggle(true);
            }
            finish();

        }
    }

    /**
     * Analytics errors are printed and swallowed so they cannot break camera setup.
     */
    private void trackScanScreenView() {
        try {
            PurchaseFlowTracker purchaseFlowTracker = new PurchaseFlowTracker(appContext);
            purchaseFlowTracker.trackScreenView("Scan QR");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If no rationale is needed, permission is requested at once. Otherwise an indefinite snackbar
     * asks first, and its OK action makes the same request. Both use request code 2, which
     * onRequestPermissionsResult checks for.
     */
    private void checkCameraPermission() {
        Log.w(TAG, "Camera permission is not granted. Requesting permission");
        final String[] permissions = new String[]{Manifest.permission.CAMERA};
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, 2);
            return;
        }
        final ScanQrCodeActivity thisActivity = this;
        // Calls this class's private requestPermissions(String[], View) helper, which ignores the
        // view and issues the compat request.
        View.OnClickListener listener = view -> thisActivity.requestPermissions(permissions, view);
        Snackbar.make(graphicOverlay, R.string.permission_camera_rationale,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ok, listener)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any request code other than 2 go to the base class unchanged.
        if (requestCode != 2) {
            Log.d(TAG, "Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // A grant only builds the camera source; the preview itself is started by
        // startCameraPreview, which onResume calls.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "Camera permission granted - initialize the camera source");
            startCameraSource();
            return;
        }
        // A denial, or an empty result from a cancelled request, ends in a dialog whose OK button
        // closes the scanner.
        Log.e(TAG, "Permission not granted: results len = " + grantResults.length +
                " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        };
        new AlertDialog.Builder(this)
                .setTitle("Multitracker sample")
                .setMessage(R.string.no_camera_permission)
                .setPositiveButton(R.string.ok, listener)
                .show();
    }


    /**
     * Builds the detection chain: a BarcodeDetector wrapped in an 800 by 800 CroppingDetector, fed
     * to a MultiProcessor whose factory creates a tracker per barcode that draws on
     * graphicOverlay. It does not open the camera preview.
     */
    private void startCameraSource() {
        Context context = getApplicationContext();
        trackScanScreenView();
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(context).build();
        CroppingDetector croppingDetector = new CroppingDetector(barcodeDetector, 800, 800);
        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(graphicOverlay, this.useCallback ? this : null);
        croppingDetector.setProcessor(new MultiProcessor.Builder(barcodeFactory).build());

        // A detector that is not operational does not stop setup. registerReceiver with a null
        // receiver returns the sticky low-storage broadcast if one is current, so a non-null
        // result means storage is low and the user is told.
        if (!croppingDetector.isOperational()) {
            Log.w(TAG, "Detector dependencies are not yet available.");
            IntentFilter lowStorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            boolean hasLowStorage = registerReceiver(null, lowStorageFilter) != null;
            if (hasLowStorage) {
                Toast.makeText(this, R.string.low_storage_error, Toast.LENGTH_LONG).show();
                Log.w(TAG, getString(R.string.low_storage_error));
            }
        }
        DisplayMetrics displayMetrics;
        displayMetrics = new DisplayMetrics();
        // The display height is passed as the first preview dimension and the width as the second,
        // with facing 0 and 30 fps. The focus and flash modes become null when their flags are
        // off.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        cameraSource = new QrCameraSource.Builder(getApplicationContext(), croppingDetector).setFacing(0).setRequestedPreviewSize(displayMetrics.heightPixels, displayMetrics.widthPixels).setRequestedFps(30.0f).setFocusMode((this.autoFocus) ? "continuous-picture" : null).setFlashMode(this.useFlash ? "torch" : null).build();

    }


    private void startCameraPreview() {
        // If Google Play services is unavailable, its error dialog is shown with request code
        // 9001, but the method still goes on to try the preview.
        final int rc = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        if (rc != ConnectionResult.SUCCESS) {
            GoogleApiAvailability.getInstance().getErrorDialog(this, rc, 9001).show();
        }
        if (cameraSource != null) {
            if (preview != null) {
                try {
                    preview.start(cameraSource, graphicOverlay);
                } catch (Exception e) {
                    Log.e(TAG, "Unable to start camera source.", e);
                    cameraSource.release();
                    cameraSource = null;
                }
            }
        }
    }


    /**
     * Turns raw screen coordinates into overlay coordinates and picks a barcode. For example, a
     * raw tap at (540, 900) on an overlay at (0, 100) with both scale factors 2 gives (270, 400).
     * A barcode whose box contains that point wins at once; otherwise the nearest box centre wins
     * by squared distance, so a centre at (300, 420) scores 900 + 400 = 1300. A hit is returned as
     * the "Barcode" extra with RESULT_OK, and the true result lets the tap count as handled.
     */
    private boolean handleTap(float rawX, float rawY) {
        int[] location = new int[2];
        graphicOverlay.getLocationOnScreen(location);
        float x = (rawX - location[0]) / graphicOverlay.getWidthScaleFactor();
        float y = (rawY - location[1]) / graphicOverlay.getHeightScaleFactor();
        Barcode bestHit = null;
        // Starting at Float.MAX_VALUE means the first barcode that does not contain the point
        // always becomes the candidate.
        float bestHitDistance = Float.MAX_VALUE;
        for (BarcodeGraphic barcodeGraphic : graphicOverlay.getGraphics()) {
            Barcode barcode = barcodeGraphic.getBarcode();
            if (barcode == null) {
                continue;
            }
            if (barcode.getBoundingBox().contains((int) x, (int) y)) {
                bestHit = barcode;
                break;
            } else {
                float dx;
                dx = x - barcode.getBoundingBox().centerX();
                float dy = y - barcode.getBoundingBox().centerY();
                float distance = (dx * dx) + (dy * dy);
                if (distance < bestHitDistance) {
                    bestHit = barcode;
                    bestHitDistance = distance;
                }
            }
        }
        if (bestHit != null) {
            Intent data = new Intent();
            data.putExtra("Barcode", bestHit);
            setResult(RESULT_OK, data);
            finish();
        } else {
            Log.d(TAG, "no barcode detected");
        }
        return bestHit != null;
    }

    /**
     * Stops the preview only when the dialog is not already up, so the camera pauses behind it.
     * The failure event is logged on every call.
     */
    private void showScanErrorDialog(){
        if (errorDialog == null) {
            errorDialog = new Dialog(this);
        }

        if (!errorDialog.isShowing()) {
            if(preview != null){
                preview.stop();
            }

        }

        errorDialog.setContentView(R.layout.dialog_unable_scan_qr_code_error);
        Button btn_dismiss = errorDialog.findViewById(R.id.btn_dismiss);
        Button btn_try_again = errorDialog.findViewById(R.id.btn_try_again);
        TextView messageTextDown = errorDialog.findViewById(R.id.messageTextDown);
        messageTextDown.setText(getResources().getString(R.string.unable_scan_qr));
        messageTextDown.setTypeface(AppUtils.loadTypeface(this, "R3"));
        btn_dismiss.setTypeface(AppUtils.loadTypeface(this, "Lato_semi_bold"));
        btn_try_again.setTypeface(AppUtils.loadTypeface(this, "Lato_semi_bold"));
        trackScanFailure();
        btn_dismiss.setOnClickListener(v -> dismissErrorDialog(v));
        btn_try_again.setOnClickListener(v -> retryScan(v));
        // Gives the dialog a transparent, full-width, bottom-anchored window. Touches outside it
        // do not cancel it, so one of its two buttons must be used.
        errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = errorDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        errorDialog.setTitle(null);
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.getWindow().getAttributes().windowAnimations = R.style.animationName;
        errorDialog.show();
    }

    private void trackTryAgain() {
        try {
            PurchaseFlowTracker purchaseFlowTracker = new PurchaseFlowTracker(appContext);
            purchaseFlowTracker.trackQRCodeFailureAndSuccessView("QR scan try again", "clicked_try_again",
                    "scan_qr", "QR could not be recognised", null,
                    null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackScanFailure() {
        try {
            PurchaseFlowTracker failureTrack = new PurchaseFlowTracker(appContext);
            failureTrack.trackQRCodeFailureAndSuccessView("QR code failure", "scanned_qr_code_failure",
                    "qr_splash", null,
                    null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void requestPermissions(final String[] permissions, View view) {
        ActivityCompat.requestPermissions(this, permissions, 2);
    }

    /**
     * First dismisses the first-run help dialog if it is still open. A valid code opens
     * PurchaseAmountActivity with source "2", where manual entry uses "1", and the extracted id
     * under "qrCode".
     */
    private void handleDetectedBarcode(boolean isValid, Barcode barcode) {
        try {
            if (DialogHelper.qrCodeDialog != null && DialogHelper.qrCodeDialog.isShowing()) {
                DialogHelper.qrCodeDialog.dismiss();
            }
            if(isValid) {
                // Keeps the text after the last slash, trimmed and upper-cased: "foo/bar/ab12 "
                // becomes "AB12". With no slash, lastIndexOf gives -1, so the whole value is kept.
                String scannedEarnNBurn360MemberId = barcode.displayValue.substring(barcode.displayValue.lastIndexOf("/") + 1).trim().toUpperCase();
                Intent intent = new Intent(ScanQrCodeActivity.this, PurchaseAmountActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("source", "2");
                bundle.putString("qrCode", scannedEarnNBurn360MemberId);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            } else {
                showScanErrorDialog();
            }
        } catch (Exception e) {
            Logger.logWarning(TAG, e.getMessage());
        }
    }

    @Override
    public void onBarcodeDetected(Barcode barcode) {
        try {
            String scannedEarnNBurn360MemberId = barcode.displayValue.substring(barcode.displayValue.lastIndexOf("/") + 1).trim().toUpperCase();
            boolean isValid = ValidationUtils.isValidQrCode(scannedEarnNBurn360MemberId);
            runOnUiThread(() -> {
                handleDetectedBarcode(isValid, barcode);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnItemCLick(int itemPoition, String type) {
        AppUtils.dismissNetworkSnackbar();
    }

    /**
     * Error on Network Failure
     **/
    @Override
    protected void onConnectionChanged(boolean isConnected) {
        // Same visibility-guarded connectivity handling as the rest of the app's screens: 0 is
        // recorded when offline and 1 when online.
        View curViewIs = getWindow().getDecorView().getRootView();
        if (curViewIs.isShown()) {
            if (!isConnected) {
                AppUtils.showNetworkErrorSnackbar(this,
                        getResources().getString(R.string.no_network_msg), R.color.error_msg, rootLayout, this);
                NTUCApplication.getInstance().setConnectionState(0);
            } else {
                AppUtils.dismissNetworkSnackbar();
                NTUCApplication.getInstance().setConnectionState(1);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Tells the shared refresh listener to refresh after the default back handling, matching
        // the other exit paths.
        super.onBackPressed();
        if(NotifyModel.getInstance().getRefreshScreenListener() != null){
            NotifyModel.getInstance().getRefreshScreenListener().onToggle(true);
        }
        finish();
    }


    /**
     * Scales by the physical horizontal density xdpi over DENSITY_DEFAULT (160), not by the
     * logical density. At xdpi 320, 200 dp becomes 400 px.
     */
    public int dpToPx(final int dp) {
        return Math.round(dp * (getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }


    @Override
    public void onClick(View view) {
        // The base class sees every click first. Only the back, help and manual-entry ids are
        // handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                if(NotifyModel.getInstance().getRefreshScreenListener() != null){
                    NotifyModel.getInstance().getRefreshScreenListener().onToggle(true);
                }
                finish();
                break;
            case R.id.iv_help:
                Intent intent = new Intent(ScanQrCodeActivity.this, EarnAndBurnFAQActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_enter_manually:
                Intent enterManually = new Intent(ScanQrCodeActivity.this, MerchantIDActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("source", "1");
                enterManually.putExtra("bundle", bundle);
                startActivity(enterManually);
                break;
        }
    }


    /**
     * A confirmed single tap goes to handleTap and falls back to the default handling when no
     * barcode is picked.
     */
    private class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return handleTap(e.getRawX(), e.getRawY()) || super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Returning false from onScale lets the detector keep accumulating the scale factor, so the
     * whole pinch is applied as one zoom step in onScaleEnd.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (cameraSource != null) {
                cameraSource.doZoom(detector.getScaleFactor());
            }
        }
    }

    /**
     * The order matters: views are looked up before the scan frame is laid out, and the three
     * flags are set before the camera source is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_scan);
        errorDialog = new Dialog(this);
        appContext = getApplicationContext();

        preview = findViewById(R.id.preview);
        rootLayout = findViewById(R.id.lnr_rootLayout);
        graphicOverlay = (GraphicOverlay<BarcodeGraphic>) findViewById(R.id.graphicOverlay);

        /** handle the first time dialog when user lands on qr scan screen**/
        if(Prefs.getBoolean("pref_earn_burn", true)){
            // show dialog
            DialogHelper.showQrCodeDialog(this);
            // Clearing the preference means the help dialog appears only on the first visit to the
            // scanner.
            Prefs.putBoolean("pref_earn_burn",false);
        }

        initListeners();
        RelativeLayout scan_layout = findViewById(R.id.layout_id);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Centres a 200 dp frame and shifts it 15 dp left and 125 dp up. For example, w 1080, h
        // 2340 and xdpi 420 give dpToPx(200) = 525, margins of 277 and 907, and shifts of 39 and
        // 328, so left = 238 and top = 579. The layout is sized to the full screen with those
        // margins.
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;


        int width = 200;
        int height = 200;

        int margin_xP = (w - dpToPx(width)) / 2;
        int margin_yP = (h - dpToPx(height)) / 2;

        int shift_x = 15;
        int shift_y = 125;

        int left = margin_xP - dpToPx(shift_x);
        int top = margin_yP - dpToPx(shift_y);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.setMargins(left, top, 0, 0);
        scan_layout.setLayoutParams(params);

        autoFocus = true;
        useFlash = false;
        useCallback = true;
        // With permission already held the source is built now; otherwise it is built later, from
        // onRequestPermissionsResult.
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (rc == PackageManager.PERMISSION_GRANTED) {
            startCameraSource();
        } else {
            checkCameraPermission();
        }
        // Created last; onTouchEvent null-checks them, so touches arriving before this point are
        // passed straight to the default handling.
        gestureDetector = new GestureDetector(this, new TapListener());
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
    }


    /**
     * Every listener is this activity, so the clicks land in onClick.
     */
    private void initListeners() {

        findViewById(R.id.iv_help).setOnClickListener(this);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.btn_enter_manually)).setOnClickListener(this);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (preview != null) {
            // Releases the preview's camera resources when the screen is destroyed.
            preview.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the preview while the screen is paused; onResume restarts it through
        // startCameraPreview.
        if (preview != null) {
            preview.stop();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Both detectors are fed on every event, because each call sits in its own statement
        // rather than behind a short-circuit.
        boolean scaleHandled = scaleDetector != null && scaleDetector.onTouchEvent(e);
        boolean tapHandled = gestureDetector != null && gestureDetector.onTouchEvent(e);
        return scaleHandled || tapHandled || super.onTouchEvent(e);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does nothing when permission has not been granted yet, since no camera source exists at
        // that point.
        startCameraPreview();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the immersive full-screen flags and the status bar colour every time the
        // window regains focus.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.address_bar_color));
        }
    }
}
