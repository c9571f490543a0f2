/*
 * Draws face-box and guide-frame overlays on a transparent SurfaceView kept above other surfaces.
 * Each draw method syncs on the holder, locks a canvas, draws and posts the frame. The methods
 * that wipe first use a CLEAR-mode paint pass, so each call replaces the previous overlay. Sizes
 * come from a frame size (HLengthPoint, WLengthPoint) scaled by xRatio and centred horizontally on
 * the canvas. drawSurfaceView and drawCalibrationRect also read SettingUtil's pic-size key, and
 * drawSurfaceView hands each face's scaled top to CTIDLiveDetectActivity.setdisplacement.
 * Exceptions inside a draw are caught and logged.
 */
package com.dravelin.CTID.utilty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dravelin.CTID.facedetectv1small.FaceDetect;
import com.dravelin.CTID.facelivedetection.CTIDLiveDetectActivity;

public class SurfaceDraw extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "SurfaceDraw";
    float mleft;
    float mtop;
    float mright;
    float mbottom;
    boolean mbottoms = true;
    float mevTop;
    float mevTopfloatH;
    float mevTopfloat;
    float evTop;
    int mevTopint;
    private final String TAG55 = "FaceLiveDetectSDK55";
    /**
     * Length in pixels of each corner stroke drawn around a detected face in drawSurfaceView.
     */
    private int mShotrLine = 70;
    /**
     * Set for each face drawn in drawSurfaceView, so after a call they hold the last face of the
     * array: lastleft as the raw left edge, lasttop as the top already scaled by xRatio.
     */
    private int lastleft = 0;
    private float lasttop = 0;
    private final String TAG63="FaceLiveDetectSDK63";
    private final String TAG43 = "FaceLiveDetectSDK43";

    /**
     * A TRANSPARENT pixel format together with setZOrderOnTop makes undrawn pixels see-through
     * while the strokes sit above the window and other surfaces.
     */
    public SurfaceDraw(Context context, AttributeSet attrs) {
        super(context, attrs);

        surfacehldr_ = getHolder();//SurfaceHolder.
        surfacehldr_.addCallback(this);
        surfacehldr_.setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(true);
    }

    /**
     * The surface callbacks do nothing. The draw methods instead cope with an unready surface
     * because lockCanvas then returns null and they skip the frame.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Serves both as the canvas source and as the monitor the draw methods synchronize on.
     */
    protected SurfaceHolder surfacehldr_;

    /**
     * Package-private. Wipes every pixel to transparent with a CLEAR transfer mode and posts the
     * empty frame.
     */
    void clearDraw() {
        Canvas canvas = surfacehldr_.lockCanvas();
        Paint mpaint = new Paint();
        mpaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(mpaint);
        mpaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        surfacehldr_.unlockCanvasAndPost(canvas);
    }

    //绘制人脸框四角，横向以 faceNo 为宽度做镜像
    public void drawSurfaceView(FaceDetect.THIDFaceRect[] allface, int faceNum,
                                PointF[] pointinfo, int HLengthPoint, int WLengthPoint, float xRatio,
                                String imgName, int validNum, int confidenceTh, int confidenceNumTh,
                                int conHigh, int conLow, int conMid, int faceNo) {

        // Locking on the holder stops two threads from interleaving their
        // lockCanvas/unlockCanvasAndPost pairs.
        synchronized (surfacehldr_) {
            try {
                Canvas canvas = surfacehldr_.lockCanvas();
                if (canvas != null) {
                    int sizeX = Math.round(HLengthPoint * xRatio);
                    int sizeY = Math.round(WLengthPoint * xRatio);
                    // Centres the scaled frame horizontally. For example, HLengthPoint 480 and
                    // xRatio 1.5 give sizeX 720, and a 1080-wide canvas then gives xOritation
                    // (1080-720)/2 = 180.
                    int xOritation = (canvas.getWidth() - sizeX) / 2;
                    int yOritation = (canvas.getHeight() - sizeY) / 2;
                    // With the default SRC_OVER mode a transparent fill leaves old pixels in
                    // place, so the CLEAR-mode pass below is what actually erases the previous
                    // frame.
                    canvas.drawColor(Color.TRANSPARENT);
                    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    canvas.drawPaint(mPaint);

                    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    mPaint.setAntiAlias(true);
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColor(0xff33ff33);
                    mPaint.setStrokeWidth(5.0f);
                    // Half-side of the guide box, scaled. xRatio 1.5 gives round(192.0) = 192.
                    int mCircleSize = Math.round(128 * xRatio);
                    int picSize= PreferenceManager.getDefaultSharedPreferences(getContext()).getInt
                            (SettingUtil.SETTING_KEY_PIC_SIZE, SettingUtil.SETTING_DEFAULT_PIC_SIZE);
                    Rect mRect = new Rect(sizeX / 2 - mCircleSize + xOritation,
                            sizeY / 2 - mCircleSize - 60,
                            sizeX / 2 + mCircleSize + xOritation,
                            sizeY / 2 + mCircleSize + 70);
                    // Same three-way rectangle choice as in drawCalibrationRect. Here the result
                    // feeds only the log line for mRect.top.
                    if (picSize == SettingUtil.PICSIZE_MID) {
                        mRect = new Rect(sizeX / 2 - mCircleSize + xOritation,
                                sizeY / 2 - mCircleSize - 60,
                                sizeX / 2 + mCircleSize + xOritation,
                                sizeY / 2 + mCircleSize + 70);
                    } else if (sizeY * 16 == sizeX * 9 && picSize == SettingUtil.PICSIZE_LAG) {
                        mRect = new Rect((int) (sizeX / 2 - mCircleSize * 1.5 + xOritation),
                                (int) (sizeY / 2 - mCircleSize * 1.5 - 90 + yOritation),
                                (int) (sizeX / 2 + mCircleSize * 1.5 + xOritation),
                                (int) (sizeY / 2 + mCircleSize * 1.5 + 120 + yOritation));
                    } else {
                        mRect = new Rect((int) (sizeX / 2 - mCircleSize * 1.5 + xOritation),
                                (int) (sizeY / 2 - mCircleSize * 1.5 - 60),
                                (int) (sizeX / 2 + mCircleSize * 1.5 + xOritation),
                                (int) (sizeY / 2 + mCircleSize * 1.5 + 90));
                    }

                    if (faceNum >= 1) {
                        // Reads allface[0] to allface[faceNum-1]. An array shorter than faceNum
                        // throws an index exception, which the catch at the end logs.
                        for (int i = 0; i < faceNum; i++) {
                            int left = allface[i].left;
                            int top = allface[i].top;
                            int right = allface[i].right;
                            int bottom = allface[i].bottom;
                            Log.d(TAG55, "mRect1.top== " + mRect.top);
                            Log.d(TAG55, "top * yRatio== " + top * xRatio);
                            // Called once per face, so with several faces the last face's scaled
                            // top is the final value passed on.
                            CTIDLiveDetectActivity.setdisplacement(top * xRatio);
                            // Top-left corner, mirrored as x' = faceNo - (left*xRatio +
                            // xOritation). With faceNo 1080, left 100, xRatio 1.5 and xOritation
                            // 180, x' = 1080 - 330 = 750. The horizontal stroke runs to 680 and
                            // the vertical one runs down mShotrLine pixels. Vertical positions get
                            // no yOritation offset.
                            canvas.drawLine(faceNo - (left * xRatio + xOritation), top * xRatio,
                                    faceNo - (left * xRatio + xOritation) - mShotrLine, top * xRatio, mPaint);
                            canvas.drawLine(faceNo - (left * xRatio + xOritation), top * xRatio,
                                    faceNo - (left * xRatio + xOritation), top * xRatio + mShotrLine, mPaint);

                            // The right edge is mirrored like the left one, so its horizontal
                            // strokes extend toward larger x.
                            canvas.drawLine(faceNo - (right * xRatio + xOritation), top * xRatio,
                                    faceNo - (right * xRatio + xOritation - mShotrLine), top * xRatio, mPaint);
                            canvas.drawLine(faceNo - (right * xRatio + xOritation), top * xRatio,
                                    faceNo - (right * xRatio + xOritation), top * xRatio + mShotrLine, mPaint);

                            // Bottom-right corner: the vertical stroke goes up from the bottom
                            // edge and the horizontal stroke goes toward larger x, matching the
                            // top-right corner.
                            canvas.drawLine(faceNo - (right * xRatio + xOritation), bottom * xRatio,
                                    faceNo - (right * xRatio + xOritation), bottom * xRatio - mShotrLine, mPaint);
                            canvas.drawLine(faceNo - (right * xRatio + xOritation), bottom * xRatio,
                                    faceNo - (right * xRatio + xOritation - mShotrLine), bottom * xRatio, mPaint);

                            // Bottom-left corner: vertical stroke upward, horizontal stroke toward
                            // smaller x, the same direction as the top-left corner.
                            canvas.drawLine(faceNo - (left * xRatio + xOritation), bottom * xRatio,
                                    faceNo - (left * xRatio + xOritation), bottom * xRatio - mShotrLine, mPaint);
                            canvas.drawLine(faceNo - (left * xRatio + xOritation), bottom * xRatio,
                                    faceNo - (left * xRatio + xOritation + mShotrLine), bottom * xRatio, mPaint);
                            lastleft = left;
                            // Stored already scaled, unlike lastleft, which keeps the raw detector
                            // value.
                            lasttop = top * xRatio;
                        }
                    }

                    surfacehldr_.unlockCanvasAndPost(canvas);
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception:" + e);
            }
        }
    }


    /**
     * Draws only the fixed guide frame, with no faces: eight 30-pixel corner strokes plus a middle
     * segment along the top and bottom edges. Where the frame sits depends on the stored pic size.
     */
    public void drawCalibrationRect(int HLengthPoint, int WLengthPoint, float xRatio) {

        synchronized (surfacehldr_) {
            try {
                Canvas canvas = surfacehldr_.lockCanvas();
                if (canvas != null) {
                    int sizeX = Math.round(HLengthPoint * xRatio);
                    int sizeY = Math.round(WLengthPoint * xRatio);
                    int xOritation = (canvas.getWidth() - sizeX) / 2;
                    // Used only in the 16:9 large branch. The other two branches place the box
                    // vertically from sizeY alone.
                    int yOritation = (canvas.getHeight() - sizeY) / 2;
                    canvas.drawColor(Color.TRANSPARENT);
                    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    canvas.drawPaint(mPaint);

                    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    mPaint.setAntiAlias(true);
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColor(0xff33ff33);
                    mPaint.setStrokeWidth(5.0f);
                    int mCircleSize = Math.round(128 * xRatio);
                    int picSize = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt
                            (SettingUtil.SETTING_KEY_PIC_SIZE, SettingUtil.SETTING_DEFAULT_PIC_SIZE);
                    Rect mRect = new Rect(sizeX / 2 - mCircleSize + xOritation,
                            sizeY / 2 - mCircleSize - 60,
                            sizeX / 2 + mCircleSize + xOritation,
                            sizeY / 2 + mCircleSize + 70);
                    // Square case, the default. With sizeX = sizeY = 720, mCircleSize 192 and
                    // xOritation 180, this gives left 348, right 732, top 360-192-60 = 108 and
                    // bottom 360+192+70 = 622, so 60 pixels are added above and 70 below.
                    if (picSize == SettingUtil.PICSIZE_MID) {
                        mRect = new Rect(sizeX / 2 - mCircleSize + xOritation,
                                sizeY / 2 - mCircleSize - 60,
                                sizeX / 2 + mCircleSize + xOritation,
                                sizeY / 2 + mCircleSize + 70);
                    } else if (sizeY * 16 == sizeX * 9 && picSize == SettingUtil.PICSIZE_LAG) {
                        mRect = new Rect((int) (sizeX / 2 - mCircleSize * 1.5 + xOritation),
                                (int) (sizeY / 2 - mCircleSize * 1.5 - 90 + yOritation),
                                (int) (sizeX / 2 + mCircleSize * 1.5 + xOritation),
                                (int) (sizeY / 2 + mCircleSize * 1.5 + 120 + yOritation));
                    } else {
                        mRect = new Rect((int) (sizeX / 2 - mCircleSize * 1.5 + xOritation),
                                (int) (sizeY / 2 - mCircleSize * 1.5 - 60),
                                (int) (sizeX / 2 + mCircleSize * 1.5 + xOritation),
                                (int) (sizeY / 2 + mCircleSize * 1.5 + 90));
                    }
                    // Each corner gets two 30-pixel strokes running inward along the box edges.
                    canvas.drawLine(mRect.left, mRect.top,
                            mRect.left + 30, mRect.top, mPaint);
                    canvas.drawLine(mRect.left, mRect.top, mRect.left, mRect.top
                            + 30, mPaint);

                    canvas.drawLine(mRect.right, mRect.top,
                            mRect.right - 30, mRect.top, mPaint);
                    canvas.drawLine(mRect.right, mRect.top, mRect.right, mRect.top
                            + 30, mPaint);

                    canvas.drawLine(mRect.right, mRect.bottom, mRect.right,
                            mRect.bottom - 30, mPaint);
                    canvas.drawLine(mRect.right, mRect.bottom, mRect.right - 30,
                            mRect.bottom, mPaint);

                    canvas.drawLine(mRect.left, mRect.bottom, mRect.left,
                            mRect.bottom - 30, mPaint);
                    canvas.drawLine(mRect.left, mRect.bottom, mRect.left + 30,
                            mRect.bottom, mPaint);

                    //上下边中间线段
                    canvas.drawLine(mRect.left + 60, mRect.top,
                            mRect.right - 60, mRect.top, mPaint);
                    canvas.drawLine(mRect.left + 60, mRect.bottom, mRect.right - 60,
                            mRect.bottom, mPaint);


                    surfacehldr_.unlockCanvasAndPost(canvas);
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception:" + e);
            }
        }
    }


    /**
     * Draws a square guide frame centred on the scaled frame, ignoring the pic-size setting. When
     * there are 1 to 5 faces it also draws an optional bitmap and a full rectangle per face,
     * without mirroring. The face count is the only one of the three methods that caps faces.
     */
    public void drawRectSurfaceView(Bitmap bt, FaceDetect.THIDFaceRect[] allface,
                                    int faceNum, int HLengthPoint, int WLengthPoint, float xRatio) {

        synchronized (surfacehldr_) {
            try {
                Canvas canvas = surfacehldr_.lockCanvas();
                if (canvas != null) {
                    int sizeX = Math.round(HLengthPoint * xRatio);
                    int sizeY = Math.round(WLengthPoint * xRatio);
                    int xOritation = (canvas.getWidth() - sizeX) / 2;
                    // Zero here, so face rectangles and the guide are placed vertically from the
                    // frame's own coordinates, not centred on the canvas.
                    int yOritation = 0;
                    canvas.drawColor(Color.TRANSPARENT);
                    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    canvas.drawPaint(mPaint);

                    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    mPaint.setAntiAlias(true);
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColor(0xff33ff33);
                    mPaint.setTextSize(15);
                    mPaint.setStrokeWidth(3.0f);
                    int mCircleSize = Math.round(128 * xRatio);
                    // Square of side 2*mCircleSize around (sizeX/2 + xOritation, sizeY/2), with no
                    // extra vertical margins.
                    Rect mRect = new Rect(sizeX / 2 - mCircleSize + xOritation,
                            sizeY / 2 - mCircleSize,
                            sizeX / 2 + mCircleSize + xOritation,
                            sizeY / 2 + mCircleSize);
                    canvas.drawLine(mRect.left, mRect.top,
                            mRect.left + 30, mRect.top, mPaint);
                    canvas.drawLine(mRect.left, mRect.top, mRect.left, mRect.top
                            + 30, mPaint);

                    canvas.drawLine(mRect.right, mRect.top,
                            mRect.right - 30, mRect.top, mPaint);
                    canvas.drawLine(mRect.right, mRect.top, mRect.right, mRect.top
                            + 30, mPaint);

                    canvas.drawLine(mRect.right, mRect.bottom, mRect.right,
                            mRect.bottom - 30, mPaint);
                    canvas.drawLine(mRect.right, mRect.bottom, mRect.right - 30,
                            mRect.bottom, mPaint);

                    canvas.drawLine(mRect.left, mRect.bottom, mRect.left,
                            mRect.bottom - 30, mPaint);
                    canvas.drawLine(mRect.left, mRect.bottom, mRect.left + 30,
                            mRect.bottom, mPaint);

                    // With 0 faces or more than 5, only the guide corners are drawn and the bitmap
                    // is skipped.
                    if (faceNum <= 5 && faceNum > 0) {
                        if (bt != null) {
                            // A 70-by-20 box whose left edge is 100 pixels inside sizeX, measured
                            // without xOritation. A null source rect scales the whole bitmap into
                            // it.
                            Rect dst2 = new Rect(sizeX - 100, 10, sizeX - 100 + 70, 30);
                            canvas.drawBitmap(bt, null, dst2, mPaint);
                        }
                        for (int i = 0; i < faceNum; i++) {
                            int left = allface[i].left;
                            int top = allface[i].top;
                            int right = allface[i].right;
                            int bottom = allface[i].bottom;
                            // Face boxes switch to a different colour from the guide corners. The
                            // change comes after the bitmap is drawn.
                            mPaint.setColor(0xff00ff00);
                            // Unlike drawSurfaceView, the x positions are not mirrored: each edge
                            // is simply scaled and shifted by xOritation.
                            canvas.drawRect(left * xRatio + xOritation,
                                    top * xRatio + yOritation, right * xRatio
                                            + xOritation, bottom * xRatio + yOritation,
                                    mPaint);
                        }
                    }
                    surfacehldr_.unlockCanvasAndPost(canvas);
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception:" + e);
            }
        }
    }


    /**
     * Unlike the other draw methods, it makes no CLEAR pass first. size is the text size and size2
     * the radius of an optional disc.
     */
    public void drawText(String text, int xOffset, int yOffset,
                         int color, int size, int size2) {
        synchronized (surfacehldr_) {
            try {
                Canvas canvas = surfacehldr_.lockCanvas();

                if (canvas != null) {
                    canvas.drawColor(Color.TRANSPARENT);
                    Paint mpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    mpaint.setAntiAlias(true);
                    // Paint keeps its default FILL style here, so this draws a filled disc of
                    // radius size2. Its centre x is size/2 + xOffset, for example 40/2 + 100 =
                    // 120, and it sits on the text baseline y.
                    if (size2 > 0) {
                        mpaint.setColor(0xffff3333);
                        mpaint.setStrokeWidth(10.0f);
                        canvas.drawCircle(size / 2 + xOffset, yOffset, size2, mpaint);
                    }
                    if (text != "") {
                        // The text baseline starts at (xOffset, yOffset), drawn over the disc when
                        // both are present.
                        mpaint.setTextSize(size);
                        mpaint.setColor(color);
                        mpaint.setStyle(Paint.Style.FILL);
                        mpaint.setStrokeWidth(2.0f);
                        canvas.drawText(text, xOffset, yOffset, mpaint);
                    }
                }
                surfacehldr_.unlockCanvasAndPost(canvas);
            } catch (Exception e) {
                Log.e(TAG, "drawText Exception:" + e);
            }
        }
    }


}
