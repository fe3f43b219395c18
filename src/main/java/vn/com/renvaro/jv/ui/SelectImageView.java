/*
 * A square image tile: a FrameLayout with an add-image background and one ImageView that fills the
 * measured square, into which callers push a bitmap or a Uri. Each setter also stores the Uri in
 * the public imageUri field, so callers read back what is shown from there, and clearImage empties
 * both. newFeature switches the target ImageView to one inside an inflated layout, so it must run
 * before any setter that should draw into that layout.
 */
package vn.com.renvaro.jv.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import vn.com.renvaro.GlideApp;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ViewHelper;

@SuppressLint("AppCompatCustomView")
public class SelectImageView extends FrameLayout {
    public static final int REQUEST_CODE_IMAGE = 1001;
    public static final int REQUEST_CAMERA = 1002;
    public static final int REQUEST_VIDEO_CAMERA = 1003;
    ImageView imv;

    Context context;
    public Uri imageUri;
    public String imageUrl;

    public int status = 0;

    public SelectImageView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SelectImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        imv = new ImageView(getContext());
        setBackground(getResources().getDrawable(R.drawable.ic_button_add_image));
        imv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imv);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Height is forced to the measured width, so the view is always square, and the child
        // ImageView is resized to match on every measure pass.
        int height = width;
        setMeasuredDimension(width, height);
        imv.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    public void newFeature() {
        addView(ViewHelper.getViewFromLayoutResId(getContext(), R.layout.v_image_upload));
        // Rebinds imv to the ImageView inside the inflated layout; the ImageView built in init
        // stays attached but no longer receives images.
        imv = (ImageView) ViewHelper.findView(this, R.id.ivThumbImage);
    }

    public void setVideoThumb(Bitmap bitmap, Uri uri) {
        this.imageUri = uri;
        imv.setImageBitmap(bitmap);
    }

    public void setThumbImage(Bitmap bitmap, Uri url) {
        this.imageUri = url;
        imv.setImageBitmap(bitmap);
    }

    public void onSelectedImage(Uri uri) {
        this.imageUri = uri;
        GlideApp.with(context).load(imageUri).into(imv);
    }

    public void clearImage() {
        imv.setImageBitmap(null);
        imageUri = null;
    }

}
