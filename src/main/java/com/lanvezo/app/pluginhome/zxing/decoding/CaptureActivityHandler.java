/*
 * Runs the scan loop between the main thread and a decode thread. The constructor starts the
 * preview and asks CameraManager for one frame, which goes to decodeHandler. decode runs zxing on
 * that thread and posts MSG_DECODED or MSG_RETRY to this main-thread handler. The handler then
 * passes the first result to the activity, or asks for the next frame. CameraManager.init must
 * have run first, since get() is used directly.
 */
package com.lanvezo.app.pluginhome.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lanvezo.app.pluginhome.zxing.CodeScanActivity;
import com.lanvezo.app.pluginhome.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan: starts the preview, decodes preview frames on a thread of its own until one
 * holds a code of the given formats (QR code when none is given), then hands it to the activity.
 */
public class CaptureActivityHandler extends Handler {
    /**
     * Only decodeHandler receives this message, and it takes every message it gets as a frame; the
     * other two ids come back to this handler.
     */
    private static final int MSG_FRAME = 1;
    /** A decoded code for the activity: obj the zxing Result. */
    public static final int MSG_DECODED = 2;
    private static final int MSG_RETRY = 3;

    private final CodeScanActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    /**
     * Read and written on the main thread only. It turns false after the first code, or on quit,
     * so later messages do nothing.
     */
    private boolean running = true;

    public CaptureActivityHandler(CodeScanActivity activity, Vector<BarcodeFormat> formats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Without formats, only QR codes are looked for.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats == null || formats.isEmpty()
                ? new Vector<>(java.util.Collections.singletonList(BarcodeFormat.QR_CODE)) : formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        // Gets the frame message that requestPreviewFrame posts: obj the YUV bytes, arg1 and arg2
        // the preview width and height.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            }
        };
        CameraManager.get().startPreview();
        requestFrame();
    }

    private void requestFrame() {
        CameraManager.get().requestPreviewFrame(decodeHandler, MSG_FRAME);
        // Each frame request also moves the viewfinder's scan line, so the line advances once per
        // frame tried.
        activity.drawViewfinder();
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // Uses the whole frame, uncropped and unmirrored, as the luminance area; the Y plane
            // is its first width*height bytes.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception ignored) {
        } finally {
            // decodeWithState keeps reader state between calls, so it is cleared after each frame,
            // found or not.
            reader.reset();
        }
        // A frame with no code, or one that threw, becomes MSG_RETRY, so the loop goes on one
        // frame at a time.
        obtainMessage(result == null ? MSG_RETRY : MSG_DECODED, result).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        if (msg.what == MSG_DECODED) {
            // No new frame is requested after this, and the flag drops any message still queued.
            running = false;
            activity.handleDecode((Result) msg.obj, null);
        } else if (msg.what == MSG_RETRY) {
            requestFrame();
        }
    }

    /** Stops scanning and waits for the decoder thread to end. */
    public void quitSynchronously() {
        running = false;
        CameraManager.get().stopPreview();
        // Waits up to 500 ms for the thread to end. A message a late decode still posts is ignored
        // through running, and queued ones are removed below.
        decodeThread.quit();
        try {
            decodeThread.join(500);
        } catch (InterruptedException ignored) {
        }
        removeMessages(MSG_DECODED);
        removeMessages(MSG_RETRY);
    }
}
