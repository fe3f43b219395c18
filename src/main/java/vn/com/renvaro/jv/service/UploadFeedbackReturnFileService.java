/*
 * Uploads the files of a feedback return, one ApiHelper.postFeedbackReturn request per file URI,
 * along with a rank, a ranking message and processor details taken from the feedback item.
 * onHandleIntent stores the extras, shows an indeterminate progress notification, runs initUpload
 * and then waits on a CountDownLatch with one count per URI. Every callback counts down, but only
 * the success that leaves no URI pending calls onFinish. onFinish sends a local
 * "feedback_progress" broadcast and shows the finish text.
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
import vn.com.renvaro.jv.models.Item;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.FeedBackListener;
import vn.com.renvaro.jv.utils.ShowLog;

public class UploadFeedbackReturnFileService extends IntentService {
    String mContent;
    /**
     * Feedback item from the intent; its id and processor fields feed each request.
     */
    Item mFeedback;
    List<String> listUriFile = new ArrayList<>();
    /**
     * URIs not yet uploaded successfully; it is empty only after every success.
     */
    List<Uri> listUri = new ArrayList<>();
    int mCountFile;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * One count per URI, created in initUpload.
     */
    private CountDownLatch mUploadLatch;
    int mReferenceId;
    int mRank;
    String mRankMessage;

    public UploadFeedbackReturnFileService() {
        super("Feedback return upload file service");
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onHandleIntent(@Nullable Intent intent) {
        // The extra must hold strings; otherwise iteration in initUpload throws a
        // ClassCastException.
        listUriFile = (ArrayList<String>) intent.getSerializableExtra(IntentHelper.KEY_LIST_URI);
        mFeedback = (Item) intent.getSerializableExtra(IntentHelper.KEY_FEEDBACK_DATA);
        mContent = intent.getStringExtra(IntentHelper.KEY_CONTENT);
        mCountFile = intent.getIntExtra(IntentHelper.KEY_COUNT_FILE, 0);
        // Reference id is -1 when absent; rank is 0 when absent.
        mReferenceId = intent.getIntExtra(IntentHelper.KEY_REFREENCE_ID, -1);
        mRank = intent.getIntExtra(IntentHelper.KEY_RANING_POINT, 0);
        mRankMessage = intent.getStringExtra(IntentHelper.KEY_RANKING_MESSAGE);

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Shares id 0 with the other upload services here, so concurrent uploads overwrite each
        // other's notification.
        notificationBuilder = new NotificationCompat.Builder(this, "renvaro_channel_01")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.text_feedback_return_customer_title))
                .setContentText(getString(R.string.feedback_return_content))
                .setAutoCancel(true)
                .setProgress(0, 0, true);
        // Issues the notification
        notificationManager.notify(0, notificationBuilder.build());
        // Must come before the await because it creates the latch.
        initUpload();
        try {
            // The IntentService stops when this method returns, so waiting here keeps it alive
            // until each callback has run. An empty URI list makes the latch zero and no finish
            // broadcast is sent.
            mUploadLatch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag cleared by await.
            Thread.currentThread().interrupt();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void initUpload() {
        // Clears URIs left pending by an earlier intent.
        listUri.clear();
        for (String s : listUriFile) {
            Uri uri1 = Uri.parse(s);
            listUri.add(uri1);
        }
        // Example: two URIs give a latch of 2; after one success and one failure await returns,
        // but onFinish is never called.
        mUploadLatch = new CountDownLatch(listUri.size());
        for (int i = 0; i < listUri.size(); i++) {
            final Uri uri = listUri.get(i);
            // The referenced department id falls back to 0 when getRefDepts() is null;
            // getProcessors() and getDepts() must be non-null. The allow-ranking flag also comes
            // from the processors.
            ApiHelper.postFeedbackReturn(this, mFeedback.getId(), mReferenceId,
                    mContent, mCountFile, mFeedback.getProcessors().getProcessId(), mFeedback.getProcessors().getTaskId(),
                    mFeedback.getProcessors().getDepts().getIsCs(), mRank, mRankMessage, mFeedback.getProcessors().getRefDepts() != null ? mFeedback.getProcessors().getRefDepts().getId() : 0,
                    uri, mFeedback.getProcessors().isAllowRanking()
                    , new FeedBackListener() {
                        @Override
                        public void onFeedBackFinish(int errorCode, String message) {
                            // Removes one equal entry per success, so duplicate URIs still clear.
                            listUri.remove(uri);
                            if (listUri.isEmpty()) {
                                onFinish(message);
                            }
                            // Counted after onFinish, so the broadcast happens before the wait can
                            // end.
                            mUploadLatch.countDown();
                        }

                        @Override
                        public void onFeedBackFails(int errorCode, String message) {
                            // A failure ends the progress with its message and leaves the URI
                            // pending, so no finish broadcast is sent.
                            ShowLog.showLogError("<<====== Upload ======>>", message);
                            notificationBuilder.setProgress(0, 0, false).setContentText(message);
                            notificationManager.notify(0, notificationBuilder.build());
                            // Counts down on failure as well, so await still returns.
                            mUploadLatch.countDown();
                        }
                    });
        }
    }

    /**
     * Reached at most once per intent, with the last success's message.
     */
    public void onFinish(String message) {
        Intent serviceFeedback = new Intent("feedback_progress");
        serviceFeedback.putExtra("upload_feedback", "send_file_feedback_done");
        serviceFeedback.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(serviceFeedback);
        // Cancels the progress notification and reposts id 0 without a bar, showing the finish
        // text.
        notificationManager.cancel(0);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText(getString(R.string.feedback_return_finish));
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Only clears the notification; pending requests continue.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        notificationManager.cancel(0);
    }
}
