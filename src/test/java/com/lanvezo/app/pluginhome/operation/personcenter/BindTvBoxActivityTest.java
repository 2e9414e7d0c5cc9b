/*
 * Runs the binding and unbinding of a TV box through the page, the code scanner and the XMPP link.
 * A unique box id is registered first. The page then starts the scanner for a result, and a
 * decoded QR message is sent straight to the scanner's handler. The scanner must finish with
 * RESULT_OK and store the box. The page then shows the box id split across two text views.
 * Confirming the unbind dialog clears the stored box and restores the bind label.
 */
package com.lanvezo.app.pluginhome.operation.personcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;

import bestv.commonlibs.net.info.TokenInfo;
import bestv.commonlibs.net.info.UserInfo;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.zxing.CodeScanActivity;
import com.lanvezo.app.pluginhome.zxing.decoding.CaptureActivityHandler;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/** Bind a TV box by its code, see it, unbind it. */
@RunWith(RobolectricTestRunner.class)
public class BindTvBoxActivityTest {

    @Test
    public void bindsTheScannedBoxShowsItAndUnbindsIt() {
        StandIns.backend();
        StandIns.xmpp();
        // Builds a box id that was not used before, for example tvbox-123456789; both the
        // registered box and the scanned code use it.
        String box = "tvbox-" + System.nanoTime();
        StandIns.tvbox(box);
        StandIns.bindMultiScreenService();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        TokenInfo.setToken("tok-u1001-seed");
        UserInfo.setUserId("u1001");
        UserInfo.setName("蒲公英用户");

        BindTvBoxActivity page = Robolectric.buildActivity(BindTvBoxActivity.class).setup().get();
        assertEquals("绑定机顶盒", page.textBoxStatus.getText().toString());
        Screens.click(page.imageBoxStatus);
        Intent scanIntent = shadowOf(page).getNextStartedActivityForResult().intent;

        // The scanner's camera sees the box's code; the server tells it is a box to bind.
        CodeScanActivity scan = Robolectric.buildActivity(CodeScanActivity.class, scanIntent).setup().get();
        // Invokes the surface callback directly, so the scanner carries on as if its preview
        // surface were ready; the handler is fetched after this.
        scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.preview_view)).getHolder());
        // MSG_DECODED carries the Result as a finished decode would, and the bind URL in it holds
        // the box id.
        scan.getHandler().obtainMessage(CaptureActivityHandler.MSG_DECODED, new Result(
                "lanvezo://tv/bind?bindboxuid=" + box, null, null, BarcodeFormat.QR_CODE)).sendToTarget();
        // The scanner finishes only after the server has checked the code, so up to 20 s are
        // allowed.
        StandIns.idleUntil(20000, scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals(box, UserInfo.getTvBoxInfo().boxId);

        // Back on the page, the box the XMPP server has bound to the user shows.
        shadowOf(page).receiveResult(scanIntent, Activity.RESULT_OK, null);
        StandIns.idleUntil(() -> page.unbindTvBox.getVisibility() == View.VISIBLE);
        // The id is split across two views: the first shows the label with the 6-character prefix
        // tvbox-, and the second shows the rest. For example, tvbox-123 puts 123 in the second
        // view.
        assertEquals("设备号ID: tvbox-", page.textBoxStatus.getText().toString());
        assertEquals(box.substring(6), page.textBoxStatusLine2.getText().toString());
        assertEquals(List.of(), Screens.bare(page.getWindow().getDecorView()));

        // Unbind, confirmed: cleared on the box link, on the server and here.
        Screens.click(page.unbindTvBox);
        // Clicks the dialog's OK button to confirm the unbind.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_btn_ok).performClick();
        StandIns.idleUntil(() -> page.unbindTvBox.getVisibility() == View.GONE);
        assertEquals("绑定机顶盒", page.textBoxStatus.getText().toString());
        // null means the stored box info was removed, not just hidden on the page.
        assertNull(UserInfo.getTvBoxInfo());
    }
}
