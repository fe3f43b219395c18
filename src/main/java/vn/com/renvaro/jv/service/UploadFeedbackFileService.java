/*
 * Uploads feedback files in the background, one ApiHelper.sendFeedback request per file URI,
 * sending the feedback id, content, task, reference, process, status, type and location read from
 * the intent. onHandleIntent stores these extras, posts an indeterminate progress notification,
 * runs initUpload and then waits on a CountDownLatch holding one count per URI. Each request's
 * callback counts the latch down whether it succeeds or fails. The success that empties the
 * pending list calls onFinish, which sends a local "feedback_progress" broadcast and shows the
 * finish text.
 */
package vn.com.renvaro.jv.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.FeedBackListener;
import vn.com.renvaro.jv.utils.ShowLog;

public class UploadFeedbackFileService extends IntentService {
    int mFeedbackId;
    String mContent;
    List<String> listUriFile = new ArrayList<>();
    /**
     * URIs still waiting for a successful upload; each success removes its own entry.
     */
    List<Uri> listUri = new ArrayList<>();
    /**
     * Ids from the intent, sent as is with every request; mDeptId is read but not passed to
     * sendFeedback.
     */
    int mCountFile, mTaskId, mReferenceId, mDeptId, mStatusId, mProcessId, mType;
    double mLon, mLat;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Made in initUpload with one count per URI, and awaited in onHandleIntent.
     */
    private CountDownLatch mUploadLatch;

    public UploadFeedbackFileService() {
        super("Feedback upload file service");
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onHandleIntent(@Nullable Intent intent) {
        // Elements must be strings, or initUpload throws a ClassCastException while iterating.
        listUriFile = (ArrayList<String>) intent.getSerializableExtra(IntentHelper.KEY_LIST_URI);
        // Missing ids here default to -1, except the process id and type, which default to 0.
        mFeedbackId = intent.getIntExtra(IntentHelper.KEY_FEEDBACK_ID, -1);
        mContent = intent.getStringExtra(IntentHelper.KEY_CONTENT);
        mCountFile = intent.getIntExtra(IntentHelper.KEY_COUNT_FILE, 0);
        mTaskId = intent.getIntExtra(IntentHelper.KEY_TASK_ID, -1);
        mReferenceId = intent.getIntExtra(IntentHelper.KEY_REFREENCE_ID, -1);
        mDeptId = intent.getIntExtra(IntentHelper.KEY_DEPT_ID, -1);
        mStatusId = intent.getIntExtra(IntentHelper.KEY_STATUS, -1);
        mProcessId = intent.getIntExtra(IntentHelper.KEY_PROCESS_ID, 0);
        mLat = intent.getDoubleExtra(IntentHelper.KEY_LAT, 0);
        mLon = intent.getDoubleExtra(IntentHelper.KEY_LON, 0);
        mType = intent.getIntExtra(IntentHelper.KEY_TYPE, 0);

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Indeterminate bar since per-file progress is not tracked; id 0 is shared with the other
        // upload services here.
        notificationBuilder = new NotificationCompat.Builder(this, "renvaro_channel_01")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.s_title_feedback_check))
                .setContentText(getString(R.string.feedback_check_process_content))
                .setAutoCancel(true)
                .setProgress(0, 0, true);
        // Issues the notification
        notificationManager.notify(0, notificationBuilder.build());
        // Builds the latch, so it must run before the await below.
        initUpload();
        try {
            // IntentService ends after onHandleIntent returns, so this keeps it running until each
            // callback has fired. With no URIs the latch is zero, the wait ends at once and
            // onFinish is not called.
            mUploadLatch.await();
        } catch (InterruptedException e) {
            // Keeps the interrupt visible to the thread after await cleared it.
            Thread.currentThread().interrupt();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void initUpload() {
        // Drops URIs from an earlier intent that are still pending.
        listUri.clear();
        for (String s : listUriFile) {
            Uri uri1 = Uri.parse(s);
            listUri.add(uri1);
        }
        // Example: four URIs give a latch of 4; after four callbacks, of any outcome, await
        // returns.
        mUploadLatch = new CountDownLatch(listUri.size());
        for (int i = 0; i < listUri.size(); i++) {
            final Uri uri = listUri.get(i);
            // Only the URI differs between requests; every other argument is the same for all
            // files of this intent.
            ApiHelper.sendFeedback(this, mFeedbackId, mContent, mCountFile, uri, mTaskId, mReferenceId, mProcessId, mStatusId, mType, mLat, mLon
                    , new FeedBackListener() {
                        @Override
                        public void onFeedBackFinish(int errorCode, String message) {
                            // Removes one equal entry, so duplicate strings still leave an empty
                            // list after all succeed.
                            listUri.remove(uri);
                            if (listUri.isEmpty()) {
                                // Only the last successful response's message is forwarded.
                                onFinish(message);
                            }
                            // Counted after onFinish, so the finish work is done before the wait
                            // can end.
                            mUploadLatch.countDown();
                        }

                        @Override
                        public void onFeedBackFails(int errorCode, String message) {
                            // On failure the progress ends with its message and the URI is kept,
                            // so onFinish is not called for this intent.
                            ShowLog.showLogError("<<====== Upload ======>>", message);
                            notificationBuilder.setProgress(0, 0, false).setContentText(message);
                            notificationManager.notify(0, notificationBuilder.build());
                            // Failure also takes one count, or the worker would wait forever.
                            mUploadLatch.countDown();
                        }
                    });
        }
    }

    /**
     * Runs once per intent at most, from the success that clears the list.
     */
    public void onFinish(String message) {
        // Delivered only to in-app receivers registered for this action through
        // LocalBroadcastManager.
        Intent serviceFeedback = new Intent("feedback_progress");
        serviceFeedback.putExtra("upload_feedback", "send_file_feedback_done");
        serviceFeedback.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(serviceFeedback);
        // Cancels the progress notification, then reposts id 0 with the bar removed and the finish
        // text.
        notificationManager.cancel(0);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText(getString(R.string.feedback_check_process_finish));
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Cancels the notification only; the requests are not stopped.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        notificationManager.cancel(0);
    }
}
