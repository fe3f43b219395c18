/*
 * Displays one document as a page of the media slider. An image goes into a zoomable PhotoView. A
 * video is handed to a JZVideoPlayerStandard, whose thumbImageView is filled by Glide from the
 * same URL. The document arrives through the bundle written by newInstance and is read back in
 * onViewLoaded. onPause stops playback through the player library's static release call.
 */
package vn.com.renvaro.jv.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;

import vn.com.renvaro.GlideApp;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.models.Document;

public class MediaSliderItemFragment extends VFFragment {

    @BindView(R.id.imgView)
    PhotoView imgView;

    @BindView(R.id.simple_player_view)
    JZVideoPlayerStandard simplePlayerView;


    @BindView(R.id.layoutRoot)
    RelativeLayout layoutRoot;

    Document mDocument;

    public static MediaSliderItemFragment newInstance(Document document) {

        Bundle args = new Bundle();
        // Only the single document is stored, under the same key that onViewLoaded reads.
        args.putSerializable(IntentHelper.KEY_DOCUMENT_DATA, document);
        MediaSliderItemFragment fragment = new MediaSliderItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewLoaded() {
        if (getArguments() != null) {
            mDocument = (Document) getArguments().getSerializable(IntentHelper.KEY_DOCUMENT_DATA);
        }

        // Here the boxed Boolean is unboxed directly, unlike the null check in
        // KZMediaThumbnailFragment.
        if (!mDocument.getFileVideo()) {
            GlideApp.with(getActivity()).load(mDocument.getFileUrl()).into(imgView);
            // For images the player view is removed from layout, leaving only the PhotoView
            // visible.
            simplePlayerView.setVisibility(View.GONE);
        } else {
            // The player gets the file URL and a title string. The Glide request that follows only
            // fills the player's preview image.
            simplePlayerView.setUp(
                    mDocument.getFileUrl(), 0, "Example Staff");
            RequestOptions requestOptions = new RequestOptions();
            // The light gray drawable covers both the pending state and a failed load of the
            // preview.
            requestOptions.placeholder(R.drawable.bg_light_gray);
            requestOptions.error(R.drawable.bg_light_gray);
            GlideApp.with(getActivity()).load(mDocument.getFileUrl())
                    .apply(requestOptions)
                    .thumbnail(GlideApp.with(getActivity()).load(mDocument.getFileUrl()))
                    .into(simplePlayerView.thumbImageView);
            simplePlayerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // releaseAllVideos is static, so pausing this page stops video playback for every player
        // in the library, not just this page's.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_media_fragment;
    }
}
