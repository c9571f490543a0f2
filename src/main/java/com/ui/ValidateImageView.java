/*
 * Draws a simple image challenge: getValidataAndSetImage picks four random entries from a
 * caller-supplied array, generateValidate renders them onto an off-screen ARGB bitmap in light
 * random colours with canvas rotations and 55 short noise lines, and draw copies that bitmap onto
 * the view. The bitmap and the source array are kept as fields, so the image changes only when
 * getValidataAndSetImage is called again, which also invalidates the view. Until then draw shows a
 * gray placeholder string instead.
 */
package com.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.welnozo.system.R;

import java.util.Random;

public class ValidateImageView extends View
{
    private Context mContext;
    private String TAG = "ValidateImageView";
    private Paint paint = new Paint();
    private String[] content = null;
    private Bitmap bitmap = null;

    public ValidateImageView(Context context)
    {
        super(context);
        mContext = context;
    }

    public ValidateImageView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        mContext = context;
    }

    /**
     * Each of the four picks is drawn independently, so the same entry can appear more than once;
     * a null array throws NullPointerException and an empty one makes nextInt throw
     * IllegalArgumentException before anything is drawn.
     */
    private String[] generageRadom(String[] content)
    {
        String[] result = new String[4];
        int i = content.length;
        Random r = new Random();
        int k = r.nextInt(i);
        int h = r.nextInt(i);
        int g = r.nextInt(i);
        int p = r.nextInt(i);
        result[0] = content[k].trim();
        result[1] = content[h].trim();
        result[2] = content[g].trim();
        result[3] = content[p].trim();
        return result;
    }

    /**
     * Uses the same four independent picks as generageRadom but joins the trimmed entries into one
     * string, e.g. {"A", " b "} could yield "AbbA".
     */
    private String generageRadomStr(String[] content)
    {
        int i = content.length;
        Random r = new Random();
        int k = r.nextInt(i);
        int h = r.nextInt(i);
        int g = r.nextInt(i);
        int p = r.nextInt(i);
        return content[k].trim() + content[h].trim() + content[g].trim() + content[p].trim();
    }

    private Bitmap generateValidate(String[] content, String[] code)
    {
        Bitmap bitmap = null;
        // Both dimensions are read in pixels and truncated to int; they must be positive, because
        // pointRadom(width) and pointRadom(height) pass them to nextInt.
        int width = (int) mContext.getResources().getDimension(R.dimen.image_code_width);
        int height = (int) mContext.getResources().getDimension(R.dimen.image_code_height);
        Log.e("width", String.valueOf(mContext.getResources().getDimension(R.dimen.image_code_width)));
        Log.e("height", String.valueOf(mContext.getResources().getDimension(R.dimen.image_code_height)));
        if (isStrContent(content) != 0)
        {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setTextSize(height / 2);
            paint.setFakeBoldText(true);
            paint.setColor(getRandColor(200, 230, 170));
            canvas.drawText(code[0], width / 20, height / 2, paint);
            Matrix matrix = new Matrix();
            // setRotate replaces the previous rotation instead of adding to it, so each later
            // glyph is turned by an absolute angle about the canvas origin rather than around the
            // glyph itself.
            matrix.setRotate(15);
            canvas.setMatrix(matrix);
            paint.setColor(getRandColor(200, 230, 170));

            canvas.drawText(code[1], width / 5, height / 2, paint);
            matrix.setRotate(10);
            canvas.setMatrix(matrix);
            paint.setColor(getRandColor(200, 230, 170));
            canvas.drawText(code[2], width / 3, height / 2 - 10, paint);
            matrix.setRotate(15);
            canvas.setMatrix(matrix);
            paint.setColor(getRandColor(200, 230, 170));
            canvas.drawText(code[3], width / 2, height / 2 - 15, paint);
            // This last rotation affects only the noise lines drawn below.
            matrix.setRotate(20);
            canvas.setMatrix(matrix);
            // noise lines
            for (int i = 0; i < 55; i++)
            {

                int x = pointRadom(width);
                int y = pointRadom(height);
                int dx = pointRadom(15);
                int dy = pointRadom(15);
                paint.setColor(getRandColor(200, 230, 220));
                // Each line starts 20 px above its random point and ends at most 14 px to the
                // right and 14 px lower than that start.
                canvas.drawLine(x, y - 20, x + dx, y + dy - 20, paint);
            }
            canvas.save();
        }
        return bitmap;
    }

    private int isStrContent(String[] content)
    {
        if ((content != null) && (content.length > 0))
        {
            return 1;
        }
        return 0;
    }

    private int pointRadom(int p)
    {
        Random r = new Random();
        return r.nextInt(p);
    }

    @Override
    public void draw(Canvas canvas)
    {
        if (bitmap != null)
        {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
        else
        {
            paint.setColor(Color.GRAY);
            paint.setTextSize(20);
            canvas.drawText("这个数", 10, 30, paint);
        }
        super.draw(canvas);
    }

    /**
     * Each channel is a random value from its minimum through 255, e.g. a=200 gives
     * nextInt(56)+200, so 200 to 255; clamping the minimums to 255 keeps each bound 256-a at least
     * 1.
     */
    public int getRandColor(int a, int b, int c)
    {
        Random random = new Random();
        if (a > 255)
            a = 255;
        if (b > 255)
            b = 255;
        if (c > 255)
            c = 255;
        return Color.rgb(random.nextInt(256 - a) + a, random.nextInt(256 - b) + b,
                random.nextInt(256 - c) + c);
    }

    public String[] getValidataAndSetImage(String[] content)
    {
        this.content = content;
        String[] result = generageRadom(content);
        Log.i(TAG, "generate validate code: " + result[0] + result[1] + result[2]
                + result[3]);
        // The bitmap is rebuilt before invalidate() so the next draw pass shows the new code.
        bitmap = generateValidate(this.content, result);
        invalidate();
        return result;
    }
}
