/*
 * Shows an image slot that, when tapped, opens a dialog offering gallery, camera photo, camera
 * video or removal. The gallery and camera choices go through IntentHelper on behalf of fgParrent,
 * each with its own request code, so the owner must set fgParrent before the slot is tapped.
 * onSelectedImage, setThumbImage and setVideoThumb each record a media Uri in imageUri and show
 * the media in imv. clearImage relies on imageUri to decide whether the slot may be removed.
 */
package vn.com.renvaro.customer.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import vn.com.renvaro.GlideApp;
import vn.com.renvaro.customer.IntentHelper;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.dialogs.DialogSelectImage;
import vn.com.renvaro.jv.R;

@SuppressLint("AppCompatCustomView")
public class SelectImageView extends FrameLayout {
    public ImageView imv;
    DialogSelectImage dialogSelectImage;
    public static final int REQUEST_CODE_MEDIA = 1001;
    public static final int REQUEST_CAMERA_IMAGE = 1002;
    public static final int REQUEST_CAMERA_VIDEO = 1003;

    public SelectImageView(Context context) {
        super(context);
        init();
    }

    public SelectImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // In the layout editor nothing is inflated, so imv stays null in previews.
        if (!isInEditMode()) {
            View view = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_v_add_image);
            addView(view);
            imv = view.findViewById(R.id.imageView);
            imv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectImage();
                }
            });
        }
    }

    /**
     * show dialog chon tu camer hay chon tu thu vien
     */
    private void selectImage() {
        // The dialog and its listener are built on the first tap and reused on later taps.
        if (dialogSelectImage == null) {
            dialogSelectImage = new DialogSelectImage(getContext());
            dialogSelectImage.setDialogListener(new DialogSelectImage.DialogImageListener() {
                @Override
                public void onDialogSelectViewId(int viewId) {
                    switch (viewId) {
                        case R.id.image_gallery:
                            // lay hinh tu thu vien
                            if (fgParrent != null)
                                IntentHelper.selecMediaFromGallery(fgParrent, REQUEST_CODE_MEDIA);

                            break;
                        case R.id.image_camera:
                            // lay hinh tu cam ca
                            if (fgParrent != null)
                                IntentHelper.selecImageFromCamera(fgParrent, REQUEST_CAMERA_IMAGE);
                            break;
                        case R.id.video_camera:
                            if (fgParrent != null)
                                IntentHelper.selecVideoFromCamera(fgParrent, REQUEST_CAMERA_VIDEO);
                            break;
                        case R.id.remove_image:
                            // go view nay khoi parent
                            clearImage();
                            break;

                    }
                }
            });
        }
        dialogSelectImage.show();
    }

    /**
     * Adds a second layout on top of the first and points imv at its thumbnail. Later image
     * setters draw there, while the tap listener stays on the original image view.
     */
    public void newFeature() {
        View view = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_v_image_upload);
        addView(view);
        imv = ViewHelper.findView(this, R.id.ivThumbImage);
    }

    public Uri imageUri;

    public void setVideoThumb(Bitmap bitmap, Uri uri) {
        imageUri = uri;
        imv.setImageBitmap(bitmap);
    }

    public void setThumbImage(Bitmap bitmap, Uri uri) {
        imageUri = uri;
        imv.setImageBitmap(bitmap);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onSelectedImage(Uri data) {
        imageUri = data;
        // Glide loads the image asynchronously. imageUri is set at once, before the image appears.
        GlideApp.with(getContext()).load(data).into(imv);
    }

    /**
     * go view nay khoi parent neu da co hinh va parent con view khac
     */
    public void clearImage() {
        // The slot is removed only when it has a parent, that parent holds at least one other
        // child, and a media Uri was recorded. The last remaining slot, or one that was never
        // filled, stays.
        if (getParent() != null) {
            ViewGroup vg = (ViewGroup) getParent();
            if (vg != null && vg.getChildCount() > 1 && imageUri != null) {
                vg.removeView(this);
            }
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @SuppressLint("StaticFieldLeak")
    private void fetchMediaGallery(final Uri data) {
        final String filePath = IntentHelper.getPathFromUri(getContext(), data);
        String type = getContext().getContentResolver().getType(data);
        LogUtils.error("Type:" + type);
        // The MIME type from the content resolver decides the branch. Any type containing "video"
        // gets a generated thumbnail; every other type is loaded as an image file.
        if (type != null && type.contains("video")) {
            LogUtils.error("select a video");
            try {
                // doInBackground extracts the thumbnail off the main thread. onPostExecute runs on
                // the main thread, where imv may be touched.
                new AsyncTask<Void, Void, Void>() {
                    Bitmap bitmapThum;

                    @Override
                    protected Void doInBackground(Void... voids) {
                        bitmapThum = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        setVideoThumb(bitmapThum, data);
                    }
                }.execute();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            // Picasso resizes the decoded file to 512 by 512 pixels before drawing it into imv.
            Picasso.get()
                    .load("file:///" + filePath)
                    .resize(512, 512)
                    .into(imv);
        }
    }

    public String imagePath, imageUrl;
    public Fragment fgParrent;
    public int status = 0;
}
