package com.common.statistics.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.statistics.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Builds the view of a loaded AdMob native ad: style 0 for a native slot, 1 for a floating one.
 */
public class AdViewFactory {

    public static View createAdView(NativeAd ad, Context context, int style) {
        View layout = LayoutInflater.from(context).inflate(style == 0 ? R.layout.native_ad_style_0 : R.layout.native_ad_style_1, null);
        NativeAdView adView = layout.findViewById(R.id.native_ad_view);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        if (ad.getIcon() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
        }
        if (ad.getMediaContent() != null) {
            adView.getMediaView().setMediaContent(ad.getMediaContent());
        }
        adView.setNativeAd(ad);
        return layout;
    }
}
