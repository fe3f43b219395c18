/*
 * Shows one feedback attachment as a page: an image is loaded with Glide into an ImageView, and a
 * video is set up in a JZVideoPlayerStandard with a thumbnail loaded from the same URL. getIns
 * supplies the item, and onViewLoaded picks the view from isVideo and hides the player for images.
 * onPause releases every player, so playback stops when the page leaves the foreground.
 */
package vn.com.renvaro.customer.fragments.feedback;

import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import vn.com.renvaro.GlideApp;
import vn.com.renvaro.customer.fragments.VFFragment;
import vn.com.renvaro.customer.models.KZFeedbackItem;
import vn.com.renvaro.jv.R;

public class MediaSliderItemFragment extends VFFragment {
    KZFeedbackItem _document;
    ImageView imgView;
    private Uri uri;

    JZVideoPlayerStandard simplePlayerView;

    @BindView(R.id.frameVideo)
    FrameLayout frameVideo;

    @BindView(R.id.layoutRoot)
    RelativeLayout layoutRoot;

    public static MediaSliderItemFragment getIns(KZFeedbackItem document) {
        MediaSliderItemFragment fragment = new MediaSliderItemFragment();
        fragment._document = document;
        return fragment;
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.customer_view_media_fragment;
    }

    @Override
    public void onViewLoaded() {
        // Without an item nothing is bound or looked up, so the view fields stay null.
        if (_document == null) return;
        ButterKnife.bind(this, rootView);
        imgView = (ImageView) gViewById(R.id.imgView);
        simplePlayerView = (JZVideoPlayerStandard) gViewById(R.id.simple_player_view);
        if (!_document.isVideo) {
            GlideApp.with(getActivity()).load(_document.fileUrl).into(imgView);
            simplePlayerView.setVisibility(View.GONE);
        } else {
            simplePlayerView.setUp(_document.fileUrl, 0, "Renvaro JV");
            RequestOptions requestOptions = new RequestOptions();
            // The player's thumbnail is requested from the video's own URL, with a second plain
            // Glide request on the same URL as its preview.
            GlideApp.with(getActivity()).load(_document.fileUrl)
                    .apply(requestOptions)
                    .thumbnail(Glide.with(getActivity()).load(_document.fileUrl))
                    .into(simplePlayerView.thumbImageView);
            simplePlayerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // releaseAllVideos is static and stops every JZ player, not only this page's.
        JZVideoPlayer.releaseAllVideos();
    }
}
