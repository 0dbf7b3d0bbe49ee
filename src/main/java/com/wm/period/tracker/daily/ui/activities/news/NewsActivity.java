/*
 * Shows a news list in a RecyclerView filled from NewsDataHelper.loadNews through an RxJava
 * Observer, switching from the loading view to the content view or to the error view. Once items
 * arrive, loadAd may request an ad through AdPageManager; a viewed banner or native ad is wrapped
 * in NewsAdapterBeansWithAd and inserted into the same newsItems list the adapter reads. The
 * subscription handle and the ad references are kept in fields so onDestroy can dispose and
 * release them, and onResume releases ads when App.isPremium() reports true. Swipe-to-refresh does
 * not reload anything; it only stops the spinner after a delay.
 */
package com.wm.period.tracker.daily.ui.activities.news;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.common.statistics.events.beans.NewsAdapterBeans;
import com.common.statistics.repository.beans.AdsStatus;
import com.github.mitefen.AdPageManager;
import com.github.mitefen.BaseAdController;
import com.github.mitefen.banner.BaseBannerAd;
import com.github.mitefen.nativead.NativeAdBase;
import com.github.mitefen.utils.AdEventListener;
import com.github.mitefen.utils.AdHelper2;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.activities.news.adapter.NewsAdapter;
import com.wm.period.tracker.daily.ui.activities.news.beans.NewsAdapterBeansWithAd;
import com.wm.period.tracker.daily.ui.activities.news.utils.NewsDataHelper;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.StatusBarUtils;
import com.wm.period.tracker.daily.utils.log.EventLogger;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseActivity {
    public View backButton;
    public View settingsButton;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public View loadingView;
    public View contentView;
    public View errorView;

    public Disposable disposable;

    public NewsAdapter adapter;
    /**
     * The adapter is given this list by reference, so news and ad entries must be added to it in
     * place and followed by notifyDataSetChanged to appear.
     */
    public List<NewsAdapterBeans> newsItems = new ArrayList<>();

    /**
     * Assigned only in onAdViewed for the matching ad type; destroyAds marks whichever is held as
     * shown.
     */
    public BaseBannerAd bannerAd;
    public NativeAdBase nativeAd;
    public RelativeLayout adContainer;
    public LinearLayout adHolder;


    @Override
    public int getLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    public void initData() {
        super.initData();
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#333333"), false);
        Window window = this.getWindow();
        // FLAG_TRANSLUCENT_STATUS
        window.clearFlags(67108864);
        // Passing 0 resets every system UI visibility flag, so the status bar returns to its
        // default appearance after the translucent flag is cleared.
        window.getDecorView().setSystemUiVisibility(0);

    }

    @Override
    public void initView() {
        contentView = findViewById(R.id.content_view);
        loadingView = findViewById(R.id.loading_view);
        errorView = findViewById(R.id.error_view);

        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this::onBackClicked);
        settingsButton = findViewById(R.id.settings_button);
        settingsButton.setOnClickListener(this::openNewsFeed);

        // A detached ad layout is inflated up front so adContainer and adHolder are non-null
        // before any ad is requested; loadAd inflates a new one on each call.
        View view = LayoutInflater.from(this).inflate(R.layout.native_adpage_layout, null, false);
        adContainer = view.findViewById(R.id.native_adlayout);
        adHolder = view.findViewById(R.id.native_adpage);

        swipeRefresh = findViewById(R.id.swipeRefresh);
        recyclerView = findViewById(R.id.rv_news);

        adapter = new NewsAdapter(this, newsItems, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        swipeRefresh.setColorSchemeColors(Color.BLUE);
        // The refresh gesture only schedules the spinner to stop; the news list is not fetched
        // again.
        swipeRefresh.setOnRefreshListener(this::scheduleStopRefreshing);

        EventLogger.logEvent("normal_page", "news_tab", "page", "interaction", "display");
        // onSubscribe stores the Disposable so onDestroy can cancel a load still in flight.
        NewsDataHelper.loadNews()
                .subscribe(new Observer<List<NewsAdapterBeans>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull List<NewsAdapterBeans> newHeadline) {
                        // A result can arrive after the activity is destroyed; returning early
                        // keeps it from touching that activity's views.
                        if (isDestroyed()) return;
                        newsItems.addAll(newHeadline);
                        contentView.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();

                        // An ad is requested only when at least one news item exists, so an empty
                        // result shows the content view with no ad.
                        if (newsItems != null && newsItems.size() > 0) {
                            loadAd("newsNative");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The stack trace is printed before the destroyed check, so the failure is
                        // logged even when the views are no longer updated.
                        e.printStackTrace();
                        if (isDestroyed()) return;
                        errorView.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Does nothing for premium users or when AdHelper2.shouldShowAd rejects the key; otherwise it
     * shows the holder, releases the previous ad and asks a new AdPageManager to show one, with
     * results delivered to onAdViewed.
     */
    public final void loadAd(String key) {
        if (App.isPremium()) return;
        if (!AdHelper2.shouldShowAd(this, key)) return;


        View view = LayoutInflater.from(this).inflate(R.layout.native_adpage_layout, null, false);
        adHolder = view.findViewById(R.id.native_adpage);
        adContainer = view.findViewById(R.id.native_adlayout);

        this.adHolder.setVisibility(View.VISIBLE);
        // Runs before the new manager is created, so any previously held banner or native ad is
        // marked shown and the container is emptied before a replacement arrives.
        destroyAds();
        AdPageManager adPageManager = new AdPageManager(this, key);
        adPageManager.setSelectedIndex(0);
        adPageManager.setListener(new AdEventListener() {

            @Override
            public void onDebugLog(@androidx.annotation.NonNull Object message) {
            }

            @Override
            public void onAdRequest(@Nullable BaseAdController ad, @Nullable AdsStatus adsStatus, @Nullable String adTypeKey, @Nullable String adMob) {
            }

            @Override
            public void onAdLoaded(@Nullable AdsStatus adsStatus, @Nullable String adTypeKey, @Nullable String adMob) {
            }

            @Override
            public void onAdViewed(@Nullable BaseAdController ad, @Nullable View adView, @Nullable AdsStatus adsStatus, @Nullable String adTypeKey, @Nullable String adMob) {
                // The ad is inserted as the fifth item of the news list
                if (ad instanceof BaseBannerAd) {
                    bannerAd = (BaseBannerAd) ad;
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    NewsAdapterBeansWithAd infAdBeans = new NewsAdapterBeansWithAd(adContainer);
                    // The index is capped at the list size: with 10 news items the ad goes to
                    // index 4, while with 2 items Math.min gives 2 and the ad is appended last.
                    newsItems.add(Math.min(4, newsItems.size()), infAdBeans);
                    adapter.notifyDataSetChanged();
                } else if (ad instanceof NativeAdBase) {
                    nativeAd = (NativeAdBase) ad;
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    NewsAdapterBeansWithAd infAdBeans = new NewsAdapterBeansWithAd(adContainer);
                    newsItems.add(Math.min(4, newsItems.size()), infAdBeans);
                    adapter.notifyDataSetChanged();
                } else if (ad != null) {
                    ad.markShown();
                }
            }

            @Override
            public void onAdClicked(@Nullable AdsStatus adsStatus, @Nullable String adTypeKey, @Nullable String adMob) {
            }

            @Override
            public void onAdShow(@Nullable AdsStatus adsStatus, @Nullable String adTypeKey, @Nullable String adMob) {
            }

            @Override
            public void onCustomFail(@Nullable String adTypeKey) {
            }
        });
        adPageManager.tryShow();
    }

    /**
     * Empties the ad container and marks any held banner or native ad as shown; the references
     * themselves are kept.
     */
    public final void destroyAds() {
        if (adContainer != null) {
            adContainer.removeAllViews();
        }

        if (bannerAd != null) {
            bannerAd.markShown();
        }

        if (nativeAd != null) {
            nativeAd.markShown();
        }
    }

    @Override
    public void onDestroy() {
        // Disposing first stops onNext or onError from reaching views while the activity is torn
        // down.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }

        destroyAds();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Premium status is checked again on every resume, so ads already in place are released
        // once it reports true.
        if (App.isPremium()) {
            destroyAds();
        }
    }

    private void onBackClicked(View view) {
        this.finish();
    }

    private void openNewsFeed(View view) {
        Intent intent = new Intent(this, NewsFeedActivity.class);
        startActivity(intent);
    }

    /**
     * The stop is posted only while the layout is actually refreshing, and it runs 1000 ms later
     * through a Handler on the calling thread's looper.
     */
    private void scheduleStopRefreshing() {
        if (newsItems != null && swipeRefresh.isRefreshing()) {
            new Handler().postDelayed(this::stopRefreshing, 1000);
        }
    }

    private void stopRefreshing() {
        swipeRefresh.setRefreshing(false);
    }
}
