/*
 * Tests the QR scanner activity and the permission screen. The scan test shows the scanner's
 * window on a surface, feeds camera frames through ShadowDeviceCamera, and expects the scanner to
 * finish with the decoded text. The other tests cover back cancelling a scan, and
 * PermissionsActivity either requesting a missing camera permission or finishing at once when the
 * permission is already held.
 */
package com.welnozo.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.widget.TextView;

import com.welnozo.passport.ui.activity.PermissionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import shadows.ShadowDeviceCamera;
import testutil.Frames;
import testutil.Surfaces;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    @Test
    public void aFrameWithAQrCodeReturnsItsText() throws Exception {
        // The scanner reads titlename, chaxun and isScanning, and chaxun becomes the tip text
        // checked below.
        Intent intent = new Intent().putExtra("titlename", "扫一扫").putExtra("chaxun", "扫码登录 真伪查询").putExtra("isScanning", "true");
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, intent).setup().get();
        assertEquals("扫码登录 真伪查询", ((TextView) scanner.findViewById(R.id.tip)).getText().toString());
        Surfaces.show(scanner.getWindow().getDecorView());
        Camera.Size size = ShadowDeviceCamera.previewSize();
        // A blank frame in the preview's YUV layout holds width*height luminance bytes plus half
        // that again for colour, so 640x480 gives 460800 bytes.
        ShadowDeviceCamera.showFrame(new byte[size.width * size.height * 3 / 2]);
        String text = "http://api.example/Antifake/SingleProductInfo?Address=A1B2";
        // Frames.qr draws the text as a QR code inside a frame of the same preview size.
        byte[] frame = Frames.qr(text, size.width, size.height);
        // the camera keeps sending frames while the scanner looks
        Wait.until(() -> {
            ShadowDeviceCamera.showFrame(frame);
            return scanner.isFinishing();
        });
        ShadowActivity shadow = shadowOf(scanner);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The decoded text comes back under the result extra.
        assertEquals(text, shadow.getResultIntent().getStringExtra("result"));
    }

    @Test
    public void backCancelsTheScan() {
        MipcaActivityCapture scanner = Robolectric.setupActivity(MipcaActivityCapture.class);
        // Pressing back before any frame is decoded must report RESULT_CANCELED.
        scanner.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
    }

    @Test
    public void thePermissionScreenAsksForWhatIsMissing() {
        String[] camera = {Manifest.permission.CAMERA};
        Intent intent = new Intent().putExtra(PermissionsActivity.EXTRA_PERMISSIONS, camera);
        PermissionsActivity refused = Robolectric.buildActivity(PermissionsActivity.class, intent).setup().get();
        // Without a grant, the screen requests exactly the permissions passed in
        // EXTRA_PERMISSIONS.
        assertArrayEquals(camera, shadowOf(refused).getLastRequestedPermission().requestedPermissions);
        // Calling the callback directly stands for a denial, and the activity then reports
        // PERMISSIONS_DENIED as its result.
        refused.onRequestPermissionsResult(0, camera, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(PermissionsActivity.PERMISSIONS_DENIED, shadowOf(refused).getResultCode());

        // Once the permission is granted for the application, a new instance makes no request and
        // finishes at once with PERMISSIONS_GRANTED.
        shadowOf(refused.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionsActivity held = Robolectric.buildActivity(PermissionsActivity.class, intent).setup().get();
        assertTrue(held.isFinishing());
        assertEquals(PermissionsActivity.PERMISSIONS_GRANTED, shadowOf(held).getResultCode());
    }
}
