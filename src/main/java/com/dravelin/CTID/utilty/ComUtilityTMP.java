/*
 * Static helpers that move bytes between arrays and files, delete directory trees, and read or
 * write 8-bit grayscale BMP images. Both BMP methods use one layout: a 1078-byte header (54 header
 * bytes plus a 256-entry palette), then rows stored bottom-up, each padded to a multiple of 4
 * bytes. Errors come back as return values rather than exceptions: booleans for the byte helpers,
 * and 0, -1 (I/O error) or -2 (file not found) for the BMP helpers.
 */
package com.dravelin.CTID.utilty;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 工具类用于存储多媒体工具
 */
public class ComUtilityTMP {

    // 字节数组写入文件
    public static boolean byteArrToFile(byte[] byte_arr, String file_name) {
        // try-with-resources closes the stream even when write fails; true only if write returned
        // without an exception.
        boolean res = false;
        try (FileOutputStream file_out_stream = new FileOutputStream(file_name)) {
            file_out_stream.write(byte_arr);
            res = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return res;
    }

    // 文件读入字节数组
    public static boolean FileToByteArr(byte[] byte_arr, String file_name) {
        // Reads at most byte_arr.length bytes in one read call, so a shorter file or short read
        // leaves the rest of the array unchanged; true only means no exception was thrown.
        boolean res = false;
        try {
            FileInputStream file_in_stream = new FileInputStream(file_name);
            file_in_stream.read(byte_arr);
            file_in_stream.close();
            res = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    //删除目录（文件夹）以及目录下的文件
    public static boolean deleteDir(File dir) {
        // Depth-first: children go before their directory because File.delete removes only empty
        // directories; the first failure stops the walk and returns false, leaving the remaining
        // entries in place.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            //递归删除目录中的子目录下
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        return dir.delete();
    }


    /**
     * Skips a fixed 1078-byte header: 14 file bytes + 40 info bytes + a 256x4 palette, which is
     * the layout of an 8-bit BMP. The padding that ends each row of a width that is no multiple of
     * 4 is skipped.
     */
    public static int getRawFromBMP(byte[] raw_buf, String name, int img_width, int img_height)//byte[] raw_buf raw格式图像
    {
        // The header is read only to move past it; none of its fields are checked, so width and
        // height come solely from the arguments.
        byte[] bmp_buf = new byte[1078];        //h读取bmp图像文件信息

        try (FileInputStream file_in_stream = new FileInputStream(name)) {
            //读取bmp文件头信息
            file_in_stream.read(bmp_buf, 0, 1078);
            for (int i = 0; i < img_height; i++) {
                // File row i lands in row img_height-1-i of raw_buf, undoing the bottom-up order;
                // with height 3 and width 10, the first file row goes to offset 20.
                file_in_stream.read(raw_buf, (img_height - 1 - i) * img_width, img_width);
                // Skips the row padding: width 10 gives (4-2)%4 = 2 bytes, and width 8 gives
                // (4-0)%4 = 0.
                file_in_stream.skip((4 - img_width % 4) % 4);
            }
            return 0;
        } catch (FileNotFoundException e) {
            return -2;
        } catch (IOException e) {
            return -1;
        }

    }


    public static int saveRawToBmp(byte[] raw_buf, String outname, int img_width, int img_height) {
        // These 48 bytes plus the 6 zero bytes written after them make the 54-byte header; bytes
        // 2-5, 18-21 and 22-25 are overwritten below from fsize, img_width and img_height, so the
        // literals first stored there never reach the file.
        byte[] bmp_header_buf = new byte[40 + 8];
        bmp_header_buf[0] = 0x42;
        bmp_header_buf[1] = 0x4D;
        bmp_header_buf[2] = 0x36;
        bmp_header_buf[3] = 0x6C;
        bmp_header_buf[4] = 0x01;

        bmp_header_buf[10] = 0x36;    //pixel data offset 1078 = 0x436
        bmp_header_buf[11] = 0x04;


        bmp_header_buf[14] = 0x28;

        bmp_header_buf[18] = (byte) (0x80 & 0xFF);    //width
        bmp_header_buf[19] = 0x02;
        bmp_header_buf[22] = (byte) (0xE0 & 0xFF);    //height
        bmp_header_buf[23] = 0x01;
        bmp_header_buf[26] = 0x01;
        bmp_header_buf[28] = 0x08;

        bmp_header_buf[47] = 0x01;

        int padding;

        if (img_width % 4 != 0) {
            padding = 4 - img_width % 4;
        } else    //不需要补
        {
            padding = 0;
        }
        // Total size is the padded rows plus the 1078-byte header: width 10, height 2 gives
        // padding 2 and 2*2 + 20 + 1078 = 1102, stored little-endian as 0x4E, 0x04, 0, 0.
        int fsize = padding * img_height + (img_width * img_height + 1078);

        bmp_header_buf[2] = (byte) fsize;
        bmp_header_buf[3] = (byte) (fsize / 256);
        bmp_header_buf[4] = (byte) (fsize / (256 * 256));
        bmp_header_buf[5] = (byte) (fsize / (256 * 256 * 256));

        bmp_header_buf[18] = (byte) img_width;
        bmp_header_buf[19] = (byte) (img_width / 256);
        bmp_header_buf[20] = (byte) (img_width / (256 * 256));
        bmp_header_buf[21] = (byte) (img_width / (256 * 256 * 256));

        bmp_header_buf[22] = (byte) img_height;
        bmp_header_buf[23] = (byte) (img_height / 256);
        bmp_header_buf[24] = (byte) (img_height / (256 * 256));
        bmp_header_buf[25] = (byte) (img_height / (256 * 256 * 256));

        byte[] bmp_header_ext_buf = new byte[6];
        try (FileOutputStream r_file_out_stream = new FileOutputStream(outname);
             OutputStream b_file_out_stream = new BufferedOutputStream(r_file_out_stream)) {

            //写入bmp文件头信息
            b_file_out_stream.write(bmp_header_buf);
            b_file_out_stream.write(bmp_header_ext_buf, 0, 6);
            byte[] color_map_buf = new byte[256 * 4];
            // Palette entry i is (i, i, i, 0), so each pixel byte is shown as that grey level.
            for (int i = 0; i < 256; i++) {
                color_map_buf[4 * i] = (byte) i;
                color_map_buf[4 * i + 1] = (byte) i;
                color_map_buf[4 * i + 2] = (byte) i;
                color_map_buf[4 * i + 3] = 0x00;
            }
            b_file_out_stream.write(color_map_buf);

            // The padding bytes at the end of each row stay zero because the array is freshly
            // allocated.
            byte[] temp_buf = new byte[(img_width + padding) * img_height];
            // Rows are flipped to the bottom-up order that BMP uses, each padded to 4 bytes.
            for (int i = 0; i < img_height; i++)    //img_height行
            {
                System.arraycopy(raw_buf, (img_height - i - 1) * img_width, temp_buf, i * (img_width + padding), img_width);// img_width列
            }
            b_file_out_stream.write(temp_buf);

            return 0;
        } catch (FileNotFoundException e) {
            return -2;
        } catch (IOException e) {
            return -1;
        }
    }

}
