package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the BGA QR code library (not served by any registry here). The camera is a device:
 * startCamera/startSpotAndShowRect/stopSpot/stopCamera only keep state and show or hide the scan
 * box. decodeQRCode really decodes a picture file off the main thread and reports a found text to
 * the delegate on the main thread; when nothing is found the delegate is not called.
 */
public abstract class QRCodeView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ScanBoxView scanBoxView;
    private Delegate delegate;
    private boolean cameraOn;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        scanBoxView = new ScanBoxView(context);
        scanBoxView.setVisibility(GONE);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
        cameraOn = true;
    }

    public void startSpotAndShowRect() {
        startCamera();
        spotting = true;
        scanBoxView.setVisibility(VISIBLE);
    }

    public void stopSpot() {
        spotting = false;
    }

    public void stopCamera() {
        stopSpot();
        cameraOn = false;
        scanBoxView.setVisibility(GONE);
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    public void decodeQRCode(String picturePath) {
        new Thread(() -> {
            // Read through a stream: BitmapFactory.decodeFile fails under Robolectric on Java 17
            // (it needs java.io opened to reflection), which would end this thread silently.
            Bitmap bitmap = null;
            try (InputStream in = new FileInputStream(picturePath)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // an unreadable file holds no code
            }
            String result = bitmap == null ? null : processBitmap(bitmap);
            mainHandler.post(() -> {
                if (result != null && delegate != null) {
                    delegate.onScanQRCodeSuccess(result);
                }
            });
        }).start();
    }

    /**
     * The text of the code in the picture, or null when none is found.
     */
    protected abstract String processBitmap(Bitmap bitmap);

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
