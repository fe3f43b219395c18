/*
 * Lets a user report progress on one booking task: they choose a status with radio buttons, may
 * set a due date and text, may attach up to nine images or videos, and must have a device
 * location. onViewLoaded reads the booking from the arguments, prepares the location client and
 * callback, asks for permissions, fills the fields and wires every click handler. The send button
 * runs checkBookingProcess, which calls validData and then either checkProcessWithoutImage (one
 * Retrofit call) or uploadFirst, which can hand the remaining files to uploadRemains and a
 * background service. The shared fields mStatus, _date, message and currentLocation are filled
 * before submission and then read by each upload path. Location flows from createLocationRequest
 * through a settings check to startLocationUpdates; media choices return through onActivityResult
 * into the tapped SelectImageView.
 */
package vn.com.renvaro.jv.fragments.booking;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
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
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.StringUtils;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.activities.ActivityLogin;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.dialogs.DialogSelectImage;
import vn.com.renvaro.jv.fragments.VFFragment;
import vn.com.renvaro.jv.models.KzServiceItem;
import vn.com.renvaro.jv.models.List.KzResponseModel;
import vn.com.renvaro.jv.models.List.KzServiceListItem;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.FeedBackListener;
import vn.com.renvaro.jv.service.UploadBookingCheckProcessFileService;
import vn.com.renvaro.jv.ui.KzRegularTView;
import vn.com.renvaro.jv.ui.SelectImageView;
import vn.com.renvaro.jv.utils.FileUtils;
import vn.com.renvaro.jv.utils.KZDateUtils;
import vn.com.renvaro.jv.utils.Utility;

public class FragBookingCheckProcess extends VFFragment {

    /**
     * Request code passed to requestPermissions in checkPermission and matched again in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Request code for the location settings resolution dialog; onActivityResult starts location
     * updates when it comes back with RESULT_OK.
     */
    public static final int REQUEST_CHECK_SETTINGS = 101;

    /**
     * The bundle is expected to hold the booking under IntentHelper.KEY_SERVICE_DATA, which
     * onViewLoaded reads.
     */
    public static FragBookingCheckProcess newInstance(Bundle bundle) {
        FragBookingCheckProcess frag = new FragBookingCheckProcess();
        frag.setArguments(bundle);
        return frag;
    }

    @BindView(R.id.v_datebutton)
    FrameLayout v_datebutton;
    @BindView(R.id.edt_date)
    KzRegularTView edtDate;
    @BindView(R.id.tv_content_required)
    TextView tvContentRequired;
    @BindView(R.id.tv_service_code)
    TextView tvServiceCode;
    @BindView(R.id.tv_booking_code)
    TextView tvBookingCode;
    @BindView(R.id.rd_transfer)
    RadioButton rdTransfer;
    @BindView(R.id.rd_cancel)
    RadioButton rdCancel;
    @BindView(R.id.rd_finish)
    RadioButton rdFinish;
    @BindView(R.id.rd_start)
    RadioButton rdStart;
    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.layout_date)
    LinearLayout layoutDate;
    @BindView(R.id.layoutRoot)
    LinearLayout layoutRoot;
    @BindView(R.id.tv_task_content)
    TextView tvTaskContent;
    @BindView(R.id.label_task_content)
    TextView labelTaskContent;
    @BindView(R.id.validStatus)
    TextView validStatus;
    String content = "sample feedback";

    /**
     * Booking being reported on, read from the arguments; the prefill and every submission path
     * read its id, services and processors.
     */
    KzServiceListItem mBookingItem;
    /**
     * All three permissions are checked together in checkPermission, and on API 23+ location setup
     * starts only once every one of them is granted.
     */
    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};
    DialogSelectImage dialogSelectImage;
    /**
     * The SelectImageView tapped last; the dialog's remove option and onActivityResult both write
     * into this view, so it must be set before selectImage runs.
     */
    View currentImageView;
    /**
     * Status code set by the radio buttons: 0 start, 1 transfer, 2 finish, 3 cancel. It stays -1
     * until a button is tapped, and validData rejects that value.
     */
    private int mStatus = -1;
    /**
     * Latest device fix, written by the location callback and by getLastLocation; validData blocks
     * submission while it is null, and every upload path reads its latitude and longitude.
     */
    private Location currentLocation;

    private FusedLocationProviderClient mFusedLocationClient;

    private LocationCallback mLocationCallback;
    LocationRequest mLocationRequest;

    /**
     * Removing updates here stops the callback from writing currentLocation while the fragment is
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopLocationUpdates();
    }

    private void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    /**
     * Registers mLocationCallback with mLocationRequest and also asks for the last known fix. If a
     * cached fix exists it becomes currentLocation straight away and updates are removed. If the
     * cached fix is null or the query fails, the method calls itself, which registers again and
     * asks again. mLocationRequest and mLocationCallback must already be set, so it is reached
     * only after createLocationRequest or a successful settings resolution.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);

        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            // Logic to handle location object
                            currentLocation = location;
                            stopLocationUpdates();
                        } else {
                            // No cached fix yet, so the whole register-and-query sequence runs
                            // again.
                            startLocationUpdates();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        startLocationUpdates();
                    }
                });
    }

    /**
     * Builds the location request and checks the device location settings.
     */
    protected void createLocationRequest() {
        // Interval 10 s, fastest 5 s, and setNumUpdates(1), so a single fix is delivered and then
        // the request ends; high accuracy asks for GPS-level precision.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setNumUpdates(1);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        // Check gps and turn on
        SettingsClient client = LocationServices.getSettingsClient(getActivity());
        // The settings check runs asynchronously. Listeners added with an Activity are scoped to
        // that activity's lifecycle, so they are dropped when it stops.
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
                // Only resolvable failures get a dialog. Any other failure leaves currentLocation
                // unset, and validData later shows the location alert.
                if (e instanceof ResolvableApiException) {
                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        // The user's answer arrives in onActivityResult under
                        // REQUEST_CHECK_SETTINGS.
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
     * Order matters here: the location client and callback are created before
     * createLocationRequest, because its success path calls startLocationUpdates, which uses both.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onViewLoaded() {
        if (getArguments() != null && getArguments() != null && getArguments().containsKey(IntentHelper.KEY_SERVICE_DATA))
            mBookingItem = (KzServiceListItem) getArguments().getSerializable(IntentHelper.KEY_SERVICE_DATA);

        // location
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());

        // Keeps the last location of each delivered batch; an empty batch leaves the previous
        // value in place.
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

        // init image select views
        for (int i = 0; i < vImageIds.length; i++) {
            // Each of the nine slots in vImageIds is stored in vImages at the same index; a click
            // records which slot was tapped and opens the media dialog.
            SelectImageView v = (SelectImageView) gViewById(vImageIds[i]);
            vImages[i] = v;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentImageView = v;
                    selectImage();
                }
            });
        }

        // From API 23 on, permissions are granted at runtime. If any is missing, checkPermission
        // requests it and location setup waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkPermission()) {
                createLocationRequest();
            }
        } else {
            createLocationRequest();
        }

        if (mBookingItem != null) {
            if (mBookingItem.getServices() != null) {
                // The booking code shown comes from the first element of the services list, so
                // that list must not be empty.
                tvServiceCode.setText(getString(R.string.text_service_code_number, mBookingItem.getCode()));

                tvBookingCode.setText(Html.fromHtml(getString(R.string.text_booking_code_no, ((KzServiceItem) mBookingItem.getServices().get(0)).getCode())));
            }

            // Requirement text is shown only when tasks, their requirement and its content all
            // exist and the content is non-empty; otherwise both the label and the text are
            // hidden.
            if (mBookingItem.getProcessors().getTasks() != null) {
                if (mBookingItem.getProcessors().getTasks().getRequirement() != null) {
                    if (!mBookingItem.getProcessors().getTasks().getRequirement().getContent().isEmpty()) {
                        tvTaskContent.setText(mBookingItem.getProcessors().getTasks().getRequirement().getContent());
                    } else {
                        tvTaskContent.setVisibility(View.GONE);
                        labelTaskContent.setVisibility(View.GONE);
                    }
                } else {
                    tvTaskContent.setVisibility(View.GONE);
                    labelTaskContent.setVisibility(View.GONE);
                }
            } else {
                tvTaskContent.setVisibility(View.GONE);
                labelTaskContent.setVisibility(View.GONE);
            }

            if (mBookingItem.getProcessors().getTasks() != null) {
                if (!StringUtils.isEmpty(mBookingItem.getProcessors().getTasks().getContent())) {
                    edtContent.setText(mBookingItem.getProcessors().getTasks().getContent());
                }
                // An expiresAt of 0 means no date, so the field is left blank; otherwise the value
                // is shown and kept in _date.
                if (mBookingItem.getProcessors().getTasks().getExpiresAt() != 0) {
                    edtDate.setText(KZDateUtils.getDateString(mBookingItem.getProcessors().getTasks().getExpiresAt()));
                    _date = mBookingItem.getProcessors().getTasks().getExpiresAt();
                }
            }
        }

        // The send button runs validation and then the matching upload path.
        stClickOnView(R.id.btn_send, new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                checkBookingProcess();
            }
        });

        ViewHelper.closeKeyboard(getContext(), gViewById(R.id.edt_content));

        // Tapping the date row re-reads the shown text into _date, then opens the date-and-time
        // picker.
        v_datebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentDate = System.currentTimeMillis();
                if (!StringUtils.isEmpty(edtDate.getText().toString())) {
                    _date = KZDateUtils.getDate(ViewHelper.getText(rootView, R.id.edt_date));
                    currentDate = _date;
                }
                new SingleDateAndTimePickerDialog.Builder(getContext())
                        .curved()
                        .todayText(getString(R.string.text_today))
                        .displayListener(new SingleDateAndTimePickerDialog.DisplayListener() {
                            @Override
                            public void onDisplayed(SingleDateAndTimePicker picker) {
                            }
                        })
                        .title(getString(R.string.select_date))
                        .listener(new SingleDateAndTimePickerDialog.Listener() {
                            @Override
                            public void onDateSelected(Date date) {
                                // The picker gives milliseconds and _date holds seconds: a Date of
                                // 90,000 ms is stored as 90. The field shows the same seconds
                                // value, formatted by KZDateUtils.getDateTime.
                                _date = date.getTime() / 1000;
                                TextView v = (TextView) gViewById(R.id.edt_date);
                                v.setText(KZDateUtils.getDateTime(date.getTime() / 1000));
                            }
                        }).display();
            }
        });

        //Process date

        edtDate.setOnClickListener(new View.OnClickListener() {
            // Same behaviour as the date row's handler, so tapping the text field itself also
            // opens the picker.
            @Override
            public void onClick(View v) {
                long currentDate = System.currentTimeMillis();
                if (!StringUtils.isEmpty(edtDate.getText().toString())) {
                    _date = KZDateUtils.getDate(ViewHelper.getText(rootView, R.id.edt_date));
                    currentDate = _date;
                }
                new SingleDateAndTimePickerDialog.Builder(getContext())
                        .curved()
                        .todayText(getString(R.string.text_today))
                        .displayListener(new SingleDateAndTimePickerDialog.DisplayListener() {
                            @Override
                            public void onDisplayed(SingleDateAndTimePicker picker) {
                            }
                        })
                        .title(getString(R.string.select_date))
                        .listener(new SingleDateAndTimePickerDialog.Listener() {
                            @Override
                            public void onDateSelected(Date date) {
                                _date = date.getTime() / 1000;
                                TextView v = (TextView) gViewById(R.id.edt_date);
                                v.setText(KZDateUtils.getDateTime(date.getTime() / 1000));
                            }
                        }).display();
            }
        });

        // Prefills the date again from the task's expiresAt, using the same rule that 0 means no
        // date.
        if (mBookingItem.getProcessors().getTasks() != null) {
            if (mBookingItem.getProcessors().getTasks().getExpiresAt() != 0) {
                _date = mBookingItem.getProcessors().getTasks().getExpiresAt();
                edtDate.setText(KZDateUtils.getDateString(_date));
            }
            if (mBookingItem.getProcessors().getTasks().getContent().isEmpty()) {
                edtContent.setText(mBookingItem.getProcessors().getTasks().getContent());
            }
        }

        // The date row stays hidden until Start or Transfer is chosen.
        layoutDate.setVisibility(View.GONE);

        // Each radio handler sets mStatus and changes which field validData will demand. Finish
        // (2) and Cancel (3) show the content-required marker and hide the date; Start (0) and
        // Transfer (1) hide that marker, show the date and clear any earlier content error.
        rdFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvContentRequired.setVisibility(View.VISIBLE);
                layoutDate.setVisibility(View.GONE);
                mStatus = 2;
            }
        });

        rdTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvContentRequired.setVisibility(View.GONE);
                layoutDate.setVisibility(View.VISIBLE);
                edtContent.setError(null);
                mStatus = 1;
            }
        });

        rdCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvContentRequired.setVisibility(View.VISIBLE);
                layoutDate.setVisibility(View.GONE);
                mStatus = 3;
            }
        });

        rdStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvContentRequired.setVisibility(View.GONE);
                layoutDate.setVisibility(View.VISIBLE);
                edtContent.setError(null);
                mStatus = 0;
            }
        });
    }

    // res ids of the images
    View[] vImages = new View[9];
    /**
     * Nine layout ids in slot order; onViewLoaded fills vImages from them at the same indexes, and
     * checkBookingProcess later walks vImages in that order.
     */
    int[] vImageIds = {R.id.v_image1, R.id.v_image2, R.id.v_image3, R.id.v_image4, R.id.v_image5, R.id.v_image6, R.id.v_image7, R.id.v_image8, R.id.v_image9};

    /**
     * The dialog is built once and reused. The camera, gallery and video options start intents
     * whose results return to onActivityResult under SelectImageView request codes; the remove
     * option clears currentImageView at once, without any intent.
     */
    private void selectImage() {
        if (dialogSelectImage == null) {
            dialogSelectImage = new DialogSelectImage(getActivity());
            dialogSelectImage.setDialogListener(new DialogSelectImage.DialogImageListener() {
                @Override
                public void onDialogSelectViewId(int viewId) {
                    switch (viewId) {
                        case R.id.image_camera:
                            IntentHelper.selecImageFromCamera(FragBookingCheckProcess.this, SelectImageView.REQUEST_CAMERA);
                            break;
                        case R.id.image_gallery:
                            IntentHelper.selecMediaFromGallery(FragBookingCheckProcess.this, SelectImageView.REQUEST_CODE_IMAGE);
                            break;
                        case R.id.video_camera:
                            IntentHelper.selecVideoFromCamera(FragBookingCheckProcess.this, SelectImageView.REQUEST_VIDEO_CAMERA);
                            break;
                        case R.id.remove_image:
                            SelectImageView v = (SelectImageView) currentImageView;
                            v.clearImage();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        dialogSelectImage.show();
    }

    /**
     * message holds the content text captured by validData and sent with each request. _date holds
     * the due date in seconds.
     */
    String message = "";
    long _date;

    /**
     * Checks run in this order: a status is chosen, a date exists for Start or Transfer, content
     * exists for Finish or Cancel, and a location is known. The first failure marks its field and
     * returns false. For example, Transfer with a blank date field fails at the date check when
     * the parsed value is 0 or less.
     */
    private boolean validData() {
        if (!(mStatus >= 0 && mStatus <= 3)) {
            validStatus.setVisibility(View.VISIBLE);
            return false;
        }

        // _date is parsed again from the field text on each submit, so the value sent is whatever
        // KZDateUtils.getDate returns for the shown text.
        _date = KZDateUtils.getDate(edtDate.getText().toString());

        if ((rdTransfer.isChecked() || rdStart.isChecked()) && (_date <= 0)) {
            edtDate.requestFocus();
            edtDate.setError(getString(R.string.text_select_date_error));
            return false;
        }
        message = edtContent.getText().toString();

        if (TextUtils.isEmpty(message) && (rdFinish.isChecked() || rdCancel.isChecked())) {
            edtContent.requestFocus();
            edtContent.setError(getString(R.string.text_enter_content));
            return false;
        } else {
            // Without a fix the alert's button restarts location setup, and this call still
            // returns false, so the user has to press send again once a location has arrived.
            if (currentLocation == null) {
                DialogHelper.showAlert(getContext(), getContext().getResources().getString(R.string.text_location_error), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (checkPermission()) {
                                createLocationRequest();
                            }
                        } else {
                            createLocationRequest();
                        }
                    }
                });
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * countFile is the number of attachments counted in checkBookingProcess and sent both with the
     * first upload and to the service. _referenceBookingId is the id returned by the first upload,
     * passed on to the service.
     */
    int countFile = 0;
    int _referenceBookingId = 0;

    /**
     * Sends the report with the first attached file and the total file count. On success it either
     * leaves the screen, if that file was the only one, or removes it from listUriFile and hands
     * the rest to uploadRemains. On failure it shows the server message with its code and stays on
     * the screen.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void uploadFirst() {
        DialogHelper.showLoading(getContext());
        Uri uri = null;
        if (listUriFile.size() > 0) {
            uri = listUriFile.get(0);
        }
        // A final copy is needed so the listener can remove exactly this Uri from listUriFile
        // later.
        final Uri firstUri = uri;

        ApiHelper.postBookingCheckProcess(getContext(), mBookingItem.getId(), -1,
                mBookingItem.getProcessors().getProcessId(), mBookingItem.getProcessors().getTaskId(),
                _date, mStatus,
                currentLocation.getLatitude(),
                currentLocation.getLongitude(),
                message, countFile, firstUri, new FeedBackListener() {
                    @Override
                    public void onFeedBackFinish(int id, String message) {
                        _referenceBookingId = id;
                        DialogHelper.hideLoading();
                        // A count of 1 means the first request already carried every attachment.
                        if ((countFile == 1)) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            AppSettings.reloadService = true;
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
     * Converts the remaining URIs to strings so they fit in the Bundle, and passes all submission
     * fields plus the reference id to UploadBookingCheckProcessFileService. The screen then closes
     * without waiting for the service, and AppSettings.reloadService is set as in the other
     * success paths.
     */
    private void uploadRemains() {
        ArrayList<String> list = new ArrayList<>();
        for (Uri uri : listUriFile) {
            list.add(uri.toString());
        }
        Intent intent = new Intent(getActivity(), UploadBookingCheckProcessFileService.class);
        Bundle bd = new Bundle();
        bd.putSerializable(IntentHelper.KEY_LIST_URI, list);
        bd.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
        bd.putString(IntentHelper.KEY_CONTENT, message);
        bd.putInt(IntentHelper.KEY_COUNT_FILE, countFile);
        bd.putInt(IntentHelper.KEY_REFREENCE_ID, _referenceBookingId);
        bd.putInt(IntentHelper.KEY_STATUS, mStatus);
        bd.putDouble(IntentHelper.KEY_LAT, currentLocation.getLatitude());
        bd.putDouble(IntentHelper.KEY_LON, currentLocation.getLongitude());
        bd.putLong(IntentHelper.KEY_DATE, _date);
        intent.putExtras(bd);
        getActivity().startService(intent);

        AppSettings.reloadService = true;
        getVFActivity().onBackPressed();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void checkBookingProcess() {
        if (!validData()) return;

        // The count and list are reset on each press, so a retry after a failed upload does not
        // add the same files twice.
        countFile = 0;
        listUriFile.clear();
        for (View v : vImages) {
            if (v == null) continue;
            if (v instanceof SelectImageView) {
                SelectImageView selView = (SelectImageView) v;
                if (selView.imageUri != null) {
                    countFile++;
                    listUriFile.add(selView.imageUri);
                }
            }
        }
        if (countFile > 0) {
            uploadFirst();
        } else {
            checkProcessWithoutImage();
        }
    }

    /**
     * Submits the report with no files through apiInterface. A 200 response shows the server
     * message and finishes the activity. A 401 clears the saved login and token, then opens the
     * login screen. Any other code shows the error parsed from the body, falling back to the HTTP
     * message and code if parsing throws. A network failure shows a toast and stays on the screen.
     */
    public void checkProcessWithoutImage() {
        DialogHelper.showLoading(getActivity());
        Callback<KzResponseModel> cb = new Callback<KzResponseModel>() {
            @Override
            public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                DialogHelper.hideLoading();
                if (response.code() == 200) {
                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    AppSettings.reloadService = true;
                    getActivity().finish();
                } else if (response.code() == 401) {
                    AppSettings.saveLoginSuccessful(getActivity(), false);
                    AppSettings.saveAccessToken(getActivity(), "");
                    getVFActivity().startActivity(ActivityLogin.class, false);
                } else
                    try {
                        String error = Utility.getError(response.errorBody().string());
                        DialogHelper.showAlert(getContext(), error);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        DialogHelper.showAlert(getContext(), response.message() + " [" + response.code() + "]");
                    }
            }

            @Override
            public void onFailure(Call<KzResponseModel> call, Throwable t) {
                DialogHelper.hideLoading();
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
        LogUtils.info("DEVLOG message=" + message);
        // When the content is empty the call without a message argument is used, so no content is
        // sent.
        if (TextUtils.isEmpty(message)) {
            apiInterface.checkBookingProcess(mBookingItem.getId(), AppSettings.currentLocale, mBookingItem.getProcessors().getProcessId(), mBookingItem.getProcessors().getTaskId(), _date, mStatus, currentLocation.getLatitude(), currentLocation.getLongitude()).enqueue(cb);
        } else {
            apiInterface.checkBookingProcess(mBookingItem.getId(),
                    AppSettings.currentLocale,
                    mBookingItem.getProcessors().getProcessId(),
                    mBookingItem.getProcessors().getTaskId(),
                    _date, mStatus,
                    currentLocation.getLatitude(),
                    currentLocation.getLongitude(), message).enqueue(cb);
        }
    }

    /**
     * Rebuilt by checkBookingProcess on each submit; uploadFirst removes its first entry before
     * uploadRemains reads the rest.
     */
    List<Uri> listUriFile = new ArrayList<>();

    @Override
    public void setUpActionBar() {
        ActionBarHelper.setupDetailActionBar(getVFActivity(), getString(R.string.s_title_service_check_process));
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_booking_check_process;
    }

    /**
     * Holds the permissions found missing at the last check; onRequestPermissionsResult compares
     * the number of grants against its size.
     */
    List<String> listPermissionsNeeded;

    /**
     * Returns true only when all three permissions are granted. Otherwise it requests the missing
     * ones and returns false, and the answer arrives later in onRequestPermissionsResult.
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
            requestPermissions(listPermissionsNeeded.toArray(new String[]{}),
                    PERMISSION_REQUEST_CODE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                boolean allGranted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                    }
                }
                // Location setup needs every result granted and one result for each requested
                // permission; an empty results array counts as a refusal. On refusal the form is
                // switched off through Utility.disableEnableView(layoutRoot, false).
                if (allGranted && grantResults.length > 0 && grantResults.length == listPermissionsNeeded.size()) {
                    createLocationRequest();
                } else {
                    Utility.disableEnableView(layoutRoot, false);
                }
                return;
            }
        }
    }

    /**
     * Each request code is checked in its own if block. The media branches write into
     * currentImageView, the slot tapped before the intent started.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("request code:" + requestCode);
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == getActivity().RESULT_OK) {
                startLocationUpdates();
            }
        }

        if (requestCode == SelectImageView.REQUEST_VIDEO_CAMERA) {
            if (resultCode == getActivity().RESULT_OK) {
                // For a camera video, a thumbnail is made from the file path behind the returned
                // Uri, and the view keeps both the thumbnail and the Uri.
                Uri capturedVideo = data.getData();
                Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(IntentHelper.getPathFromUri(getContext(), capturedVideo),
                        MediaStore.Images.Thumbnails.MINI_KIND);
                ((SelectImageView) currentImageView).setVideoThumb(thumbnail, capturedVideo);
            }
        }

        if (requestCode == SelectImageView.REQUEST_CAMERA) {
            if (resultCode == getActivity().RESULT_OK) {
                // The camera photo arrives as a Bitmap in the "data" extra. It is saved to a
                // temporary file so the slot holds a file Uri that the upload paths can send.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                String path = FileUtils.saveBitmapIntoTemp(getContext(), photo);
                Uri uri = Uri.fromFile(new File(path));
                if (uri == null) {
                    LogUtils.error("NULLLLL Uri");
                } else {
                    LogUtils.error("Uri:" + uri.toString());
                }
                ((SelectImageView) currentImageView).onSelectedImage(uri);
            }
        }

        if (requestCode == SelectImageView.REQUEST_CODE_IMAGE) {
            if (resultCode == getActivity().RESULT_OK && currentImageView != null && data != null) {
                String path = IntentHelper.getPathFromUri(getContext(), data.getData());
                String type = getContext().getContentResolver().getType(data.getData());
                LogUtils.error("Type:" + type);
                // Gallery items with the MIME type video/mp4 are treated as videos and get a
                // thumbnail; any other type is passed on as an image. If thumbnail creation
                // throws, the error is logged and the slot is left unchanged.
                if ("video/mp4".equalsIgnoreCase(type)) {
                    LogUtils.error("select a video");
                    try {
                        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path,
                                MediaStore.Images.Thumbnails.MINI_KIND);
                        ((SelectImageView) currentImageView).setVideoThumb(thumbnail, data.getData());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtils.error("select a images");
                    if (currentImageView instanceof SelectImageView)
                        ((SelectImageView) currentImageView).onSelectedImage(data.getData());
                }
            }
        }
    }
}
