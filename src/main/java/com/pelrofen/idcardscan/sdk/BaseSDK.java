/*
 * Runs the native ID card recognizer on one camera frame and turns its line-by-line output into a
 * ResultData. recognize returns null when the native call reports failure, when the result is
 * empty, or when the card type is neither 0 nor 2. Otherwise it passes each recognized line to a
 * ResultData member chosen by the line's type. If an image comes back and bitmapDir is non-empty,
 * it also passes the rotation angle and a .jpg path under that directory.
 */
package com.pelrofen.idcardscan.sdk;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.pelrofen.nativelib.IDCardScan;

import java.io.File;

public class BaseSDK extends SDK {

    protected ResultData recognize(byte[] src, int w, int h, String bitmapDir) {
        IDCardScan.Result scanResult = new IDCardScan.Result();

        // The native call fills scanResult in place from the frame buffer src of width w and
        // height h.
        int result = IDCardScan.RecognizeCardPreview(src, w, h, scanResult, 0);

        if (result <= 0 && result != -7)
            return null;

        if (scanResult.isEmpty())
            return null;

        ResultData resultData = new ResultData();

        // 把结果提取处理
        if (scanResult.getCardType() == 0) {
            resultData.a(true);
            // For type 0 the loop is bounded by linesNum; line types outside 0 to 5 are ignored,
            // and a later line of the same type is passed after an earlier one.
            int lineNum = scanResult.linesNum;
            for (int i = 0; i < lineNum; ++i) {
                String lineText = scanResult.lineText[i];
                switch (scanResult.lineType[i]) {
                    case 0:
                        resultData.b(lineText);
                        break;

                    case 1:
                        resultData.c(lineText);
                        break;

                    case 2:
                        resultData.d(lineText);
                        break;

                    case 3:
                        resultData.e(lineText);
                        break;

                    case 4:
                        resultData.f(lineText);
                        break;

                    case 5:
                        resultData.g(lineText);
                        break;
                }
            }

            // 把图片裁切出来，存到指定目录，再把路径存到对象中
            Bitmap bitmap = a(src, w, h, scanResult);
            if (bitmap != null && !TextUtils.isEmpty(bitmapDir)) {
                resultData.a(scanResult.rotateAngle);
                // The stored path joins bitmapDir with the same file name handed to the call
                // below.
                String fileName = a() + ".jpg";
                String filePath = new File(bitmapDir, fileName).getAbsolutePath();
                a(bitmapDir, fileName, bitmap);
                resultData.a(filePath);
                bitmap.recycle();
            }
        } else if (scanResult.getCardType() == 2) {
            resultData.a(false);
            // For type 2 the loop runs over the whole lineType array, so lineText must be at least
            // as long; only types 14 and 7 are kept.
            int lineNum = scanResult.lineType.length;
            for (int i = 0; i < lineNum; ++i) {
                String lineText = scanResult.lineText[i];
                switch (scanResult.lineType[i]) {
                    case 14:
                        resultData.h(lineText);
                        break;
                    case 7:
                        resultData.i(lineText);
                        break;
                }
            }

            // 把图片裁切出来，存到指定目录，再把路径存到对象中
            Bitmap bitmap = a(src, w, h, scanResult);
            if (bitmap != null && !TextUtils.isEmpty(bitmapDir)) {
                resultData.a(scanResult.rotateAngle);
                String fileName = a() + ".jpg";
                String filePath = new File(bitmapDir, fileName).getAbsolutePath();
                a(bitmapDir, fileName, bitmap);
                resultData.a(filePath);
                bitmap.recycle();
            }
        } else {
            return null;
        }
        return resultData;
    }
}
