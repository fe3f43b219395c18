/*
 * Shows a list of feedback media items from the v_fb_collection layout. setFbItem first clears the
 * horizontal container. A lone non-video item is shown as one full-size image and the list is
 * hidden. Any other list, including an empty one or a single video, becomes one item_fb_horizon
 * row per item, with a video badge when isVideo is set. Glide loads each image asynchronously from
 * the item's fileUrl.
 */
package vn.com.renvaro.jv.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import vn.com.renvaro.GlideApp;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.models.feedback.KZFeedbackItem;

public class KzFbCollectionView extends FrameLayout {

    private View _contentView;

    public KzFbCollectionView(@NonNull Context context) {
        super(context);
        init();
    }

    public KzFbCollectionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.v_fb_collection);
        addView(view);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setFbItem(List<KZFeedbackItem> fbItem) {
        LinearLayout vFeedBackListContainer = findViewById(R.id.vFeedBackListContainer);
        // Clearing first makes repeated calls replace the rows instead of appending to them;
        // ivFull keeps its last image, hidden, when the list branch runs.
        vFeedBackListContainer.removeAllViews();

        ImageView ivFull = findViewById(R.id.ivFull);
        // E.g. one photo goes to ivFull, while one video or three photos produce list rows; a null
        // list throws here, after the container has already been cleared.
        if (fbItem.size() == 1 && !fbItem.get(0).isVideo) {
            ivFull.setVisibility(VISIBLE);
            findViewById(R.id.vFeedBackList).setVisibility(GONE);
            GlideApp.with(getContext()).load(fbItem.get(0).fileUrl).into(ivFull);
            ivFull.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else {
            ivFull.setVisibility(GONE);
            findViewById(R.id.vFeedBackList).setVisibility(VISIBLE);
            for (KZFeedbackItem it : fbItem) {
                View feedbackImgItem = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.item_fb_horizon);
                feedbackImgItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                ImageView ivFeedback = feedbackImgItem.findViewById(R.id.ivFeedback);
                // The row is added before its badge and image are set; Glide fills ivFeedback once
                // loading finishes.
                vFeedBackListContainer.addView(feedbackImgItem);
                if (it.isVideo) {
                    feedbackImgItem.findViewById(R.id.ivSymbolVideo).setVisibility(VISIBLE);
                } else {
                    feedbackImgItem.findViewById(R.id.ivSymbolVideo).setVisibility(GONE);
                }
                GlideApp.with(getContext()).load(it.fileUrl).into(ivFeedback);
            }
        }
    }
}
