/*
 * Collects a feedback confirmation for one Item, made of a text, a type, up to nine image or video
 * attachments and one device location, and sends it to the server. When the view loads, the
 * fragment checks permissions on Android 6 and later, checks the location settings, and starts a
 * one-fix high-accuracy request; the fix it gets is stored in currentLocation and read by every
 * send path. The upload button validates the text and gathers the filled slots in slot order. With
 * no attachments it calls putConfirmFeedback through Retrofit. With attachments it posts the first
 * file through ApiHelper, keeps the reference id the server returns, and passes the remaining URIs
 * to UploadFeedbackVerifyFileService. currentImageView is shared by the slot click, the picker
 * dialog and onActivityResult, which writes each picked file into the slot tapped last.
 */
package vn.com.renvaro.jv.fragments.feedback;

import android.Manifest;
import android.annotation.SuppressLint;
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
import java.net.HttpURLConnection;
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
import vn.com.renvaro.jv.models.List.KzResponseModel;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.FeedBackListener;
import vn.com.renvaro.jv.service.UploadFeedbackVerifyFileService;
import vn.com.renvaro.jv.ui.SelectImageView;
import vn.com.renvaro.jv.utils.FileUtils;
import vn.com.renvaro.jv.utils.Utility;

public class FragFeedbackVerify extends VFFragment {
    /**
     * Request code that onRequestPermissionsResult matches to handle the runtime permission
     * answer.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Passed to startResolutionForResult. When onActivityResult gets RESULT_OK under this code, it
     * starts location updates again.
     */
    public static final int REQUEST_CHECK_SETTINGS = 101;
    /**
     * A placeholder only: validData replaces it with the edit text before any send.
     */
    String content = "sample feedback";
    /**
     * Count of filled slots from the last sendFeedBack. It is sent to the server as the total file
     * count, and a value of 1 makes the first upload finish the flow.
     */
    int countFile = 0;
    /**
     * Filled in onViewLoaded in the same order as vImageIds, so slot order decides which file is
     * uploaded first.
     */
    View[] vImages = new View[9];
    /**
     * The slot tapped last. Results from the picker dialog and onActivityResult are written into
     * it, so only one pick can be pending at a time.
     */
    View currentImageView;
    /**
     * Created on first use in selectImage and reused after that.
     */
    DialogSelectImage dialogSelectImage;
    @BindView(R.id.layoutRoot)
    LinearLayout layoutRoot;
    @BindView(R.id.v_type)
    RadioGroup rgType;
    /**
     * Rebuilt by each checkPermission call. onRequestPermissionsResult compares the number of
     * grants with its size.
     */
    List<String> listPermissionsNeeded;
    int[] vImageIds = {R.id.v_image1, R.id.v_image2, R.id.v_image3, R.id.v_image4, R.id.v_image5, R.id.v_image6, R.id.v_image7, R.id.v_image8, R.id.v_image9};
    List<Uri> listUriFile = new ArrayList<>();
    /**
     * On API 23 and later, all three must be granted before location requests or sending go ahead.
     */
    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION};
    Item mItem;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;
    /**
     * The latest fix. While it is null, sendFeedBack returns without sending anything.
     */
    private Location currentLocation;
    /**
     * Stays -1 unless the arguments carry an item. Only the no-attachment path sends it.
     */
    int mItemId = -1;
    LocationRequest mLocationRequest;
    /**
     * -1 for the first upload, then set to the id the server returns for it. That id is passed to
     * the service together with the remaining files.
     */
    private int mReferenceId = -1;
    /**
     * 0 until a type radio button is checked: 1 for feedback, 2 for support. Only
     * putConfirmFeedback sends it.
     */
    private int mType = 0;

    /**
     * Stores the item as a Serializable argument under KEY_FEEDBACK_ITEM, where onViewLoaded reads
     * it into mItem. Every send path reads mItem's id and processors.
     */
    public static FragFeedbackVerify newInstance(Item item) {
        FragFeedbackVerify f = new FragFeedbackVerify();
        Bundle b = new Bundle();
        b.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, item);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the callback while the fragment is paused. Nothing here registers it again on
        // resume.
        stopLocationUpdates();
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onViewLoaded() {
        // mItemId is set only when the item argument is present.
        if (getArguments() != null && getArguments().containsKey(IntentHelper.KEY_FEEDBACK_ITEM)) {
            mItem = (Item) getArguments().getSerializable(IntentHelper.KEY_FEEDBACK_ITEM);
            mItemId = mItem.getId();
        }
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // A delivered batch can hold several locations. The loop overwrites currentLocation each
        // time, so the last one in the batch is kept.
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

        // Below Android 6, permissions are granted at install, so the location request starts at
        // once. From Android 6 on, checkPermission may ask for them instead, and
        // createLocationRequest then runs from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission()) {
                createLocationRequest();
            }
        } else {
            createLocationRequest();
        }
        // Checking a type button only updates mType, which is read at send time.
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rd_type_feedback:
                        mType = 1;
                        break;
                    case R.id.rd_type_support:
                        mType = 2;
                        break;
                }
            }
        });
        // If any permission is missing, checkPermission asks for it and this tap sends nothing, so
        // the user has to tap again once it is granted.
        stClickOnView(R.id.btUpload, new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkPermission()) {
                        sendFeedBack();
                    }
                } else {
                    sendFeedBack();
                }
            }
        });
        // Each slot stores itself in currentImageView before the picker dialog opens, so the
        // result can later be routed back to it.
        for (int i = 0; i < vImageIds.length; i++) {
            SelectImageView vimage = (SelectImageView) gViewById(vImageIds[i]);
            vImages[i] = vimage;
            vimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentImageView = v;
                    selectImage();
                }
            });
        }
        // Closes the keyboard for the content field when the screen opens.
        ViewHelper.closeKeyboard(getContext(), gViewById(R.id.edtContent));
    }

    private void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // Registers the one-update request and also asks for the last known location. If a cached
        // fix exists, it is stored and the pending request is removed.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null /* Looper */);
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            currentLocation = location;
                            stopLocationUpdates();
                        } else
                            startLocationUpdates();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A failed last-location lookup also restarts the cycle through the same
                        // method.
                        startLocationUpdates();
                    }
                });
    }

    protected void createLocationRequest() {
        // Interval 10000 ms, fastest 5000 ms. setNumUpdates(1) ends the request after one
        // delivered fix.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setNumUpdates(1);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Checks that the device's location settings can satisfy this request before updates
        // start. Updates start only on success.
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
                // Only resolvable failures show the system dialog, whose answer comes back under
                // REQUEST_CHECK_SETTINGS. Other failures leave location off, so currentLocation
                // stays null and sends do nothing.
                if (e instanceof ResolvableApiException) {
                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(getActivity(),
                                REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException sendEx) {
                        // Ignore the error.
                    }
                }
            }
        });
    }

    /**
     * Reads the edit text into content. TextUtils.isEmpty treats both null and "" as empty, and in
     * that case an alert is shown and the send stops.
     */
    private boolean validData() {
        content = ViewHelper.getText(rootView, R.id.edtContent);
        if (TextUtils.isEmpty(content)) {
            DialogHelper.showAlert(getContext(), getString(R.string.text_enter_content));
            return false;
        }
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void sendFeedBack() {
        if (!validData()) return;
        // With no fix yet, the tap is dropped without a message.
        if (currentLocation == null) {
            return;
        }
        // Both the count and the list are reset, so repeated taps do not add to the previous run.
        countFile = 0;
        listUriFile.clear();
        // Walks the slots in order and takes only those holding a URI. For example, with slots 2,
        // 5 and 7 filled, countFile is 3 and listUriFile holds their URIs in that order.
        for (View v : vImages) {
            if (null != v && v instanceof SelectImageView) {
                SelectImageView image = (SelectImageView) v;
                if (null != image.imageUri) {
                    countFile++;
                    listUriFile.add(image.imageUri);
                }
            }
        }
        LogUtils.error("count file:" + countFile);
        if (listUriFile.size() > 0) {
            uploadFirst();
        } else {
            verifyFeedbackWithoutImage();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void uploadFirst() {
        // Guard for an empty selection; sendFeedBack already sends that case to
        // verifyFeedbackWithoutImage.
        if (countFile == 0) return;
        DialogHelper.showLoading(getContext());
        // The first URI in slot order; slot 2 in the example above. countFile goes along with it,
        // so the server gets the full total even though only one file is sent here.
        final Uri firstUri = listUriFile.get(0);
        ApiHelper.postFeedbackVerify(getContext(),
                mItem.getId(),
                mReferenceId,
                content,
                countFile,
                mItem.getProcessors().getProcessId(),
                mItem.getProcessors().getTaskId(),
                firstUri,
                currentLocation.getLatitude(),
                currentLocation.getLongitude(),
                new FeedBackListener() {
                    @Override
                    public void onFeedBackFinish(int referenceId, String message) {
                        DialogHelper.hideLoading();
                        mReferenceId = referenceId;
                        if (countFile == 1) {
                            Toast.makeText(getActivity(),message, Toast.LENGTH_SHORT).show();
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

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void uploadRemains() {
        // URIs are turned into strings so the list can be stored as a Serializable ArrayList in
        // the Bundle.
        final ArrayList<String> listString = new ArrayList<>();
        for (Uri uri : listUriFile)
            listString.add(uri.toString());
        Intent intent = new Intent(getActivity(), UploadFeedbackVerifyFileService.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(IntentHelper.KEY_LIST_URI, listString);
        bundle.putInt(IntentHelper.KEY_FEEDBACK_ID, mItem.getId());
        bundle.putString(IntentHelper.KEY_CONTENT, content);
        bundle.putInt(IntentHelper.KEY_COUNT_FILE, countFile);
        bundle.putDouble(IntentHelper.KEY_LAT, currentLocation.getLatitude());
        bundle.putDouble(IntentHelper.KEY_LON, currentLocation.getLongitude());
        bundle.putInt(IntentHelper.KEY_REFREENCE_ID, mReferenceId);
        bundle.putInt(IntentHelper.KEY_PROCESS_ID, mItem.getProcessors().getProcessId());
        bundle.putInt(IntentHelper.KEY_TASK_ID, mItem.getProcessors().getTaskId());
        intent.putExtras(bundle);
        // The service is started and the screen closes at once, so the remaining uploads run
        // without this fragment. The same shared reload flag is set as on the single-file path.
        getActivity().startService(intent);
        AppSettings.reloadFeedback = true;
        getVFActivity().onBackPressed();
    }

    /**
     * Sends the text, location and mType without files. It uses mItemId from the arguments, not
     * mItem.getId().
     */
    public void verifyFeedbackWithoutImage() {
        DialogHelper.showLoading(getActivity());
        apiInterface.putConfirmFeedback(mItemId, AppSettings.currentLocale,
                mItem.getProcessors().getProcessId(),
                mItem.getProcessors().getTaskId(),
                content, currentLocation.getLatitude(),
                currentLocation.getLongitude(), mType).enqueue(new Callback<KzResponseModel>() {
            @Override
            public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                DialogHelper.hideLoading();
                // On 200, it shows response.message() and finishes the whole activity, unlike the
                // upload paths, which go back.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                    AppSettings.reloadFeedback = true;
                    getActivity().finish();
                } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    AppSettings.saveLoginSuccessful(getActivity(), false);
                    AppSettings.saveAccessToken(getActivity(), "");
                    getVFActivity().startActivity(ActivityLogin.class, false);
                } else {
                    // For any other status, the error body is parsed by Utility.getError. If
                    // reading or parsing throws, the exception is only printed and no alert is
                    // shown.
                    try {
                        String err = Utility.getError(response.errorBody().string());
                        DialogHelper.showAlert(getContext(), err);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<KzResponseModel> call, Throwable t) {
                // On a transport failure, the throwable's message is shown as a toast.
                DialogHelper.hideLoading();
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_feedback_verify;
    }

    @Override
    public void setUpActionBar() {
        ActionBarHelper.setupDetailActionBar(getVFActivity(), getString(R.string.s_title_feedback_verify));
    }

    /**
     * The dialog listener is set once and reads currentImageView when a choice is made, so it
     * always acts on the slot tapped most recently. The remove option clears that slot directly
     * without starting an activity.
     */
    private void selectImage() {
        if (dialogSelectImage == null) {
            dialogSelectImage = new DialogSelectImage(getActivity());
            dialogSelectImage.setDialogListener(new DialogSelectImage.DialogImageListener() {
                @Override
                public void onDialogSelectViewId(int viewId) {
                    switch (viewId) {
                        case R.id.image_gallery:
                            IntentHelper.selecMediaFromGallery(FragFeedbackVerify.this, SelectImageView.REQUEST_CODE_IMAGE);
                            break;
                        case R.id.image_camera:
                            IntentHelper.selecImageFromCamera(FragFeedbackVerify.this, SelectImageView.REQUEST_CAMERA);
                            break;
                        case R.id.remove_image:
                            ((SelectImageView) currentImageView).clearImage();
                            break;
                        case R.id.video_camera:
                            IntentHelper.selecVideoFromCamera(FragFeedbackVerify.this, SelectImageView.REQUEST_VIDEO_CAMERA);
                            break;
                    }
                }
            });
        }
        dialogSelectImage.show();
    }

    /**
     * Collects every permission not yet granted and asks for all of them in one request. It
     * returns true only when none is missing. The answer arrives later in
     * onRequestPermissionsResult.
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
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    PERMISSION_REQUEST_CODE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                // An empty grantResults, as when the request is interrupted, counts as a denial.
                // For example, if 2 permissions were asked for and 1 was denied, allGranted is
                // false and the root layout is disabled.
                boolean allGranted = grantResults.length > 0 && grantResults.length == listPermissionsNeeded.size();
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                    }
                }
                if (allGranted) {
                    // When all are granted, the location setup that was skipped in onViewLoaded
                    // now runs.
                    createLocationRequest();
                } else {
                    // Passes false to Utility.disableEnableView for the root layout.
                    Utility.disableEnableView(layoutRoot, false);
                }
                return;
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent results) {
        super.onActivityResult(requestCode, resultCode, results);
        LogUtils.debug("request code:" + requestCode);
        switch (requestCode) {
            case SelectImageView.REQUEST_VIDEO_CAMERA:
                // recorded video
                if (resultCode == getActivity().RESULT_OK) {
                    // A recorded video gets a thumbnail built from its file path, and the slot
                    // keeps the video URI.
                    Uri videoUri = results.getData();
                    Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(
                            IntentHelper.getPathFromUri(getContext(), videoUri),
                            MediaStore.Images.Thumbnails.MINI_KIND);
                    ((SelectImageView) currentImageView).setVideoThumb(bmThumbnail, videoUri);
                }
                break;
            case SelectImageView.REQUEST_CAMERA:
                // photo taken with the camera
                if (resultCode == getActivity().RESULT_OK) {
                    // Takes the bitmap returned under the "data" extra, saves it to a temp file
                    // and gives the slot that file's URI.
                    Bitmap photo = (Bitmap) results.getExtras().get("data");
                    String path = FileUtils.saveBitmapIntoTemp(getContext(), photo);
                    Uri uri = Uri.fromFile(new File(path));
                    if (uri == null)
                        LogUtils.error("NULLLLL Uri");
                    else
                        LogUtils.error("Uri:" + uri.toString());
                    ((SelectImageView) currentImageView).onSelectedImage(uri);
                }
                break;
            case SelectImageView.REQUEST_CODE_IMAGE:
                // image or video picked from the gallery
                if (resultCode == getActivity().RESULT_OK) {
                    // The MIME type comes from the ContentResolver. Only "video/mp4", in any case,
                    // is treated as a video; every other type, null included, goes to the image
                    // branch.
                    if (currentImageView != null && results != null) {
                        String filePath = IntentHelper.getPathFromUri(getContext(), results.getData());
                        String type = getContext().getContentResolver().getType(results.getData());
                        LogUtils.error("Type:" + type);
                        if ("video/mp4".equalsIgnoreCase(type)) {
                            LogUtils.error("select a video");
                            // Thumbnail failures are caught and printed, and the slot is left
                            // unchanged.
                            try {
                                Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(
                                        filePath,
                                        MediaStore.Images.Thumbnails.MINI_KIND);
                                ((SelectImageView) currentImageView).setVideoThumb(bmThumbnail, results.getData());
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }
                        } else {
                            LogUtils.error("select a images");
                            if (currentImageView instanceof SelectImageView)
                                ((SelectImageView) currentImageView).onSelectedImage(results.getData());
                        }
                    }
                }
                break;
            case REQUEST_CHECK_SETTINGS:
                // Any result other than RESULT_OK leaves location updates off.
                if (resultCode == getActivity().RESULT_OK) {
                    startLocationUpdates();
                }
                break;
        }
    }

}
