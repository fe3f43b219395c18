package vn.com.renvaro.customer.fragments.bk;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.customer.ActionBarHelper;
import vn.com.renvaro.customer.IntentHelper;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.fragments.VFFragment;
import vn.com.renvaro.customer.viewadapters.BaseArrayAdapter;
import vn.com.renvaro.jv.R;

public class FragGallery extends VFFragment {
    public static final int TYPE_IMAGES = 0;
    public static final int TYPE_VIDEO = 1;
    /**
     * Any value other than TYPE_VIDEO makes GalleryTask load images.
     */
    int _fileType = TYPE_IMAGES;

    GridView gridView;
    /**
     * Rows are appended in media store _ID order, and grid positions index this same list.
     */
    List<String> listGallery = new ArrayList<>();
    VFFragment fgParrent;

    public String selectedPath;

    /**
     * The type is stored only in the field, not in the arguments Bundle.
     */
    public static FragGallery Ins(int fileType) {
        FragGallery fg = new FragGallery();
        fg._fileType = fileType;
        return fg;
    }

    @Override
    public void onViewLoaded() {
        gridView = (GridView) rootView.findViewById(R.id.gridGallery);
        loadGallery();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position can index listGallery directly because the adapter was built from
                // this list.
                selectedPath = listGallery.get(position);
                LogUtils.error("select image" + selectedPath);
                selectedPath = "file:///" + selectedPath;
                if (fgParrent != null) {
                    if (fgParrent instanceof FragFeedback) {
                        ((FragFeedback) fgParrent).selectImage(selectedPath);
                    }
                }
                // The screen closes after every tap, whether or not a parent received the path.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void setUpActionBar() {
        ActionBarHelper.setupDetailActionBar(getVFActivity(), getString(R.string.text_select_media));
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.customer_frag_gallery;
    }

    private void loadGallery() {
        // Cleared first so that loading again does not append duplicates.
        listGallery.clear();

        GalleryTask task = new GalleryTask();
        task.execute();
    }

    /**
     * Query work runs in doInBackground, and only onPostExecute touches the grid, because views
     * may be changed only on the main thread.
     */
    private class GalleryTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            if (_fileType == TYPE_VIDEO) {
                getVideos();
            } else {
                getImages();
            }
            return null;
        }

        private void getImages() {
            Cursor cursor = null;
            try {
                // Columns to read from the media store
                String[] projection = {MediaStore.Images.ImageColumns.DATA,
                        MediaStore.Images.ImageColumns._ID,
                        MediaStore.Images.ImageColumns.ORIENTATION
                };
                // Sorting by _ID with no direction gives ascending order, so older media entries
                // come first.
                cursor = getActivity().getContentResolver()
                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                                MediaStore.Images.Media._ID);

                // An empty or missing cursor leaves listGallery empty, and the grid shows no
                // items.
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

                        getThumbnailPath(getContext(), name);
                        listGallery.add(name);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // In the finally block, so the cursor is closed even when a row read throws.
                if (cursor != null) cursor.close();
            }
        }

        /**
         * Same shape as getImages, but against the video table with its DATA column.
         */
        private void getVideos() {
            Cursor cursor = null;
            try {
                // Columns to read from the media store
                String[] projection = {MediaStore.Video.VideoColumns.DATA,
                        MediaStore.Video.Media._ID,
                };
                cursor = getActivity().getContentResolver()
                        .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                                MediaStore.Video.Media._ID);

                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        getThumbnailPath(getContext(), name);
                        listGallery.add(name);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) cursor.close();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Built here, after the query has finished, so the adapter sees the complete list.
            GaleryImageAdapter adapter = new GaleryImageAdapter(getActivity(), listGallery);
            gridView.setAdapter(adapter);
        }
    }

    class GaleryImageAdapter extends BaseArrayAdapter<String> {

        public GaleryImageAdapter(Context context, String[] items) {
            super(context, items);
        }

        public GaleryImageAdapter(Context context, List<String> list) {
            super(context, list);
        }

        /**
         * Images load asynchronously through Picasso, while video thumbnails are decoded at
         * FULL_SCREEN_KIND size during binding on the calling thread.
         */
        @Override
        @RequiresApi(api = 19)
        public void bindItem(int position, View convertView) {
            ImageView image = (ImageView) convertView.findViewById(R.id.imageView);
            String uriImage = "file:///" + getItem(position);
            if (_fileType == TYPE_IMAGES) {
                Picasso.get().load(uriImage).into(image);
                return;
            }
            // The prefixed string is parsed back into a Uri and turned back into a path, because
            // createVideoThumbnail needs a file path.
            Bitmap thumnail = ThumbnailUtils.createVideoThumbnail(IntentHelper.getPathFromUri(getContext(), Uri.parse(uriImage)),
                    MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);

            image.setImageBitmap(thumnail);
        }

        @Override
        public int onGetItemLayoutId() {
            return R.layout.customer_item_gallery;
        }
    }

    /**
     * Works in two lookups: first the image _ID whose DATA equals the path, then the MINI_KIND
     * thumbnail for that id. It returns the thumbnail's file path, or null when either lookup
     * finds no row.
     */
    public String getThumbnailPath(Context context, String imagePath) {
        Cursor cursor;
        int column_index;
        String[] projection = {MediaStore.Images.Media._ID};
        String where = MediaStore.Images.Media.DATA + "=?";
        String[] selectionArgs = {imagePath};
        cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where,
                selectionArgs, null);
        // Stays -1 when no image row matches the path, and the thumbnail query then runs with -1.
        long imageId = -1L;
        if (cursor != null && cursor.moveToFirst()) {
            column_index = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            imageId = cursor.getInt(column_index);
        }
        if (cursor != null) cursor.close();
        String thumbnailPath = null;
        cursor = MediaStore.Images.Thumbnails.queryMiniThumbnail(context.getContentResolver(), imageId,
                MediaStore.Images.Thumbnails.MINI_KIND, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // getColumnIndexOrThrow throws if the DATA column is missing, instead of returning -1
            // as getColumnIndex does.
            thumbnailPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA));
        }
        if (cursor != null) cursor.close();

        return thumbnailPath;
    }
}
