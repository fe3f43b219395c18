/*
 * Shows the device's local media files in a three-column grid, listing images or videos depending
 * on _fileType. Construction builds the grid and, outside the layout editor, starts a GalleryTask.
 * The task queries MediaStore on a background thread into its own list, then on the UI thread
 * replaces the view's _galleryData with that list and installs a fresh adapter. Each cell loads an
 * image through Picasso from a file URI, or builds a video thumbnail while it is being bound.
 */
package vn.com.renvaro.customer.ui;

import android.content.Context;
import android.database.Cursor;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.customer.IntentHelper;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.viewadapters.BaseArrayAdapter;
import vn.com.renvaro.jv.R;

public class GalleryView extends FrameLayout {
    public static final int TYPE_IMAGES = 0;
    public static final int TYPE_VIDEO = 1;
    GridView gridView;
    /**
     * Read both by the query and by the adapter at bind time; nothing in this class assigns it
     * after initialization, so it stays TYPE_IMAGES.
     */
    int _fileType = TYPE_IMAGES;

    public GalleryView(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * Field initializers run before any constructor body, so this list exists before init() even
     * though it is declared between the constructors.
     */
    List<String> _galleryData = new ArrayList<>();

    public GalleryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        gridView = new GridView(getContext());
        gridView.setNumColumns(3);
        // Spacing values are raw pixels, not dp, so the gap looks different across screen
        // densities.
        gridView.setHorizontalSpacing(20);
        gridView.setVerticalSpacing(20);
        addView(gridView);

        // isInEditMode is true in the layout preview, where the media query cannot run, so only
        // the empty grid is shown there.
        if (isInEditMode())
            return;

        loadData();
    }

    /**
     * This starts a new background query. Results replace _galleryData, and a new adapter
     * is set on the grid when the query finishes.
     */
    public void loadData() {
        new GalleryTask().execute();
    }

    class GaleryImageAdapter extends BaseArrayAdapter<String> {

        public GaleryImageAdapter(Context context, List<String> dataSource) {
            super(context, dataSource);
        }

        @Override
        public int onGetItemLayoutId() {
            return R.layout.customer_item_gallery;
        }

        /**
         * Marks the method as needing API 19 for lint; it does not guard calls on older devices.
         */
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void bindItem(int pos, View view) {
            ImageView imageView = view.findViewById(R.id.imageView);
            String url = getItem(pos);
            String imgUrl = "file:///" + url;
            if (_fileType == TYPE_IMAGES) {
                Picasso.get().load(imgUrl).into(imageView);
            } else if (_fileType == TYPE_VIDEO) {
                // The thumbnail is decoded synchronously on the UI thread each time a cell is
                // bound, so scrolling a long video list repeats this work.
                imageView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(IntentHelper.getPathFromUri(getContext(), Uri.parse(imgUrl)), 2));
            }
        }
    }

    private class GalleryTask extends AsyncTask<Void, Void, Void> {
        /**
         * The task fills its own list off the UI thread, so the adapter currently shown is never
         * modified while it is being read; the list is swapped in only in onPostExecute.
         */
        private final List<String> _galleryData = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            if (_fileType == TYPE_IMAGES) {
                getImages();
            } else if (_fileType == TYPE_VIDEO) {
                getVideos();
            }
            return null;
        }

        private void getVideos() {
            Cursor cursor = null;
            try {
                String[] VIDEO_PROJECTION = {
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media._ID,
                };

                // Rows are ordered by _ID ascending, so the grid lists files in the order they
                // were added to the media database.
                cursor = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION, null, null, MediaStore.Video.Media._ID);
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        // Images.Media.DATA and Video.Media.DATA both come from
                        // MediaStore.MediaColumns.DATA, so this index finds the path column of the
                        // video projection.
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        _galleryData.add(path);
                    }
                }
            } catch (Exception ex) {
                // Any failure, for example a SecurityException without storage permission, is only
                // printed; the task still publishes whatever paths were collected, possibly none.
                ex.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        private void getImages() {
            Cursor cursor = null;
            try {
                String[] IMAGE_PROJECTION = {
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.ImageColumns.ORIENTATION,
                };
                // The ORIENTATION column is fetched but not read below.
                cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null, MediaStore.Images.Media._ID);
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        _galleryData.add(path);
                        LogUtils.error("path gallery:" + path);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            GalleryView.this._galleryData = _galleryData;
            GaleryImageAdapter adapter = new GaleryImageAdapter(getContext(), _galleryData);
            gridView.setAdapter(adapter);
        }
    }
}
