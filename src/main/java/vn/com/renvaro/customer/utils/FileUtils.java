/*
 * Writes a bitmap as a JPEG file in the app's cache directory and returns its absolute path, or an
 * empty string if any step throws, so callers can test for "" instead of catching.
 */
package vn.com.renvaro.customer.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import vn.com.renvaro.customer.LogUtils;

public class FileUtils {

    public static String saveBitmapIntoTemp(Context context, Bitmap bmp) {
        FileOutputStream out = null;
        try {
            // Naming each file from the current time in milliseconds keeps earlier temp files in
            // place rather than overwriting them.
            String path = context.getCacheDir().getAbsolutePath() + "/temp_" + System.currentTimeMillis() + ".jpg";
            LogUtils.error("path file:" + path);
            File file = new File(path);
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; the path is returned before the finally
            // block closes the stream.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return path;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

}
