/*
 * Shows one news article passed in through the launching intent, fills both the header and footer
 * views from it, and lists up to five shuffled related articles below it in a RecyclerView fed by
 * NewsDataHelper. Two ad slots follow the same pattern: loadTopAd fills a container in the page
 * layout, while loadInlineAd runs only after related news arrive and inserts its container into
 * the news list as an extra entry. Scrolling past the article image height toggles a sticky bar,
 * and tapping the article card opens its URL in WInfoActivity. onDestroy disposes the news
 * subscription and clears both ad slots.
 */
package com.wm.period.tracker.daily.ui.activities.news;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.common.statistics.events.beans.NewsAdapterBeans;
import com.common.statistics.repository.beans.AdsStatus;
import com.github.mitefen.AdPageManager;
import com.github.mitefen.BaseAdController;
import com.github.mitefen.banner.BaseBannerAd;
import com.github.mitefen.nativead.NativeAdBase;
import com.github.mitefen.utils.AdEventListener;
import com.github.mitefen.utils.AdHelper2;
import com.github.dranorix.utils.DeviceUtils;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.activities.news.adapter.NewsAdapter;
import com.wm.period.tracker.daily.ui.activities.news.beans.NewsAdapterBeansWithAd;
import com.wm.period.tracker.daily.ui.activities.news.utils.NewsDataHelper;
import com.wm.period.tracker.daily.utils.ActionModeHelper;
import com.wm.period.tracker.daily.utils.log.EventLogger;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.commons.base.BaseActivity;

public class NewsPageActivity extends BaseActivity {

    public TextView descriptionView;
    public TextView sourceView;
    public TextView titleView;
    public TextView authorView;
    public TextView dateView;
    public CardView cardView;
    public ImageView imageView;
    public RecyclerView newsRecyclerView;
    public NestedScrollView scrollView;
    public LinearLayout topLinearContainer;
    public LinearLayout inlineLinearContainer;
    public View stickyBar;
    /**
     * Backing list shared by reference with the adapter; both onNext and the inline ad callback
     * change it in place, so each change is followed by notifyDataSetChanged.
     */
    public List<NewsAdapterBeans> newsList = new ArrayList<>();
    public NewsAdapter adapter;
    public NewsAdapterBeans newsBean;
    public String outsideSource;
    /**
     * Kept so onDestroy can dispose the related news subscription.
     */
    public Disposable disposable;
    /**
     * The last controller shown in each slot; the clear methods call markShown on these but never
     * reset them to null.
     */
    public NativeAdBase topNativeAd;
    public BaseBannerAd topBannerAd;
    public NativeAdBase inlineNativeAd;
    public BaseBannerAd inlineBannerAd;

    /**
     * topAdContainer lives in the activity layout, while inlineAdContainer comes from a separately
     * inflated layout and is only shown through a list entry.
     */
    public RelativeLayout topAdContainer;
    public RelativeLayout inlineAdContainer;
    public TextView footerSourceView;
    public TextView footerTitleView;
    public TextView footerAuthorView;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_news_page);
        try {
            // A missing or wrongly typed extra ends in the catch block; newsBean then stays null
            // and bindViews only looks up views without filling them.
            newsBean = (NewsAdapterBeans) getIntent().getSerializableExtra("data");
            outsideSource = getIntent().getStringExtra("outside_in");
            if (getIntent().getBooleanExtra("notice", false)) {
                // Logged only when the launching intent sets the notice flag to true.
                EventLogger.logEvent("normal_page", "news_outside ", "notice", "interaction", "click");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.bt_back).setOnClickListener(this::onBackClick);
        // bindViews must run before the card listener is set, because it is the step that assigns
        // cardView and imageView.
        bindViews();
        cardView.setOnClickListener(this::openNewsDetail);
        newsRecyclerView = findViewById(R.id.rv_same_news);
        scrollView = findViewById(R.id.sv_news_page);
        // newsList is still empty here, so the related list shows nothing until onNext adds items.
        adapter = new NewsAdapter(this, newsList, 1);
        newsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        newsRecyclerView.setAdapter(adapter);
        newsRecyclerView.setFocusable(false);
        // No scheduler is set on this chain, so onNext runs on whatever thread loadNews emits on;
        // the handle saved in onSubscribe lets onDestroy cancel it.
        NewsDataHelper.loadNews().subscribe(new Observer<List<NewsAdapterBeans>>() {
            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(@io.reactivex.rxjava3.annotations.NonNull List<NewsAdapterBeans> newsAdapterBeans) {
                // Shuffles the emitted list in place, so the related picks differ between visits.
                Collections.shuffle(newsAdapterBeans);
                if (!newsAdapterBeans.isEmpty()) {
                    // Takes at most five items: with 3 emitted items min(5, 3) = 3 are added, and
                    // with 12 the first 5 after shuffling. An empty emission adds nothing and
                    // requests no inline ad.
                    newsList.addAll(newsAdapterBeans.subList(0, Math.min(5, newsAdapterBeans.size())));
                    // The inline ad is requested only once related news exist, so its insertion
                    // index has items to count against.
                    loadInlineAd("newsNative");
                    adapter.notifyDataSetChanged();
                }
            }

            // Load errors are ignored, which leaves the related list empty.
            @Override
            public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        stickyBar = findViewById(R.id.sticky_bar);
        topLinearContainer = findViewById(R.id.ad_container);
        // topAdContainer must be assigned before loadTopAd, since its onAdViewed callback writes
        // into it.
        topAdContainer = findViewById(R.id.ad_content);
        loadTopAd("newsNative");
        // Inflated without a parent so its container can later be attached to a list row through
        // NewsAdapterBeansWithAd.
        View ads = LayoutInflater.from(this).inflate(R.layout.news_page_inline_ad, null, false);
        inlineAdContainer = ads.findViewById(R.id.ad_content);
        inlineLinearContainer = ads.findViewById(R.id.ad_container);
        // The cast selects the View.OnScrollChangeListener overload, an API 23 method, which is
        // why onActivityCreate carries the RequiresApi annotation.
        scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) this::onNewsScroll);
        // Whatever position the adapter reports, the activity finishes.
        adapter.setListener(this::onCloseRequested);
        EventLogger.logEvent("normal_page", "news_content", "page", "interaction", "display");
    }

    @Override
    public void onDestroy() {
        // Disposing stops a late onNext from changing the list and views after the activity is
        // gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        clearTopAds();
        clearInlineAds();
        super.onDestroy();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onNewsScroll(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Example: with a 600 px image, scrollY 601 shows the bar and scrollY 600 hides it.
        if (scrollY > imageView.getHeight()) {
            stickyBar.setVisibility(View.VISIBLE);
        } else {
            stickyBar.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up all header and footer views first, then fills them only when newsBean is set; each
     * text is written only when non-empty, so the layout's own text stays otherwise.
     */
    public final void bindViews() {
        sourceView = findViewById(R.id.source_name);
        titleView = findViewById(R.id.tv_title);
        authorView = findViewById(R.id.tv_author);
        imageView = findViewById(R.id.news_page_image);
        descriptionView = findViewById(R.id.tv_content);
        cardView = findViewById(R.id.card_news);
        dateView = findViewById(R.id.tv_date);
        footerSourceView = findViewById(R.id.footer_source);
        footerTitleView = findViewById(R.id.footer_title);
        footerAuthorView = findViewById(R.id.footer_author);
        if (newsBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(newsBean.getDescription())) {
            // The description is parsed as HTML markup rather than shown as plain text.
            descriptionView.setText(Html.fromHtml(newsBean.getDescription()));
        }
        if (!TextUtils.isEmpty(newsBean.getSource())) {
            sourceView.setText(newsBean.getSource());
            footerSourceView.setText(newsBean.getSource());
        }
        if (!TextUtils.isEmpty(newsBean.getTitle())) {
            titleView.setText(newsBean.getTitle());
            footerTitleView.setText(newsBean.getTitle());
        }
        if (!TextUtils.isEmpty(newsBean.getAuthor())) {
            // The same prefix is used for header and footer, e.g. an author of "Editor" shows as
            // "by: Editor".
            authorView.setText(String.format("by: %s", newsBean.getAuthor()));
            footerAuthorView.setText(String.format("by: %s", newsBean.getAuthor()));
        }
        Calendar calendar = Calendar.getInstance();
        // publishedAt is treated as epoch milliseconds and shown as year.month.day with 4, 2 and 2
        // digits, using the device locale.
        calendar.setTimeInMillis(newsBean.getPublishedAt());
        SimpleDateFormat sp = new SimpleDateFormat("yyyy.MM.dd", DeviceUtils.getLocale());
        dateView.setText(sp.format(calendar.getTime()));
        // Image hosts may reject requests without a browser user agent
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        builder.addHeader("User-Agent"
                , "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/86.0.4240.75 Safari/537.36");
        try {
            // The try block keeps a failing image URL from crashing the page; the image view then
            // keeps what the layout gives it.
            GlideUrl glideUrl = new GlideUrl(newsBean.getUrlToImage(), builder.build());
            Glide.with(this).load(glideUrl)
                    .apply(RequestOptions.placeholderOf(R.mipmap.news_icon_default)).into(imageView);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Selection with a custom action mode is set only on API 23 and above, and only on views
        // that received text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!TextUtils.isEmpty(newsBean.getDescription())) {
                descriptionView.setTextIsSelectable(true);
                descriptionView.setCustomSelectionActionModeCallback(ActionModeHelper.createActionModeCallback(descriptionView));
            }
            if (!TextUtils.isEmpty(newsBean.getSource())) {
                sourceView.setTextIsSelectable(true);
                sourceView.setCustomSelectionActionModeCallback(ActionModeHelper.createActionModeCallback(sourceView));
            }
            if (!TextUtils.isEmpty(newsBean.getTitle())) {
                titleView.setTextIsSelectable(true);
                titleView.setCustomSelectionActionModeCallback(ActionModeHelper.createActionModeCallback(titleView));
            }
            if (!TextUtils.isEmpty(newsBean.getAuthor())) {
                authorView.setTextIsSelectable(true);
                authorView.setCustomSelectionActionModeCallback(ActionModeHelper.createActionModeCallback(authorView));
            }
        }
    }

    /**
     * Returns without loading for premium users or when AdHelper2 rejects the spot key; otherwise
     * clears the current top ad and asks a new AdPageManager for one, starting at index 0.
     */
    public final void loadTopAd(String spotKey) {
        if (App.isPremium()) {
            return;
        }
        if (!AdHelper2.shouldShowAd(this, spotKey)) {
            return;
        }
        clearTopAds();
        AdPageManager manager = new AdPageManager(this, spotKey);
        manager.setSelectedIndex(0);
        manager.setListener(new AdEventListener() {
            @Override
            public void onAdRequest(@Nullable BaseAdController baseController, @Nullable AdsStatus status, @Nullable String spotKey, @Nullable String label) {

            }

            @Override
            public void onAdViewed(@Nullable BaseAdController baseController, @Nullable View view, @Nullable AdsStatus status, @Nullable String spotKey, @Nullable String label) {
                // Native and banner controllers are stored so clearTopAds can mark them later; any
                // other controller type is marked shown at once and its view is not added.
                if (baseController instanceof NativeAdBase) {
                    topNativeAd = (NativeAdBase) baseController;
                    // Removing first keeps a single ad in the container even if the callback fires
                    // again.
                    topAdContainer.removeAllViews();
                    topAdContainer.addView(view);
                    topAdContainer.invalidate();
                } else if (baseController instanceof BaseBannerAd) {
                    topBannerAd = (BaseBannerAd) baseController;
                    topAdContainer.removeAllViews();
                    topAdContainer.addView(view);
                    topAdContainer.invalidate();
                } else if (baseController != null) {
                    baseController.markShown();
                }
            }

            @Override
            public void onAdClicked(@Nullable AdsStatus status, @Nullable String spotKey, @Nullable String label) {

            }

            @Override
            public void onCustomFail(@Nullable String msg) {

            }

            @Override
            public void onAdLoaded(@Nullable AdsStatus status, @Nullable String spotKey, @Nullable String label) {

            }

            @Override
            public void onAdShow(@Nullable AdsStatus status, @Nullable String spotKey, @Nullable String label) {

            }

            @Override
            public void onDebugLog(@NonNull Object o) {

            }
        });
        // tryShow starts the request; results are handled only in the listener set above.
        manager.tryShow();
    }

    /**
     * The null checks cover calls made before the container has been assigned.
     */
    public final void clearTopAds() {
        if (topAdContainer != null) {
            topAdContainer.removeAllViews();
        }
        if (topNativeAd != null) {
            topNativeAd.markShown();
        }
        if (topBannerAd != null) {
            topBannerAd.markShown();
        }
    }

    /**
     * Same gating and manager setup as loadTopAd, but the ad view goes into the related news list
     * instead of a fixed container.
     */
    public final void loadInlineAd(String spotKey) {
        if (App.isPremium()) {
            return;
        }
        if (!AdHelper2.shouldShowAd(this, spotKey)) {
            return;
        }
        clearInlineAds();
        AdPageManager manager = new AdPageManager(this, spotKey);
        manager.setSelectedIndex(0);
        manager.setListener(new AdEventListener() {
            @Override
            public void onAdRequest(@Nullable BaseAdController baseController, @Nullable AdsStatus status, @Nullable String spotKey, @Nullable String label) {

            }

            @Override
            public void onAdViewed(@Nullable BaseAdController baseController, @Nullable View view, @Nullable AdsStatus status, @Nullable String spotKey, @Nullable String label) {
                // The ad is placed among the related news, at position 4 at most
                if (baseController instanceof NativeAdBase) {
                    inlineNativeAd = (NativeAdBase) baseController;
                    inlineAdContainer.removeAllViews();
                    inlineAdContainer.addView(view);
                    NewsAdapterBeansWithAd newsAdapterBeansWithAd = new NewsAdapterBeansWithAd(inlineAdContainer);
                    // Example: with 5 news items the ad goes to index 4, before the fifth item;
                    // with 2 items min(2, 4) = 2 appends it at the end.
                    newsList.add(Math.min(newsList.size(), 4), newsAdapterBeansWithAd);
                    adapter.notifyDataSetChanged();
                } else if (baseController instanceof BaseBannerAd) {
                    inlineBannerAd = (BaseBannerAd) baseController;
                    inlineAdContainer.removeAllViews();
                    inlineAdContainer.addView(view);
                    NewsAdapterBeansWithAd newsAdapterBeansWithAd = new NewsAdapterBeansWithAd(inlineAdContainer);
                    newsList.add(Math.min(newsList.size(), 4), newsAdapterBeansWithAd);
                    adapter.notifyDataSetChanged();
                } else if (baseController != null) {
                    baseController.markShown();
                }
            }

            @Override
            public void onAdClicked(@Nullable AdsStatus status, @Nullable String spotKey, @Nullable String label) {

            }

            @Override
            public void onCustomFail(@Nullable String msg) {

            }

            @Override
            public void onAdLoaded(@Nullable AdsStatus status, @Nullable String spotKey, @Nullable String label) {

            }

            @Override
            public void onAdShow(@Nullable AdsStatus status, @Nullable String spotKey, @Nullable String label) {

            }

            @Override
            public void onDebugLog(@NonNull Object o) {

            }
        });
        manager.tryShow();
    }

    /**
     * Mirrors clearTopAds for the inline slot; the list entry added for an earlier ad stays in
     * newsList.
     */
    public final void clearInlineAds() {
        if (inlineAdContainer != null) {
            inlineAdContainer.removeAllViews();
        }
        if (inlineNativeAd != null) {
            inlineNativeAd.markShown();
        }
        if (inlineBannerAd != null) {
            inlineBannerAd.markShown();
        }
    }

    private void openNewsDetail(View view) {
        // The click is logged even when there is no article; without one nothing opens.
        EventLogger.logEvent("normal_page", "news_content", "view", "interaction", "click");
        if (newsBean == null) {
            return;
        }
        Intent intent = new Intent(this, WInfoActivity.class);
        // WInfoActivity reads this url extra to choose the page it loads.
        intent.putExtra("url", newsBean.getUrl());
        startActivity(intent);
    }

    private void onCloseRequested(int position) {
        // The position argument is not used.
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so both ad slots are emptied as soon as premium becomes active.
        if (App.isPremium()) {
            clearTopAds();
            clearInlineAds();
        }
    }
}
