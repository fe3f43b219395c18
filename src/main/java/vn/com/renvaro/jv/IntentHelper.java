package vn.com.renvaro.jv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

/**
 * Extra keys shared by the screens, and the intents that pick or capture media. The pickers
 * answer in onActivityResult with the request code given here.
 */
public class IntentHelper {
    public static final String KEY_ID = "key_id";
    public static final String KEY_SERVICE_DATA = "key_service_data";
    public static final String KEY_FEEDBACK_ITEM = "key_feedback_item";
    public static final String KEY_FEEDBACK_DATA = "key_feedback_data";
    public static final String KEY_FEEDBACK_ID = "key_feedback_id";
    public static final String KEY_BOOKING_TYPE = "key_booking_type";
    public static final String KEY_PROCESS_ID = "key_process_id";
    public static final String KEY_TASK_ID = "key_task_id";
    public static final String KEY_FEEDBACK_NEW_TYPE = "key_feedback_new_type";
    public static final String KEY_PERM = "key_perm";
    public static final String KEY_CONTENT = "key_content";
    public static final String KEY_LIST_URI = "key_list_uri";
    public static final String KEY_COUNT_FILE = "key_count_file";
    public static final String KEY_REFREENCE_ID = "key_reference_id";
    public static final String KEY_DOCUMENT_LIST_DATA = "key_document_list_data";
    public static final String KEY_DOCUMENT_DATA = "key_document_data";
    public static final String KEY_RANKING_MESSAGE = "key_ranking_message";
    public static final String KEY_RANING_POINT = "key_ranking_point";
    public static final String KEY_LAT = "key_lat";
    public static final String KEY_LON = "key_lon";
    public static final String KEY_PAYMENT_CHILD = "key_payment_child";
    public static final String KEY_STATUS = "key_status";
    public static final String KEY_CURRENT_POSITION = "key_current_position";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_DATE = "key_date";
    public static final String KEY_DEPT_ID = "key_dept_id";
    public static final String KEY_CODE = "key_code";

    /** Values of KEY_FEEDBACK_NEW_TYPE: a new feedback for customer service or for a department. */
    public static final String FEEDBACK_NEW_CS = "feedback_new_cs";
    public static final String FEEDBACK_NEW_DEPT = "feedback_new_dept";

    /**
     * The file path behind a file:// or media content:// Uri; the Uri's own path when the
     * provider has no file column.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                if (path != null) return path;
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return uri.getPath();
    }

    private static Intent mediaIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        return intent;
    }

    /** Picks a photo or a video from the device. */
    public static void selecMediaFromGallery(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(mediaIntent(), requestCode);
    }

    public static void selecMediaFromGallery(Activity activity, int requestCode) {
        activity.startActivityForResult(mediaIntent(), requestCode);
    }

    /** Picks a photo from the device. */
    public static void selectImageFromGallery(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    /** Takes a photo; the camera answers with a small Bitmap in the "data" extra. */
    public static void selecImageFromCamera(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }

    /** Records a video; the camera answers with its Uri as the result data. */
    public static void selecVideoFromCamera(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), requestCode);
    }
}
