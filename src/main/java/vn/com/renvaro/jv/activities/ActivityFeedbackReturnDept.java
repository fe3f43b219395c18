/*
 * Lets the user send a feedback item back to a department, with text, an optional 1–5 rank and up
 * to nine photo or video slots. onCreate reads the Item from the intent and sets up the form. Each
 * slot click stores the slot in currentImageView and opens a chooser, and onActivityResult writes
 * the picked media into that slot. On send, countFile and listUriFile are refilled from the slots.
 * With no media, one Retrofit call posts everything. Otherwise uploadFirst sends the first file
 * with the form, then uploadRemains passes the rest and the returned feedback id to
 * UploadFeedbackReturnFileService and closes the screen.
 */
package vn.com.renvaro.jv.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.dialogs.DialogSelectImage;
import vn.com.renvaro.jv.models.Item;
import vn.com.renvaro.jv.models.List.KzResponseModel;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.ApiUtils;
import vn.com.renvaro.jv.networks.FeedBackListener;
import vn.com.renvaro.jv.service.UploadFeedbackReturnFileService;
import vn.com.renvaro.jv.ui.SelectImageView;
import vn.com.renvaro.jv.utils.FileUtils;
import vn.com.renvaro.jv.utils.Utility;

public class ActivityFeedbackReturnDept extends ActivityBaseRenvaro {


    @BindView(R.id.edtContent)
    EditText edtContent;
    @BindView(R.id.btnSend)
    Button btnSend;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.rgRank)
    RadioGroup rgRank;
    @BindView(R.id.edt_rank_message)
    EditText edtRankMessage;
    @BindView(R.id.tv_label_ranking)
    TextView tvLabelRanking;
    @BindView(R.id.layoutRoot)
    LinearLayout layoutRoot;

    /**
     * Read from the intent extra KEY_FEEDBACK_ITEM. It supplies the ids sent by both send paths
     * and is passed whole to the upload service.
     */
    Item mFeedback;
    String mRankMessage;
    /**
     * -1 means no rank was chosen, and the radio listener sets 1..5. The no-media path sends -1 as
     * null, while uploadFirst and uploadRemains pass -1 through as it is.
     */
    private int mRank = -1;
    String message;

    /**
     * Number of slots holding a URI at the last send press. uploadFirst sends it as the file
     * total, and its value 1 means the first upload finishes the job.
     */
    int countFile = 0;
    /**
     * Id returned by the first upload, passed to the service as the reference id for the remaining
     * files.
     */
    int _feedbackId = 0;

    /**
     * Filled in onCreate in vImageIds order. The send loop walks this order, so listUriFile keeps
     * slot order and the first uploaded file is the lowest filled slot.
     */
    View[] vImages = new View[9];
    /**
     * The slot clicked last. selectImage's remove action and onActivityResult both act on it.
     */
    View currentImageView;
    DialogSelectImage dialogSelectImage;


    int[] vImageIds = new int[9];

    List<Uri> listUriFile = new ArrayList<>();

    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Permissions that were still missing at the last checkPermission call.
     * onRequestPermissionsResult compares the number of grant results with its size.
     */
    List<String> listPermissionsNeeded;
    private static final int PERMISSION_REQUEST_CODE = 1;
    public static final int REQUEST_CHECK_SETTINGS = 101;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_feedback_return_dept);
        // Fills the @BindView fields, so it must run after setContentView and before any bound
        // view is used below.
        ButterKnife.bind(this);
        apiInterface = ApiUtils.getAPIService(this);

        vImageIds = new int[]{R.id.v_image1, R.id.v_image2, R.id.v_image3, R.id.v_image4, R.id.v_image5, R.id.v_image6, R.id.v_image7, R.id.v_image8, R.id.v_image9};
        ActionBarHelper.setupDetailActionBar(this, getString(R.string.text_customer_feedback_return));

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(IntentHelper.KEY_FEEDBACK_ITEM)) {
            mFeedback = (Item) getIntent().getExtras().getSerializable(IntentHelper.KEY_FEEDBACK_ITEM);
        }
        // Runtime permission requests exist only from API 23, and checkPermission is marked as
        // requiring it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        }

        // Binds all nine slots. The click handler records which slot was tapped before opening the
        // shared chooser, because the picked result arrives later and must go to that slot.
        for (int i = 0; i < vImageIds.length; i++) {
            final SelectImageView v = (SelectImageView) gViewById(vImageIds[i]);
            vImages[i] = v;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentImageView = view;
                    selectImage();
                }
            });
        }


        // mFeedback is used here without a null check, so the intent must carry KEY_FEEDBACK_ITEM.
        tvCode.setText(getString(R.string.text_feedback_code, mFeedback.getCode()));
        // The hint names the forwarding department only when one is present with a positive id.
        // Otherwise the layout's default hint stays.
        if (mFeedback.getProcessors().getFrDepts() != null && mFeedback.getProcessors().getFrDepts().getId() > 0) {
            edtContent.setHint(getString(R.string.text_feedback_return_dept_hint, mFeedback.getProcessors().getFrDepts().getName()));
        }

        // Only the radio group and its label follow the ranking flag. edtRankMessage is left
        // visible either way.
        if (mFeedback.getProcessors().isAllowRanking()) {
            rgRank.setVisibility(View.VISIBLE);
            tvLabelRanking.setVisibility(View.VISIBLE);
        } else {
            rgRank.setVisibility(View.GONE);
            tvLabelRanking.setVisibility(View.GONE);
        }
        if (mFeedback.getProcessors().getRefDepts() != null && mFeedback.getProcessors().getRefDepts().getId() > 0) {
            tvLabelRanking.setText(getString(R.string.text_feedback_return_rank, mFeedback.getProcessors().getRefDepts().getName()));
        }

        layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.hideInputKeyboard(ActivityFeedbackReturnDept.this);
            }
        });

        // Maps each radio id to a rank from 5 down to 1. Any other id, such as -1 when the group
        // is cleared, leaves the previous value.
        rgRank.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.very_good:
                        mRank = 5;
                        break;
                    case R.id.good:
                        mRank = 4;
                        break;
                    case R.id.avg:
                        mRank = 3;
                        break;
                    case R.id.bad:
                        mRank = 2;
                        break;
                    case R.id.very_bad:
                        mRank = 1;
                        break;
                }
            }
        });


        btnSend.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                if (mFeedback == null) {
                    return;
                }

                // Empty content blocks both send paths and puts an error on the field.
                if (TextUtils.isEmpty(edtContent.getText().toString())) {
                    edtContent.requestFocus();
                    edtContent.setError(getResources().getString(R.string.text_enter_content));
                } else {
                    message = edtContent.getText().toString().isEmpty() ? null : edtContent.getText().toString();
                    // An empty rank message is stored as null rather than "".
                    mRankMessage = edtRankMessage.getText().toString().isEmpty() ? null : edtRankMessage.getText().toString();
                    // Resetting here stops a second press, for example after a failed upload, from
                    // adding the same URIs twice. For example, if slots 2 and 5 hold media,
                    // countFile becomes 2, the list becomes [uri2, uri5], and uploadFirst runs.
                    countFile = 0;
                    listUriFile.clear();
                    for (View v : vImages) {
                        if (v != null && v instanceof SelectImageView) {
                            SelectImageView img = (SelectImageView) v;
                            if (img.imageUri != null) {
                                countFile++;
                                listUriFile.add(img.imageUri);
                            }
                        }
                    }
                    if (listUriFile.size() == 0) {
                        returnFeedbackWihoutImage();
                    } else if (listUriFile.size() > 0) {
                        uploadFirst();
                    }
                }

            }
        });

    }

    /**
     * Sends the whole return in one call when no media is attached. A missing reference department
     * is sent as id 0, and an unset rank (-1) is sent as null.
     */
    public void returnFeedbackWihoutImage() {
        DialogHelper.showLoading(this);
        apiInterface.postFeedbackReturn(mFeedback.getId(),
                AppSettings.currentLocale,
                mFeedback.getProcessors().getProcessId(),
                mFeedback.getProcessors().getTaskId(),
                edtContent.getText().toString(),
                mFeedback.getProcessors().getDepts().getIsCs(),
                mRank == -1 ? null : mRank,
                message,
                mFeedback.getProcessors().getRefDepts() != null ? mFeedback.getProcessors().getRefDepts().getId() : 0,
                mFeedback.getProcessors().isAllowRanking()

        ).enqueue(new Callback<KzResponseModel>() {
            @Override
            public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                DialogHelper.hideLoading();
                // On 200 the server's status message is shown and reloadFeedback is set, so the
                // feedback list reloads, before this screen closes.
                if (response.code() == 200) {

                    Toast.makeText(ActivityFeedbackReturnDept.this, response.message(), Toast.LENGTH_SHORT).show();
                    AppSettings.reloadFeedback = true;

                    finish();
                } else if (response.code() == 401) {
                    // Token has expired, so the user must log in again
                    AppSettings.saveLoginSuccessful(ActivityFeedbackReturnDept.this, false);
                    AppSettings.saveAccessToken(ActivityFeedbackReturnDept.this, "");
                    startActivity(ActivityLogin.class, false);
                } else {
                    // For other status codes the error body is parsed as JSON and its "message"
                    // field is shown. If the body is not JSON or has no such field, the exception
                    // is only printed and the user sees nothing.
                    LogUtils.debug("Response Fails!:");
                    try {
                        String error = response.errorBody().string();
                        LogUtils.debug("<<-=-=-= ERROR RESPONSE =-=-=->> " + error);
                        JSONObject jsonObject = new JSONObject(error);
                        String mess = jsonObject.getString("message");
                        DialogHelper.showAlert(ActivityFeedbackReturnDept.this, mess);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<KzResponseModel> call, Throwable t) {
                // Network or conversion failures only show the throwable's message as a toast, and
                // the form stays filled for another try.
                DialogHelper.hideLoading();
                Toast.makeText(ActivityFeedbackReturnDept.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uploads the first file together with all form fields and the total file count. The callback
     * then either ends the flow or starts uploadRemains.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void uploadFirst() {
        if (countFile == 0) {
            return;
        }

        DialogHelper.showLoading(this);
        final Uri firstUri = listUriFile.get(0);
        ApiHelper.postFeedbackReturn(this,
                mFeedback.getId(),
                -1,
                message,
                countFile, //file
                mFeedback.getProcessors().getProcessId(),
                mFeedback.getProcessors().getTaskId(),
                mFeedback.getProcessors().getDepts().getIsCs(),
                mRank,
                mRankMessage,
                mFeedback.getProcessors().getRefDepts() != null ? mFeedback.getProcessors().getRefDepts().getId() : 0,
                firstUri,
                mFeedback.getProcessors().isAllowRanking(),
                new FeedBackListener() {
                    @Override
                    public void onFeedBackFinish(int feedbackId, String mess) {
                        // The returned id is kept before branching because uploadRemains sends it
                        // to the service.
                        _feedbackId = feedbackId;
                        DialogHelper.hideLoading();

                        // A count of 1 means the single file is already uploaded. For example,
                        // with countFile 3 the first URI is removed and the remaining 2 go to the
                        // service.
                        if (countFile == 1) {
                            Toast.makeText(ActivityFeedbackReturnDept.this, mess, Toast.LENGTH_SHORT).show();
                            AppSettings.reloadFeedback = true;
                            onBackPressed();
                        } else {
                            listUriFile.remove(firstUri);
                            uploadRemains();
                        }


                    }

                    @Override
                    public void onFeedBackFails(int code, String mess) {
                        // Shows the server message with the code appended, e.g. "message [500]".
                        // The activity stays open, so a new send press rebuilds the list and
                        // starts again from the first file.
                        DialogHelper.hideLoading();
                        DialogHelper.showAlert(ActivityFeedbackReturnDept.this, mess + " [" + code + "]");

                    }
                });
    }

    /**
     * The URIs are turned into strings so the list can travel in a Bundle. The service receives
     * the full countFile total, not the number left, plus the raw rank, which is -1 when unset.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void uploadRemains() {
        //Send the remaining files to a background service for upload
        ArrayList<String> listString = new ArrayList<>();
        for (Uri item : listUriFile) {
            listString.add(item.toString());
        }

        Intent iService = new Intent(this, UploadFeedbackReturnFileService.class);
        Bundle b = new Bundle();
        b.putSerializable(IntentHelper.KEY_LIST_URI, listString);
        b.putSerializable(IntentHelper.KEY_FEEDBACK_DATA, mFeedback);
        b.putString(IntentHelper.KEY_CONTENT, message);
        b.putInt(IntentHelper.KEY_COUNT_FILE, countFile);
        b.putInt(IntentHelper.KEY_REFREENCE_ID, _feedbackId);

        b.putInt(IntentHelper.KEY_RANING_POINT, mRank);
        b.putString(IntentHelper.KEY_RANKING_MESSAGE, mRankMessage);


        iService.putExtras(b);

        startService(iService);

        // The activity closes without waiting. Uploading the remaining files is left to the
        // service.
        AppSettings.reloadFeedback = true;
        finish();
    }

    /**
     * The dialog is built once and reused. Its listener reads currentImageView when an option is
     * chosen, so one listener serves every slot.
     */
    private void selectImage() {
        if (dialogSelectImage == null) {
            dialogSelectImage = new DialogSelectImage(this);
            dialogSelectImage.setDialogListener(new DialogSelectImage.DialogImageListener() {
                @Override
                public void onDialogSelectViewId(int resId) {
                    // Each media option uses its own request code, and onActivityResult tells them
                    // apart: 1002 expects a bitmap in the "data" extra, 1003 is treated as a
                    // video, and 1001 is checked by content type.
                    switch (resId) {
                        case R.id.image_camera:
                            IntentHelper.selecMediaFromGallery(ActivityFeedbackReturnDept.this, 1002);
                            break;
                        case R.id.remove_image:
                            ((SelectImageView) currentImageView).clearImage();
                            break;
                        case R.id.image_gallery:
                            IntentHelper.selecMediaFromGallery(ActivityFeedbackReturnDept.this, 1001);
                            break;
                        case R.id.video_camera:
                            IntentHelper.selecMediaFromGallery(ActivityFeedbackReturnDept.this, 1003);
                            break;
                    }
                }
            });
        }
        dialogSelectImage.show();
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean checkPermission() {
        listPermissionsNeeded = new ArrayList<>();
        for (String item : permissions) {
            int result = ContextCompat.checkSelfPermission(this, item);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(item);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            requestPermissions(listPermissionsNeeded.toArray(new String[0]), PERMISSION_REQUEST_CODE);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result, which Android delivers when the request is interrupted, a result
                // count that differs from the number requested, or any denied permission disables
                // every view under layoutRoot.
                boolean allGranted = grantResults.length > 0 && grantResults.length == listPermissionsNeeded.size();
                for (int grantResult : grantResults) {
                    // Once any denial makes the flag false, it stays false. For example, two
                    // needed permissions with results [GRANTED, DENIED] leave it false.
                    allGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
                }
                if (!allGranted) {
                    Utility.disableEnableView(layoutRoot, false);
                }
            default:
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("request code:" + requestCode);
        // Video result: the file path from the returned URI gives a MINI_KIND thumbnail, and the
        // slot keeps both the thumbnail and the URI.
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            android.net.Uri selectedImage = data.getData();

            String mPath = IntentHelper.getPathFromUri(this, selectedImage);
            Bitmap thumbBitmap = ThumbnailUtils.createVideoThumbnail(mPath, MediaStore.Images.Thumbnails.MINI_KIND);
            ((SelectImageView) currentImageView).setVideoThumb(thumbBitmap, selectedImage);

        } else if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
            // Camera result: the bitmap in the "data" extra is saved to a temp file, and the slot
            // gets that file's URI, so the upload paths read a file rather than the bitmap.
            Bitmap mBitmap = (Bitmap) data.getExtras().get("data");

            String _path = FileUtils.saveBitmapIntoTemp(this, mBitmap);
            Uri tempUri = Uri.fromFile(new File(_path));

            if (tempUri == null) {
                LogUtils.error("NULLLLL Uri");
            } else {
                LogUtils.error("Uri:" + tempUri.toString());
            }
            ((SelectImageView) currentImageView).onSelectedImage(tempUri);

        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {

            if (currentImageView == null || data == null) {
                return;
            }

            String mPath = IntentHelper.getPathFromUri(this, data.getData());
            // The resolver's MIME type decides the kind of media. Only "video/mp4", compared
            // without regard to case, gets a video thumbnail, and every other type is set as an
            // image.
            String contentType = getContentResolver().getType(data.getData());
            LogUtils.error("Type:" + contentType);
            if ("video/mp4".equalsIgnoreCase(contentType)) {
                LogUtils.error("select a video");

                // Building the thumbnail is wrapped so that a failure only prints the error and
                // the slot keeps its previous content.
                try {
                    Bitmap thumbBitmap = ThumbnailUtils.createVideoThumbnail(mPath, MediaStore.Images.Thumbnails.MINI_KIND);
                    ((SelectImageView) currentImageView).setVideoThumb(thumbBitmap, data.getData());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } else {
                LogUtils.error("select a images");

                if (currentImageView instanceof SelectImageView) {
                    ((SelectImageView) currentImageView).onSelectedImage(data.getData());
                }

            }
        }
    }
}
