/*
 * An image slot that shows a picture and, when tapped, opens a DialogSelectImage offering to
 * remove the image, pick from the gallery, take a photo or record a video. The pick actions are
 * launched through IntentHelper on fgParrent with the REQUEST_* codes, so nothing is launched
 * until a fragment is assigned there. No picker result is received in this class; the public
 * methods onSelectedImage, setThumbImage and setVideoThumb record imageUri and display the picture
 * in imv. clearImage removes the whole slot from its parent, but only when something was picked
 * and the parent has another child.
 */
package vn.com.renvaro.jv.ui;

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
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.dialogs.DialogSelectImage;

@SuppressLint("AppCompatCustomView")
public class KzSelectImageView extends FrameLayout {
    /**
     * Request codes passed with the picker intents; whoever handles the results has to tell the
     * three actions apart by these values.
     */
    public static final int REQUEST_CODE_MEDIA = 1001;
    public static final int REQUEST_CAMERA_IMAGE = 1002;
    public static final int REQUEST_CAMERA_VIDEO = 1003;
    public ImageView imv;
    /**
     * Created on the first tap and reused for every later tap.
     */
    DialogSelectImage dialogSelectImage;
    public String imagePath;
    public String imageUrl;
    public Uri imageUri;
    /**
     * While this is null, the gallery, camera and video choices do nothing.
     */
    public Fragment fgParrent;
    public int status = 0;
    public KzSelectImageView(Context context) {
        super(context);
        init();
    }

    public KzSelectImageView(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){

        // Skipped in the layout editor preview, so imv stays null there.
        if (!isInEditMode()){
            View v = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.v_add_image);
            addView(v);
            imv = (ImageView) v.findViewById(R.id.imageView);
            imv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImage();
                }
            });
        }

    }

    private void selectImage(){
        // Creating the dialog only once also means its listener is attached only once.
        if (dialogSelectImage == null){
            dialogSelectImage = new DialogSelectImage(getContext());
            dialogSelectImage.setDialogListener(new DialogSelectImage.DialogImageListener() {
                @Override
                public void onDialogSelectViewId(int viewId) {
                    // Maps each dialog item id to an action; any other id is ignored.
                    switch (viewId){
                        case R.id.remove_image:
                            clearImage();
                            break;
                        case R.id.image_gallery:
                            if (fgParrent != null){
                                IntentHelper.selecMediaFromGallery(fgParrent, REQUEST_CODE_MEDIA);
                            }
                            break;
                        case R.id.image_camera:
                            if (fgParrent != null){
                                IntentHelper.selecImageFromCamera(fgParrent, REQUEST_CAMERA_IMAGE);
                            }
                            break;
                        case R.id.video_camera:
                            if (fgParrent != null){
                                IntentHelper.selecVideoFromCamera(fgParrent, REQUEST_CAMERA_VIDEO);
                            }

                            break;
                    }
                }
            });
        }
        dialogSelectImage.show();
    }

    /**
     * Inflates v_image_upload on top of the existing content and points imv at its ivThumbImage,
     * so later setters draw into the new thumbnail. The click listener that opens the dialog stays
     * on the first image view.
     */
    public void newFeature(){
        View v = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.v_image_upload);
        addView(v);
        imv = (ImageView) ViewHelper.findView(this, R.id.ivThumbImage);
    }

    /**
     * Shows a bitmap that has already been decoded; no scaling or loading happens here.
     */
    public void setVideoThumb(Bitmap bitmap, Uri uri){
        this.imageUri = uri;
        imv.setImageBitmap(bitmap);
    }

    public void setThumbImage(Bitmap bimap, Uri uri) {
        imageUri = uri;
        imv.setImageBitmap(bimap);
    }

    /**
     * Glide loads the URI asynchronously into imv, so the image appears some time after this call
     * returns.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onSelectedImage(Uri uri){
        imageUri = uri;
        GlideApp.with(getContext())
                .load(uri)
                .into(imv);
    }

    /**
     * Removes the whole view, not just its image, and only when the parent has at least one other
     * child and a URI was set. A lone slot with no sibling stays in place, and its image remains
     * visible.
     */
    public void clearImage(){
        if (getParent() != null){
            ViewGroup viewGroup = (ViewGroup) getParent();
            if (viewGroup != null && viewGroup.getChildCount() > 1 && imageUri != null){
                viewGroup.removeView(this);
            }
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void fetchMediaGallery(final Uri uri){
        final String filePath = IntentHelper.getPathFromUri(getContext(), uri);

        String type = getContext().getContentResolver().getType(uri);
        LogUtils.error("Type:" + type);
        if (type != null && type.contains("video")){
            LogUtils.error("select a video" );
            try {
                // A one-element array lets the anonymous task pass the bitmap from doInBackground
                // to onPostExecute, which runs on the main thread where imv can be updated.
                final Bitmap[] bitmapThum = new Bitmap[1];
                new AsyncTask<Void, Void,Void>(){

                    @Override
                    protected Void doInBackground(Void... params) {
                        bitmapThum[0] = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // createVideoThumbnail returns null when no frame can be read, in which
                        // case imv ends up empty.
                        setVideoThumb(bitmapThum[0], uri);
                    }

                }.execute();
            } catch (Throwable throwable) {
                // Only an exception thrown while starting the task reaches this handler; failures
                // inside doInBackground do not.
                throwable.printStackTrace();
            }
        }
        else {
            Picasso.get().load("file:///" + filePath)
                    .resize(512, 512)
                    .into(imv);
        }
    }
}
