/*
 * Lets the user send a return with feedback for a booking: required text, an optional ranking from
 * 1 to 5 with its own message, and up to nine image or video attachments, one per slot.
 * onViewLoaded reads the booking from the arguments, wires the nine slots, shows the ranking
 * controls only when the processor allows ranking, and asks for runtime permissions on API 23 and
 * above. Pressing send gathers the filled slots. With none, one API call posts the return. With
 * some, uploadFirst posts the first file with all form fields and receives an item id, then
 * uploadRemains passes the other URIs and that id to UploadBookingReturnFileService and leaves the
 * screen. currentImageView is shared by the slot click, the chooser dialog and onActivityResult,
 * so a picker result lands in the slot that opened it.
 */
package vn.com.renvaro.jv.fragments.booking;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.activities.ActivityLogin;
import vn.com.renvaro.jv.activities.VFActivity;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.dialogs.DialogSelectImage;
import vn.com.renvaro.jv.fragments.VFFragment;
import vn.com.renvaro.jv.models.List.KzResponseModel;
import vn.com.renvaro.jv.models.List.KzServiceListItem;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.FeedBackListener;
import vn.com.renvaro.jv.service.UploadBookingReturnFileService;
import vn.com.renvaro.jv.ui.SelectImageView;
import vn.com.renvaro.jv.utils.FileUtils;
import vn.com.renvaro.jv.utils.Utility;

public class FragBookingReturn extends VFFragment {
    @BindView(R.id.edtContent) EditText edtContent;
    @BindView(R.id.btnSend) Button btnSend;
    @BindView(R.id.tv_code) TextView tvCode;
    @BindView(R.id.rgRank) RadioGroup rgRank;
    @BindView(R.id.edt_rank_message) EditText edtRankMessage;
    @BindView(R.id.tv_label_ranking) TextView tvLabelRanking;
    @BindView(R.id.layoutRoot) LinearLayout layoutRoot;
    /**
     * Reset on each send to the number of filled slots. uploadFirst uses it to tell whether the
     * first upload is also the last, and it is sent as the total in both the first request and the
     * service bundle.
     */
    int countFile = 0;
    KzServiceListItem mBookingItem;
    /**
     * The item id returned by the first upload, passed to the upload service under
     * KEY_REFREENCE_ID.
     */
    int _referenceBookingId = 0;

    /**
     * Parallel to vImageIds: index i holds the view found for vImageIds[i], filled in
     * onViewLoaded.
     */
    View[] vImages = new View[9];
    int[] vImageIds = {R.id.v_image1, R.id.v_image2, R.id.v_image3, R.id.v_image4, R.id.v_image5, R.id.v_image6, R.id.v_image7, R.id.v_image8, R.id.v_image9};
    /**
     * Rebuilt in slot order on each send. uploadFirst removes the first entry once it has been
     * sent, so uploadRemains sees only the rest.
     */
    List<Uri> listUriFile = new ArrayList<>();

    DialogSelectImage dialogSelectImage;
    /**
     * The slot tapped last, set before the chooser opens and read when the dialog choice or the
     * picker result arrives.
     */
    View currentImageView;
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Filled by checkPermission with the permissions not yet granted. onRequestPermissionsResult
     * compares the result count to its size.
     */
    List<String> listPermissionsNeeded;
    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * The bundle should carry a KzServiceListItem under KEY_SERVICE_DATA, which onViewLoaded
     * reads.
     */
    public static FragBookingReturn newInstance(Bundle bundle) {
        FragBookingReturn fragment = new FragBookingReturn();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_booking_return;
    }

    @Override
    public void onViewLoaded() {
        // The rest of this method reads the booking's processors and code, so the argument has to
        // be present.
        if (null != getArguments() && getArguments().containsKey(IntentHelper.KEY_SERVICE_DATA)) {
            mBookingItem = (KzServiceListItem) getArguments().getSerializable(IntentHelper.KEY_SERVICE_DATA);
        }

        // Each id is cast to SelectImageView, so every slot in the layout must be of that type or
        // the cast throws ClassCastException.
        for (int i = 0; i < vImageIds.length; i++) {
            SelectImageView view = (SelectImageView) gViewById(vImageIds[i]);
            vImages[i] = view;

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the slot before the dialog opens, because the dialog and
                    // onActivityResult act on currentImageView, not on the clicked view.
                    currentImageView = v;
                    selectImage();
                }
            });
        }

        // The label is filled with the referenced department's name only when there is one.
        // Otherwise it keeps its layout text.
        if (mBookingItem.getProcessors().getRefDepts() != null) {
            tvLabelRanking.setText(getString(R.string.text_feedback_return_rank, mBookingItem.getProcessors().getRefDepts().getName()));
        }

        // When ranking is hidden the user cannot pick a rank, so mRank stays -1 when sent.
        if (mBookingItem.getProcessors().isAllowRanking()) {
            rgRank.setVisibility(View.VISIBLE);
            tvLabelRanking.setVisibility(View.VISIBLE);
        } else if (!mBookingItem.getProcessors().isAllowRanking()) {
            rgRank.setVisibility(View.GONE);
            tvLabelRanking.setVisibility(View.GONE);
        }
        edtContent.setHint(getString(R.string.text_booking_return_hint));
        tvCode.setText(getString(R.string.text_booking_code_no, mBookingItem.getCode()));
        // Runtime permission requests exist only from API 23. Below that, permissions are granted
        // at install.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        }
        setListener();
    }

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();
        ActionBarHelper.setupDetailActionBar(getVFActivity(), getString(R.string.s_title_service_return));
    }

    /**
     * -1 means no rank chosen. Otherwise it runs from 1 (very_bad) to 5 (very_good). The value is
     * sent as-is on both send paths.
     */
    private int mRank = -1;

    public void setListener() {
        rgRank.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: checking the "good" button sets mRank to 4. An id not listed here
                // leaves mRank unchanged.
                switch (checkedId) {
                    case R.id.very_bad:
                        mRank = 1;
                        break;
                    case R.id.bad:
                        mRank = 2;
                        break;
                    case R.id.avg:
                        mRank = 3;
                        break;
                    case R.id.good:
                        mRank = 4;
                        break;
                    case R.id.very_good:
                        mRank = 5;
                        break;
                }
            }
        });
        // Tapping the background of the form hides the soft keyboard.
        layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideInputKeyboard(getActivity());
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                if (null == mBookingItem) {
                    return;
                }
                // Content is required. An empty field shows an error on it and no request is sent.
                if (TextUtils.isEmpty(edtContent.getText().toString())) {
                    edtContent.requestFocus();
                    edtContent.setError(getResources().getString(R.string.text_enter_content));
                    return;
                }
                // Cleared on every press, so pressing send twice does not add the same slots
                // twice.
                countFile = 0;
                listUriFile.clear();
                // Slots with a null imageUri are skipped. Example: if only slots 1 and 4 are
                // filled, countFile is 2 and listUriFile holds their URIs in that order.
                for (View view : vImages) {
                    if (null != view && view instanceof SelectImageView) {
                        SelectImageView itemView = (SelectImageView) view;
                        if (null != itemView.imageUri) {
                            countFile++;
                            listUriFile.add(itemView.imageUri);
                        }
                    }
                }
                // Stored in fields because the API callbacks and the upload service read them
                // after this handler returns. An empty ranking message becomes null.
                message = edtContent.getText().toString();
                rankingMessage = edtRankMessage.getText().toString().isEmpty() ? null : edtRankMessage.getText().toString();
                if (listUriFile.size() > 0) {
                    uploadFirst();
                } else {
                    putBookingReturnWithoutImage();
                }

            }
        });
    }

    /**
     * Sends the return with no files in one call. A 200 shows the server's message, sets
     * reloadService and finishes the host activity. A 401 clears the stored login state and opens
     * ActivityLogin. Any other code shows the error parsed from the body. A network failure shows
     * the throwable's message.
     */
    public void putBookingReturnWithoutImage() {
        DialogHelper.showLoading(getActivity());
        apiInterface.postBookingReturn(mBookingItem.getId(),
                AppSettings.currentLocale,
                mBookingItem.getProcessors().getProcessId(),
                mBookingItem.getProcessors().getTaskId(),
                message,
                mRank,
                rankingMessage,
                mBookingItem.getProcessors().getDepts().getIsCs()).enqueue(new Callback<KzResponseModel>() {
            @Override
            public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                DialogHelper.hideLoading();
                if (response.code() == 200) {

                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    AppSettings.reloadService = true;
                    getActivity().finish();
                } else if (response.code() == 401) {
                    // The login flag and token are cleared before ActivityLogin opens.
                    AppSettings.saveLoginSuccessful(getActivity(), false);
                    AppSettings.saveAccessToken(getActivity(), "");
                    ((VFActivity) getActivity()).startActivity(ActivityLogin.class, false);
                } else {
                    try {
                        // Reading the error body can throw. The exception is printed, and no alert
                        // is shown in that case.
                        String error = Utility.getError(response.errorBody().string());
                        DialogHelper.showAlert(getContext(), error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<KzResponseModel> call, Throwable t) {
                DialogHelper.hideLoading();
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Both fields are set on each send and read by the request paths and the service bundle.
     */
    String message = "";
    String rankingMessage = "";

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void uploadFirst() {
        // Callers reach this only with a non-empty list, so the guard just stops an upload with
        // nothing to send.
        if (countFile == 0) {
            return;
        }
        DialogHelper.showLoading(getContext());
        // The first filled slot in slot order. It is final so the callback can remove exactly this
        // URI later.
        final Uri firstUri = listUriFile.get(0);
        // The first file travels with every form field and the full countFile. The callback
        // returns the id of the created item.
        ApiHelper.postBookingReturn(getContext(),
                mBookingItem.getId(),
                -1,
                message,
                countFile,
                mBookingItem.getProcessors().getProcessId(),
                mBookingItem.getProcessors().getTaskId(),
                mBookingItem.getProcessors().getDepts().getIsCs(),
                firstUri,
                mRank,
                rankingMessage,
                new FeedBackListener() {

                    @Override
                    public void onFeedBackFinish(int itemId, String message) {
                        // Stored before branching so uploadRemains can bundle it.
                        _referenceBookingId = itemId;
                        DialogHelper.hideLoading();
                        // Example: with countFile 3, firstUri is removed and uploadRemains
                        // receives 2 URIs while still sending a count of 3. With countFile 1 the
                        // return is complete here.
                        if (countFile == 1) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            AppSettings.reloadService = true;
                            getVFActivity().onBackPressed();
                        } else {
                            // remove(Object) drops only the first equal entry, so if two slots
                            // held the same URI, one copy is still handed to the service.
                            listUriFile.remove(firstUri);
                            uploadRemains();
                        }
                    }

                    @Override
                    public void onFeedBackFails(int errorCode, String message) {
                        DialogHelper.hideLoading();
                        DialogHelper.showAlert(getContext(), message + " [" + errorCode + "]");
                    }
                });
    }


    /**
     * Converts the URIs to strings so they fit in a serializable ArrayList in the Bundle. Then it
     * starts the service and leaves the screen at once, without waiting for the remaining uploads.
     */
    private void uploadRemains() {

        ArrayList<String> emptyData = new ArrayList<>();
        for (Uri imageUri : listUriFile) {
            emptyData.add(imageUri.toString());
        }

        Intent intent = new Intent(getActivity(), UploadBookingReturnFileService.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(IntentHelper.KEY_LIST_URI, emptyData);
        bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
        bundle.putString(IntentHelper.KEY_CONTENT, message);
        bundle.putInt(IntentHelper.KEY_COUNT_FILE, countFile);
        bundle.putInt(IntentHelper.KEY_REFREENCE_ID, _referenceBookingId);
        bundle.putInt(IntentHelper.KEY_RANING_POINT, mRank);
        bundle.putString(IntentHelper.KEY_RANKING_MESSAGE, rankingMessage);
        intent.putExtras(bundle);
        getActivity().startService(intent);
        AppSettings.reloadService = true;
        getVFActivity().onBackPressed();
    }

    /**
     * The dialog is created once and reused. Its listener reads currentImageView when a choice is
     * made, so one dialog serves all nine slots.
     */
    private void selectImage() {
        if (null == dialogSelectImage) {
            dialogSelectImage = new DialogSelectImage(getActivity());
            dialogSelectImage.setDialogListener(new DialogSelectImage.DialogImageListener() {

                @Override
                public void onDialogSelectViewId(int id) {
                    // request codes: 1001 gallery, 1002 photo camera, 1003 video camera
                    switch (id) {
                        case R.id.image_camera:
                            IntentHelper.selecImageFromCamera(FragBookingReturn.this, SelectImageView.REQUEST_CAMERA);
                            break;
                        case R.id.image_gallery:
                            IntentHelper.selecMediaFromGallery(FragBookingReturn.this, SelectImageView.REQUEST_CODE_IMAGE);
                            break;
                        case R.id.video_camera:
                            IntentHelper.selecVideoFromCamera(FragBookingReturn.this, SelectImageView.REQUEST_VIDEO_CAMERA);
                            break;
                        case R.id.remove_image:
                            ((SelectImageView) currentImageView).clearImage();
                            break;
                    }
                }
            });
        }
        dialogSelectImage.show();
    }

    /**
     * Collects every permission in permissions that is not yet granted and requests them together.
     * Returns true only when none are missing.
     */
    private boolean checkPermission() {
        listPermissionsNeeded = new ArrayList<String>();
        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(getActivity(), p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PERMISSION_REQUEST_CODE);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result, a result count that differs from the number requested, or any
                // denied permission disables the whole form.
                boolean allGranted = grantResults.length > 0 && grantResults.length == listPermissionsNeeded.size();
                // Combines the results with &=, so a single denial makes allGranted false.
                for (int grantResult : grantResults) {
                    allGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
                }
                if (allGranted) {
                } else {
                    Utility.disableEnableView(layoutRoot, false);
                }
                break;
        }
    }

    /**
     * Dispatches on the request code and handles only RESULT_OK. A cancelled pick leaves the slot
     * as it was.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("request code:" + requestCode);
        // Recorded video: the path resolved from the URI yields a MINI_KIND thumbnail, and the
        // slot keeps both the thumbnail and the original URI.
        if (requestCode == SelectImageView.REQUEST_VIDEO_CAMERA && resultCode == getActivity().RESULT_OK) {
            Uri videoUri = data.getData();
            String videoPath = IntentHelper.getPathFromUri(getContext(), videoUri);

            Bitmap videoThumb = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            ((SelectImageView) currentImageView).setVideoThumb(videoThumb, videoUri);

        } else if (requestCode == SelectImageView.REQUEST_CAMERA && resultCode == getActivity().RESULT_OK) {

            // The camera returns a small bitmap in the "data" extra. It is written to a temp file
            // so the slot gets a file URI that can be uploaded like a gallery pick.
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            String filePath = FileUtils.saveBitmapIntoTemp(getContext(), thumbnail);
            Uri tempUri = Uri.fromFile(new File(filePath));
            if (null == tempUri) {
                LogUtils.error("NULLLLL Uri");
            } else {
                LogUtils.error("Uri:" + tempUri.toString());
            }
            ((SelectImageView) currentImageView).onSelectedImage(tempUri);

        } else if (requestCode == SelectImageView.REQUEST_CODE_IMAGE && resultCode == getActivity().RESULT_OK && null != currentImageView && null != data) {
            String videoPath = IntentHelper.getPathFromUri(getContext(), data.getData());
            String mimeType = getContext().getContentResolver().getType(data.getData());
            LogUtils.error("Type:" + mimeType);
            if ("video/mp4".equalsIgnoreCase(mimeType)) {
                LogUtils.error("select a video");
                Bitmap videoThumb;
                // Any Throwable from building the thumbnail is caught and printed. The slot is
                // then left unchanged.
                try {
                    videoThumb = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
                    ((SelectImageView) currentImageView).setVideoThumb(videoThumb, data.getData());
                } catch (Throwable e) {
                    e.printStackTrace();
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
