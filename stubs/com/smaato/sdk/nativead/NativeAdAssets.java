// Stand-in for the Smaato NextGen SDK (not served): native assets (never produced).
package com.smaato.sdk.nativead;

import android.graphics.drawable.Drawable;

import java.util.List;

public abstract class NativeAdAssets {

    public abstract String title();

    public abstract String text();

    public abstract String sponsored();

    public abstract String cta();

    public abstract Image icon();

    public abstract List<Image> images();

    public abstract static class Image {
        public abstract Drawable drawable();
    }
}
