/*
 * Uploads the files that go with a booking return, one ApiHelper.postBookingReturn request per
 * file URI, along with a rank and a ranking message. onHandleIntent reads the extras, shows an
 * indeterminate progress notification, calls initUpload and then waits on a CountDownLatch sized
 * to the URI count. Success and failure callbacks both count the latch down. Only a success that
 * leaves no URI pending calls onFinish, which sends a local "feedback_progress" broadcast and
 * shows the finish text.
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
import vn.com.renvaro.jv.models.List.KzServiceListItem;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.FeedBackListener;
import vn.com.renvaro.jv.utils.ShowLog;

public class UploadBookingReturnFileService extends IntentService {
    KzServiceListItem mBookingItem;
    String mContent;
    List<String> listUriFile = new ArrayList<>();
    /**
     * URIs not yet uploaded successfully; it empties only when every request has succeeded.
     */
    List<Uri> listUri = new ArrayList<>();
    int mCountFile;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * One count per URI, set in initUpload, so await returns after every request has answered
     * once.
     */
    private CountDownLatch mUploadLatch;
    int mReferenceId;
    /**
     * Rank from the intent, 0 when absent, sent unchanged with each file request.
     */
    int mRank;
    String mRankingMessage;

    public UploadBookingReturnFileService() {
        super("Booking return upload file service");
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onHandleIntent(@Nullable Intent intent) {
        // Elements must be strings; other types fail with a ClassCastException while initUpload
        // iterates.
        listUriFile = (ArrayList<String>) intent.getSerializableExtra(IntentHelper.KEY_LIST_URI);
        mBookingItem = (KzServiceListItem) intent.getSerializableExtra(IntentHelper.KEY_SERVICE_DATA);
        mContent = intent.getStringExtra(IntentHelper.KEY_CONTENT);
        mCountFile = intent.getIntExtra(IntentHelper.KEY_COUNT_FILE, 0);
        mRank = intent.getIntExtra(IntentHelper.KEY_RANING_POINT, 0);
        mRankingMessage = intent.getStringExtra(IntentHelper.KEY_RANKING_MESSAGE);
        // A missing reference id becomes -1 and is sent as is.
        mReferenceId = intent.getIntExtra(IntentHelper.KEY_REFREENCE_ID, -1);

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Id 0 is shared with the other upload services here, so a later upload replaces this
        // notification.
        notificationBuilder = new NotificationCompat.Builder(this, "renvaro_channel_01")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.s_title_service_return))
                .setContentText(getString(R.string.booking_return_content))
                .setAutoCancel(true)
                .setProgress(0, 0, true);
        // Issues the notification
        notificationManager.notify(0, notificationBuilder.build());
        // Creates the latch that the next lines wait on, so it has to come first.
        initUpload();
        try {
            // Keeps the IntentService worker busy until every callback has counted down; the
            // service stops itself after onHandleIntent returns. An empty URI list gives a zero
            // latch, so nothing is uploaded and no finish broadcast is sent.
            mUploadLatch.await();
        } catch (InterruptedException e) {
            // Puts back the interrupt flag cleared by await.
            Thread.currentThread().interrupt();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void initUpload() {
        // Clears URIs from a previous intent so only this intent's files are counted.
        listUri.clear();
        for (String s : listUriFile) {
            Uri uri1 = Uri.parse(s);
            listUri.add(uri1);
        }
        // Example: two URIs give a latch of 2, released after both callbacks have run.
        mUploadLatch = new CountDownLatch(listUri.size());
        for (int i = 0; i < listUri.size(); i++) {
            final Uri uri = listUri.get(i);
            // The is-CS flag comes from the processor's department, so getProcessors() and
            // getDepts() must both be non-null.
            ApiHelper.postBookingReturn(this, mBookingItem.getId(), mReferenceId,
                    mContent, mCountFile, mBookingItem.getProcessors().getProcessId(), mBookingItem.getProcessors().getTaskId(),
                    mBookingItem.getProcessors().getDepts().getIsCs(), uri, mRank, mRankingMessage
                    , new FeedBackListener() {
                        @Override
                        public void onFeedBackFinish(int errorCode, String message) {
                            // Removes one equal entry, so duplicate URI strings are each cleared
                            // by their own success.
                            listUri.remove(uri);
                            if (listUri.isEmpty()) {
                                onFinish(message);
                            }
                            // Counted after onFinish, so onHandleIntent cannot return before the
                            // broadcast is sent.
                            mUploadLatch.countDown();
                        }

                        @Override
                        public void onFeedBackFails(int errorCode, String message) {
                            // A failure ends the progress with its message and leaves the URI
                            // pending, so no finish broadcast follows.
                            ShowLog.showLogError("<<====== Upload ======>>", message);
                            notificationBuilder.setProgress(0, 0, false).setContentText(message);
                            notificationManager.notify(0, notificationBuilder.build());
                            // Also counts down on failure so the wait still ends.
                            mUploadLatch.countDown();
                        }
                    });
        }
    }

    /**
     * Reached at most once per intent, from the last success.
     */
    public void onFinish(String message) {
        Intent serviceFeedback = new Intent("feedback_progress");
        serviceFeedback.putExtra("upload_feedback", "send_file_feedback_done");
        // An empty message is left out, so receivers then get no "message" extra.
        if (!message.isEmpty())
            serviceFeedback.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(serviceFeedback);
        // Removes the progress notification and posts a new one under id 0 with no bar and the
        // finish text.
        notificationManager.cancel(0);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText(getString(R.string.booking_return_finish));
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Clears the notification when the task is removed; requests already started are left alone.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        notificationManager.cancel(0);
    }
}
