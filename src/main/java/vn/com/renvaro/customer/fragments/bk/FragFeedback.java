/*
 * Collects a feedback text, a contact value for users who are not logged in, and up to nine picked
 * images or videos, then uploads them one file per request. Tapping one of the nine
 * SelectImageView slots records it in currentImageView and opens a picker dialog; camera and
 * gallery results come back through onActivityResult and fill that same slot. sendFeedBack
 * validates the fields, gathers the Uri of each filled slot and hands off to uploadFirst, which
 * sends one file and stores the returned feedback id. uploadRemains then sends the other files
 * with that id, and the reply that empties the pending list shows the success alert.
 */
package vn.com.renvaro.customer.fragments.bk;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.customer.ActionBarHelper;
import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.IntentHelper;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.dialogs.DialogHelper;
import vn.com.renvaro.customer.dialogs.DialogSelectImage;
import vn.com.renvaro.customer.fragments.VFFragment;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.FeedBackListener;
import vn.com.renvaro.customer.ui.SelectImageView;
import vn.com.renvaro.customer.utils.FileUtils;
import vn.com.renvaro.jv.R;

public class FragFeedback extends VFFragment {

    /**
     * Replaced by validData before any upload: content every time, contact only when nobody is
     * logged in, so a logged-in send never reads this contact value.
     */
    String contact = "TestUser", content = "sample feedback";
    /**
     * Number of filled slots at send time; it is sent as the total with every request, and
     * uploadFirst uses it to decide whether a second round is needed.
     */
    int countFile = 0;
    /**
     * Passed only on guest uploads.
     */
    String locale = "vi";
    /**
     * Same length as vImageIds; onViewLoaded fills it index by index, so vImages[i] is the view
     * for vImageIds[i].
     */
    View[] vImages = new View[9];
    /**
     * The slot tapped last; every picker result and the remove option write into this view, so it
     * must be set before the dialog opens.
     */
    View currentImageView;
    /**
     * Starts at 0 and afterwards holds the id from the last successful reply, which is sent with
     * each later upload.
     */
    int _feedbackId = 0;
    int[] vImageIds = {R.id.v_image1, R.id.v_image2, R.id.v_image3, R.id.v_image4, R.id.v_image5, R.id.v_image6, R.id.v_image7, R.id.v_image8, R.id.v_image9};

    /**
     * Every picked Uri in slot order, kept whole for the guest requests.
     */
    List<Uri> listUriFile = new ArrayList<>();
    /**
     * Working copy: each Uri is removed once its upload succeeds, and an empty list marks the end
     * of the logged-in upload.
     */
    List<Uri> listUriFileReport = new ArrayList<>();
    /**
     * Created on first use and then reused for every slot.
     */
    DialogSelectImage dialogSelectImage;

    @Override
    public void onViewLoaded() {
        stClickOnView(R.id.btUpload, new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onClick(View v) {
                sendFeedBack();
            }
        });

        // The listener gets the tapped view as v, so one listener shape serves all nine slots and
        // currentImageView always names the slot that opened the dialog.
        for (int i = 0; i < vImageIds.length; i++) {
            SelectImageView vImage = (SelectImageView) gViewById(vImageIds[i]);
            vImages[i] = vImage;
            vImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentImageView = v;
                    selectImage();
                }
            });
        }

        // validData skips the contact check for logged-in users, so their contact field is hidden.
        if (AppSettings.hasLogin(getActivity())) {
            gViewById(R.id.edtEmail).setVisibility(View.GONE);
        }

        ViewHelper.closeKeyboard(getContext(), gViewById(R.id.edtContent));
    }

    /**
     * Checks fields in order, contact then content, and returns false after showing an alert for
     * the first empty one; the contact and content fields are filled as a side effect.
     */
    private boolean validData() {
        if (!AppSettings.hasLogin(getContext())) {
            contact = ViewHelper.getText(rootView, R.id.edtEmail);
            if (TextUtils.isEmpty(contact)) {
                DialogHelper.showAlert(getContext(), getString(R.string.text_input_contact));
                return false;
            }
        }

        content = ViewHelper.getText(rootView, R.id.edtContent);
        if (TextUtils.isEmpty(content)) {
            DialogHelper.showAlert(getContext(), getString(R.string.text_enter_content));
            return false;
        }

        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void sendFeedBack() {
        //check data
        if (!validData()) return;

        // Reset before rescanning the slots, so pressing upload again does not add the same Uris
        // twice.
        countFile = 0;
        listUriFile.clear();
        listUriFileReport.clear();
        // Null entries and views that aren't SelectImageView are skipped. Example: slots 1 and 4
        // hold media, so countFile is 2 and both lists become [uri1, uri4].
        for (View vImage : vImages) {
            if (vImage == null) continue;
            if (vImage instanceof SelectImageView) {
                SelectImageView img = (SelectImageView) vImage;
                if (img.imageUri != null) {
                    countFile++;
                    listUriFile.add(img.imageUri);
                    listUriFileReport.add(img.imageUri);
                }
            }
        }

        LogUtils.error("count file:" + countFile);

        // With countFile 0, uploadFirst returns at once, so feedback without any picked file sends
        // no request.
        uploadFirst();
    }

    /**
     * Sends only the first file and waits for its reply, so the feedback id exists before the
     * other files go out.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void uploadFirst() {
        if (countFile == 0) return;

        DialogHelper.showLoading(getContext());
        // Kept final so the callback removes exactly this entry from the pending list.
        final Uri firstUri = listUriFileReport.get(0);

        if (AppSettings.hasLogin(getContext())) {
            ApiHelper.sendFeedback(getContext(), content, countFile, 0, _feedbackId, firstUri, new FeedBackListener() {
                @Override
                public void onFeedBackFinish(int feedbackId) {
                    // Kept so that uploadRemains sends this id with every remaining file.
                    _feedbackId = feedbackId;
                    listUriFileReport.remove(firstUri);

                    //send finish
                    if (countFile == 1) {
                        DialogHelper.hideLoading();
                        sendFeedbackDone();
                    } else {
                        uploadRemains();
                    }
                }

                @Override
                public void onFeedBackFails(int code, String message) {
                    DialogHelper.hideLoading();
                    // The loading dialog is hidden before the alert, so the user can press upload
                    // again, which rebuilds the lists from the slots.
                    DialogHelper.showAlert(getContext(), message + "[" + code + "]");
                }
            });
        } else {
            // The guest request also carries the contact text and locale and takes the first Uri
            // from listUriFile.
            ApiHelper.sendFeedbackGuest(getContext(), contact, content, countFile, locale, listUriFile.get(0), _feedbackId, new FeedBackListener() {
                @Override
                public void onFeedBackFinish(int feedbackId) {
                }

                @Override
                public void onFeedBackFails(int code, String message) {
                }
            });
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void uploadRemains() {
        for (int i = 0; i < listUriFileReport.size(); i++) {
            LogUtils.error("upload next...with feedbackid:" + _feedbackId);
            // Captured per pass, so each callback removes the Uri it uploaded and not whatever
            // sits at index i later.
            final Uri uri = listUriFileReport.get(i);

            if (AppSettings.hasLogin(getContext())) {
                ApiHelper.sendFeedback(getContext(), content, countFile, 0, _feedbackId, uri, new FeedBackListener() {
                    @Override
                    public void onFeedBackFinish(int feedbackId) {
                        _feedbackId = feedbackId;

                        listUriFileReport.remove(uri);

                        //finish upload
                        if (listUriFileReport.isEmpty()) {
                            LogUtils.error("Upload finish!");
                            DialogHelper.hideLoading();
                            sendFeedbackDone();
                        }
                    }

                    @Override
                    public void onFeedBackFails(int code, String message) {
                        // On any failure the loading dialog is closed and the server message is
                        // shown with its code.
                        DialogHelper.hideLoading();
                        DialogHelper.showAlert(getContext(), message + "[code:" + code + "]");
                    }
                });
            } else {
                ApiHelper.sendFeedbackGuest(getContext(), contact, content, countFile, locale, listUriFile.get(0), _feedbackId, new FeedBackListener() {
                    @Override
                    public void onFeedBackFinish(int feedbackId) {
                    }

                    @Override
                    public void onFeedBackFails(int code, String message) {
                    }
                });
            }
        }
    }

    private void sendFeedbackDone() {
        // Pressing the alert's button leaves the feedback screen through onBackPressed.
        DialogHelper.showAlert(getContext(), getString(R.string.text_send_feedback_success), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getVFActivity().onBackPressed();
            }
        });
    }

    @Override
    public void setUpActionBar() {
        ActionBarHelper.setupDetailActionBar(getVFActivity(), getString(R.string.s_feedback));
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.customer_view_feedback;
    }

    private void selectImage() {
        // The listener reads currentImageView when an option is chosen, not when the dialog is
        // built, so one dialog serves every slot.
        if (dialogSelectImage == null) {
            dialogSelectImage = new DialogSelectImage(getActivity());
            dialogSelectImage.setDialogListener(new DialogSelectImage.DialogImageListener() {
                @Override
                public void onDialogSelectViewId(int viewId) {
                    switch (viewId) {
                        case R.id.image_camera:
                            IntentHelper.selecImageFromCamera(FragFeedback.this, SelectImageView.REQUEST_CAMERA_IMAGE);
                            break;
                        case R.id.video_camera:
                            IntentHelper.selecVideoFromCamera(FragFeedback.this, SelectImageView.REQUEST_CAMERA_VIDEO);
                            break;
                        case R.id.image_gallery:
                            IntentHelper.selecMediaFromGallery(FragFeedback.this, SelectImageView.REQUEST_CODE_MEDIA);
                            break;
                        // Removal clears the current slot directly and starts no intent.
                        case R.id.remove_image:
                            ((SelectImageView) currentImageView).clearImage();
                            break;
                    }
                }
            });
        }

        dialogSelectImage.show();
    }

    public void selectImage(String path) {
        SelectImageView im = (SelectImageView) currentImageView;
        im.imagePath = path;
        im.imageUri = Uri.parse(path);
        Picasso.get().load(path).into(im.imv);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("request code:" + requestCode);
        // The video comes back as a content Uri, which is turned into a file path so a MINI_KIND
        // thumbnail can be made for the slot.
        if (requestCode == SelectImageView.REQUEST_CAMERA_VIDEO) {
            if (resultCode == getActivity().RESULT_OK) {
                Uri videoUri = data.getData();
                String filePath = IntentHelper.getPathFromUri(getContext(), videoUri);
                Bitmap videoThumb = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
                ((SelectImageView) currentImageView).setVideoThumb(videoThumb, videoUri);
                return;
            }
        }

        if (requestCode == SelectImageView.REQUEST_CAMERA_IMAGE) {
            if (resultCode == getActivity().RESULT_OK) {
                // The bitmap in the "data" extra is written to a temp file so the slot gets a file
                // Uri, which is uploaded the same way as gallery picks.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                String pathString = FileUtils.saveBitmapIntoTemp(getContext(), bitmap);
                Uri uriTarget = Uri.fromFile(new File(pathString));
                if (uriTarget == null) {
                    LogUtils.error("NULLLLL Uri");
                } else {
                    LogUtils.error("Uri:" + uriTarget.toString());
                }
                ((SelectImageView) currentImageView).onSelectedImage(uriTarget);
                return;
            }
        }

        if (requestCode == SelectImageView.REQUEST_CODE_MEDIA) {
            if (resultCode == getActivity().RESULT_OK) {
                Uri data_uri = data.getData();
                // Gallery picks can be image or video, so the type is decided in
                // fetchMediaGallery.
                fetchMediaGallery(data_uri);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void fetchMediaGallery(final Uri uri) {
        // A result with no slot selected has nowhere to go and is dropped.
        if (currentImageView == null) return;

        final String filePath = IntentHelper.getPathFromUri(getContext(), uri);
        final String isVideo = getContext().getContentResolver().getType(uri);
        LogUtils.error("Type:" + isVideo);
        if (isVideo != null && isVideo.contains("video")) {
            LogUtils.error("select a video");
            try {
                // Creating the thumbnail reads the video file, so it runs in doInBackground, and
                // the slot is updated only in onPostExecute on the main thread.
                new AsyncTask<Void, Void, Void>() {
                    Bitmap bitmapThum;

                    @Override
                    protected Void doInBackground(Void... params) {
                        bitmapThum = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);

                        ((SelectImageView) currentImageView).setVideoThumb(bitmapThum, uri);
                    }
                }.execute();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return;
        } else {
            LogUtils.error("select a images");
            // The Uri stored on the slot is the original content Uri, and the preview is loaded
            // from the resolved file path at 512 by 512.
            if (currentImageView instanceof SelectImageView) {
                SelectImageView im = (SelectImageView) currentImageView;
                im.imageUri = uri;
                Picasso.get().load("file:///" + filePath).resize(512, 512).into(im.imv);
            }
            return;
        }
    }
}
