/*
 * Builds and sends a feedback made of text, an optional contact and one or more images or videos.
 * Each media item sits in a KzSelectImageView slot, and every pick that succeeds fills the newest
 * slot and appends a new empty one. sendFeedBack validates the input and uploads one file per
 * request. The first request runs alone and returns the feedback id, kept in _feedbackId, and the
 * rest are posted under that id. listUriFileReport keeps the files not yet uploaded, so sending
 * again after a failure posts only what is left.
 */
package vn.com.renvaro.jv.fragments.feedback;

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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.KzFragment;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.FeedBackListener;
import vn.com.renvaro.jv.ui.KzSelectImageView;
import vn.com.renvaro.jv.utils.FileUtils;
import vn.com.renvaro.jv.utils.NotificationHelper;

public class FgPostFeedback extends KzFragment {
    String contact = "";
    String content = "";
    KzSelectImageView selectImageView;

    LinearLayout vImageContainer;
    /**
     * Number of filled slots found by the last validData run. It is sent with every upload
     * request.
     */
    int countFile = 0;
    int _parrentId;
    /**
     * A value of 0 means no feedback has been created yet. It is set from each success callback
     * and decides whether a send starts fresh or resumes.
     */
    int _feedbackId = 0;
    HorizontalScrollView horizontalScrollView;

    /**
     * listUriFile holds every chosen Uri for this send, and listUriFileReport holds the Uris still
     * to upload.
     */
    List<Uri> listUriFile = new ArrayList<>();
    List<Uri> listUriFileReport = new ArrayList<>();
    /**
     * Stores the given id in _parrentId on the new instance.
     */
    public static FgPostFeedback getIns(int feedbackParentId) {
        FgPostFeedback fg = new FgPostFeedback();
        fg._parrentId = feedbackParentId;
        return fg;
    }

    @Override
    public void setUpActionBar() {
        ActionBarHelper.setupDetailActionBar(getVFActivity(),getString(R.string.s_feedback));
    }

    @Override
    public void onViewLoaded() {

        // Logged-in users don't see the email field, and validData reads it only for users who are
        // not logged in.
        if (AppSettings.hasLogin(getActivity())) {
            gViewById(R.id.edtEmail).setVisibility(View.GONE);
            ((EditText)gViewById(R.id.edtEmail)).setTypeface(AppSettings.regularFont);
        }

        ((EditText)gViewById(R.id.edtContent)).setTypeface(AppSettings.regularFont);
        stClickOnView(R.id.btUpload, new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                sendFeedBack();
            }
        });
        vImageContainer = (LinearLayout) gViewById(R.id.vImageContainer);
        // The container must hold only KzSelectImageView children, because validData casts each
        // child to that type. It starts with a single empty slot.
        vImageContainer.removeAllViews();
        addMoreImageView();
        horizontalScrollView = (HorizontalScrollView) gViewById(R.id.vHorizonView);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A request code or result that matches none of the branches below leaves the slots
        // unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("request code:" + requestCode);

        // picked video
        if (requestCode == KzSelectImageView.REQUEST_CAMERA_VIDEO) {
            if (resultCode == getActivity().RESULT_OK) {
                Uri videoUri = data.getData();
                String path = IntentHelper.getPathFromUri(getContext(),videoUri);
                // selectImageView is always the most recently added slot, so the video thumbnail
                // fills the trailing empty slot before a new empty one is appended.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                selectImageView.setVideoThumb(bitmap,videoUri);
                addMoreImageView();
                return;
            }
        }


        // photo taken with the camera
        if (requestCode == KzSelectImageView.REQUEST_CAMERA_IMAGE) {
            if (resultCode == getActivity().RESULT_OK) {
                // The bitmap from the "data" extra is written to a temp file so the slot gets a
                // file Uri, as with the other sources.
                Bitmap thumbnailBitmap = (Bitmap) data.getExtras().get("data");
                String path1 = FileUtils.saveBitmapIntoTemp(getContext(), thumbnailBitmap);
                Uri imgUri = Uri.fromFile(new File(path1));

                if (imgUri == null) {
                    LogUtils.error("NULLLLL Uri");
                } else {
                    LogUtils.error("Uri:" + imgUri.toString());
                }

                selectImageView.onSelectedImage(imgUri);
                addMoreImageView();
                return;
            }
        }
        // picked image
        if (requestCode == KzSelectImageView.REQUEST_CODE_MEDIA) {
            if (resultCode == getActivity().RESULT_OK) {
                selectImageView.onSelectedImage(data.getData());
                addMoreImageView();
                return;
            }
        }
    }





    public void addMoreImageView() {
        selectImageView = new KzSelectImageView(getContext());
        selectImageView.fgParrent = this;
        vImageContainer.addView(selectImageView);
    }

    private boolean validData(){

        // A contact is required only when the user is not logged in.
        if (!AppSettings.hasLogin(getContext())) {
            contact = ViewHelper.getText(rootView, R.id.edtEmail);
            EditText edtEmail = (EditText) gViewById(R.id.edtEmail);
            if (TextUtils.isEmpty(contact)) {
                edtEmail.setError(getString(R.string.msg_fb_email));
                return false;
            }
        }
        EditText edtext = (EditText)gViewById(R.id.edtContent);
        content = ViewHelper.getText(rootView, R.id.edtContent);
        if (TextUtils.isEmpty(content)) {
            edtext.setError(getString(R.string.msg_fb_content));
            return false;
        }
        // Rebuilt from the slots on every send. The trailing empty slot has a null imageUri and is
        // skipped. listUriFileReport is the queue of files still to upload: it is rebuilt only
        // until the feedback exists, after that it keeps just the files that are left.
        countFile = 0;
        listUriFile.clear();
        if (_feedbackId == 0) listUriFileReport.clear();
        for (int i = 0; i < vImageContainer.getChildCount(); i++) {
            KzSelectImageView imgTemp = (KzSelectImageView) vImageContainer.getChildAt(i);
            if (imgTemp.imageUri != null) {
                countFile++;
                listUriFile.add(imgTemp.imageUri);
                if (_feedbackId == 0) listUriFileReport.add(imgTemp.imageUri);
            }
        }
        // Example: two filled slots plus the trailing empty one give countFile 2.
        if (countFile == 0) {
            DialogHelper.showAlert(getContext(),"Please select image or videos.");
            return false;
        }
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void sendFeedBack(){
        if(!validData()) return;
        // A positive id means an earlier send already created the feedback, so only the queued
        // files are posted.
        if(_feedbackId > 0) {
            LogUtils.error("upload feedback again with feedbackid:" + _feedbackId);
            uploadRemains();
        }else{
            uploadFirst();
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void uploadFirst(){
        if (countFile == 0) return;

        // The loading dialog is hidden on each failure callback, and on the success that completes
        // the last file.
        NotificationHelper.createNotificationFB(getContext(),getString(R.string.s_fb_uploading));
        DialogHelper.showLoading(getContext());

        // The first queued file goes up alone with _feedbackId still 0 to get the feedback id for
        // the rest.
        final Uri firstUri = listUriFileReport.get(0) ;


            ApiHelper.postFeedback(getContext(), content, countFile,_feedbackId, firstUri, new FeedBackListener() {
                @Override
                public void onFeedBackFinish(int feedbackId, String msg) {
                    _feedbackId = feedbackId;
                    // Example with three files: the first success removes its Uri, which leaves
                    // two, and uploadRemains posts both under the returned id.
                    if(countFile == 1){
                        DialogHelper.hideLoading();
                        sendFeedbackDone();
                    }else{ // upload next
                        listUriFileReport.remove(firstUri);
                        uploadRemains();
                    }
                }

                @Override
                public void onFeedBackFails(int feedbackId, String msg) {
                    // On failure _feedbackId stays 0 and the queue is unchanged, so the next send
                    // starts again from the first file.
                    DialogHelper.hideLoading();
                    DialogHelper.showAlert(getContext(),msg);
                }
            });
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void uploadRemains() {

        // Each remaining file is posted in this loop without waiting for the others. Each success
        // removes its own Uri, and the upload finishes when the queue becomes empty.
        for (int i = 0 ; i < listUriFileReport.size() ; i++) {
            LogUtils.error("upload next...with feedbackid:" + _feedbackId);
            final Uri uri = listUriFileReport.get(i);
            ApiHelper.postFeedback(getContext(), content, countFile, _feedbackId, uri, new FeedBackListener() {
                @Override
                public void onFeedBackFinish(int feedbackId, String msg) {
                    _feedbackId = feedbackId;
                    listUriFileReport.remove(uri);
                    if(listUriFileReport.isEmpty()) {
                        LogUtils.error("Upload finish!");
                        DialogHelper.hideLoading();
                        sendFeedbackDone();
                    }
                }

                @Override
                public void onFeedBackFails(int feedbackId, String msg) {
                    // A failed file stays in the queue. Because _feedbackId is now positive, the
                    // next send posts only the files still left.
                    DialogHelper.hideLoading();
                    DialogHelper.showAlert(getContext(),msg);
                }
            });
        }
    }

    /**
     * Leaves the screen and posts a notification that the upload succeeded.
     */
    private void sendFeedbackDone(){
        getVFActivity().onBackPressed();
        NotificationHelper.createNotificationFB(getContext(),getString(R.string.s_fb_upload_sucessful));
    }





    @Override
    public int onGetRootLayoutId() {
        return R.layout.fg_feedback;
    }
}
