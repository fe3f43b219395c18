/*
 * Uploads the files of a booking check-process step in the background, with one API request per
 * file URI and a notification showing progress. onHandleIntent copies the intent extras into
 * fields, posts an indeterminate progress notification, then calls initUpload. initUpload parses
 * the URI strings, sizes a CountDownLatch to their count and starts one
 * ApiHelper.postBookingCheckProcess request per URI. Each callback counts the latch down, and
 * onHandleIntent blocks on it so the worker thread lives until every request has answered. When
 * the last pending URI succeeds, onFinish sends a local "feedback_progress" broadcast and switches
 * the notification to the finish text.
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

public class UploadBookingCheckProcessFileService extends IntentService {
    KzServiceListItem mBookingItem;
    String mContent;
    long mExpireAt;
    /**
     * URI strings taken from the intent; replaced on each onHandleIntent call.
     */
    List<String> listUriFile = new ArrayList<>();
    /**
     * Parsed URIs still waiting for a successful upload; each success removes its own entry, so
     * the list empties only when every upload has succeeded.
     */
    List<Uri> listUri = new ArrayList<>();
    /**
     * File count from the intent, sent unchanged with every request; it is not derived from the
     * list size here.
     */
    int mCountFile;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Created per intent in initUpload with one count per URI, and awaited by onHandleIntent.
     */
    private CountDownLatch mUploadLatch;
    int mStatus;
    int mReferenceId;
    double mLon, mLat;

    public UploadBookingCheckProcessFileService() {
        super("Booking check process file service");
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onHandleIntent(@Nullable Intent intent) {
        // The extra must hold strings; any other element type fails with a ClassCastException when
        // initUpload iterates it.
        listUriFile = (ArrayList<String>) intent.getSerializableExtra(IntentHelper.KEY_LIST_URI);
        mBookingItem = (KzServiceListItem) intent.getSerializableExtra(IntentHelper.KEY_SERVICE_DATA);
        mContent = intent.getStringExtra(IntentHelper.KEY_CONTENT);
        mCountFile = intent.getIntExtra(IntentHelper.KEY_COUNT_FILE, 0);

        // Missing status and date extras become 0; a missing reference id becomes -1 and is passed
        // on as is.
        mStatus = intent.getIntExtra(IntentHelper.KEY_STATUS, 0);
        mExpireAt = intent.getLongExtra(IntentHelper.KEY_DATE, 0);
        mReferenceId = intent.getIntExtra(IntentHelper.KEY_REFREENCE_ID, -1);
        mLat = intent.getDoubleExtra(IntentHelper.KEY_LAT, 0);
        mLon = intent.getDoubleExtra(IntentHelper.KEY_LON, 0);

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Progress is indeterminate because per-file progress is not tracked. Id 0 is also used by
        // the other upload services here, so their notifications replace one another.
        notificationBuilder = new NotificationCompat.Builder(this, "renvaro_channel_01")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.s_title_service_return))
                .setContentText(getString(R.string.booking_check_process_content))
                .setAutoCancel(true)
                .setProgress(0, 0, true);
        // Issues the notification
        notificationManager.notify(0, notificationBuilder.build());
        // Must run before the await, because it creates the latch.
        initUpload();
        try {
            // IntentService stops itself once onHandleIntent returns, so blocking here keeps it
            // alive until each request has called back. With an empty URI list the latch starts at
            // zero, this returns at once, and onFinish is never called, so the progress
            // notification stays.
            mUploadLatch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that await cleared.
            Thread.currentThread().interrupt();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void initUpload() {
        // Drops URIs kept from an earlier intent, for example after a failed upload, so they are
        // neither counted nor uploaded again.
        listUri.clear();
        for (String s : listUriFile) {
            Uri uri1 = Uri.parse(s);
            listUri.add(uri1);
        }
        // Example: three URIs give a latch of 3; each success or failure takes one count, so await
        // returns after the third answer.
        mUploadLatch = new CountDownLatch(listUri.size());
        for (int i = 0; i < listUri.size(); i++) {
            final Uri uri = listUri.get(i);
            // Every request carries the same booking, process, task, status and location data;
            // only the URI differs. The booking item and its processors must be non-null.
            ApiHelper.postBookingCheckProcess(this, mBookingItem.getId(), mReferenceId,
                    mBookingItem.getProcessors().getProcessId(), mBookingItem.getProcessors().getTaskId(), mExpireAt, mStatus, mLat, mLon, mContent
                    , mCountFile, uri, new FeedBackListener() {
                        @Override
                        public void onFeedBackFinish(int errorCode, String message) {
                            // Removes by equality, so with duplicate URI strings each success
                            // removes one copy and the list still empties once all succeed.
                            listUri.remove(uri);
                            if (listUri.isEmpty()) {
                                // Only the message of the last successful response reaches
                                // onFinish.
                                onFinish(message);
                            }
                            // Counted down after onFinish, so the broadcast and the notification
                            // update are done before onHandleIntent can return.
                            mUploadLatch.countDown();
                        }

                        @Override
                        public void onFeedBackFails(int errorCode, String message) {
                            // A failure ends the progress with its message. The URI stays pending,
                            // so onFinish is not reached for this intent.
                            ShowLog.showLogError("<<====== Upload ======>>", message);
                            notificationBuilder.setProgress(0, 0, false).setContentText(message);
                            notificationManager.notify(0, notificationBuilder.build());
                            // Counts down on failure too; without it await would never return.
                            mUploadLatch.countDown();
                        }
                    });
        }
    }

    /**
     * Runs at most once per intent, from the success callback that empties the pending list.
     */
    public void onFinish(String message) {
        // Only receivers registered through LocalBroadcastManager for this action get it, with
        // upload_feedback set to send_file_feedback_done and the server message.
        Intent serviceFeedback = new Intent("feedback_progress");
        serviceFeedback.putExtra("upload_feedback", "send_file_feedback_done");
        serviceFeedback.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(serviceFeedback);
        // Cancels the progress notification, then posts a new one under the same id with the bar
        // removed (max 0, not indeterminate) and the finish text.
        notificationManager.cancel(0);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText(getString(R.string.booking_check_process_finish));
        notificationManager.notify(0, notificationBuilder.build());

    }

    /**
     * Only drops the notification when the app's task is removed; this method does not cancel
     * pending requests.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        notificationManager.cancel(0);
    }
}
