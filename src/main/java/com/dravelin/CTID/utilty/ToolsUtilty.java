/*
 * Static helpers with no shared state: resource lookup by name in the host package, file deletion
 * and copying, and bitmap loading, saving, downsampling and watermarking. Each method works alone,
 * and none calls another.
 */
package com.dravelin.CTID.utilty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SDK 工具：按名称查找资源，文件与图片的读写
 */
public class ToolsUtilty {

    /** 资源 id，按类型（layout、id、drawable、anim、raw）和名称在宿主应用中查找，找不到时为 0 */
    public static int getResIdByTypeAndName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** 删除文件，或清空目录中的文件；路径不存在时不做任何事 */
    public static void deleteFilesByDirectory(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles returns null for a plain file or an unreadable path, which is then deleted.
        // For a directory, only its direct files are deleted; subdirectories and the directory
        // itself remain.
        File[] children = file.listFiles();
        if (children == null) {
            file.delete();
            return;
        }
        for (File child : children) {
            if (child.isFile()) {
                child.delete();
            }
        }
    }

    /** 外部存储的根目录 */
    public static String getNormalSDCardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static void copyFile(String from, String to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports no more bytes. Both streams close on exit,
            // even when a write throws, and an existing target file is overwritten.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static Bitmap GetBitMapFromURI(Context context, Uri uri) {
        // A missing or unreadable Uri, or data that is not an image, gives null.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static void saveBitMapToJPGEFile(Bitmap bitmap, String path) {
        try (OutputStream out = new FileOutputStream(path)) {
            // Quality 100 is the least JPEG compression. A write failure is only printed, so the
            // caller is not told.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 按比例缩小读取图片，scale 为缩小的倍数 */
    public static Bitmap copressImageByScale(String path, int scale) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The decoder rounds inSampleSize down to a power of two. Scale 4 turns a 4000x3000 image
        // into 1000x750, and scale 3 acts as 2.
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 在图片的副本上加文字水印（以及水印图片，可为 null） */
    public static Bitmap watermarkBitmap(Bitmap src, Bitmap watermark, String title) {
        // Drawing on a mutable ARGB_8888 copy lets the Canvas work while src is left unchanged.
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        if (watermark != null) {
            canvas.drawBitmap(watermark, 0, 0, null);
        }
        if (title != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);
            // Text size and left inset follow the width. A 1000-pixel-wide image gets 100-pixel
            // text starting 50 pixels in, on a baseline at half its height.
            paint.setTextSize(result.getWidth() / 10f);
            canvas.drawText(title, result.getWidth() / 20f, result.getHeight() / 2f, paint);
        }
        return result;
    }
}
