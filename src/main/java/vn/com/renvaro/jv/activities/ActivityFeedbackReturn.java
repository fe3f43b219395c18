/*
 * Lets a user reply to a feedback Item received through the intent, with required text, an
 * optional rank and note when ranking is allowed, and up to nine image or video attachments.
 * Tapping a slot records it in currentImageView and opens DialogSelectImage, and onActivityResult
 * fills that slot according to the request code the dialog chose. On send, a reply without
 * attachments goes out in one API call. Otherwise the first file is posted through ApiHelper, and
 * any remaining Uris are handed to UploadFeedbackReturnFileService with the id that call returned.
 * Each successful path sets AppSettings.reloadFeedback before leaving.
 */
package vn.com.renvaro.jv.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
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

public class ActivityFeedbackReturn extends ActivityBaseRenvaro {
    @BindView(R.id.btnSend)
    Button btnSend;

    @BindView(R.id.edtContent)
    EditText edtContent;

    @BindView(R.id.edt_rank_message)
    EditText edtRankMessage;

    @BindView(R.id.rgRank)
    RadioGroup rgRank;

    @BindView(R.id.layoutRoot)
    LinearLayout layoutRoot;

    @BindView(R.id.tv_code)
    TextView tvCode;

    @BindView(R.id.tv_label_ranking)
    TextView tvLabelRanking;

    /**
     * -1 means no rank was picked. The radio listener sets 1 (very bad) to 5 (very good).
     */
    private int mRank = -1;

    /**
     * The attachment slot tapped last; the dialog's remove option and onActivityResult both write
     * into this view, so a picked file lands in whichever slot opened the dialog.
     */
    View currentImageView;

    /**
     * Created on the first selectImage call and reused afterwards, so its listener is attached
     * only once.
     */
    DialogSelectImage dialogSelectImage;
    String message;
    String mRankMessage;


    Item mFeedback;

    /**
     * Storage and camera permissions are asked for together on Android M and later;
     * checkPermission keeps the missing ones in listPermissionsNeeded, whose size
     * onRequestPermissionsResult compares with the returned results.
     */
    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private static final int PERMISSION_REQUEST_CODE = 1;

    List<String> listPermissionsNeeded;

    /**
     * Number of filled slots, counted at send time; uploadFirst uses it to choose between
     * finishing after one file and handing the rest to the service, and it is also sent along as
     * the total file count.
     */
    int countFile = 0;
    /**
     * Id reported by the first upload's listener; it is forwarded to the upload service under
     * KEY_REFREENCE_ID together with the remaining files.
     */
    int _feedbackId = 0;

    /**
     * Slot views in the same order as vImageIds, filled in onCreate; sending walks this array, so
     * attachment order follows slot order, not the order in which files were picked.
     */
    View[] vImages = new View[9];
    int[] vImageIds = new int[]{
            R.id.v_image1, R.id.v_image2, R.id.v_image3,
            R.id.v_image4, R.id.v_image5, R.id.v_image6,
            R.id.v_image7, R.id.v_image8, R.id.v_image9
    };

    /**
     * Uris of the filled slots, collected at send time; it is cleared before each collection so a
     * second press does not duplicate entries, and its first element is removed once that file is
     * uploaded.
     */
    List<Uri> listUriFile = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_feedback_return);
        ButterKnife.bind(this);
        // API client used by returnFeedbackWithoutImage for the reply without attachments.
        apiInterface = ApiUtils.getAPIService(this);

        ActionBarHelper.setupDetailActionBar(this, getString(R.string.text_feedback_return_customer_title));

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(IntentHelper.KEY_FEEDBACK_ITEM)) {
                mFeedback = (Item) getIntent().getExtras().getSerializable(IntentHelper.KEY_FEEDBACK_ITEM);
            }

        }


        // Before M, permissions are granted at install, so the runtime check runs only on M and
        // later; the boolean it returns is ignored, and the outcome of a prompt arrives in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            checkPermission();

        // Each slot gets its own click listener that remembers the slot and opens the picker
        // dialog; the cast requires every id in vImageIds to be a SelectImageView.
        for (int i = 0; i < vImageIds.length; i++) {
            SelectImageView view = (SelectImageView) gViewById(vImageIds[i]);
            vImages[i] = view;

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentImageView = view;
                    selectImage();
                }
            });
        }

        // The ranking label names the referenced department when there is one; otherwise it keeps
        // the text from the layout.
        if (mFeedback.getProcessors().getRefDepts() != null)
            tvLabelRanking.setText(getString(R.string.text_feedback_return_rank, mFeedback.getProcessors().getRefDepts().getName()));

        // The rank widgets are shown only when the processor allows ranking; the same flag is sent
        // with the reply in both send paths.
        if (mFeedback.getProcessors().isAllowRanking()) {
            rgRank.setVisibility(View.VISIBLE);
            tvLabelRanking.setVisibility(View.VISIBLE);
        } else {
            rgRank.setVisibility(View.GONE);
            tvLabelRanking.setVisibility(View.GONE);
        }


        tvCode.setText(getString(R.string.text_feedback_code, mFeedback.getCode()));


        // Maps each radio id to a score from 5 down to 1; an id outside these five leaves mRank
        // unchanged, so the rank stays -1 until a button is checked.
        rgRank.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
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


        // Tapping the background hides the soft keyboard.
        layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.hideInputKeyboard(ActivityFeedbackReturn.this);
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                if (mFeedback == null) {
                    return;
                }

                // Text content is required; when it is empty the user sees an alert and nothing is
                // sent.
                if (TextUtils.isEmpty(edtContent.getText().toString())) {
                    DialogHelper.showAlert(ActivityFeedbackReturn.this, getResources().getString(R.string.text_enter_content));
                    return;
                }

                // Because empty content has already returned, message holds the text here; the
                // rank note becomes null when left empty.
                message = edtContent.getText().toString().isEmpty() ? null : edtContent.getText().toString();
                mRankMessage = edtRankMessage.getText().toString().isEmpty() ? null : edtRankMessage.getText().toString();

                // The counter and list are rebuilt from the slots on every press. Example: with
                // slots 2 and 5 filled, countFile is 2 and listUriFile holds the slot 2 Uri, then
                // the slot 5 Uri.
                countFile = 0;
                listUriFile.clear();
                for (View v : vImages) {
                    if (v != null && v instanceof SelectImageView) {
                        SelectImageView s = (SelectImageView) v;
                        if (s.imageUri != null) {
                            countFile++;
                            listUriFile.add(s.imageUri);
                        }
                    }
                }

                // With no attachments the single API call is used; otherwise the upload chain
                // starts with the first file.
                if (listUriFile.size() == 0) {
                    returnFeedbackWithoutImage();
                } else {
                    if (listUriFile.size() > 0) {
                        uploadFirst();
                    }
                }
            }
        });

    }


    /**
     * Shows the attachment dialog for currentImageView. The camera, gallery and video choices call
     * IntentHelper.selecMediaFromGallery with request codes 1002, 1001 and 1003, which
     * onActivityResult tells apart; remove clears the slot at once.
     */
    private void selectImage() {
        if (dialogSelectImage == null) {
            dialogSelectImage = new DialogSelectImage(this);

            dialogSelectImage.setDialogListener(new DialogSelectImage.DialogImageListener() {
                @Override
                public void onDialogSelectViewId(int id) {
                    switch (id) {
                        case R.id.image_camera: {
                            IntentHelper.selecMediaFromGallery(ActivityFeedbackReturn.this, 1002);
                            break;
                        }
                        case R.id.image_gallery: {
                            IntentHelper.selecMediaFromGallery(ActivityFeedbackReturn.this, 1001);
                            break;
                        }
                        case R.id.video_camera: {
                            IntentHelper.selecMediaFromGallery(ActivityFeedbackReturn.this, 1003);
                            break;
                        }

                        case R.id.remove_image: {
                            ((SelectImageView) currentImageView).clearImage();
                            break;
                        }
                    }
                }
            });
        }

        dialogSelectImage.show();
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean checkPermission() {
        listPermissionsNeeded = new ArrayList<>();

        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            requestPermissions(listPermissionsNeeded.toArray(new String[0]), PERMISSION_REQUEST_CODE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {


                // A result that does not grant every requested permission disables the views under
                // layoutRoot.
                boolean allGranted = grantResults.length > 0 && (grantResults.length == listPermissionsNeeded.size());
                // On top of the count check, every single result must be granted. Example: two
                // permissions requested with camera denied gives GRANTED and DENIED, so allGranted
                // ends false.
                for (int result : grantResults) {
                    allGranted &= result == PackageManager.PERMISSION_GRANTED;
                }
                if (allGranted) {
                    // now, you have permission go ahead
                    Utility.disableEnableView(layoutRoot, true);

                } else {
                    // you do not have permission go disable things
                    Utility.disableEnableView(layoutRoot, false);
                }
                return;
            }
        }
    }


    /**
     * Posts the reply without files in one request. An unpicked rank of -1 is sent as null, and a
     * missing referenced department is sent as id 0.
     */
    public void returnFeedbackWithoutImage() {
        DialogHelper.showLoading(this);
        apiInterface.postFeedbackReturn(mFeedback.getId(), AppSettings.currentLocale,
                mFeedback.getProcessors().getProcessId(),
                mFeedback.getProcessors().getTaskId(),
                edtContent.getText().toString(),
                mFeedback.getProcessors().getDepts().getIsCs(),
                mRank == -1 ? null : Integer.valueOf(mRank),
                mRankMessage,
                mFeedback.getProcessors().getRefDepts() != null ? mFeedback.getProcessors().getRefDepts().getId() : 0,
                mFeedback.getProcessors().isAllowRanking()
        ).enqueue(new Callback<KzResponseModel>() {
            @Override
            public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                DialogHelper.hideLoading();
                // On 200 the server message is shown as a toast, the feedback list is flagged for
                // reload and the screen closes.
                if (response.code() == 200) {
                    Toast.makeText(ActivityFeedbackReturn.this, response.message(), Toast.LENGTH_SHORT).show();
                    AppSettings.reloadFeedback = true;
                    finish();

                } else if (response.code() == 401) {
                    // A 401 clears the stored login flag and access token and opens ActivityLogin.
                    AppSettings.saveLoginSuccessful(ActivityFeedbackReturn.this, false);
                    AppSettings.saveAccessToken(ActivityFeedbackReturn.this, "");
                    startActivity(ActivityLogin.class, false);
                } else {
                    LogUtils.debug("Response Fails!:");
                    // Other errors are expected to carry a JSON body with a "message" field. If
                    // reading or parsing fails, the stack trace is printed and an alert with the
                    // HTTP status is shown.
                    try {
                        String errorBody = response.errorBody().string();
                        LogUtils.debug("<<-=-=-= ERROR RESPONSE =-=-=->> " + errorBody);
                        JSONObject jObjError = new JSONObject(errorBody);

                        String errorMessage = jObjError.getString("message");
                        DialogHelper.showAlert(ActivityFeedbackReturn.this, errorMessage);

                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogHelper.showAlert(ActivityFeedbackReturn.this, response.message() + " [" + response.code() + "]");
                    }
                }
            }

            @Override
            public void onFailure(Call<KzResponseModel> call, Throwable t) {
                // A network or conversion failure only shows the throwable's message; the screen
                // stays open, so the user can send again.
                DialogHelper.hideLoading();
                Toast.makeText(ActivityFeedbackReturn.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void uploadFirst() {
        // Guard for an empty selection; the send handler calls this only after at least one Uri
        // was collected.
        if (countFile == 0) return;
        DialogHelper.showLoading(ActivityFeedbackReturn.this);
        // The first Uri is kept in a final local so the listener can later remove exactly that
        // entry.
        final Uri firstUri = listUriFile.get(0);

        // Unlike the path without attachments, mRank is passed as is, so -1 reaches ApiHelper when
        // no rank was picked.
        ApiHelper.postFeedbackReturn(ActivityFeedbackReturn.this,
                mFeedback.getId(),
                -1,
                message, countFile,
                mFeedback.getProcessors().getProcessId(),
                mFeedback.getProcessors().getTaskId(),
                mFeedback.getProcessors().getDepts().getIsCs(),
                mRank,
                mRankMessage,
                mFeedback.getProcessors().getRefDepts() != null ? mFeedback.getProcessors().getRefDepts().getId() : 0,
                firstUri, mFeedback.getProcessors().isAllowRanking(),
                new FeedBackListener() {
                    @Override
                    public void onFeedBackFinish(int feedbackId, String info) {
                        // The id is saved before branching because uploadRemains forwards it to
                        // the service.
                        _feedbackId = feedbackId;
                        DialogHelper.hideLoading();
                        // With a single file the reply is complete after this call; with more, the
                        // remaining Uris go to the background service.
                        if (countFile == 1) {
                            Toast.makeText(ActivityFeedbackReturn.this, info, Toast.LENGTH_SHORT).show();
                            AppSettings.reloadFeedback = true;
                            onBackPressed();
                        } else {
                            // uploads removing first file
                            listUriFile.remove(firstUri);
                            uploadRemains();
                        }
                    }

                    @Override
                    public void onFeedBackFails(int code, String reason) {
                        // On failure no further files are uploaded, and the screen stays open
                        // showing the reason and code.
                        DialogHelper.hideLoading();
                        DialogHelper.showAlert(ActivityFeedbackReturn.this, reason + " [" + code + "]");
                    }
                });

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void uploadRemains() {
        // Uris are turned into strings so the list can travel in the intent bundle; the service
        // also receives the Item, the text, the total file count, the first upload's id and the
        // rank data.
        ArrayList<String> path = new ArrayList<>();
        for (Uri u : listUriFile) {
            path.add(u.toString());
        }

        Intent intent = new Intent(this, UploadFeedbackReturnFileService.class);
        Bundle b = new Bundle();
        b.putSerializable(IntentHelper.KEY_LIST_URI, path);
        b.putSerializable(IntentHelper.KEY_FEEDBACK_DATA, mFeedback);
        b.putString(IntentHelper.KEY_CONTENT, message);
        b.putInt(IntentHelper.KEY_COUNT_FILE, countFile);
        b.putInt(IntentHelper.KEY_REFREENCE_ID, _feedbackId);
        b.putInt(IntentHelper.KEY_RANING_POINT, mRank);
        b.putString(IntentHelper.KEY_RANKING_MESSAGE, mRankMessage);

        intent.putExtras(b);
        startService(intent);

        // The activity closes right after starting the service, without waiting for the remaining
        // uploads to finish.
        AppSettings.reloadFeedback = true;
        finish();
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("request code:" + requestCode);
        // For a video result, a mini thumbnail is made from the file path behind the Uri, and the
        // slot keeps both the thumbnail and the Uri.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            Uri u = data.getData();
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(IntentHelper.getPathFromUri(this, u), MediaStore.Images.Thumbnails.MINI_KIND);
            ((SelectImageView) currentImageView).setVideoThumb(thumb, u);

        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            // Request 1002 expects a Bitmap under the "data" extra; it is written to a temporary
            // file so the slot holds a file Uri like the other choices.
            Bitmap photo = (Bitmap) data.getExtras().get("data");

            String path = FileUtils.saveBitmapIntoTemp(ActivityFeedbackReturn.this, photo);
            // save to device storage
            Uri u;
            File f = new File(path);
            u = Uri.fromFile(f);
            if (u == null) {
                LogUtils.error("NULLLLL Uri");
            } else {
                LogUtils.error("Uri:" + u.toString());
            }
            ((SelectImageView) currentImageView).onSelectedImage(u);
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {

            // For a gallery result, the content type decides the handling: only video/mp4 is
            // treated as video, and any other type takes the image path.
            if (currentImageView != null) {
                if (data != null) {

                    String path = IntentHelper.getPathFromUri(this, data.getData());
                    String type = this.getContentResolver().getType(data.getData());
                    LogUtils.error("Type:" + type);
                    if ("video/mp4".equalsIgnoreCase(type)) {
                        // select video from gallery
                        LogUtils.error("select a video");
                        // Any throwable here is printed and swallowed, so a failed video pick
                        // shows no error on screen.
                        try {
                            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                            ((SelectImageView) currentImageView).setVideoThumb(thumb, data.getData());

                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    } else {
                        // select image from gallery
                        LogUtils.error("select a images");
                        if (currentImageView instanceof SelectImageView) {
                            ((SelectImageView) currentImageView).onSelectedImage(data.getData());
                        }

                    }

                }
            }
        }
    }
}
