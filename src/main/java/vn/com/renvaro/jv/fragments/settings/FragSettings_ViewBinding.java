/*
 * Connects FragSettings to the views of its inflated layout and releases them again. The
 * constructor looks up each annotated view by id in the source view and stores it, typed, in the
 * matching fragment field. unbind sets those fields back to null and can run only once per
 * binding.
 */
package vn.com.renvaro.jv.fragments.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class FragSettings_ViewBinding implements Unbinder {
    private FragSettings target;

    @UiThread
    public FragSettings_ViewBinding(FragSettings target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, using
        // the quoted field description in its message.
        target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.ivUserAvatar, "field 'ivUserAvatar'", ImageView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.layout_intro = Utils.findRequiredViewAsType(source, R.id.layout_intro, "field 'layout_intro'", LinearLayout.class);
        target.layout_help = Utils.findRequiredViewAsType(source, R.id.layout_help, "field 'layout_help'", LinearLayout.class);
        target.layout_version = Utils.findRequiredViewAsType(source, R.id.layout_version, "field 'layout_version'", LinearLayout.class);
        target.layout_language = Utils.findRequiredViewAsType(source, R.id.layout_language, "field 'layout_language'", LinearLayout.class);
    }
    @Override
    @CallSuper
    public void unbind() {
        FragSettings target = this.target;
        // A second unbind fails here because the target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are nulled, so any later unbind call takes the
        // exception path above.
        this.target = null;
        target.ivUserAvatar = null;
        target.tvVersion = null;
        target.layout_intro = null;
        target.layout_help = null;
        target.layout_version = null;
        target.layout_language = null;
    }
}
