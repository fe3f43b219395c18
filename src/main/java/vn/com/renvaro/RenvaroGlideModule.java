package vn.com.renvaro;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/** Lets Glide's annotation processor generate {@code GlideApp} in this package. */
@GlideModule
public final class RenvaroGlideModule extends AppGlideModule {
}
