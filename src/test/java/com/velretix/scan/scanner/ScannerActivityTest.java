/*
 * Runs the parcel-label scanner against Robolectric's camera shadow. open() grants permissions,
 * launches the scanner from the dialer's scan button and fires the surface callbacks that Android
 * would fire. frame() builds a preview frame, hands it to the preview callback and waits for
 * decoding to finish, then drains the main looper so results reach the screen. Tests check that
 * decoded mobile numbers are listed once, other text is shown as a toast, and the row icons act.
 */
package com.velretix.scan.scanner;

import static com.velretix.scan.TestUtil.PHONE;
import static com.velretix.scan.TestUtil.grant;
import static com.velretix.scan.TestUtil.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velretix.scan.R;
import com.velretix.scan.TestUtil;
import com.velretix.scan.activity.MainActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {

    /** Opens the scanner from the dialer's scan button, and Android creates its preview surface. */
    private static ScannerActivity open() {
        grant(PHONE);
        grant("android.permission.CAMERA");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.fab_scan).performClick();
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, started(main)).setup().get();
        SurfaceView surfaceView = scanner.findViewById(R.id.surfaceView);
        // Robolectric does not create the surface itself, so each registered callback is given
        // surfaceCreated by hand.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return scanner;
    }

    /** Hands the camera a preview frame showing a QR code of text, or a blank one, and waits for its decoding. */
    private static void frame(ScannerActivity scanner, String text) throws Exception {
        Camera.Size size = scanner.camera.getParameters().getPreviewSize();
        // A YUV 4:2:0 frame is width*height luminance bytes plus half as many chroma bytes: a
        // 640x480 preview needs 307200 + 153600 = 460800 bytes.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        // Filling with 255 makes a white frame, so null text gives a blank image with nothing to
        // decode.
        Arrays.fill(data, (byte) 255);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height,
                    Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    // Only the luminance plane is painted: dark modules become 0 and light ones
                    // stay 255.
                    data[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
                }
            }
        }
        shadowOf(scanner.camera).invokePreviewCallback(data);
        // Waits until decoding clears, so each frame is fully handled before the next is sent.
        TestUtil.waitFor(() -> !scanner.decoding);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View row(ScannerActivity scanner, int position, int id) {
        RecyclerView list = scanner.findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void decodedMobileNumbersAreListedOnceAndDialled() throws Exception {
        // A back-facing camera at index 0 gives the scanner a camera to open; the other test
        // clears all camera info to take it away.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ScannerActivity scanner = open();
        frame(scanner, "收件人 张三 13812345678");
        frame(scanner, "收件人 张三 13812345678");
        frame(scanner, "tel:15900001111");
        frame(scanner, null);
        // The repeated label adds its number only once, "tel:" text still gives its number, and
        // the blank frame adds nothing.
        assertEquals(List.of("13812345678", "15900001111"), scanner.list);
        assertEquals("138 1234 5678", ((TextView) row(scanner, 0, R.id.tv_phone)).getText().toString());
        // A code with no mobile number is shown as a toast and is not added, so the list stays at
        // two.
        frame(scanner, "SF1234567890");
        assertEquals("SF1234567890", ShadowToast.getTextOfLatestToast());
        assertEquals(2, scanner.list.size());

        row(scanner, 1, R.id.iv_we_chat).performClick();
        // The row's iv_we_chat icon shows this toast when the app it needs is not installed.
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
        row(scanner, 0, R.id.iv_call).performClick();
        // The call icon starts ACTION_CALL with the row's raw number, without the grouping spaces.
        Intent call = started(scanner);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("13812345678", call.getData().getSchemeSpecificPart());
    }

    @Test
    public void withoutACameraADialogFinishesTheScreen() {
        ShadowCamera.clearCameraInfo();
        ScannerActivity scanner = open();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive button finishes the screen once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scanner.isFinishing());
    }
}
