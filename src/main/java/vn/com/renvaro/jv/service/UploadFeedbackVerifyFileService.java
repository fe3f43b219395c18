/*
 * Uploads the files of a feedback verification, one ApiHelper.postFeedbackVerify request per file
 * URI, sending the feedback id, content, process, task, reference and location read from the
 * intent. onHandleIntent stores the extras, posts an indeterminate progress notification, runs
 * initUpload and waits on a CountDownLatch holding one count per URI. Success and failure
 * callbacks each count down once. The success that empties the pending list triggers onFinish,
 * which sends a local "feedback_progress" broadcast and shows the finish text.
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

public class UploadFeedbackVerifyFileService extends IntentService {
    int mFeedbackId;
    String mContent;
    List<String> listUriFile = new ArrayList<>();
    /**
     * URIs still waiting for a successful upload; each success removes one entry.
     */
    List<Uri> listUri = new ArrayList<>();
    int mCountFile;
    int mTaskId, mReferenceId, mProcessId;
    double mLon, mLat;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Set per intent in initUpload, one count per URI.
     */
    private CountDownLatch mUploadLatch;

    public UploadFeedbackVerifyFileService() {
        super("Feedback upload file service");
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onHandleIntent(@Nullable Intent intent) {
        // Elements must be strings, or initUpload throws a ClassCastException while iterating.
        listUriFile = (ArrayList<String>) intent.getSerializableExtra(IntentHelper.KEY_LIST_URI);
        mFeedbackId = intent.getIntExtra(IntentHelper.KEY_FEEDBACK_ID, -1);
        mContent = intent.getStringExtra(IntentHelper.KEY_CONTENT);
        mCountFile = intent.getIntExtra(IntentHelper.KEY_COUNT_FILE, 0);

        mLon = intent.getDoubleExtra(IntentHelper.KEY_LON, 0);
        mLat = intent.getDoubleExtra(IntentHelper.KEY_LAT, 0);
        // A missing reference id becomes -1, while missing process and task ids become 0.
        mReferenceId = intent.getIntExtra(IntentHelper.KEY_REFREENCE_ID, -1);
        mProcessId = intent.getIntExtra(IntentHelper.KEY_PROCESS_ID, 0);
        mTaskId = intent.getIntExtra(IntentHelper.KEY_TASK_ID, 0);


        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Indeterminate bar; id 0 is shared with the other upload services here, so their
        // notifications replace each other.
        notificationBuilder = new NotificationCompat.Builder(this, "renvaro_channel_01")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.s_title_feedback_verify))
                .setContentText(getString(R.string.feedback_verify_content))
                .setAutoCancel(true)
                .setProgress(0, 0, true);
        // Issues the notification
        notificationManager.notify(0, notificationBuilder.build());
        // Creates the latch, so it must precede the await.
        initUpload();
        try {
            // Keeps the IntentService from stopping until every request has answered; it stops
            // once this method returns. With no URIs the latch is zero and no finish broadcast
            // follows.
            mUploadLatch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag cleared by await.
            Thread.currentThread().interrupt();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void initUpload() {
        // Removes URIs still pending from a previous intent.
        listUri.clear();
        for (String s : listUriFile) {
            Uri uri1 = Uri.parse(s);
            listUri.add(uri1);
        }
        // Example: three URIs give a latch of 3, released after three callbacks.
        mUploadLatch = new CountDownLatch(listUri.size());
        for (int i = 0; i < listUri.size(); i++) {
            final Uri uri = listUri.get(i);
            // Only the URI changes between requests; the rest comes from this intent's extras.
            ApiHelper.postFeedbackVerify(this, mFeedbackId, mReferenceId,
                    mContent, mCountFile, mProcessId, mTaskId, uri, mLat, mLon
                    , new FeedBackListener() {
                        @Override
                        public void onFeedBackFinish(int errorCode, String message) {
                            // Removes one equal entry, so duplicate URI strings each need their
                            // own success.
                            listUri.remove(uri);
                            if (listUri.isEmpty()) {
                                onFinish(message);
                            }
                            // Counted after onFinish, so the broadcast is sent before the wait can
                            // end.
                            mUploadLatch.countDown();
                        }

                        @Override
                        public void onFeedBackFails(int errorCode, String message) {
                            // A failure ends the progress with its message; the URI remains and
                            // onFinish is not reached.
                            ShowLog.showLogError("<<====== Upload ======>>", message);
                            notificationBuilder.setProgress(0, 0, false).setContentText(message);
                            notificationManager.notify(0, notificationBuilder.build());
                            // Failure also counts down, or the worker would block forever.
                            mUploadLatch.countDown();
                        }
                    });
        }
    }

    /**
     * Runs at most once per intent, with the last success's message.
     */
    public void onFinish(String message) {
        Intent serviceFeedback = new Intent("feedback_progress");
        serviceFeedback.putExtra("upload_feedback", "send_file_feedback_done");
        serviceFeedback.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(serviceFeedback);
        // Cancels the progress notification, then reposts id 0 with the bar removed and the finish
        // text.
        notificationManager.cancel(0);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText(getString(R.string.feedback_verify_finish));
        notificationManager.notify(0, notificationBuilder.build());
    }
    /**
     * Clears only the notification when the task is removed; requests in flight are untouched.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        notificationManager.cancel(0);
    }
}
