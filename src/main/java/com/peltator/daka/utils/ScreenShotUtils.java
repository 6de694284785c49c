/*
 * Turns views and bitmaps into image bytes or files, with no state shared between methods.
 * viewShot renders a view's drawing cache into a bitmap and writes it as a PNG named by the
 * current time into a directory it creates when missing, returning the file path, or null on an
 * I/O failure. bitmap2Bytes encodes as PNG and falls back to a JPEG at scaled quality when the PNG
 * exceeds a KB limit. bitmapCompress draws the top-left square of a bitmap into an RGB_565 bitmap
 * and returns it as JPEG bytes.
 */
package com.peltator.daka.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShotUtils {
    /**
     * 获取到View对象，通过该View对象获取到Bitmap对象，
     * 从而实现将该区域转换成Bitmap对象进行截屏，
     * 得到bitmap对象后就简单了，将该bitmap以文件流的方式输出到特定目录即可实现截屏的功能，
     * 注意加入读写权限。
     * @param view
     * @param path
     * @return
     */
    public static String viewShot(View view, String path) {
        view.setDrawingCacheEnabled(true);
        Log.i("startShot", System.currentTimeMillis() + "");
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The name is the time in milliseconds, so two shots in the same millisecond share a
            // name; createNewFile then returns false and the second write replaces the first file.
            File file = new File(dir, System.currentTimeMillis() + ".png");
            file.createNewFile();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(baos.toByteArray());
                fos.flush();
            }
            // The path is returned only after try-with-resources has closed the stream.
            return file.getPath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 压缩图片到指定大小
     *
     * @param bitmap
     * @param size   Kb
     * @return
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap, int size) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Integer division compares whole KB, so a 1500-byte PNG counts as 1 KB and passes a limit
        // of 1.
        if (baos.toByteArray().length / 1024 > size) {
            // The quality is the ratio of the target size to the current size. For example, a
            // limit of 100 against a 400 KB image gives a quality of 25. PNG ignores quality, so
            // the smaller copy is a JPEG.
            int quality = (int) ((float) size / (baos.toByteArray().length / 1024) * 100.0F);
            baos.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);//按quality压缩，把压缩后的数据存放到baos中
        }
        return baos.toByteArray();
    }

    public static byte[] bitmapCompress(Bitmap bitmap, boolean isDeleteOld) {
        // Both sides take the shorter dimension, so a 300x200 bitmap gives a 200x200 square.
        int x = bitmap.getHeight() > bitmap.getWidth() ? bitmap.getWidth() : bitmap.getHeight();
        int y = bitmap.getHeight() > bitmap.getWidth() ? bitmap.getWidth() : bitmap.getHeight();

        //创建正方形的目标图
        Bitmap dstbmp = Bitmap.createBitmap(x, y, Bitmap.Config.RGB_565);
        //在目标图上绘制
        Canvas canvas = new Canvas(dstbmp);

        while (true) {
            //将原图左上角的正方形区域绘制到dstbmp
            canvas.drawBitmap(bitmap, new Rect(0, 0, x, y), new Rect(0, 0, x, y), null);

            // With isDeleteOld set the caller's bitmap is recycled here and must not be used
            // afterwards.
            if (isDeleteOld) {
                bitmap.recycle();
            }
            //将dstbmp转化成字节数组
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            dstbmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            dstbmp.recycle();
            byte[] by = baos.toByteArray();
            try {
                baos.close();
                return by;
            } catch (Exception e) {
                x = bitmap.getHeight();
                y = bitmap.getHeight();
            }
        }
    }
}
