/*
 * Lets a customer send a return report on one booking: required text, an optional 1–5 rank with
 * its own message, and up to nine photos or videos. The booking comes from the launching intent
 * and supplies the ids, code and ranking rules used throughout. Each media slot records the slot
 * last tapped in currentImageView, so the picker dialog and onActivityResult both act on that
 * slot. On send, a report with no media is posted directly through Retrofit. Otherwise the first
 * file is uploaded through ApiHelper to get a reference id, and any other files go to
 * UploadBookingReturnFileService before the screen finishes. On Android M and later, storage,
 * camera and location permissions are requested, and the root layout is enabled only when all of
 * them are granted.
 */
package vn.com.renvaro.jv.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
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

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;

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
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.dialogs.DialogSelectImage;
import vn.com.renvaro.jv.models.KZDept;
import vn.com.renvaro.jv.models.List.KzResponseModel;
import vn.com.renvaro.jv.models.List.KzServiceListItem;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.ApiUtils;
import vn.com.renvaro.jv.networks.FeedBackListener;
import vn.com.renvaro.jv.service.UploadBookingReturnFileService;
import vn.com.renvaro.jv.ui.SelectImageView;
import vn.com.renvaro.jv.utils.FileUtils;
import vn.com.renvaro.jv.utils.Utility;

public class ActivityBookingReturnCustomer extends ActivityBaseRenvaro {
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

    /**
     * Booking read from the intent extra; later code dereferences it and its processors without
     * further checks.
     */
    KzServiceListItem mBooking;
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * -1 means no rank chosen; a chosen rank is 1 to 5 once a radio button is checked.
     */
    private int mRank = -1;

    /**
     * Number of filled slots at send time; uploadFirst uses it to tell whether the first upload is
     * the only one, and it is sent as the total file count.
     */
    int countFile = 0;

    @BindView(R.id.layoutRoot)
    LinearLayout layoutRoot;
    LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;
    private FusedLocationProviderClient mFusedLocationClient;
    private Location currentLocation;
    public static final int REQUEST_CHECK_SETTINGS = 101;

    /**
     * Slot tapped most recently; picker results and the remove action apply to this view.
     */
    View currentImageView;
    /**
     * On send this first holds the rank message or null, and uploadFirst then overwrites it with
     * the content text. Which text it carries depends on the path taken.
     */
    String message;
    String rankingMessage;


    DialogSelectImage dialogSelectImage;

    /**
     * Filled in onCreate in the same order as vImageIds, so index i holds the view for
     * vImageIds[i].
     */
    View[] vImages = new View[9];
    int[] vImageIds = new int[]{
            R.id.v_image1, R.id.v_image2,
            R.id.v_image3, R.id.v_image4, R.id.v_image5,
            R.id.v_image6, R.id.v_image7,
            R.id.v_image8, R.id.v_image9};

    /**
     * Rebuilt on each send; element 0 is uploaded directly and the rest are handed to the service.
     */
    List<Uri> listUriFile = new ArrayList<Uri>();

    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Set by checkPermission; onRequestPermissionsResult compares its size with the number of
     * results.
     */
    List<String> listPermissionsNeeded;
    /**
     * Id returned by the first upload, passed to the service so the remaining files go to the same
     * return.
     */
    int _referenceBookingId = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_feedback_return);
        ButterKnife.bind(this);
        apiInterface = ApiUtils.getAPIService(this);

        ActionBarHelper.setupDetailActionBar(this, getString(R.string.text_booking_return_customer_title));

        // The booking is read only when the extra exists.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(IntentHelper.KEY_SERVICE_DATA)) {
            mBooking = (KzServiceListItem) getIntent().getExtras().getSerializable(IntentHelper.KEY_SERVICE_DATA);
        }
        KZDept frDepts = mBooking.getProcessors().getFrDepts();
        if (frDepts != null) {
            // The ranking label names the front department only when the processors carry one.
            tvLabelRanking.setText(getString(R.string.text_feedback_return_rank, mBooking.getProcessors().getFrDepts().getName()));
        }
        // Runtime requests apply only from API 23; below that, permissions are granted at install
        // time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        }

        // The rank group and its label appear only when the processors allow ranking.
        if (mBooking.getProcessors().isAllowRanking()) {
            rgRank.setVisibility(View.VISIBLE);
            tvLabelRanking.setVisibility(View.VISIBLE);
        } else {
            rgRank.setVisibility(View.GONE);
            tvLabelRanking.setVisibility(View.GONE);
        }

        tvCode.setText(getString(R.string.text_booking_code_no, mBooking.getCode()));
        edtContent.setHint(getString(R.string.text_booking_return_hint));

        rgRank.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps each radio id to a score, e.g. checking "good" sets mRank to 4. An id not
                // listed leaves mRank unchanged.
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

        // Each slot is cast to SelectImageView. A click records the slot before opening the
        // dialog, so the result lands in the right place.
        for (int i = 0; i < vImageIds.length; i++) {
            SelectImageView imageView = (SelectImageView) gViewById(vImageIds[i]);
            vImages[i] = imageView;

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentImageView = view;
                    selectImage();
                }
            });
        }

        layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.hideInputKeyboard(ActivityBookingReturnCustomer.this);
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {

                // Nothing is sent without a booking.
                if (mBooking == null)
                    return;

                // Content is required; an empty field gets focus and an error, and nothing is
                // sent.
                if (TextUtils.isEmpty(edtContent.getText().toString())) {
                    edtContent.requestFocus();
                    edtContent.setError(getResources().getString(R.string.text_enter_content));
                    return;
                }

                //check have file or not
                message = edtRankMessage.getText().toString().isEmpty() ? null : edtRankMessage.getText().toString();
                // Resetting both stops repeated taps from adding the same files twice.
                countFile = 0;
                listUriFile.clear();
                for (View v1 : vImages) {
                    // Only slots holding a URI count. For example, with slots 1 and 4 filled,
                    // countFile is 2 and the list is [uri1, uri4] in slot order.
                    if (v1 != null && v1 instanceof SelectImageView) {
                        SelectImageView imageView = (SelectImageView) v1;
                        if (imageView.imageUri != null) {
                            countFile++;
                            listUriFile.add(imageView.imageUri);
                        }
                    }
                }

                if (listUriFile.size() > 0) {
                    uploadFirst();
                } else {
                    putBookingReturnWithoutImage();

                }
            }
        });
    }

    public void putBookingReturnWithoutImage() {
        DialogHelper.showLoading(this);
        // A rank of -1 is sent as null so that no rank is sent. The message argument here is the
        // rank message, or null if its field is empty.
        apiInterface.postBookingReturn(mBooking.getId(), AppSettings.currentLocale, mBooking.getProcessors().getProcessId(), mBooking.getProcessors().getTaskId(), edtContent.getText().toString(), mRank == -1 ? null : mRank, message, mBooking.getProcessors().getDepts().getIsCs()
        ).enqueue(new Callback<KzResponseModel>() {
            @Override
            public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                DialogHelper.hideLoading();
                // Only HTTP 200 counts as success: it shows the server message, sets
                // AppSettings.reloadService, and closes the screen.
                if (response.code() == 200) {
                    Toast.makeText(ActivityBookingReturnCustomer.this, response.message(), Toast.LENGTH_SHORT).show();
                    AppSettings.reloadService = true;
                    finish();
                } else {
                    // A 401 clears the saved login flag and token and then opens the login screen.
                    if (response.code() == 401) {
                        AppSettings.saveLoginSuccessful(ActivityBookingReturnCustomer.this, false);
                        AppSettings.saveAccessToken(ActivityBookingReturnCustomer.this, "");
                        startActivity(ActivityLogin.class, false);
                    } else {
                        // If the error body cannot be read, the exception is printed and an
                        // alert with the HTTP status is shown.
                        try {
                            String error = Utility.getError(response.errorBody().string());
                            DialogHelper.showAlert(ActivityBookingReturnCustomer.this, error);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            DialogHelper.showAlert(ActivityBookingReturnCustomer.this, response.message() + " [" + response.code() + "]");
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<KzResponseModel> call, Throwable t) {
                // On a network failure only a toast is shown, and the screen stays open with its
                // input.
                DialogHelper.hideLoading();
                Toast.makeText(ActivityBookingReturnCustomer.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void uploadFirst() {
        if (countFile == 0) return;
        // From here on, message holds the content text; uploadRemains sends it to the service as
        // the content.
        message = edtContent.getText().toString();
        rankingMessage = edtRankMessage.getText().toString().isEmpty() ? null : edtRankMessage.getText().toString();
        DialogHelper.showLoading(this);
        final Uri firstUri = listUriFile.get(0);

        // The first file is sent with reference id -1 and the full countFile. The listener returns
        // the reference id that links the rest of the files.
        ApiHelper.postBookingReturn(this, mBooking.getId(), -1, message, countFile, mBooking.getProcessors().getProcessId(), mBooking.getProcessors().getTaskId(), mBooking.getProcessors().getDepts().getIsCs(), firstUri, mRank, rankingMessage, new FeedBackListener() {
            @Override
            public void onFeedBackFinish(int referentId, String message) {
                _referenceBookingId = referentId;
                DialogHelper.hideLoading();
                // With one file the report is complete. With, say, three files, the first has been
                // uploaded, it is removed from the list, and the other two go to the service.
                if (countFile == 1) {
                    Toast.makeText(ActivityBookingReturnCustomer.this, message, Toast.LENGTH_SHORT).show();
                    AppSettings.reloadService = true;
                    finish();
                } else {
                    //upload remains with service
                    listUriFile.remove(firstUri);
                    uploadRemains();
                }
            }

            @Override
            public void onFeedBackFails(int statusCode, String message) {
                // On failure an alert shows the message and status code. No service is started and
                // the screen stays open.
                DialogHelper.hideLoading();

                DialogHelper.showAlert(ActivityBookingReturnCustomer.this, message + " [" + statusCode + "]");
            }
        });
    }

    private void uploadRemains() {

        // URIs are turned into strings so the list can go into the bundle as a serializable
        // ArrayList.
        ArrayList<String> listString = new ArrayList<>();
        for (Uri uri : listUriFile
                ) {
            listString.add(uri.toString());
        }

        // The service gets everything needed to continue without the activity: booking, content,
        // total count, reference id, rank and rank message. The activity then finishes without
        // waiting for the uploads.
        Intent mserviceIntent = new Intent(ActivityBookingReturnCustomer.this, UploadBookingReturnFileService.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(IntentHelper.KEY_LIST_URI, listString);
        bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBooking);
        bundle.putString(IntentHelper.KEY_CONTENT, message);
        bundle.putInt(IntentHelper.KEY_COUNT_FILE, countFile);
        bundle.putInt(IntentHelper.KEY_REFREENCE_ID, _referenceBookingId);
        bundle.putInt(IntentHelper.KEY_RANING_POINT, mRank);
        bundle.putString(IntentHelper.KEY_RANKING_MESSAGE, rankingMessage);

        mserviceIntent.putExtras(bundle);
        startService(mserviceIntent);
        AppSettings.reloadService = true;
        finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean checkPermission() {

        // Rebuilt on each call so that it lists only the permissions still missing.
        listPermissionsNeeded = new ArrayList<>();

        for (String per : permissions
                ) {
            int result = ContextCompat.checkSelfPermission(this, per);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(per);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {
            // Only missing permissions are requested. The result is false while a request is
            // pending and true when all are already granted.
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PERMISSION_REQUEST_CODE);
            return false;
        } else {
            //granted
            return true;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // The root layout is enabled when the number of results equals the number of
                // permissions requested and every result is granted, and disabled otherwise.
                boolean allGranted = grantResults.length > 0 && grantResults.length == listPermissionsNeeded.size();
                // For example, if two permissions were requested and one was denied, the lengths
                // match but this loop sets allGranted to false.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                    }
                }
                if (allGranted) {
                    Utility.disableEnableView(layoutRoot, true);
                } else {
                    Utility.disableEnableView(layoutRoot, false);
                }
                break;

        }
    }

    private void selectImage() {
        // The dialog is created once and reused. Its listener reads currentImageView when an
        // option is picked, so it always acts on the slot tapped last.
        if (dialogSelectImage == null) {
            dialogSelectImage = new DialogSelectImage(this);
            dialogSelectImage.setDialogListener(new DialogSelectImage.DialogImageListener() {
                @Override
                public void onDialogSelectViewId(int id) {
                    // Each option starts a picker with its own request code (1002, 1001 or 1003),
                    // which onActivityResult handles. Remove clears the current slot.
                    switch (id) {
                        case R.id.image_camera:
                            IntentHelper.selecMediaFromGallery(ActivityBookingReturnCustomer.this, 1002);
                            break;
                        case R.id.image_gallery:
                            IntentHelper.selecMediaFromGallery(ActivityBookingReturnCustomer.this, 1001);
                            break;
                        case R.id.video_camera:
                            IntentHelper.selecMediaFromGallery(ActivityBookingReturnCustomer.this, 1003);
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

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.debug("request code:" + requestCode);

        // Code 1003 turns the video URI into a file path, builds a mini thumbnail from it, and
        // stores both the thumbnail and the URI in the slot.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            Uri videoUri = data.getData();

            String path = IntentHelper.getPathFromUri(this, videoUri);

            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
            SelectImageView imageView = (SelectImageView) currentImageView;
            imageView.setVideoThumb(bitmap, videoUri);

            return;
        }
        // Code 1002 reads a bitmap from the "data" extra, saves it to a temp file, and gives the
        // slot that file's URI.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            String path = FileUtils.saveBitmapIntoTemp(this, bitmap);

            Uri selectedImageUri = Uri.fromFile(new File(path));

            if (selectedImageUri == null) {
                LogUtils.error("NULLLLL Uri");
            } else {
                LogUtils.error("Uri:" + selectedImageUri.toString());
            }

            SelectImageView imageView = (SelectImageView) currentImageView;
            imageView.onSelectedImage(selectedImageUri);

            return;
        }

        // Code 1001 is handled only when a slot was tapped and data exists. An item of type
        // video/mp4 is shown as a video thumbnail, and any other type is treated as an image.
        if (requestCode == 1001 && resultCode == RESULT_OK) {

            if (currentImageView != null) {
                if (data == null) return;

                String path = IntentHelper.getPathFromUri(this, data.getData());
                String nType = getContentResolver().getType(data.getData());
                LogUtils.error("Type:" + nType);

                if ("video/mp4".equalsIgnoreCase(nType)) {
                    LogUtils.error("select a video");
                    //select video from gallery
                    try {

                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                        SelectImageView imageView = (SelectImageView) currentImageView;
                        imageView.setVideoThumb(bitmap, data.getData());


                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }

                } else {
                    LogUtils.error("select a images");
                    //select a image
                    if (currentImageView instanceof SelectImageView) {
                        SelectImageView imageView = (SelectImageView) currentImageView;
                        imageView.onSelectedImage(data.getData());
                    }
                }
            }
        }
    }
}
