/*
 * Shows one document as a clickable thumbnail tile. newInstance puts the document and its
 * surrounding list into the arguments bundle, and onViewLoaded reads both back, loads the file URL
 * into imgView with Glide and shows frameVideo only for video documents. A tap on layoutRoot then
 * opens ActivityMediaSlider with the same list and this document's index. The three view fields
 * are filled from the layout by KZMediaThumbnailFragment_ViewBinding, so they must be bound before
 * onViewLoaded touches them.
 */
package vn.com.renvaro.jv.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import vn.com.renvaro.GlideApp;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.activities.ActivityMediaSlider;
import vn.com.renvaro.jv.models.Document;

public class KZMediaThumbnailFragment extends VFFragment {

    @BindView(R.id.imgView)
    ImageView imgView;

    @BindView(R.id.frameVideo)
    FrameLayout frameVideo;

    Document mDocument;
    ArrayList<Document> mListDocument;

    @BindView(R.id.layoutRoot)
    RelativeLayout layoutRoot;

    /**
     * The document and list are stored as Serializable under the same IntentHelper keys that
     * onViewLoaded reads. The list is later forwarded unchanged to the slider activity.
     */
    public static KZMediaThumbnailFragment newInstance(Document document, ArrayList<Document> list) {
        Bundle args = new Bundle();
        args.putSerializable(IntentHelper.KEY_DOCUMENT_DATA, document);
        args.putSerializable(IntentHelper.KEY_DOCUMENT_LIST_DATA, list);
        KZMediaThumbnailFragment fragment = new KZMediaThumbnailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewLoaded() {
        try {
            if (getArguments() != null) {
                // If a cast here throws, the exception is caught and printed, and the fields keep
                // their previous values.
                mDocument = (Document) getArguments().getSerializable(IntentHelper.KEY_DOCUMENT_DATA);
                mListDocument = (ArrayList<Document>) getArguments().getSerializable(IntentHelper.KEY_DOCUMENT_LIST_DATA);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getFileVideo returns a boxed Boolean. When it is null, neither branch runs: imgView
        // stays empty and frameVideo keeps its layout visibility, but the click listener below is
        // still installed.
        if (mDocument.getFileVideo() != null) {
            if (!mDocument.getFileVideo()) {
                GlideApp.with(getActivity()).load(mDocument.getFileUrl()).into(imgView);
                frameVideo.setVisibility(View.GONE);
            } else {
                try {
                    RequestOptions requestOptions = new RequestOptions();
                    // The light gray drawable is shown while the request is pending, and it also
                    // replaces the image if loading fails.
                    requestOptions.placeholder(R.drawable.bg_light_gray);
                    requestOptions.error(R.drawable.bg_light_gray);
                    // The thumbnail request loads the same URL, so whichever of the two requests
                    // finishes first can fill imgView.
                    GlideApp.with(getActivity()).load(mDocument.getFileUrl())
                            .apply(requestOptions)
                            .thumbnail(GlideApp.with(getActivity()).load(mDocument.getFileUrl()))
                            .into(imgView);
                    // frameVideo is made visible only here, which marks the tile as a video.
                    frameVideo.setVisibility(View.VISIBLE);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KZMediaThumbnailFragment.this.getActivity(), ActivityMediaSlider.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(IntentHelper.KEY_DOCUMENT_LIST_DATA, mListDocument);
                // indexOf compares with Document.equals. For example, if mDocument is the third
                // element, the slider starts at 2. If no element matches, -1 is passed on as the
                // position.
                bundle.putSerializable(IntentHelper.KEY_CURRENT_POSITION, mListDocument.indexOf(mDocument));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * This layout must contain imgView, frameVideo and layoutRoot, because the binding class
     * requires all three.
     */
    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_media_thumbnail_fragment;
    }
}
