package vn.com.renvaro.jv.networks;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

import vn.com.renvaro.jv.AppSettings;

/**
 * The staff side's uploads, on the clients of the customer ApiHelper. Each call sends one file;
 * the first file of a step goes with reference id -1 and the reply gives the id the other files
 * are sent with (the feedback id for a new feedback, "reference_fb_id" for a feedback step,
 * "ref_booking_id" for a booking step).
 */
public class ApiHelper extends vn.com.renvaro.customer.networks.ApiHelper {

    /**
     * POST /feedbacks/staff: a feedback taken for a customer. The first call (feedbackId 0)
     * creates it.
     */
    public static void postFeedback(Context context, String content, int countFile, int feedbackId, Uri uri, FeedBackListener listener) {
        upload(context, uri, fields("locale", AppSettings.currentLocale, "content", content, "count_file", countFile, "feedback_id", feedbackId),
                (api, file) -> api.create(RetrofitAPI.class).post_feedback(file), "id", listener);
    }

    /**
     * POST /feedbacks/{id}/check-processed with a file.
     */
    public static void sendFeedback(Context context, final int id, String content, int countFile, Uri uri, int taskId, int referenceId, int processId, int status, int type, double lat, double lng, FeedBackListener listener) {
        upload(context, uri, fields("locale", AppSettings.currentLocale, "content", content, "task_id", taskId, "status", status, "process_id", processId,
                "lat", lat, "lng", lng, "type", type, "count_file", countFile, "reference_fb_id", referenceId),
                (api, file) -> api.create(RetrofitAPI.class).uploadFile(id, file), "reference_fb_id", listener);
    }

    /**
     * POST /feedbacks/{id}/confirmation with a file.
     */
    public static void postFeedbackVerify(Context context, final int id, int referenceId, String content, int countFile, int processId, int taskId, Uri uri, double lat, double lng, FeedBackListener listener) {
        upload(context, uri, fields("locale", AppSettings.currentLocale, "process_id", processId, "task_id", taskId, "content", content,
                "lat", lat, "lng", lng, "count_file", countFile, "reference_fb_id", referenceId),
                (api, file) -> api.create(RetrofitAPI.class).postFeedbackVerify(id, file), "reference_fb_id", listener);
    }

    /**
     * POST /feedbacks/{id}/return with a file. A negative rank sends no ranking_point.
     */
    public static void postFeedbackReturn(Context context, final int id, int referenceId, String message, int countFile, int processId, int taskId, int deptCs,
                                          int rank, String rankMessage, int refDeptId, Uri uri, boolean allowRanking, FeedBackListener listener) {
        upload(context, uri, fields("locale", AppSettings.currentLocale, "process_id", processId, "task_id", taskId, "message", message, "dept_cs", deptCs,
                "ranking_point", rank < 0 ? null : rank, "ranking_message", rankMessage, "ref_dept_id", refDeptId, "allow_ranking", allowRanking,
                "count_file", countFile, "reference_fb_id", referenceId),
                (api, file) -> api.create(RetrofitAPI.class).postFeedbackReturn(id, file), "reference_fb_id", listener);
    }

    /**
     * POST /users/bookings/{id}/check-processed with a file; expiresAt is in epoch seconds.
     */
    public static void postBookingCheckProcess(Context context, final int id, int referenceId, int processId, int taskId, long expiresAt, int status,
                                               double lat, double lng, String content, int countFile, Uri uri, FeedBackListener listener) {
        upload(context, uri, fields("locale", AppSettings.currentLocale, "process_id", processId, "task_id", taskId, "expires_at", expiresAt, "status", status,
                "lat", lat, "lng", lng, "content", content, "count_file", countFile, "ref_booking_id", referenceId),
                (api, file) -> api.create(RetrofitAPI.class).postBookingCheckProcess(id, file), "ref_booking_id", listener);
    }

    /**
     * POST /users/bookings/{id}/return with a file. A negative rank sends no ranking_point.
     */
    public static void postBookingReturn(Context context, final int id, int referenceId, String message, int countFile, int processId, int taskId, int deptCs,
                                         Uri uri, int rank, String rankMessage, FeedBackListener listener) {
        upload(context, uri, fields("locale", AppSettings.currentLocale, "process_id", processId, "task_id", taskId, "message", message,
                "ranking_point", rank < 0 ? null : rank, "ranking_message", rankMessage, "dept_cs", deptCs, "count_file", countFile, "ref_booking_id", referenceId),
                (api, file) -> api.create(RetrofitAPI.class).postBookingReturn(id, file), "ref_booking_id", listener);
    }

    /**
     * POST /users/me/change-avatar. The listener gets 0 and the new avatar URL, or the HTTP code
     * (-1 without a reply).
     */
    public static void uploadAvatar(String filePath, final KzApiListener listener) {
        vn.com.renvaro.customer.networks.ApiHelper.uploadAvatar(filePath, listener::onRequestFinish);
    }

    /**
     * On a 200 reply the listener gets the id under idKey and the reply's message.
     */
    private static void upload(Context context, Uri uri, Map<String, String> fields, Upload upload, final String idKey, final FeedBackListener listener) {
        upload(context, uri, fields, upload, (code, body) -> {
            if (code != 200) {
                listener.onFeedBackFails(code, body);
            } else {
                int id = idKey.equals("id") ? ApiResponse.getFeedBackID(body)
                        : idKey.equals("ref_booking_id") ? ApiResponse.getPreferenBookingId(body) : ApiResponse.getPreferenfeedbackId(body);
                listener.onFeedBackFinish(id, ApiResponse.getResultMessage(body));
            }
        });
    }
}
