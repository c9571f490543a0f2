package testutil;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

/** Preview frames (NV21) for the camera stand-in. */
public class Frames {

    /**
     * What the front camera sees of a person: a bright face on a darker room, moved by dx, dy from
     * the middle of the upright (480 x 640) picture; none when face is false. The camera's frame is
     * 640 x 480, the upright picture turned and mirrored.
     */
    public static byte[] person(boolean face, int dx, int dy) {
        // NV21 holds width x height luma bytes, then half as many chroma bytes; 128 chroma gives
        // grey.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int yc = 0; yc < 480; yc++) {
            for (int xc = 0; xc < 640; xc++) {
                // the upright picture's pixel (x, y) = (yc, xc)
                double ex = (yc - 240 - dx) / 70.0;
                double ey = (xc - 320 - dy) / 130.0;
                frame[yc * 640 + xc] = (byte) (face && ex * ex + ey * ey <= 1 ? 200 : 40);
            }
        }
        return frame;
    }

    /** A white frame with the text's QR code in its middle. */
    public static byte[] qr(String text, int width, int height) throws WriterException {
        // For 640 x 480 the code is 360 square, at left 140 and top 60.
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x >= left && x < left + side && y >= top && y < top + side && code.get(x - left, y - top);
                // 16 and 235 are video-range black and white.
                frame[y * width + x] = (byte) (dark ? 16 : 235);
            }
        }
        return frame;
    }
}
