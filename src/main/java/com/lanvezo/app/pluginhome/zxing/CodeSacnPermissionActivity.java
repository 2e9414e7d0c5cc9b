/*
 * Checks the camera permission, asks for it if needed, and opens CodeScanActivity only once it is
 * granted. onCreate either starts the scanner at once or sends request code 1.
 * onRequestPermissionsResult matches that code and starts the scanner on a grant. The activity
 * finishes once the outcome is known, whether the permission was granted or not.
 */
package com.lanvezo.app.pluginhome.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import bestv.commonlibs.util.PageUtil;

public class CodeSacnPermissionActivity extends Activity {
    /**
     * Launches this activity with no extras; all decisions happen in onCreate.
     */
    public static void showActivity(Context context) {
        Intent intent = new Intent(context, CodeSacnPermissionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                // Both branches send the same request, and code 1 must match the case handled in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        1);
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        1);
            }
        } else {
            // Permission has already been granted
            Intent intent = new Intent(this,
                    CodeScanActivity.class);
            startActivity(intent);
            PageUtil.doPageAnimStartActivity(this);
            // Finishing after starting the scanner removes this step from the back stack, so Back
            // from the scanner does not return here.
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("sss", "sss onRequestPermissionsResult =" + requestCode);
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                //如果取消申请，则结果为空
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent(this,
                            CodeScanActivity.class);
                    startActivity(intent);
                    PageUtil.doPageAnimStartActivity(this);
                }
                finish();
                return;
            }
            // Any other request code just closes the activity.
            default: {
                finish();
            }
        }
    }
}
