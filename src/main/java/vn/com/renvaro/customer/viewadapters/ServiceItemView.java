/*
 * A FrameLayout that inflates the service row layout into itself and, when given a KZService,
 * fills in that service's name and image. Every constructor ends in init, so the content is built
 * once, at construction. The use button is enabled unless the service reports it has been used;
 * with the context-only or XML constructors no service is set, so name and image are left as
 * inflated and the button stays enabled.
 */
package vn.com.renvaro.customer.viewadapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.models.KZService;
import vn.com.renvaro.jv.R;

public class ServiceItemView extends FrameLayout {
    /**
     * Set only by the two-argument constructor, before init runs, so init can bind it; there is no
     * setter, so showing another service means building a new view.
     */
    private KZService entityService;

    public ServiceItemView(@NonNull Context context) {
        super(context);
        init();
    }

    public ServiceItemView(@NonNull Context context, KZService entityService) {
        super(context);
        this.entityService = entityService;
        init();
    }

    public ServiceItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KZService getEntityService() {
        return this.entityService;
    }

    private void init() {
        addView(ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_item_service_row));
        if (entityService != null) {
            ViewHelper.setText(this, R.id.tvServiceName, entityService.name);
            ImageView iv = (ImageView) ViewHelper.findView(this, R.id.ivService);
            // fit() scales the image to the ImageView's measured size, so Picasso waits until the
            // view has been laid out before loading.
            Picasso.get().load(entityService.imageUrl).fit().into(iv);
        }

        // The button is disabled only when a service is present and its hasUsed() returns true.
        if (this.entityService != null && this.entityService.hasUsed()) {
            this.findViewById(R.id.btUseService).setEnabled(false);
        } else {
            this.findViewById(R.id.btUseService).setEnabled(true);
        }
    }
}
