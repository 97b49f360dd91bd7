/*
 * Scans codes with the back camera and collects the phone numbers found in them. surfaceCreated
 * asks for camera permission, and openCamera then starts the preview on the holder. onPreviewFrame
 * passes at most one frame at a time to a single background thread, where ZXing decodes it. The
 * result is posted back to the main thread, where decodeSucceed or decodeFail clears the decoding
 * flag and any new 11-digit numbers are appended to list. Each listed number can be dialled on
 * slot 0, or copied before the messaging app is opened.
 */
package com.velretix.scan.scanner;

import android.Manifest;
import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.velretix.scan.R;
import com.velretix.scan.adapter.NumberAdapter;
import com.velretix.scan.scanner.decode.DecodeImageCallback;
import com.velretix.scan.scanner.decode.FinishListener;
import com.velretix.scan.utils.MyUtils;
import com.velretix.scan.utils.SimUtils;
import com.velretix.scan.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 扫码：后置摄像头预览，每帧在后台线程用 ZXing 解码，识别出的手机号列在下面，可拨打或加微信
 */
public class ScannerActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback, DecodeImageCallback {

    /**
     * Matches 11 digits that start with 1 and have no digit directly before or after them. For
     * example, "tel:13812345678" yields 13812345678, while the 12-digit "138123456789" yields
     * nothing.
     */
    private static final Pattern MOBILE = Pattern.compile("(?<!\\d)1\\d{10}(?!\\d)");

    /**
     * Non-null only between a successful openCamera and surfaceDestroyed. openCamera's search loop
     * runs only while this is null.
     */
    Camera camera;
    private Camera.Size previewSize;
    /**
     * Set when a frame is handed to the decode thread. It is cleared on the main thread when that
     * frame's result or failure arrives, so frames arriving in between are dropped.
     */
    boolean decoding;
    /**
     * Used only on decodeExecutor's single thread, so one reader can be shared across frames
     * without locking.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();
    /**
     * Carries decode results back to the main thread, which is where list, adapter and decoding
     * are changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds each number once, in the order it was first found. The adapter renders this list
     * directly.
     */
    List<String> list = new ArrayList<>();
    NumberAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        SurfaceView surfaceView = findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(this);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NumberAdapter(R.layout.item_number, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The number is captured now, so the asynchronous permission callback dials the
                // row that was tapped.
                final String number = list.get(position);
                if (view.getId() == R.id.iv_call) {
                    XXPermissions.with(ScannerActivity.this)
                            .permission(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // The call is placed only when all three permissions are
                                    // granted. A partial grant does nothing.
                                    if (all) {
                                        SimUtils.call(ScannerActivity.this, 0, number);
                                    }
                                }
                            });
                } else if (view.getId() == R.id.iv_we_chat) {
                    // The number is copied first so it can be pasted into the messaging app. If
                    // that app is missing, the copy remains and a toast says so.
                    MyUtils.copyText(ScannerActivity.this, number);
                    if (MyUtils.isWeixinAvilible(ScannerActivity.this)) {
                        MyUtils.startWeChatApp(ScannerActivity.this);
                    } else {
                        ToastUtil.showText(ScannerActivity.this, "没有安装微信");
                    }
                }
            }
        });
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // Only a granted CAMERA permission leads to openCamera. If the permission is refused,
        // nothing opens the camera.
        XXPermissions.with(this).permission(Manifest.permission.CAMERA).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                openCamera(holder);
            }
        });
    }

    private void openCamera(SurfaceHolder holder) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // The loop stops at the first back-facing camera, because its condition fails as soon
            // as camera is set.
            for (int i = 0; i < Camera.getNumberOfCameras() && camera == null; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    camera = Camera.open(i);
                }
            }
            // A device with no back camera takes the same error-dialog path as a failed open.
            if (camera == null) {
                throw new IOException("no back camera");
            }
            // The preview size is read once here, and every frame is decoded as a buffer of this
            // size.
            previewSize = camera.getParameters().getPreviewSize();
            // This rotates only the on-screen preview to portrait. Frames passed to onPreviewFrame
            // keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // Camera.open and the parameter calls report failure with RuntimeException as well as
            // IOException. Both end in this one dialog, whose confirm and cancel are both handed
            // to FinishListener.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage("相机打开出错，请稍后重试")
                    .setPositiveButton("确定", new FinishListener(this))
                    .setOnCancelListener(new FinishListener(this))
                    .show();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The callback is removed before stopping and releasing, so no frame arrives for a
            // released camera. Resetting camera to null lets a later surfaceCreated open the
            // camera again.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 上一帧还在解码时丢掉这一帧
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (decoding) {
            return;
        }
        decoding = true;
        // The size is read on this thread before the task runs, so the task decodes with the size
        // that was in force when the frame arrived.
        final int width = previewSize.width;
        final int height = previewSize.height;
        decodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Uses the whole frame, with no crop and no mirroring. ZXing reads the luminance
                // bytes at the start of the preview buffer.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
                try {
                    // A frame with no readable code throws ReaderException. That exception is
                    // routed to decodeFail so that decoding is still cleared.
                    final Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            decodeSucceed(result);
                        }
                    });
                } catch (final ReaderException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            decodeFail(0, e.toString());
                        }
                    });
                } finally {
                    // The reader is reset after every attempt, success or failure, so state from
                    // one frame does not carry into the next.
                    reader.reset();
                }
            }
        });
    }

    @Override
    public void decodeSucceed(Result result) {
        // Cleared first, so the next preview frame can be decoded whatever this result holds.
        decoding = false;
        Matcher matcher = MOBILE.matcher(result.getText());
        boolean found = false;
        // Every match in the text is considered, so a code holding two numbers adds both.
        while (matcher.find()) {
            found = true;
            // Duplicates are skipped, so scanning the same code again adds no row and does not
            // vibrate. Each new number gives one 50 ms vibration.
            if (!list.contains(matcher.group())) {
                list.add(matcher.group());
                adapter.notifyItemInserted(list.size() - 1);
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
            }
        }
        // Codes that contain no phone number are shown as raw text in a toast instead.
        if (!found) {
            ToastUtil.showText(this, result.getText());
        }
    }

    @Override
    public void decodeFail(int type, String reason) {
        // A failed frame only frees the decoder for the next frame. Nothing is shown to the user.
        decoding = false;
    }

    @Override
    public void onBackPressed() {
        // Finishing and then setting the fade pair replaces the default back transition.
        finish();
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow discards any queued decode and lets the decode thread end once its current
        // task returns.
        decodeExecutor.shutdownNow();
    }
}
