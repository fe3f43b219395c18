/*
 * Two media helpers: one writes a Bitmap as a JPEG into the app cache directory and returns its
 * path, the other grabs one frame of a video as a Bitmap. Each frees its stream or retriever in a
 * finally block, whether or not the work succeeds.
 */
package vn.com.renvaro.jv.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class FileUtils {
    public static String saveBitmapIntoTemp(Context context, Bitmap bitmap) {
        String path = "";
        FileOutputStream out = null;
        try {

            // The file name carries the current time in milliseconds, so two calls in the same
            // millisecond write the same file; quality 100 asks for the least JPEG compression.
            path = context.getCacheDir().getAbsolutePath() + "/temp_" + System.currentTimeMillis() + ".jpg";
            File file = new File(path);
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get an empty string rather than an exception when the write fails, so an
            // empty path means failure.
            return "";
        } finally {

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;

    }

    public static Bitmap retriveVideoFrameFromVideo(String videoPath) throws Throwable {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            if (Build.VERSION.SDK_INT >= 14)
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            else
                mediaMetadataRetriever.setDataSource(videoPath);
            // getFrameAtTime takes microseconds, so this asks for a frame near the one-second
            // mark; any failure is rethrown as a Throwable carrying the original message.
            bitmap = mediaMetadataRetriever.getFrameAtTime(1000000);

        } catch (Exception e) {
            e.printStackTrace();
            throw new Throwable("Exception in retrieve VideoFrameFromVideo(String videoPath)" + e.getMessage());
        } finally {
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }

}
