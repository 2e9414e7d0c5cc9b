package com.lanvezo.app.pluginhome.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.SurfaceView;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.util.ModelUtil;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.operation.discover.WebPageActivity;
import com.lanvezo.app.pluginhome.operation.ott.OttLoginActivity;
import com.lanvezo.app.pluginhome.zxing.decoding.CaptureActivityHandler;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The camera permission, then a scanned text routed by its type. */
@RunWith(RobolectricTestRunner.class)
public class CodeScanActivityTest {

    /** Opens the scanner as the permission page does, and has its camera "see" the text. */
    private static CodeScanActivity scan(String text) {
        // Robolectric's media player stands in for decoding the beep.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        CodeScanActivity scan = Robolectric.buildActivity(CodeScanActivity.class).setup().get();
        // The preview surface comes up, the camera opens and the decoder starts.
        scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.preview_view)).getHolder());
        scan.getHandler().obtainMessage(CaptureActivityHandler.MSG_DECODED,
                new Result(text, null, null, BarcodeFormat.QR_CODE)).sendToTarget();
        StandIns.idleUntil(() -> shadowOf(scan).peekNextStartedActivity() != null);
        return scan;
    }

    @Test
    public void opensTheScannerOnlyWithTheCamera() {
        CodeSacnPermissionActivity ask = Robolectric.buildActivity(CodeSacnPermissionActivity.class).setup().get();
        String[] asked = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        ask.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ask.isFinishing());
        assertNull(Screens.nextPage(ask));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ask = Robolectric.buildActivity(CodeSacnPermissionActivity.class).setup().get();
        assertEquals(CodeScanActivity.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ask.isFinishing());
    }

    @Test
    public void routesAScannedTextByItsType() {
        StandIns.backend();
        TokenInfo.setToken("tok-u1001-seed");

        // A web address opens in the app's web page.
        Intent web = shadowOf(scan("http://app.example/huodong?id=7")).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.example/huodong?id=7",
                ModelUtil.getModel(web.getStringExtra("json"), CommonJumpModel.class).url);
        // One of another site does not open in the app's web page: it goes to the system.
        Intent away = shadowOf(scan("http://other.example/huodong?id=7")).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, away.getAction());
        assertNull(away.getComponent());

        // A TV box's sign-in code (the server tells its type) opens the OTT login with it.
        CodeScanActivity ott = scan("HTTPS://TV.EXAMPLE/ott/login?token=ott-42");
        Intent login = shadowOf(ott).getNextStartedActivity();
        assertEquals(OttLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("HTTPS://TV.EXAMPLE/ott/login?token=ott-42", login.getStringExtra("url"));
        assertTrue(ott.isFinishing());

        // A text the server does not know is not acted on in the app: it goes to the system.
        CodeScanActivity other = scan("hello tv");
        Intent out = shadowOf(other).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertNull(out.getComponent());
        assertTrue(other.isFinishing());
    }
}
