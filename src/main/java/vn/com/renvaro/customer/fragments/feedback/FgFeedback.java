/*
 * Collects a feedback text, a contact address (only when the user is not logged in) and a row of
 * media slots, then uploads each attached file as its own API request. Each photo, camera shot or
 * video the user picks fills the newest SelectImageView slot, and a fresh slot is appended after
 * it. validData rebuilds the file lists from the slots. The first upload returns a feedback id,
 * and every later request carries that id. While _feedbackId is 0 a send starts with uploadFirst,
 * and after that with uploadRemains. Success shows a toast, leaves the screen, flags the dashboard
 * for refresh and posts a notification.
 */
package vn.com.renvaro.customer.fragments.feedback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.customer.ActionBarHelper;
import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.IntentHelper;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.dialogs.DialogHelper;
import vn.com.renvaro.customer.fragments.KzFragment;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.FeedBackListener;
import vn.com.renvaro.customer.ui.SelectImageView;
import vn.com.renvaro.customer.utils.FileUtils;
import vn.com.renvaro.customer.utils.NotificationHelper;
import vn.com.renvaro.jv.R;

public class FgFeedback extends KzFragment {
    HorizontalScrollView horizontalScrollView;
    LinearLayout vImageContainer;
    SelectImageView selectImageView;

    /**
     * Both are filled by validData and read by the upload calls; contact is only read from the
     * screen for guests, whose email field stays visible.
     */
    String contact = "";
    String content = "";
    /**
     * Set only through getIns and passed only to the logged-in sendFeedback call.
     */
    int _parrentId;
    /**
     * Number of filled slots at the last validation, including files already uploaded; it is sent
     * with every request as the total, and uploadFirst uses it to decide whether one request
     * completes the send.
     */
    int countFile = 0;
    /**
     * Stays 0 until a request succeeds; every success callback overwrites it with the id the
     * server returns, and once it is above 0 sendFeedBack skips uploadFirst.
     */
    int _feedbackId = 0;
    /**
     * URIs of every filled slot at the last validation, used on the next validation to tell new
     * files from old ones.
     */
    List<Uri> listUriFile = new ArrayList<>();
    /**
     * Queue of URIs still to upload; each successful request removes its own URI, and the callback
     * that empties the queue completes the send.
     */
    List<Uri> listUriFileReport = new ArrayList<>();

    /**
     * Factory that stores the parent id on the new fragment for later logged-in uploads.
     */
    public static FgFeedback getIns(int parrentId) {
        FgFeedback fragment = new FgFeedback();
        fragment._parrentId = parrentId;
        return fragment;
    }

    @Override
    public void setUpActionBar() {
        ActionBarHelper.setupDetailActionBar(getVFActivity(), getString(R.string.s_feedback));
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.customer_fragment_feedback;
    }

    @Override
    public void onViewLoaded() {
        // The email field is hidden for logged-in users because validData reads it only for
        // guests.
        if (AppSettings.hasLogin(getActivity())) {
            gViewById(R.id.edtEmail).setVisibility(View.GONE);
        }
        ((EditText) gViewById(R.id.edtEmail)).setTypeface(AppSettings.regularFont);
        ((EditText) gViewById(R.id.edtContent)).setTypeface(AppSettings.regularFont);
        stClickOnView(R.id.btUpload, new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                sendFeedBack();
            }
        });

        vImageContainer = (LinearLayout) gViewById(R.id.vImageContainer);
        // Clearing the container first means it starts with exactly one empty slot, which
        // addMoreImageView also records as the target for the first activity result.
        vImageContainer.removeAllViews();
        addMoreImageView();
        horizontalScrollView = (HorizontalScrollView) gViewById(R.id.vHorizonView);
    }

    /**
     * Each handled branch fills the slot held in selectImageView and then appends a new one; any
     * other request code, or a result other than RESULT_OK, changes nothing.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("request code:" + requestCode);
        // 1003: video picked
        if (requestCode == SelectImageView.REQUEST_CAMERA_VIDEO && resultCode == getActivity().RESULT_OK) {
            Uri selectedMedia = data.getData();
            // The content URI is resolved to a file path because createVideoThumbnail takes a
            // path, not a URI.
            String testPath = IntentHelper.getPathFromUri(getContext(), selectedMedia);
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(testPath, MediaStore.Images.Thumbnails.MINI_KIND);
            selectImageView.setVideoThumb(thumb, selectedMedia);
            addMoreImageView();
            return;
        }
        // 1002: photo taken with the camera
        if (requestCode == SelectImageView.REQUEST_CAMERA_IMAGE && resultCode == getActivity().RESULT_OK) {
            // The camera result carries only a bitmap in the "data" extra, so it is saved to a
            // temp file to give the slot a file URI like the other two sources.
            Bitmap bm = (Bitmap) data.getExtras().get("data");

            String filename = FileUtils.saveBitmapIntoTemp(getContext(), bm);
            File file = new File(filename);
            Uri uri = Uri.fromFile(file);
            if (uri == null)
                LogUtils.error("NULLLLL Uri");
            else
                LogUtils.error("Uri:" + uri.toString());

            selectImageView.onSelectedImage(uri);
            addMoreImageView();
            return;
        }
        // 1001: image picked from the gallery
        if (requestCode == SelectImageView.REQUEST_CODE_MEDIA && resultCode == getActivity().RESULT_OK) {
            selectImageView.onSelectedImage(data.getData());
            addMoreImageView();
        }
    }

    /**
     * The new slot gets this fragment as fgParrent and becomes the target of the next result;
     * earlier slots keep their contents.
     */
    public void addMoreImageView() {
        SelectImageView imageView = new SelectImageView(getContext());
        imageView.fgParrent = this;
        selectImageView = imageView;
        vImageContainer.addView(imageView);
    }

    /**
     * Returns false after flagging the field when a guest's contact or the content is empty, or
     * after an alert when no slot holds a URI; otherwise it returns true with content, contact,
     * countFile and both lists refreshed.
     */
    private boolean validData() {
        //check email
        if (!AppSettings.hasLogin(getContext())) {
            contact = ViewHelper.getText(rootView, R.id.edtEmail);
            EditText edtEmail = (EditText) gViewById(R.id.edtEmail);
            if (TextUtils.isEmpty(contact)) {
                edtEmail.setError(getString(R.string.msg_fb_email));
                return false;
            }
        }
        EditText edtContent = (EditText) gViewById(R.id.edtContent);
        content = ViewHelper.getText(rootView, R.id.edtContent);
        if (TextUtils.isEmpty(content)) {
            edtContent.setError(getString(R.string.msg_fb_content));
            return false;
        }
        countFile = 0;
        // Snapshot of the previous validation, taken before the list is rebuilt, so the loop below
        // can tell which URIs were already queued or sent.
        List<Uri> sentBefore = new ArrayList<>(listUriFile);
        listUriFile.clear();
        // Until the first file has gone, the queue is rebuilt from the slots.
        if (_feedbackId == 0) listUriFileReport.clear();
        for (int i = 0; i < vImageContainer.getChildCount(); i++) {

            SelectImageView selectImageView = (SelectImageView) vImageContainer.getChildAt(i);
            if (selectImageView.imageUri != null) {
                countFile++;
                listUriFile.add(selectImageView.imageUri);
                // Example: A went up, then B failed, so the queue is [B]; the user adds C and
                // presses send: sentBefore is [A,B], listUriFile becomes [A,B,C], C is appended
                // giving [B,C], and retainAll keeps both; had B's slot been removed, retainAll
                // would leave [C].
                if (_feedbackId == 0 || !sentBefore.contains(selectImageView.imageUri))
                    listUriFileReport.add(selectImageView.imageUri);
            }
        }
        // Once the first file has gone, files whose slot the user removed leave the queue.
        if (_feedbackId > 0) listUriFileReport.retainAll(listUriFile);

        // Feedback is never sent without at least one attachment.
        if (countFile == 0) {
            DialogHelper.showAlert(getContext(), getString(R.string.msg_fb_select_media));
            return false;
        }
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void sendFeedBack() {
        // Validation runs first so every upload below reads fresh field values, counts and queue.
        if (!validData()) {
            return;
        }
        if (_feedbackId > 0) {
            LogUtils.error("upload feedback again with feedbackid:" + _feedbackId);
            uploadRemains();
        } else {
            uploadFirst();
        }


    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void uploadFirst() {
        // Sends the head of the queue alone, carrying _feedbackId 0, and only starts the other
        // uploads from its success callback, so they all carry the id the server returned. The
        // queue is not empty here: with _feedbackId at 0, validData rebuilt it from every filled
        // slot and countFile is above 0.
        if (countFile == 0) return;
        NotificationHelper.createNotificationFB(getContext(), getString(R.string.s_fb_uploading));
        DialogHelper.showLoading(getContext());
        final Uri firstUri = listUriFileReport.get(0);
        if (AppSettings.hasLogin(getContext())) {
            ApiHelper.sendFeedback(getContext(), content, countFile, _parrentId, _feedbackId, firstUri, new FeedBackListener() {
                @Override
                public void onFeedBackFinish(int feedBackId) {
                    FgFeedback.this._feedbackId = feedBackId;
                    if (countFile == 1) {
                        DialogHelper.hideLoading();
                        sendFeedbackDone();
                    } else {
                        // The head is removed before uploadRemains runs so it is not sent a second
                        // time.
                        listUriFileReport.remove(firstUri);
                        uploadRemains();
                    }
                }

                @Override
                public void onFeedBackFails(int error, String msg) {
                    DialogHelper.hideLoading();
                    DialogHelper.showAlert(getContext(), msg);
                }
            });
        } else {
            ApiHelper.sendFeedbackGuest(getContext(), contact, content, countFile, AppSettings.currentLocale, firstUri, _feedbackId, new FeedBackListener() {
                @Override
                public void onFeedBackFinish(int feedBackId) {
                    FgFeedback.this._feedbackId = feedBackId;
                    // Unlike the logged-in branch, the guest branch removes the head before
                    // checking countFile.
                    listUriFileReport.remove(firstUri);
                    if (countFile == 1) {
                        DialogHelper.hideLoading();
                        sendFeedbackDone();
                    } else {
                        uploadRemains();
                    }
                }

                @Override
                public void onFeedBackFails(int error, String msg) {
                    DialogHelper.hideLoading();
                    DialogHelper.showAlert(getContext(), msg);
                }
            });
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void uploadRemains() {

        for (int i = 0; i < listUriFileReport.size(); i++) {
            LogUtils.error("upload next...with feedbackid:" + _feedbackId);
            final Uri uri = listUriFileReport.get(i);
            if (AppSettings.hasLogin(getContext())) {
                ApiHelper.sendFeedback(getContext(), content, countFile, _parrentId, _feedbackId, uri, new FeedBackListener() {
                    @Override
                    public void onFeedBackFinish(int feedBackId) {
                        FgFeedback.this._feedbackId = feedBackId;
                        listUriFileReport.remove(uri);
                        if (listUriFileReport.isEmpty()) {
                            LogUtils.error("Upload finish!");
                            DialogHelper.hideLoading();
                            sendFeedbackDone();
                        }
                    }

                    @Override
                    public void onFeedBackFails(int error, String msg) {
                        DialogHelper.hideLoading();
                        DialogHelper.showAlert(getContext(), msg);
                    }
                });
            } else {
                ApiHelper.sendFeedbackGuest(getContext(), contact, content, countFile, AppSettings.currentLocale, uri, _feedbackId, new FeedBackListener() {
                    @Override
                    public void onFeedBackFinish(int feedBackId) {
                        FgFeedback.this._feedbackId = feedBackId;
                        listUriFileReport.remove(uri);
                        if (listUriFileReport.isEmpty()) {
                            LogUtils.error("Upload finish!");
                            DialogHelper.hideLoading();
                            sendFeedbackDone();
                        }
                    }

                    @Override
                    public void onFeedBackFails(int error, String msg) {
                        DialogHelper.hideLoading();
                        DialogHelper.showAlert(getContext(), msg);
                    }
                });
            }
        }
    }

    /**
     * Shows a toast, pops this screen, sets the dashboard refresh flag and posts a notification
     * with the success text.
     */
    private void sendFeedbackDone() {
        Toast.makeText(getContext(), getString(R.string.s_fb_upload_sucessful), Toast.LENGTH_SHORT).show();
        getVFActivity().onBackPressed();
        AppSettings.needRefreshDashBoard = true;
        NotificationHelper.createNotificationFB(getContext(), getString(R.string.s_fb_upload_sucessful));
    }
}
