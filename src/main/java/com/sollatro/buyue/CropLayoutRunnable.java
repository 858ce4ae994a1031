/*
 * Runs once the crop screen's sizes are known, using the screen width and height, abHeight,
 * frameSize and toSplitHeight the caller measured, and the screen's computeScale and rotation. It
 * sets both the picture view's size and its image matrix.
 */
package com.sollatro.buyue;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

/**
 * Lays the crop screen's picture out: turned by the screen's rotation, scaled by computeScale to
 * fit the frame and centred on the frame, which lies between the two bands.
 */
class CropLayoutRunnable implements Runnable {
    private final CropActivity activity;
    private final int scrnWidth;
    private final int scrnHeight;
    private final int abHeight;
    private final int frameSize;
    private final int toSplitHeight;

    CropLayoutRunnable(CropActivity activity, int scrnWidth, int scrnHeight, int abHeight,
            int frameSize, int toSplitHeight) {
        this.activity = activity;
        this.scrnWidth = scrnWidth;
        this.scrnHeight = scrnHeight;
        this.abHeight = abHeight;
        this.frameSize = frameSize;
        this.toSplitHeight = toSplitHeight;
    }

    @Override
    public void run() {
        // The view is sized before the drawable check, so it gets its size even when no picture is
        // loaded yet.
        activity.imageView.setLayoutParams(new FrameLayout.LayoutParams(scrnWidth, toSplitHeight));
        Drawable d = activity.imageView.getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        float scale = activity.computeScale(w, h, frameSize, frameSize);
        Matrix m = new Matrix();
        // Rotation and scaling both pivot on the picture's centre, so the centre stays at (w/2,
        // h/2) and the translate alone places it.
        m.postRotate(activity.rotation, w / 2f, h / 2f);
        m.postScale(scale, scale, w / 2f, h / 2f);
        // Moves the centre to the frame's middle. With a 1080x1920 screen, abHeight 120, frameSize
        // 1080 and a 2000x1500 picture, x shifts by 540 - 1000 = -460 and y by 360 + 540 - 750 =
        // 150, so the centre lands at (540, 900).
        m.postTranslate(scrnWidth / 2f - w / 2f, (scrnHeight - scrnWidth - abHeight) / 2 + frameSize / 2f - h / 2f);
        activity.imageView.setImageMatrix(m);
    }
}
