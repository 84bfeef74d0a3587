/*
 * Zoomable, pannable image view that draws its drawable through its own matrix. Touches go to a
 * ScaleGestureDetector for pinch zoom and to a GestureDetector for double tap and drag. Both
 * listeners edit imageMatrix, and keepImageInBounds pulls the image back when it drifts past the
 * view's edges. The matrix is pushed to the view in onDraw and onTouchEvent. setImageBitmap fits
 * the image to the view's current size and records initialImageWidth, which sets the double-tap
 * maximum zoom.
 */
package com.evretor.trashmanagement.custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.analytics.DebugLog;

/**
 * 画像クラス
 */
public class CustomImageView extends AppCompatImageView {
    /**
     * Matrix holding the image's scale and translation; every gesture edits it, and setImageMatrix
     * makes it take effect.
     */
    private Matrix imageMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * Image width right after the initial fit when the bitmap is smaller than the view in both
     * dimensions, otherwise the bitmap's pixel width; maximum zoom is three times this.
     */
    private int initialImageWidth;

    /**
     * True between onScaleBegin and onScaleEnd, so drag panning is ignored while a pinch is in
     * progress.
     */
    private boolean scrolling = false;

    /**
     * 拡大縮小検知クラス
     */
    private final ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener
            = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        float currentScale = 1.0f;
        float focusX;
        float focusY;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            DebugLog.logMethodIf(false);
            float xScale;

            // The current vertical scale damps each step, so the larger the image already is, the
            // smaller each pinch step becomes.
            float scale = getMatrixValue(Matrix.MSCALE_Y);

            boolean isZoomedIn = true;
            if (detector.getScaleFactor() >= 1.0f) {
                // Zoom-in continues only while the image is under three times the view size in at
                // least one dimension. For example, at scale 2 with a detector factor of 1.1,
                // xScale = 1 + 0.1 / (2 × 5) = 1.01, a 1% step.
                if (getImageZoomScaleHeight() < 3.0f || getImageZoomScaleWidth() < 3.0f) {
                    xScale = 1.0f + (detector.getScaleFactor() - 1.0f) / (scale * 5.0f);
                } else {
                    return false;
                }
            } else {
                // Zoom-out mirrors this: a factor of 0.9 at scale 2 gives 1 − 0.1 / 10 = 0.99.
                xScale = 1.0f - (1.0f - detector.getScaleFactor()) / (scale * 5.0f);
                isZoomedIn = false;
            }
            // Zoom-in is always applied. Zoom-out is applied only when isImageSmallerThanView is
            // true, which happens when the image extends past the view in width or height.
            if (isImageSmallerThanView() || isZoomedIn) {
                currentScale = xScale;
                // Scales around the focus captured in onScaleBegin rather than the current focus,
                // so the pivot stays fixed for the whole pinch.
                imageMatrix.postScale(currentScale, currentScale, focusX, focusY);
            }
            keepImageInBounds();
            invalidate();
            // The base method returns false, so the detector keeps accumulating, and each later
            // getScaleFactor is measured from the start of the pinch, not from the previous event.
            return super.onScale(detector);
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            DebugLog.logMethodIf(false);
            scrolling = true;
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            // The base method returns true, which lets the detector go on to deliver onScale
            // events for this pinch.
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            DebugLog.logMethodIf(false);
            scrolling = false;
            super.onScaleEnd(detector);
        }
    };

    /**
     * スクロール検知クラス
     */
    private final GestureDetector.SimpleOnGestureListener gestureListener
            = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            DebugLog.logMethodIf(false);

            // Toggles between two states. If the view is at least 0.9 of the image's displayed
            // size on both axes, the view zooms to maximum; otherwise it refits. For example, a
            // 1000 px view showing a 1050 px image gives about 0.95, so it zooms in.
            if (getImageZeroScaleHeight() >= 0.9f && getImageZeroScaleWidth() >= 0.9f) {
                zoomToMaxScale();
            } else {
                fitImageToView();
            }
            invalidate();
            return false;
        }

        @Override
        public boolean onScroll(
                MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {
            DebugLog.logMethodIf(false);

            // During a pinch, drag distances are passed on without moving the image.
            if (scrolling) return super.onScroll(e1, e2, distanceX, distanceY);
            // Panning only happens when the image is already in bounds; if keepImageInBounds had
            // to correct the position, this event's drag is dropped.
            if (!keepImageInBounds()) {
                // distanceX and distanceY are the old position minus the new one, so negating them
                // moves the image with the finger.
                imageMatrix.postTranslate(-distanceX, -distanceY);
                invalidate();
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    };

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DebugLog.logMethodIf(false);
        initGestures(context);
    }

    private float getImageHeight() {
        DebugLog.logMethodIf(false);
        // Displayed height is the intrinsic height times the matrix's Y scale; translation is not
        // included.
        return getDrawable().getIntrinsicHeight() * getMatrixValue(Matrix.MSCALE_Y);
    }

    private float getImageMaxZoomToScaleWidth() {
        DebugLog.logMethodIf(false);
        // Factor that would bring the current displayed width to three times initialImageWidth.
        // For example, an initial width of 400 and a current width of 600 give 1200 / 600 = 2.
        return (float) (3 * initialImageWidth) / getImageWidth();
    }

    private float getImageWidth() {
        DebugLog.logMethodIf(false);
        return getDrawable().getIntrinsicWidth() * getMatrixValue(Matrix.MSCALE_X);
    }

    /**
     * View size divided by image size; a value above 1 means the image is smaller than the view on
     * that axis.
     */
    private float getImageZeroScaleHeight() {
        DebugLog.logMethodIf(false);
        return getHeight() / getImageHeight();
    }

    private float getImageZeroScaleWidth() {
        DebugLog.logMethodIf(false);
        return getWidth() / getImageWidth();
    }

    /**
     * Image size divided by view size, the inverse of the ratios above; onScale uses 3.0 as its
     * zoom-in limit on this value.
     */
    private float getImageZoomScaleHeight() {
        DebugLog.logMethodIf(false);
        return getImageHeight() / getHeight();
    }

    private float getImageZoomScaleWidth() {
        DebugLog.logMethodIf(false);
        return getImageWidth() / getWidth();
    }

    private float getMatrixValue(final int index) {
        DebugLog.logMethodIf(false);
        // Falls back to the view's current image matrix when the field is null.
        if (imageMatrix == null) imageMatrix = getImageMatrix();
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[index];
    }

    private void initGestures(Context context) {
        DebugLog.logMethodIf(false);
        // MATRIX scale type makes the view draw with the matrix given to setImageMatrix instead of
        // fitting the image itself.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    private boolean isImageSmallerThanView() {
        DebugLog.logMethodIf(false);
        return getWidth() < getImageWidth() || getHeight() < getImageHeight();
    }

    /**
     * Moves the image back toward the view when it has drifted too far, and returns whether it
     * moved it. An axis counts as out when less than 150 px of the image stays visible past the
     * left or top edge, or when the image's left or top edge lies within 150 px of the view's
     * right or bottom edge. Each correction adds a 50 px margin.
     */
    private boolean keepImageInBounds() {
        DebugLog.logMethodIf(false);
        float dx = 0;
        float dy = 0;

        final int margin = 50;
        final int buffer = 150;
        final float width;
        final float height;
        final float imageWidth;
        final float imageHeight;
        final float extraWidth;
        final float extraHeight;
        final float transX;
        final float transY;
        final float xBuffer;
        final float yBuffer;

        boolean modified = false;

        width = getWidth();
        height = getHeight();
        imageWidth = getImageWidth();
        imageHeight = getImageHeight();
        transX = getMatrixValue(Matrix.MTRANS_X);
        extraWidth = transX + imageWidth;
        transY = getMatrixValue(Matrix.MTRANS_Y);
        extraHeight = transY + imageHeight;
        xBuffer = transX + buffer;
        yBuffer = transY + buffer;

        // Corners are checked before single edges so both axes are corrected in one translation.
        // Example: a right edge at 100 and a bottom edge at 80 give dx = 150 and dy = 130, moving
        // those edges to 250 and 210.
        if (extraWidth < buffer && extraHeight < buffer) {
            dx = Math.abs(extraWidth) + margin;
            dy = Math.abs(extraHeight) + margin;
            modified = true;
        } else if (xBuffer > width && extraHeight < buffer) {
            // Example: a view width of 1000 and transX of 900 give dx = −(1000 − 900 + 50) = −150,
            // so the left edge moves to 750.
            dx = -(width - Math.abs(transX) + margin);
            dy = Math.abs(extraHeight) + margin;
            modified = true;
        } else if (extraWidth < buffer && yBuffer > height) {
            dx = Math.abs(extraWidth) + margin;
            dy = -(height - Math.abs(transY) + margin);
            modified = true;
        } else if (xBuffer > width && yBuffer > height) {
            dx = -(width - Math.abs(transX) + margin);
            dy = -(height - Math.abs(transY) + margin);
            modified = true;
        } else if (extraWidth < buffer) {
            dx = Math.abs(extraWidth) + margin;
            modified = true;
        } else if (xBuffer > width) {
            dx = -(width - Math.abs(transX) + margin);
            modified = true;
        } else if (extraHeight < buffer) {
            dy = Math.abs(extraHeight) + margin;
            modified = true;
        } else if (yBuffer > height) {
            dy = -(height - Math.abs(transY) + margin);
            modified = true;
        }
        if (modified) imageMatrix.postTranslate(dx, dy);
        return modified;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        DebugLog.logMethodIf(false);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        DebugLog.logMethodIf(false);
        super.onDraw(canvas);
        if (super.getDrawable() != null) {
            // Reapplied on each draw, because edits to the field only reach the view through
            // setImageMatrix.
            setImageMatrix(imageMatrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        DebugLog.logMethodIf(false);
        // Without a drawable, gestures are ignored, but true is still returned so the view keeps
        // receiving the rest of the touch sequence.
        if (super.getDrawable() != null) {
            setImageMatrix(imageMatrix);
            scaleDetector.onTouchEvent(ev);
            gestureDetector.onTouchEvent(ev);
        }
        return true;
    }

    /**
     * Centres the image, then scales it around the view centre by the smaller of the width and
     * height view-to-image ratios so the whole image fits. Example: a 1000×800 view and a
     * 2000×1000 image give ratios of 0.5 and 0.8; scaling by 0.5 yields 1000×500, spanning y 150
     * to 650.
     */
    public void fitImageToView() {
        DebugLog.logMethodIf(false);
        float width = getWidth();
        float height = getHeight();
        float imageWidth = getImageWidth();
        float imageHeight = getImageHeight();

        float offsetX = (width - imageWidth) / 2;
        float offsetY = (height - imageHeight) / 2;

        float transX = getMatrixValue(Matrix.MTRANS_X);
        float transY = getMatrixValue(Matrix.MTRANS_Y);

        imageMatrix.postTranslate(offsetX - transX, offsetY - transY);

        float scaleWidth = getImageZeroScaleWidth();
        float scaleHeight = getImageZeroScaleHeight();

        if (scaleWidth < scaleHeight) {
            imageMatrix.postScale(scaleWidth, scaleWidth, width / 2, height / 2);
        } else {
            imageMatrix.postScale(scaleHeight, scaleHeight, width / 2, height / 2);
        }
        invalidate();
    }

    public void zoomToMaxScale() {
        DebugLog.logMethodIf(false);
        // Refits first so that the maximum-zoom factor is computed from the fitted width.
        fitImageToView();

        final float width;
        final float height;


        width = getWidth();
        height = getHeight();

        imageMatrix.postScale(
                getImageMaxZoomToScaleWidth(), getImageMaxZoomToScaleWidth(),
                width / 2, height / 2);

        keepImageInBounds();
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        DebugLog.logMethodIf(false);
        super.setImageBitmap(bitmap);

        // The fit runs before initialImageWidth is recorded. The bitmap must not be null, since
        // its size is read after the fit.
        fitImageToView();

        if (bitmap.getWidth() < getWidth() && bitmap.getHeight() < getHeight()) {
            initialImageWidth = (int) getImageWidth();
        } else {
            initialImageWidth = bitmap.getWidth();
        }

        setVisibility(View.VISIBLE);
    }



}
