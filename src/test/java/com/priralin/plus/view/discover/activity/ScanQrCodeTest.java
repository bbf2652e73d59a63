/*
 * Feeds a camera preview frame that holds a generated QR code into the scan screen under
 * Robolectric, and checks what the screen does with the decoded text. open grants the camera,
 * registers a back camera and raises the preview surface, which starts the screen's camera source.
 * showCode then reaches that source's camera and delivers the frame. A valid code starts the
 * purchase amount screen, and a code that fails its check shows an error dialog instead.
 */
package com.priralin.plus.view.discover.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ntuclink.plus.R;
import com.priralin.plus.AppHost;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.qrcodescan.ui.camera.QrCameraSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

/** The QR scan: a code in a camera frame reaches the scan screen, which acts on it. */
@RunWith(RobolectricTestRunner.class)
public class ScanQrCodeTest {

    /** Opens the scan screen with the camera allowed, and lets the preview's surface come up so the camera runs. */
    private ScanQrCodeActivity open() {
        // The permission is granted up front, so the screen goes straight to the camera without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Prefs.putBoolean("pref_earn_burn", false);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registering camera 0 as back-facing gives the screen's camera source a camera to open.
        ShadowCamera.addCameraInfo(0, back);
        ScanQrCodeActivity screen = Robolectric.buildActivity(ScanQrCodeActivity.class).setup().get();
        SurfaceView surface = (SurfaceView) ((ViewGroup) screen.findViewById(R.id.preview)).getChildAt(0);
        // Robolectric never creates a real surface, so the preview's own callbacks are called by
        // hand to start the camera.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        return screen;
    }

    /** Shows the camera a preview frame (NV21) with a QR code of this text in its middle. */
    private static void showCode(ScanQrCodeActivity screen, String text) throws Exception {
        // The screen's camera source and its Camera are private fields, so they are read by
        // reflection.
        QrCameraSource source = ReflectionHelpers.getField(screen, "cameraSource");
        Camera camera = ReflectionHelpers.getField(source, "camera");
        int width = source.getPreviewSize()[0], height = source.getPreviewSize()[1];
        // NV21 holds a full-size luma plane followed by interleaved chroma at a quarter of the
        // resolution. For a 640×480 preview that is 307200 plus 153600 bytes, 460800 in all.
        byte[] nv21 = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 255);
        // The luma is set to white and the chroma to the neutral 128, giving a plain white frame.
        java.util.Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        int side = Math.min(width, height) / 2;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // The code is half the shorter edge and centred. For 640×480, side is 240, left is 200 and
        // top is 120.
        int left = (width - side) / 2, top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Only the luma plane is written: each dark module becomes black at its row and
                // column offset.
                if (code.get(x, y)) nv21[(top + y) * width + left + x] = 0;
            }
        }
        // Delivers the frame to the preview callback, as a running camera would.
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    @Test
    public void aValidMemberCodeOpensThePurchaseAmountEntryWithIt() throws Exception {
        ScanQrCodeActivity screen = open();
        showCode(screen, "https://service.example/pay/a34xyzgz");
        // The intent is consumed when read, so the first one found is kept across polls.
        AtomicReference<Intent> next = new AtomicReference<>();
        assertTrue(AppHost.await(() -> {
            if (next.get() == null) next.set(shadowOf(screen).getNextStartedActivity());
            return next.get() != null;
        }));
        assertEquals(PurchaseAmountActivity.class.getName(), next.get().getComponent().getClassName());
        assertEquals("2", next.get().getBundleExtra("bundle").getString("source"));
        // The lowercase code at the end of the scanned text reaches the purchase screen in upper
        // case.
        assertEquals("A34XYZGZ", next.get().getBundleExtra("bundle").getString("qrCode"));
    }

    @Test
    public void aCodeThatFailsItsCheckLettersShowsTheScanError() throws Exception {
        ScanQrCodeActivity screen = open();
        // The text differs from the valid one only in its last letter, which makes the check fail.
        showCode(screen, "https://service.example/pay/a34xyzgy");
        assertTrue(AppHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.messageTextDown) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.unable_scan_qr), ((TextView) dialog.findViewById(R.id.messageTextDown)).getText().toString());
        // No screen is started when the check fails.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
