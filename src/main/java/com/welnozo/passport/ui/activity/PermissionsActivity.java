/*
 * Screen that requests only the permissions from its extra that the app doesn't hold yet and
 * returns the outcome as its activity result. If nothing is missing it finishes at once, without
 * showing a prompt.
 */
package com.welnozo.passport.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.content.pm.PackageManager;

import com.welnozo.passport.util.PermissionUtil;
import com.welnozo.system.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions in its extra that are not yet held; finishes with PERMISSIONS_GRANTED
 * when all are granted, PERMISSIONS_DENIED when one is refused.
 */
public class PermissionsActivity extends Activity {
    public static final String EXTRA_PERMISSIONS = "com.welnozo.passport.extra_permission";
    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    /**
     * Checked again in onRequestPermissionsResult to match the answer to this request.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        List<String> lacking = new ArrayList<String>();
        // A missing extra counts as an empty list, so the screen finishes right away with
        // PERMISSIONS_GRANTED.
        for (String permission : permissions == null ? new String[0] : permissions) {
            if (PermissionUtil.lacksPermissions(this, permission)) {
                lacking.add(permission);
            }
        }
        if (lacking.isEmpty()) {
            finishWith(PERMISSIONS_GRANTED);
        } else {
            ActivityCompat.requestPermissions(this, lacking.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts true only when the request code matches and there is one result per permission;
        // each result is then ANDed in. For example, results [GRANTED, DENIED] give false and so
        // PERMISSIONS_DENIED.
        boolean granted = requestCode == PERMISSION_REQUEST_CODE && grantResults.length == permissions.length;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        finishWith(granted ? PERMISSIONS_GRANTED : PERMISSIONS_DENIED);
    }

    private void finishWith(int resultCode) {
        // The result is set before finish() so the caller receives it.
        setResult(resultCode);
        finish();
    }
}
