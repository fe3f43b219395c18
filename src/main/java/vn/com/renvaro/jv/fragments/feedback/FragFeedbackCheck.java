/*
 * Screen for submitting a check on a feedback item: the user enters content, picks a status and
 * type, optionally attaches up to nine images or videos, and the result is sent with the device's
 * GPS position. onViewLoaded reads the item, asks for permissions and starts a one-shot
 * high-accuracy fix that fills currentLocation. Submitting runs validData, then either makes one
 * API call without files, or uploads the first file and hands the rest to
 * UploadFeedbackFileService. Settings dialogs and picker results resume through onActivityResult,
 * and permission answers through onRequestPermissionsResult.
 */
package vn.com.renvaro.jv.fragments.feedback;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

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
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.activities.ActivityLogin;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.dialogs.DialogSelectImage;
import vn.com.renvaro.jv.fragments.VFFragment;
import vn.com.renvaro.jv.models.Item;
import vn.com.renvaro.jv.models.KZBaseItem;
import vn.com.renvaro.jv.models.List.KzResponseModel;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.FeedBackListener;
import vn.com.renvaro.jv.service.UploadFeedbackFileService;
import vn.com.renvaro.jv.ui.SelectImageView;
import vn.com.renvaro.jv.utils.FileUtils;
import vn.com.renvaro.jv.utils.Utility;

/**
 * Several fields are shared between the submit path and asynchronous callbacks: content, countFile
 * and listUriFile are set during submit and read later by upload callbacks, and currentLocation is
 * written by location callbacks and read at submit time.
 */
public class FragFeedbackCheck extends VFFragment {

    /**
     * Read from the arguments in onViewLoaded; its id and its processors' task and process ids are
     * sent with every submission.
     */
    Item mItem;
    @BindView(R.id.rdTransfer)
    RadioButton rdTransfer;
    @BindView(R.id.rdFinish)
    RadioButton rdFinish;
    @BindView(R.id.rdCancel)
    RadioButton rdCancel;
    @BindView(R.id.v_status)
    RadioGroup v_status;
    /**
     * Replaced by the edit text's value in validData before either send path runs from
     * sendFeedBack.
     */
    String content = "sample feedback";
    /**
     * Number of attached files counted at submit time; it is sent to ApiHelper.sendFeedback and to
     * the service, and a value of 1 means the first upload is the only one.
     */
    int countFile = 0;
    /**
     * Id returned by the first upload; uploadRemains passes it to the service as the reference id
     * for the remaining files.
     */
    int _feedbackId = 0;
    DialogSelectImage dialogSelectImage;
    /**
     * The slot tapped last; picker dialog choices and their activity results apply to this slot.
     */
    View currentImageView;
    /**
     * Filled in onViewLoaded in the same order as vImageIds; entries stay null until then, and
     * sendFeedBack skips nulls.
     */
    View vImages[] = new View[9];
    int vImageIds[] = new int[]{R.id.v_image1, R.id.v_image2, R.id.v_image3, R.id.v_image4, R.id.v_image5, R.id.v_image6, R.id.v_image7, R.id.v_image8, R.id.v_image9};
    /**
     * Uris of the attached files in slot order; uploadFirst takes index 0 and the rest go to the
     * service.
     */
    List<Uri> listUriFile = new ArrayList<>();
    @BindView(R.id.layoutRoot)
    LinearLayout layoutRoot;
    KZBaseItem dummyItem;
    List<KZBaseItem> listDepartment;
    /**
     * All three must be granted before location setup starts, so denying storage or camera also
     * blocks the location fix.
     */
    String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Rebuilt by each checkPermission call; onRequestPermissionsResult compares its size with the
     * length of the result array.
     */
    List<String> listPermissionsNeeded;
    private static final int PERMISSION_REQUEST_CODE = 1;
    int mItemId = -1;
    private FusedLocationProviderClient mFusedLocationClient;
    @BindView(R.id.v_type)
    RadioGroup rgType;
    /**
     * Stays 0 until the user picks a type, then becomes 1 for feedback or 2 for support; sent
     * unchanged with every submission.
     */
    private int mType = 0;
    public static final int REQUEST_CHECK_SETTINGS = 101;
    LocationRequest mLocationRequest;
    /**
     * Set by the last-location task or by the update callback; null means no fix yet, which
     * validData treats as a blocking error.
     */
    private Location currentLocation;
    private LocationCallback mLocationCallback;

    /**
     * The item travels as a Serializable argument, so it is restored with the fragment's arguments
     * if the fragment is re-created.
     */
    public static FragFeedbackCheck newInstance(Item item) {

        FragFeedbackCheck fragFeedbackCheck = new FragFeedbackCheck();
        Bundle bundle = new Bundle();
        bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, item);
        fragFeedbackCheck.setArguments(bundle);
        return fragFeedbackCheck;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any pending location request when the fragment leaves the foreground, using the
        // client and callback created in onViewLoaded.
        stopLocationUpdates();
    }

    private void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    /**
     * Registers the callback for a single update and also asks for the last known location. A
     * non-null last location is taken at once and the update request is cancelled. A null result
     * or a failed query calls this method again, which re-registers updates and repeats the query.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null /* Looper */);
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            currentLocation = location;
                            stopLocationUpdates();
                        } else {
                            // get location background
                            startLocationUpdates();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // get location background
                        startLocationUpdates();
                    }
                });

    }


    /**
     * Builds a request for one high-accuracy fix, with a 10 s interval and a 5 s fastest interval,
     * and first checks the device's location settings against it. Satisfied settings start updates
     * directly. A resolvable failure shows the system dialog, whose answer arrives in
     * onActivityResult under REQUEST_CHECK_SETTINGS. Any other failure leaves location off.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setNumUpdates(1);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        SettingsClient client = LocationServices.getSettingsClient(getActivity());
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        task.addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                startLocationUpdates();
            }
        });

        task.addOnFailureListener(getActivity(), new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (e instanceof ResolvableApiException) {
                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException sendEx) {
                        // Ignore the error.
                    }
                }
            }
        });
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onViewLoaded() {
        if (getArguments() != null && getArguments().containsKey(IntentHelper.KEY_FEEDBACK_ITEM)) {
            mItem = (Item) getArguments().getSerializable(IntentHelper.KEY_FEEDBACK_ITEM);
            mItemId = mItem.getId();
        }

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // Each batch overwrites currentLocation in turn, so the last location in the batch is the
        // one kept.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                for (Location location : locationResult.getLocations()) {
                    currentLocation = location;
                }
            }
        };
        // On Android 6.0 and later, checkPermission requests any missing permissions and returns
        // false, and location setup then resumes from onRequestPermissionsResult. Earlier versions
        // grant permissions at install time, so setup starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission()) {
                createLocationRequest();
            }
        } else {
            createLocationRequest();
        }


        // Checked ids other than the two type buttons leave mType unchanged.
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int selectedId) {
                switch (selectedId) {
                    case R.id.rd_type_feedback:
                        mType = 1;
                        break;
                    case R.id.rd_type_support:
                        mType = 2;
                        break;
                }
            }
        });

        stClickOnView(R.id.btUpload, new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                sendFeedBack();
            }
        });
        // Each slot's listener records the tapped view before opening the picker, so the picked
        // media lands in that slot.
        int i = 0;
        for (i = 0; i < vImageIds.length; i++) {
            SelectImageView selectImageView = (SelectImageView) gViewById(vImageIds[i]);
            vImages[i] = selectImageView;
            selectImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentImageView = view;
                    selectImage();
                }
            });
        }

        gViewById(R.id.edtEmail).setVisibility(View.GONE);
        ViewHelper.closeKeyboard(getContext(), gViewById(R.id.edtContent));

        // The department list starts with a single placeholder entry whose id is -1 and whose name
        // is the hint text.
        dummyItem = new KZBaseItem();
        dummyItem.setId(-1);
        dummyItem.setName(getString(R.string.s_department_hint));
        listDepartment = new ArrayList<>();
        listDepartment.add(dummyItem);

    }


    /**
     * Checks, in order, non-empty content, a chosen status and a known location, and stops at the
     * first failure. Content is copied into the field here, so later steps use the text as it was
     * at this check. When the location is missing, the alert's button restarts location setup, and
     * the user must submit again once a fix exists.
     */
    private boolean validData() {
        content = ViewHelper.getText(rootView, R.id.edtContent);
        if (TextUtils.isEmpty(content)) {
            gViewById(R.id.validContent).setVisibility(View.VISIBLE);
            return false;
        }
        if (!rdTransfer.isChecked() && !rdFinish.isChecked() && !rdCancel.isChecked()) {
            gViewById(R.id.validStatus).setVisibility(View.VISIBLE);
            return false;
        }

        if (currentLocation == null) {
            DialogHelper.showAlert(getContext(), getString(R.string.gps_location), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkPermission()) {
                            createLocationRequest();
                        }
                    } else {
                        createLocationRequest();
                    }
                }
            });
            return false;
        }

        return true;
    }


    /**
     * Maps the checked status button to the code sent to the server: finish 1, transfer 2, cancel
     * 3, none 0. Finish is tested first, so it takes precedence if more than one is checked.
     */
    private int status() {
        if (rdFinish.isChecked()) {
            return 1;
        }
        if (rdTransfer.isChecked()) {
            return 2;
        }
        if (rdCancel.isChecked()) {
            return 3;
        }
        return 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void sendFeedBack() {

        if (!validData()) {
            return;
        }

        // Count and list are reset on each submit so repeated taps do not pile up files, and only
        // slots holding a uri are counted. Example: with slots 1, 4 and 7 filled, countFile is 3
        // and listUriFile holds those three uris in that order.
        countFile = 0;
        listUriFile.clear();
        for (View v : vImages) {
            if (v != null && v instanceof SelectImageView) {
                SelectImageView si = (SelectImageView) v;
                if (si.imageUri != null) {
                    countFile++;
                    listUriFile.add(si.imageUri);
                }
            }
        }
        LogUtils.error("count file:" + countFile);
        if (countFile > 0) {
            uploadFirst();
        } else {
            checkFeedbackWithoutImage();

        }
    }

    /**
     * Sends the check in a single call without files. It reads currentLocation directly, so it
     * depends on validData having confirmed a fix first.
     */
    public void checkFeedbackWithoutImage() {
        DialogHelper.showLoading(getActivity());
        int status = status();
        apiInterface.putFeedbackCheckProcess(mItem.getId(), AppSettings.currentLocale,
                content, mItem.getProcessors().getTaskId(), status, mItem.getProcessors().getProcessId()
                , currentLocation.getLatitude(), currentLocation.getLongitude(), mType).enqueue(new Callback<KzResponseModel>() {
            @Override
            public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                DialogHelper.hideLoading();
                // 200 closes the activity. 401 clears the login flag and token and opens login.
                // Other codes show the parsed error body, and a parse failure shows the response
                // message with its code.
                if (response.code() == 200) {
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                    AppSettings.reloadFeedback = true;
                    getActivity().finish();
                } else if (response.code() == 401) {
                    AppSettings.saveLoginSuccessful(getActivity(), false);
                    AppSettings.saveAccessToken(getActivity(), "");
                    getVFActivity().startActivity(ActivityLogin.class, false);
                } else {
                    String strJson = null;
                    try {
                        strJson = response.errorBody().string();
                        String error = Utility.getError(strJson);
                        DialogHelper.showAlert(getContext(), error);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogHelper.showAlert(getContext(), response.message() + " [" + response.code() + "]");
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
     * Uploads only the first file, together with all form values and the total count. With one
     * file the screen closes after success; with more, the first uri is removed and uploadRemains
     * hands off the rest, so three files leave two for the service. The guards return early when
     * there are no files or no location.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void uploadFirst() {
        if (countFile == 0) {
            return;
        }
        if (currentLocation == null) {
            return;
        }
        DialogHelper.showLoading(getContext());
        // Captured as final so the callback removes exactly this uri, even though listUriFile is a
        // shared field.
        final Uri firstUri = listUriFile.get(0);
        int status = status();
        ApiHelper.sendFeedback(getContext(), mItem.getId(), content, countFile, firstUri, mItem.getProcessors().getTaskId(), -1, mItem.getProcessors().getProcessId(), status, mType, currentLocation.getLatitude(), currentLocation.getLongitude(), new FeedBackListener() {
            @Override
            public void onFeedBackFinish(int feedbackId, String message) {
                _feedbackId = feedbackId;
                DialogHelper.hideLoading();
                if (countFile == 1) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    AppSettings.reloadFeedback = true;
                    getVFActivity().onBackPressed();
                } else {
                    listUriFile.remove(firstUri);
                    uploadRemains();
                }

            }

            @Override
            public void onFeedBackFails(int code, String message) {
                DialogHelper.hideLoading();
                DialogHelper.showAlert(getContext(), message + " [" + code + "]");
            }
        });
    }

    /**
     * Passes the remaining uris as strings, together with every form value, to
     * UploadFeedbackFileService and then leaves the screen at once. The service performs the rest
     * of the uploads after the fragment is gone, so everything it needs must travel in the bundle.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void uploadRemains() {
        ArrayList<String> listUriString = new ArrayList<>();
        for (Uri item : listUriFile) {
            listUriString.add(item.toString());
        }

        Intent it = new Intent(getActivity(), UploadFeedbackFileService.class);
        Bundle b = new Bundle();
        b.putSerializable(IntentHelper.KEY_LIST_URI, listUriString);
        // Two different ids are passed: the item id under KEY_FEEDBACK_ID and the id returned by
        // the first upload under KEY_REFREENCE_ID.
        b.putInt(IntentHelper.KEY_FEEDBACK_ID, mItem.getId());
        b.putString(IntentHelper.KEY_CONTENT, content);
        b.putInt(IntentHelper.KEY_COUNT_FILE, countFile);
        b.putInt(IntentHelper.KEY_TASK_ID, mItem.getProcessors().getTaskId());
        b.putInt(IntentHelper.KEY_REFREENCE_ID, _feedbackId);
        b.putInt(IntentHelper.KEY_PROCESS_ID, mItem.getProcessors().getProcessId());
        b.putInt(IntentHelper.KEY_STATUS, status());
        b.putInt(IntentHelper.KEY_TYPE, mType);
        b.putDouble(IntentHelper.KEY_LAT, currentLocation.getLatitude());
        b.putDouble(IntentHelper.KEY_LON, currentLocation.getLongitude());

        it.putExtras(b);
        getActivity().startService(it);
        AppSettings.reloadFeedback = true;
        getVFActivity().onBackPressed();
    }

    @Override
    public void setUpActionBar() {
        ActionBarHelper.setupDetailActionBar(getVFActivity(), getString(R.string.s_title_feedback_check));
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_feedback_check;
    }

    /**
     * The dialog is built once and reused. Its choices act on currentImageView, which the slot's
     * click handler sets just before show.
     */
    private void selectImage() {
        if (dialogSelectImage == null) {
            dialogSelectImage = new DialogSelectImage(getActivity());
            dialogSelectImage.setDialogListener(new DialogSelectImage.DialogImageListener() {
                @Override
                public void onDialogSelectViewId(int selectedId) {
                    switch (selectedId) {
                        case R.id.image_gallery:

                            IntentHelper.selecMediaFromGallery(FragFeedbackCheck.this, SelectImageView.REQUEST_CODE_IMAGE);
                            break;
                        case R.id.image_camera:
                            IntentHelper.selecImageFromCamera(FragFeedbackCheck.this, SelectImageView.REQUEST_CAMERA);
                            break;
                        case R.id.remove_image:
                            ((SelectImageView) currentImageView).clearImage();
                            break;
                        case R.id.video_camera:
                            IntentHelper.selecVideoFromCamera(FragFeedbackCheck.this, SelectImageView.REQUEST_VIDEO_CAMERA);
                            break;
                    }
                }
            });
        }
        dialogSelectImage.show();
    }


    /**
     * Returns true only when all three permissions are held. Otherwise it requests just the
     * missing ones and returns false, and the answer arrives in onRequestPermissionsResult.
     */
    private boolean checkPermission() {
        listPermissionsNeeded = new ArrayList<>();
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
                // The method proceeds when each requested permission was granted. A cancelled
                // request (empty results) or a denial disables the whole root layout.
                boolean granted = grantResults.length > 0 && grantResults.length == listPermissionsNeeded.size();
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                    }
                }
                if (granted) {
                    createLocationRequest();
                } else {
                    Utility.disableEnableView(layoutRoot, false);
                }

                break;


        }
    }

    /**
     * Handles three picker results and the location settings dialog. Each picker branch writes
     * into currentImageView, the slot that was tapped before the dialog opened.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("request code:" + requestCode);
        // 1003: video from camera
        if (requestCode == SelectImageView.REQUEST_VIDEO_CAMERA && resultCode == getActivity().RESULT_OK) {
            // The thumbnail is built from a file path resolved from the content uri, while the
            // slot keeps the original uri for upload.
            Uri videoUri = data.getData();
            String realPath = IntentHelper.getPathFromUri(getContext(), data.getData());
            Bitmap bmThumbnail;
            bmThumbnail = ThumbnailUtils.createVideoThumbnail(realPath, MediaStore.Video.Thumbnails.MINI_KIND);
            ((SelectImageView) currentImageView).setVideoThumb(bmThumbnail, videoUri);

        }
        // 1002: image from camera
        if (requestCode == SelectImageView.REQUEST_CAMERA && resultCode == getActivity().RESULT_OK) {
            // The camera returns a small bitmap in the "data" extra. It is written to a temp file
            // so the slot can hold a file uri like the other sources.
            Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
            String filePath = FileUtils.saveBitmapIntoTemp(getContext(), imageBitmap);
            Uri userImageUri = Uri.fromFile(new File(filePath));
            if (userImageUri == null) {
                LogUtils.error("NULLLLL Uri");
            } else {
                LogUtils.error("Uri:" + userImageUri.toString());
            }

            ((SelectImageView) currentImageView).onSelectedImage(userImageUri);
        }
        // 1001: media from gallery
        if (requestCode == SelectImageView.REQUEST_CODE_IMAGE && resultCode == getActivity().RESULT_OK) {
            if (currentImageView != null && data != null) {
                // select img gallery

                String realPath = IntentHelper.getPathFromUri(getContext(), data.getData());
                ContentResolver cR = getContext().getContentResolver();
                // The resolver's MIME type decides the branch: only video/mp4 is treated as video,
                // and any other type, including null, takes the image path.
                String type = cR.getType(data.getData());
                LogUtils.error("Type:" + type);
                if ("video/mp4".equalsIgnoreCase(type)) {
                    LogUtils.error("select a video");
                    // A thumbnail failure is caught and only logged, which leaves the slot
                    // unchanged.
                    try {
                        Bitmap bmThumbnail;
                        bmThumbnail = ThumbnailUtils.createVideoThumbnail(realPath, MediaStore.Video.Thumbnails.MINI_KIND);
                        Uri videoUri = data.getData();
                        ((SelectImageView) currentImageView).setVideoThumb(bmThumbnail, videoUri);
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
        // The settings dialog opened by createLocationRequest reports back here. Acceptance starts
        // location updates; refusal changes nothing until the next submit attempt restarts setup
        // through validData.
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                if (resultCode == getActivity().RESULT_OK) {
                    startLocationUpdates();
                }
                break;
        }
    }

}
