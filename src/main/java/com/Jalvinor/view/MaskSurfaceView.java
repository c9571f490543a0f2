/*
 * Stacks a camera preview surface under an overlay that outlines a centered framing rectangle.
 * onDraw centers the rectangle on the stored screen size, and surfaceChanged forwards that same
 * size to the shared CameraHelper together with the surface size. The host must therefore call
 * setMaskSize and setScreen before the view is drawn and before the surface is sized. The camera
 * is opened each time the surface changes and released when the surface is destroyed.
 */
package com.Jalvinor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.camera.camera.CameraHelper;

public class MaskSurfaceView
        extends FrameLayout {
    private PreviewSurface surfaceView;
    private MaskView maskView;
    private int maskHeight;
    private int maskWidth;

    /**
     * Each MaskSize instance reads the outer width and height once, when it is constructed.
     */
    private class MaskSize
    {
        // 四个数字分别代表四个边
        private int[] size;

        private MaskSize()
        {
            this.size = new int[]{MaskSurfaceView.this.maskWidth, MaskSurfaceView.this.maskHeight, MaskSurfaceView.this.maskWidth, MaskSurfaceView.this.maskHeight };
        }
    }


    public int[] getMaskSize()
    {
        // A new array is built on every call in the order width, height, width, height, so
        // changing the returned array does not affect the view.
        return new MaskSize().size;
    }
    /**
     * Neither this method nor setScreen calls invalidate, so new values appear only on a later
     * redraw; a null argument throws NullPointerException when it is unboxed.
     */
    public void setMaskSize(Integer maskWidth, Integer maskHeight)
    {
        this.maskWidth = maskWidth;
        this.maskHeight = maskHeight;
    }

    private int previewHalfHeight;
    private int previewWidth;
    private int screenHeight;
    private int screenWidth;
    /**
     * viewWidth and viewHeight are the frame used for centering; setScreen sets them to the screen
     * size, not to the measured size of this view.
     */
    private int viewHeight;
    private int viewWidth;

    /**
     * The preview is added before the mask so the mask is drawn above it; both children fill the
     * parent.
     */
    public MaskSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.surfaceView = new PreviewSurface(context);
        this.maskView = new MaskView(context);
        addView(this.surfaceView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(this.maskView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Registers with the shared CameraHelper at construction, so the last view built is the
        // one it knows about.
        CameraHelper.getInstance().setMaskSurfaceView(this);
    }

    private class PreviewSurface
            extends SurfaceView
            implements SurfaceHolder.Callback
    {
        private SurfaceHolder holder = getHolder();

        public PreviewSurface(Context context)
        {
            super(context);

            // The transparent format lets the surface composite without an opaque background;
            // setType is deprecated and is ignored on newer platforms.
            this.holder.setFormat(PixelFormat.TRANSPARENT);
            this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            this.holder.addCallback(this);
        }

        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
        {
            MaskSurfaceView.this.previewWidth = width;
            // Only half the surface height is stored and handed to openCamera.
            MaskSurfaceView.this.previewHalfHeight = (height / 2);

            // A 1080x1920 surface asks for 1080 by 960, plus the screen size stored by setScreen,
            // which is 0x0 if setScreen has not run yet.
            CameraHelper.getInstance().openCamera(surfaceHolder, format, width, MaskSurfaceView.this.previewHalfHeight, MaskSurfaceView.this.screenWidth, MaskSurfaceView.this.screenHeight);
        }

        public void surfaceCreated(SurfaceHolder surfaceHolder) {}

        public void surfaceDestroyed(SurfaceHolder surfaceHolder)
        {
            // Releasing here ties the camera's lifetime to the surface; a later surfaceChanged
            // opens the camera again.
            CameraHelper.getInstance().releaseCamera();
        }
    }

    public void setScreen(int screenWidth, int screenHeight)
    {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.viewWidth = screenWidth;
        this.viewHeight = screenHeight;
    }

    private class MaskView
            extends View
    {
        private Paint borderPaint;
        private Paint highlightPaint;
        private Paint maskPaint;

        public MaskView(Context context)
        {
            super(context);
            // This thin white stroke is what onDraw uses for the frame outline.
            this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.borderPaint.setColor(Color.WHITE);
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setStrokeWidth(1.6F);
            this.borderPaint.setAlpha(255);

            this.maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.maskPaint.setColor(Color.GRAY);
            this.maskPaint.setStyle(Paint.Style.FILL);
            this.maskPaint.setAlpha(150);

            this.highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.highlightPaint.setColor(Color.GREEN);
            this.highlightPaint.setStyle(Paint.Style.STROKE);
            this.highlightPaint.setStrokeWidth(8.5F);
            this.highlightPaint.setAlpha(255);
        }

        protected void onDraw(Canvas canvas)
        {
            // With a 1080x1920 screen and a 980x560 mask, left is 50 and top is 680, so the
            // outline spans x 50 to 1030 and y 680 to 1240; if nothing has been set, it collapses
            // to an empty rectangle at the origin.
            int left = (MaskSurfaceView.this.viewWidth - MaskSurfaceView.this.maskWidth) / 2;
            int top = (MaskSurfaceView.this.viewHeight - MaskSurfaceView.this.maskHeight) / 2;
            int right = left + MaskSurfaceView.this.maskWidth;
            int bottom = top + MaskSurfaceView.this.maskHeight;
            canvas.drawRect(left, top, right, bottom, this.borderPaint);
            super.onDraw(canvas);
        }
    }
}
