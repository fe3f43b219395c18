/*
 * Shows a list of feedback attachments either as one large image or as a horizontal strip of
 * thumbnails, and opens ActivityFBDocuments when one is tapped. setFbItem picks the mode: exactly
 * one non-video item fills the full-size KzImageView, anything else becomes one inflated row per
 * item with a video badge where needed. The items reach the activity through the static
 * ActivityFBDocuments.listDocs field, set just before startActivity, and a tapped thumbnail's id
 * travels in the "default_int_param" extra.
 */
package vn.com.renvaro.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import vn.com.renvaro.GlideApp;
import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.activities.ActivityFBDocuments;
import vn.com.renvaro.customer.models.KZFeedbackItem;
import vn.com.renvaro.jv.R;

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
        View contentView = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_v_fb_collection);
        addView(contentView);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * The thumbnail container is emptied first, so repeated calls replace the earlier items
     * instead of appending; an empty list takes the strip branch and leaves a visible strip with
     * no children.
     */
    public void setFbItem(final List<KZFeedbackItem> items) {
        LinearLayout vFeedBackListContainer = (LinearLayout) findViewById(R.id.vFeedBackListContainer);
        vFeedBackListContainer.removeAllViews();

        final KzImageView kzIvFull = (KzImageView) findViewById(R.id.ivFull);
        // On tablets the big image keeps the height given by its layout instead of being resized
        // from the bitmap's aspect ratio.
        if (AppSettings.isTablet) {
            kzIvFull.setNeedScale(false);
        }
        // Example: one photo gives the full image; one video, or two photos, gives the strip.
        if (items.size() == 1 && !items.get(0).isVideo) {
            kzIvFull.setVisibility(View.VISIBLE);
            findViewById(R.id.vFeedBackList).setVisibility(View.GONE);

            GlideApp.with(getContext()).load(items.get(0).fileUrl).into(kzIvFull);
            kzIvFull.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list goes through a static field, not the Intent, so it must be assigned
                    // before the activity starts; no id extra is sent in this single-image case.
                    ActivityFBDocuments.listDocs = items;
                    Intent i = new Intent(getContext(), ActivityFBDocuments.class);
                    getContext().startActivity(i);
                }
            });

        } else {
            kzIvFull.setVisibility(View.GONE);
            findViewById(R.id.vFeedBackList).setVisibility(View.VISIBLE);

            // fb and items are final so each row's click listener captures its own item along with
            // the shared list.
            for (final KZFeedbackItem fb : items) {
                View itemView = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_item_fb_horizon);

                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityFBDocuments.listDocs = items;
                        Intent i = new Intent(getContext(), ActivityFBDocuments.class);
                        Bundle b = new Bundle();
                        // Only the tapped item's id is put in the extras; the whole list still
                        // travels through listDocs.
                        b.putInt("default_int_param", fb.id);
                        i.putExtras(b);
                        getContext().startActivity(i);
                    }
                });

                ImageView kzIvItem = (ImageView) itemView.findViewById(R.id.ivFeedback);
                vFeedBackListContainer.addView(itemView);

                // Rows are inflated fresh on every call, so the video badge is set explicitly in
                // both branches.
                if (fb.isVideo) {
                    itemView.findViewById(R.id.ivSymbolVideo).setVisibility(View.VISIBLE);
                } else {
                    itemView.findViewById(R.id.ivSymbolVideo).setVisibility(View.GONE);
                }

                GlideApp.with(getContext()).load(fb.fileUrl).into(kzIvItem);


            }
        }

    }
}
