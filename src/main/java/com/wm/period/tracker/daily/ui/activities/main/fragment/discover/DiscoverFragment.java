/*
 * Runs a discovery screen with three parts: a looping image banner that opens other screens, a
 * header with two picked topics and a subscription entry, and a list of topic sections grouped by
 * category from the local database, with a native ad section added last. onLazyLoad wires the
 * views, onResume reloads the list, and onDestroy releases the ads and the waiting threads. A
 * topic tap passes through an interstitial gate that fires on every fifth eligible tap, and locked
 * topics are unlocked through a rewarded ad. Ad callbacks set ready flags, and background threads
 * poll those flags before showing the ad on the UI thread.
 */
package com.wm.period.tracker.daily.ui.activities.main.fragment.discover;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.UserManager;
import com.common.statistics.utils.action.Action0;
import com.github.mitefen.AdPageManager;
import com.github.mitefen.BaseAdController;
import com.github.mitefen.nativead.NativeAdBase;
import com.github.mitefen.rewarded.AbstractRewardedAd;
import com.github.mitefen.utils.AdHelper2;
import com.github.mitefen.utils.AdEventListener;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.Category;
import com.wm.period.tracker.daily.greendao.CategoryDao;
import com.wm.period.tracker.daily.greendao.Period;
import com.wm.period.tracker.daily.greendao.Status;
import com.wm.period.tracker.daily.greendao.StatusDao;
import com.wm.period.tracker.daily.greendao.Topic;
import com.wm.period.tracker.daily.greendao.TopicDao;
import com.wm.period.tracker.daily.greendao.utils.DataAccess;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.repository.model.impl.PinTopicModelImpl;
import com.wm.period.tracker.daily.ui.activities.charts.ChartActivity;
import com.wm.period.tracker.daily.ui.activities.skin.SkinActivity;
import com.wm.period.tracker.daily.ui.activities.subscribe.ForYouSubActivity;
import com.wm.period.tracker.daily.ui.activities.video.PlayerService;
import com.wm.period.tracker.daily.ui.activities.video.VideoActivity;
import com.wm.period.tracker.daily.ui.common.ViewPagerFragment;
import com.wm.period.tracker.daily.ui.dialog.FullAdLoading;
import com.wm.period.tracker.daily.utils.AppConfig2;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.DisplayUtils;
import com.wm.period.tracker.daily.utils.FirebaseRuleUtil;
import com.wm.period.tracker.daily.utils.PeriodCalculator;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.SubscribeNavigator;
import com.wm.period.tracker.daily.utils.log.EventLogger;
import com.youth.banner.Banner;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Keeps all screen state in public fields. Ad listener callbacks write the ready flags and ad
 * references, and the waiting threads read them. The list data lives in topicGroups, which
 * clearNativeAd rebinds to the adapter's data list.
 */
public class DiscoverFragment extends ViewPagerFragment {

    /**
     * Assigned by buildTopicsHeader. The sync path of loadTopicList reads null here as "no header
     * built yet", and onResume hides this view for VIP users.
     */
    public View subBanner;      //For you 订阅入口
    public TopicAdapter topicAdapter;
    public RelativeLayout listContainer;   //主题列表容器
    public RecyclerView topicRecyclerView;
    public ProgressBar progressBar;  // Loading indicator
    public View errorView;           // Shown when loading fails
    public View loadingView;
    public View refreshButton;
    public Banner<DiscoverTopBannerBean, TopBannerAdapter> topBanner;
    public TopBannerAdapter topBannerAdapter;
    public LinearLayout adContainer;
    /**
     * Created by loadNativeAd inside the inflated ad layout; onLazyLoad wraps it in adSection, and
     * onAdViewed swaps each new ad view into it.
     */
    public RelativeLayout nativeAdContainer;
    /**
     * 广告
     **/
    public NativeAdBase nativeAd;          //原生广告

    /**
     * The full-screen ad caught in showFullAd's onAdViewed. cancelFullAd calls markShown on it
     * before every new request and on destroy.
     */
    public com.github.mitefen.full.BaseAdController fullAd;

    /**
     * 数据列表
     */
    public List<DiscoverSection> topicGroups = new ArrayList<>();
    /**
     * Built in onLazyLoad around nativeAdContainer, and added as the last section by every
     * successful loadTopicList. clearNativeAd sets it to null, so later reloads leave the ad out.
     */
    public DiscoverSection adSection = null;      //包含原生广告的section

    public List<DiscoverTopBannerBean> topBannerItems = new ArrayList<>();

    /**
     * 奖励广告
     */
    public AbstractRewardedAd rewardedAd;
    /**
     * Set to true only by the rewarded ad's onAdRequest and reset by showRewardedAd. Both
     * unlockTopic and openUnlockedTopic require it before they open the video.
     */
    public boolean rewardEarned = false;

    /**
     * 全屏广告
     */
    public boolean fullAdReady;

    /**
     * 奖励广告是否已加载
     */
    public boolean rewardAdReady;

    // 等待广告结果的线程
    public Thread rewardWaitThread;
    /**
     * Each wait thread sleeps and then polls its ready flag. The cancel methods interrupt a live
     * thread and set the field to null, and the thread reads this field to decide how to finish.
     */
    public Thread fullAdWaitThread;
    /**
     * The two header picks. topicLeft always comes from type 1 queries and topicRight from type 2
     * queries in refreshTopics. loadTopicList re-reads both by id, so the click handlers test the
     * stored unlock flag.
     */
    public Topic topicLeft = null, topicRight = null;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discover;
    }

    /**
     * loadNativeAd runs first because it creates nativeAdContainer, which adSection then wraps.
     * The adapter is given the unlock and item-click handlers before the header is added. The view
     * lookups come before setupTopBanner, which needs topBanner.
     */
    @Override
    public void onLazyLoad() {
        //加载广告
        loadNativeAd("normalNative");

        // topicGroups的最后一项，如果有广告，则加入广告
        if (nativeAdContainer != null) {
            adSection = new DiscoverSection();
            adSection.setCustomView(nativeAdContainer);
            // On a first load topicGroups is still empty, so this add is skipped and loadTopicList
            // adds the ad section when it fills the list.
            if (topicGroups != null && topicGroups.size() > 0) {
                topicGroups.add(topicGroups.size(), adSection);
            }
        }

        listContainer = (RelativeLayout) findView(R.id.temp_container);
        topBanner = (Banner<DiscoverTopBannerBean, TopBannerAdapter>) findView(R.id.top_banner);

        // Initialize RecyclerView
        topicRecyclerView = (RecyclerView) findView(R.id.topic_list_recycler_view);
        topicAdapter = new TopicAdapter(getContext(), topicGroups);
        // The adapter reports unlock taps to requestRewardedTopic and plain taps to
        // showTopicWithFullAd, which may show an interstitial before the video opens.
        topicAdapter.setUnlockListener(this::requestRewardedTopic);
        topicAdapter.setItemClickListener(this::showTopicWithFullAd);   //需要展示广告

        topicRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        topicRecyclerView.setAdapter(topicAdapter);
        View header = buildTopicsHeader();
        // buildTopicsHeader returns null when it finds no topic and the user is VIP or not at user
        // level 2. In that case subBanner stays null, and the sync path of loadTopicList tries the
        // header again once topics exist.
        if (header != null) topicAdapter.addHeaderView(header);

        // Initialize views
        errorView = findView(R.id.error_view);
        progressBar = (ProgressBar) findView(R.id.progress_bar);
        loadingView = findView(R.id.loading_view);
        refreshButton = findView(com.smaato.sdk.R.id.btnRefresh);

        // The refresh button reruns loadTopicList. That is how the user retries after a failed
        // sync has shown the error view.
        refreshButton.setOnClickListener(this::onRefreshClick);

        // Initialize DiscoverTopBanner
        setupTopBanner();

    }


    private void onRefreshClick(View view) {
        loadTopicList();
    }


    /**
     * Reloads the list on every resume, so unlock and read changes stored by other screens appear.
     * For VIP users clearNativeAd runs first and sets adSection to null, so the reload adds no ad
     * section.
     */
    @Override
    public void onResume() {
        super.onResume();
        //vip用户隐藏头部广告
        if (App.isVip()) {
            clearNativeAd();
            if (subBanner != null) subBanner.setVisibility(View.GONE);
        }
        loadTopicList();
    }

    /**
     * Releases the rewarded, native and full-screen ads and interrupts both wait threads. On their
     * interrupt paths these threads run neither the failure callback nor the continue callback.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 在Fragment销毁时终止线程
        cancelRewardAd();
        clearNativeAd();
        cancelFullAd();
    }

    /**
     * Rebuilds topicGroups from the database after emptying it, so repeated calls do not duplicate
     * sections. Categories come in descending CategorySort, each with its topics in descending
     * Sort. Empty categories are skipped and adSection goes last. For example, categories A (sort
     * 5) and B (sort 9) give B, A, then the ad. With no categories stored, it shows the loading
     * state, syncs through PinTopicModelImpl and builds the list in onNext.
     */
    public final void loadTopicList() {
        //数据
        if (topicGroups == null) {
            topicGroups = new ArrayList<>();
        }else if(topicGroups.size() > 0) {
            topicGroups.clear();
        }

        // Fetch data from db
        List<Category> categories = DatabaseHolder.getInstance()
                .getDaoSession()
                .getCategoryDao()
                .queryBuilder()
                .orderDesc(CategoryDao.Properties.CategorySort)
                .list();

        if (categories == null || categories.size() == 0) {
            if (loadingView != null && topicRecyclerView != null && progressBar != null && errorView != null && listContainer != null) {
                loadingView.setVisibility(View.VISIBLE);
                topicRecyclerView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                listContainer.setVisibility(View.GONE);
            }
            new PinTopicModelImpl()
                    .syncTopics()
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull Boolean aBoolean) {
                            // Only a true result rebuilds the list, by the same category-and-topic
                            // steps as the synchronous branch. A false result is handled like
                            // onError.
                            if (aBoolean) {
                                List<Category> categories = DatabaseHolder.getInstance()
                                        .getDaoSession()
                                        .getCategoryDao()
                                        .queryBuilder()
                                        .orderDesc(CategoryDao.Properties.CategorySort)
                                        .list();

                                for (Category category : categories) {
                                    List<Topic> topics = DatabaseHolder.getInstance()
                                            .getDaoSession()
                                            .getTopicDao()
                                            .queryBuilder()
                                            .where(TopicDao.Properties.CategoryId.eq(category.getCategoryId()))
                                            .orderDesc(TopicDao.Properties.Sort)
                                            .list();

                                    if (topics == null || topics.size() == 0) {
                                        continue;
                                    }

                                    DiscoverSection section = new DiscoverSection(category.getCategoryName(), topics);
                                    topicGroups.add(section);
                                }

                                if (adSection != null) topicGroups.add(topicGroups.size(), adSection);

                                if (topicAdapter != null && getActivity() != null) {
                                    // View changes are posted with runOnUiThread. The header is
                                    // built here only when subBanner is still null, meaning no
                                    // earlier build produced one. Topics that exist only after the
                                    // sync can then fill the header.
                                    getActivity().runOnUiThread(() -> {
                                        // Update UI on the main thread
                                        topicAdapter.setList(topicGroups);
                                        if (subBanner == null) {
                                            View header = buildTopicsHeader();
                                            if (header != null) topicAdapter.addHeaderView(header);
                                        }
                                        if (loadingView != null && topicRecyclerView != null && listContainer != null) {
                                            loadingView.setVisibility(View.GONE);
                                            topicRecyclerView.setVisibility(View.VISIBLE);
                                            listContainer.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            } else {
                                // A false result and onError both hide the spinner and show the
                                // error view. The refresh button in that view calls loadTopicList
                                // again.
                                if (progressBar != null && errorView != null && getActivity() != null) {
                                    getActivity().runOnUiThread(() -> {
                                        progressBar.setVisibility(View.GONE);
                                        errorView.setVisibility(View.VISIBLE);
                                    });
                                }
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            if (progressBar != null && errorView != null && getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    progressBar.setVisibility(View.GONE);
                                    errorView.setVisibility(View.VISIBLE);
                                });
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // Categories are already stored, so the list is built and shown in the same call, with
            // no loading state.
            for (Category category : categories) {
                List<Topic> topics = DatabaseHolder.getInstance()
                        .getDaoSession()
                        .getTopicDao()
                        .queryBuilder()
                        .where(TopicDao.Properties.CategoryId.eq(category.getCategoryId()))
                        .orderDesc(TopicDao.Properties.Sort)
                        .list();

                //掠过空主题分组
                if (topics == null || topics.size() == 0) {
                    continue;
                }

                DiscoverSection section = new DiscoverSection(category.getCategoryName(), topics);
                topicGroups.add(section);

            }

            // topicGroups的最后一项，如果有广告，则加入广告
            if (adSection != null) {
                topicGroups.add(topicGroups.size(), adSection);
            }

            // Update UI
            if (topicAdapter != null) {
                topicAdapter.setList(topicGroups);
            }

            if (loadingView != null && topicRecyclerView != null && listContainer != null) {
                loadingView.setVisibility(View.GONE);
                topicRecyclerView.setVisibility(View.VISIBLE);
                listContainer.setVisibility(View.VISIBLE);
            }

            // The picks are re-read by id so that onTopicLeftClick and onTopicRightClick test the
            // current stored unlock flag, for example after unlockTopic saved a topic. The header
            // views are not rebuilt here, so titles and icons keep what the last buildTopicsHeader
            // set.
            if(topicLeft!=null) {
                topicLeft = DatabaseHolder.getInstance()
                        .getDaoSession()
                        .getTopicDao()
                        .queryBuilder()
                        .where(TopicDao.Properties.Id.eq(topicLeft.getId()))
                        .unique();
            }

            if(topicRight!=null) {
                topicRight = DatabaseHolder.getInstance()
                        .getDaoSession()
                        .getTopicDao()
                        .queryBuilder()
                        .where(TopicDao.Properties.Id.eq(topicRight.getId()))
                        .unique();
            }

        }


    }

    /**
     * Runs before every new rewarded request, on failure and on destroy. It calls markShown on the
     * held ad and interrupts a live wait thread, which then exits without running the failure
     * callback. It also clears the ready flag so no stale readiness carries over.
     */
    public final void cancelRewardAd() {
        if (rewardedAd != null) {
            rewardedAd.markShown();
        }
        if (rewardWaitThread != null && rewardWaitThread.isAlive()) {
            rewardWaitThread.interrupt();
            rewardWaitThread = null;
        }
        rewardAdReady = false;
    }


    /**
     * Requests a native ad for the placement. It stops early for VIP users, when the fragment is
     * detached, or when AdHelper2 rejects the placement. In those cases nativeAdContainer keeps
     * its earlier value, which is null on a first call, so onLazyLoad creates no ad section.
     */
    public final void loadNativeAd(String adPlaceId) {
        if (App.isVip()) return;
        if (getActivity() == null) return;
        if (!AdHelper2.shouldShowAd(getActivity(), adPlaceId)) return;
        // The layout is inflated without a parent, and only its inner containers are kept.
        // clearNativeAd runs after the new container is assigned, so it empties the fresh
        // container, releases the previous nativeAd, and drops any old ad section from the list.
        adContainer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_ad_normal, null, false)
                .findViewById(R.id.ad_content_layout);
        nativeAdContainer = (RelativeLayout) adContainer.findViewById(R.id.ad_container);
        clearNativeAd();

        AdPageManager adPageManager = new AdPageManager(getActivity(), adPlaceId);
        adPageManager.setSelectedIndex(1);
        adPageManager.setListener(new AdEventListener() {
            @Override
            public void onAdShow(@Nullable AdsStatus resourceType, @Nullable String adsName, @Nullable String extra) {

            }

            @Override
            public void onDebugLog(@androidx.annotation.NonNull Object extra) {

            }

            @Override
            public void onAdLoaded(@Nullable AdsStatus resourceType, @Nullable String adsName, @Nullable String extra) {

            }

            @Override
            public void onAdRequest(@Nullable BaseAdController ad, @Nullable AdsStatus resourceType, @Nullable String adsName, @Nullable String extra) {

            }

            @Override
            public void onAdViewed(@Nullable BaseAdController ad, @Nullable View adView, @Nullable AdsStatus resourceType, @Nullable String adsName, @Nullable String extra) {
                // Only a NativeAdBase is kept; any other ad type returned for this placement is
                // destroyed.
                if (ad instanceof NativeAdBase) {
                    nativeAd = (NativeAdBase) ad;
                    // The ad view goes into the container that adSection already wraps, so the
                    // list row can show it without a new section.
                    if (nativeAdContainer != null) {
                        nativeAdContainer.removeAllViews();
                        nativeAdContainer.addView(adView);
                        nativeAdContainer.invalidate();
                    }

                } else {
                    if (ad != null) {
                        ad.markShown();
                    }
                }
            }

            @Override
            public void onAdClicked(@Nullable AdsStatus resourceType, @Nullable String adsName, @Nullable String extra) {

            }

            @Override
            public void onCustomFail(@Nullable String extra) {

            }
        });


        adPageManager.tryShow();
    }

    /**
     * Empties the container, releases the native ad, sets adSection to null, and removes the first
     * section with a custom view from the adapter's data. It then hands that list back to the
     * adapter so the row disappears.
     */
    public final void clearNativeAd() {
        if (nativeAdContainer != null) nativeAdContainer.removeAllViews();
        if (nativeAd != null) nativeAd.markShown();
        adSection = null;
        if (topicAdapter != null) {
            // topicGroups is rebound to the adapter's data list, so later loadTopicList calls
            // clear and refill that list.
            topicGroups = topicAdapter.getData();
            DiscoverSection find = null;
            for (DiscoverSection tmp : topicGroups) {
                if (tmp.getCustomView() != null) {
                    find = tmp;
                    break;
                }
            }
            if (find != null) {
                topicGroups.remove(find);
            }
            topicAdapter.setList(topicGroups);
        }
    }


    /**
     * Fills the banner with themes, chart and favorites cards. The chart card is left out when
     * AppConfig2.countG is zero, so the banner holds two or three items.
     */
    public final void setupTopBanner() {

        if (topBannerItems == null) topBannerItems = new ArrayList<>();
        else topBannerItems.clear();

        topBannerItems.add(new DiscoverTopBannerBean(R.drawable.img_disc_themes_two, this::onThemesClick));
        if (AppConfig2.countG != 0) {
            topBannerItems.add(new DiscoverTopBannerBean(R.drawable.img_disc_chart_two, this::onChartClick));
        }
        topBannerItems.add(new DiscoverTopBannerBean(R.drawable.img_disc_favorites_two, this::onFavoriteClick));

        // 动态调整Banner宽高
        if (getActivity() != null && topBanner != null) {
            // The width leaves a 22dp margin on each side, and the height keeps a fixed ratio. On
            // a 1080px screen at density 3, 22dp is 66px, so the width is 1080 - 132 = 948 and the
            // height is 948 * 0.3776596, which is about 358.
            ViewGroup.LayoutParams lp = topBanner.getLayoutParams();
            lp.width = DisplayUtils.getScreenWidth(getActivity()) - dpToPx(getActivity(), 22.0F) * 2;
            lp.height = (int) (lp.width * 0.3776596F);
            topBanner.setLayoutParams(lp);
        }
        topBannerAdapter = new TopBannerAdapter(getContext(), topBannerItems);
        topBanner.setLoopTime(6000);
        topBanner.setAdapter(topBannerAdapter);
        topBanner.setCurrentItem(1);
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
     * 22dp at density 2.75 gives 60.5 + 0.5 = 61.0, which becomes 61.
     */
    public final int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * Each banner click handler ignores taps while the fragment is detached, opens its screen, and
     * logs a click event named after the card.
     */
    private void onThemesClick(View view) {
        if (getActivity() == null) return;
        startActivity(new android.content.Intent(getActivity(), SkinActivity.class));
        EventLogger.logEvent("normal_page", "discover", "themes", "interaction", "click");
    }


    private void onChartClick(View view) {
        if (getActivity() == null) return;
        startActivity(new Intent(getActivity(), ChartActivity.class));
        EventLogger.logEvent("normal_page", "discover", "chart", "interaction", "click");
    }

    private void onFavoriteClick(View view) {
        if (getActivity() == null) return;
        startActivity(new android.content.Intent(getActivity(), LoveActivity.class));
        EventLogger.logEvent("normal_page", "discover", "my_favorite", "interaction", "click");
    }

    /**
     * The gate before a topic opens. When shouldShowFullAd says no, callback runs at once.
     * Otherwise audio is paused, any earlier full-screen ad is released, a new one is requested,
     * and a loading dialog stays up while waitForFullAd polls. callback can then come from
     * onAdRequest after the ad, from onAdViewed when a different ad type arrives, or from the wait
     * thread when nothing became ready.
     */
    public final void showFullAd(String adPlaceId, Action0 callback) {
        if (!shouldShowFullAd(adPlaceId)) {
            if (callback != null) {
                callback.call();
            }
            return;
        }

        // 暂停音频播放
        Intent audioPausePlay = new Intent(getActivity(), PlayerService.class);
        audioPausePlay.putExtra("key_is_play", false);
        getActivity().startService(audioPausePlay);

        // Releases an earlier full-screen ad and interrupts its wait thread. That thread then
        // dismisses its own dialog without running its callback.
        cancelFullAd();

        AdPageManager adPageManager = new AdPageManager(getActivity(), adPlaceId);
        adPageManager.setListener(new AdEventListener() {
            @Override
            public void onAdViewed(@Nullable BaseAdController ad, @Nullable View adView, @Nullable AdsStatus resourceType, @Nullable String adsName, @Nullable String extra) {
                if (ad instanceof com.github.mitefen.full.BaseAdController) {
                    fullAd = (com.github.mitefen.full.BaseAdController) ad;
                    fullAdReady = true;
                } else {
                    if (ad != null) {
                        ad.markShown();
                        fullAdReady = false;
                        cancelFullAd();
                        if (callback != null) {
                            callback.call();
                        }
                    }
                }
            }

            @Override
            public void onCustomFail(@Nullable String extra) {
                // A failure only clears the flag. The wait thread then finds nothing ready and
                // runs callback after its last check.
                fullAdReady = false;
            }

            @Override
            public void onAdShow(@Nullable AdsStatus resourceType, @Nullable String adsName, @Nullable String extra) {
                // Clearing the flag once the ad is on screen stops a later wait-loop check from
                // calling show again.
                fullAdReady = false;
                // 记录全屏广告展示时间
                PrefsManager.getInstance().putLong("key_pre_show_full_ad_time",
                        System.currentTimeMillis());
            }

            @Override
            public void onDebugLog(@androidx.annotation.NonNull Object extra) {
            }

            @Override
            public void onAdLoaded(@Nullable AdsStatus resourceType, @Nullable String adsName, @Nullable String extra) {

            }

            @Override
            public void onAdRequest(@Nullable BaseAdController ad, @Nullable AdsStatus resourceType, @Nullable String adsName, @Nullable String extra) {
                // The flag is cleared and callback runs here; this is how a shown ad hands control
                // back to opening the topic.
                fullAdReady = false;
                if (callback != null) {
                    callback.call();
                }
            }

            @Override
            public void onAdClicked(@Nullable AdsStatus resourceType, @Nullable String adsName, @Nullable String extra) {

            }
        });

        adPageManager.tryShow();

        // 显示加载对话框
        FullAdLoading loadingDialog = new FullAdLoading(getActivity());
        loadingDialog.show();

        // 在后台线程中等待广告结果
        fullAdWaitThread = new Thread(() -> {
            waitForFullAd(loadingDialog, callback);
        });
        fullAdWaitThread.start();

    }

    /**
     * Calls markShown on the held full-screen ad and interrupts a live wait thread, whose catch
     * block only dismisses the dialog. fullAdReady is not reset here; the listener callbacks reset
     * it.
     */
    public final void cancelFullAd() {
        if (fullAd != null) {
            fullAd.markShown();
        }
        if (fullAdWaitThread != null && fullAdWaitThread.isAlive()) {
            fullAdWaitThread.interrupt();
            fullAdWaitThread = null;
        }
    }

    /**
     * 广告是否满足展示条件
     */
    public final boolean shouldShowFullAd(String adPlaceId) {
        // VIP users, a detached fragment, and placements rejected by AdHelper2 return false
        // without touching the counter. Only calls that pass these checks advance it.
        if (App.isVip()) return false;
        if (getActivity() == null) return false;
        if (!AdHelper2.shouldShowAd(getActivity(), adPlaceId)) return false;

        PrefsManager.getInstance().getBoolean("key_is_test_full",
                false);
        // The stored counter cycles through 0 to 4, and the result is true only when it wraps. For
        // example, a stored value of 4 writes (4 + 1) % 5 = 0 and returns true, while stored
        // values 0 to 3 write 1 to 4 and return false. So every fifth eligible tap gets an
        // interstitial.
        int times = PrefsManager.getInstance().getInt("key_topic_full_times", 0);
        PrefsManager.getInstance().putInt("key_topic_full_times", (times + 1) % 5);
        if (times + 1 == 5) {
            return true;
        }
        return false;
    }

    /**
     * 构建话题头部
     */
    public final View buildTopicsHeader() {
        // Builds a new header view each time it is called and assigns subBanner from it. It
        // returns null when there is no context. It also returns null when no topic can be picked
        // and the user is VIP or not at user level 2.
        Context context = getContext();
        if (context == null) return null;
        // The picks are recomputed only when both are missing, so a later header build keeps the
        // current pair.
        if (topicLeft == null && topicRight == null) {
            refreshTopics();
        }

        // With no topic to show, the header is still built for non-VIP users at user level 2,
        // where the subscription entry can appear.
        if ((topicLeft == null && topicRight == null)) {
            if (App.isVip()) return null;
            if (FirebaseRuleUtil.getUserLevel() != 2)
                return null;
        }

        View headerView = LayoutInflater.from(context).inflate(R.layout.item_topic_group_header, null, false);

        subBanner = headerView.findViewById(R.id.topic_for_you);
        View scTopic1 = headerView.findViewById(R.id.sc_topic_1);
        View scTopic2 = headerView.findViewById(R.id.sc_topic_2);
        ImageView ivBg1 = headerView.findViewById(R.id.iv_bg_1);
        ImageView ivBg2 = headerView.findViewById(R.id.iv_bg_2);
        TextView tvTitle1 = headerView.findViewById(R.id.tv_title_1);
        TextView tvTitle2 = headerView.findViewById(R.id.tv_title_2);
        TextView tvDesc1 = headerView.findViewById(R.id.tv_desc_1);
        TextView tvDesc2 = headerView.findViewById(androidx.media.R.id.text2);
        ImageView ivLock1 = headerView.findViewById(R.id.iv_lock_1);
        ImageView ivTopicAudioSign1 = headerView.findViewById(R.id.iv_topic_audio_sign_1);
        ImageView ivLock2 = headerView.findViewById(R.id.iv_lock_2);
        ImageView ivTopicAudioSign2 = headerView.findViewById(R.id.iv_topic_audio_sign_2);
        TextView foryouVipTv = headerView.findViewById(R.id.for_you_vip_tv);
        // The subscription entry shows only for non-VIP pro users at user level 2. The label shows
        // for those same users, and also whenever either topic card is filled.
        foryouVipTv.setVisibility(View.GONE);
        if (!App.isVip()) {
            if (UserManager.getInstance().isProUser() && FirebaseRuleUtil.getUserLevel() == 2) {
                foryouVipTv.setVisibility(View.VISIBLE);
                subBanner.setVisibility(View.VISIBLE);
            } else {
                subBanner.setVisibility(View.GONE);
            }
        } else {
            subBanner.setVisibility(View.GONE);
        }

        if (topicLeft != null && tvTitle1 != null && ivBg1 != null && tvDesc1 != null && scTopic1 != null && ivLock1 != null && ivTopicAudioSign1 != null) {
            foryouVipTv.setVisibility(View.VISIBLE);
            // Unlock type 2 shows the lock icon and type 3 shows the audio sign. The click
            // handlers give the same values their meaning: rewarded unlock for type 2 and the
            // subscription page for type 3.
            switch (topicLeft.getUnlockType()) {
                case 2:
                    ivLock1.setVisibility(View.VISIBLE);
                    ivTopicAudioSign1.setVisibility(View.GONE);
                    break;
                case 3:
                    ivLock1.setVisibility(View.GONE);
                    ivTopicAudioSign1.setVisibility(View.VISIBLE);
                    break;
                default:
                    ivLock1.setVisibility(View.GONE);
                    ivTopicAudioSign1.setVisibility(View.GONE);
            }

            scTopic1.setVisibility(View.VISIBLE);
            tvTitle1.setText(topicLeft.getTitle());
            tvDesc1.setText(topicLeft.getDescription());

            Glide.with(getContext()).load(topicLeft.getCoverUrl()).into(ivBg1);

            //添加触控事件

            scTopic1.setOnClickListener(this::onTopicLeftClick);

        } else {
            // A missing pick hides its card, so the header can show two, one or no topic cards.
            if (scTopic1 != null) {
                scTopic1.setVisibility(View.GONE);
            }
        }

        if (topicRight != null && tvTitle2 != null && ivBg2 != null && tvDesc2 != null && scTopic2 != null && ivLock2 != null && ivTopicAudioSign2 != null) {
            foryouVipTv.setVisibility(View.VISIBLE);
            switch (topicRight.getUnlockType()) {
                case 2:
                    ivLock2.setVisibility(View.VISIBLE);
                    ivTopicAudioSign2.setVisibility(View.GONE);
                    break;
                case 3:
                    ivLock2.setVisibility(View.GONE);
                    ivTopicAudioSign2.setVisibility(View.VISIBLE);
                    break;
                default:
                    ivLock2.setVisibility(View.GONE);
                    ivTopicAudioSign2.setVisibility(View.GONE);
            }


            scTopic2.setVisibility(View.VISIBLE);
            tvTitle2.setText(topicRight.getTitle());
            tvDesc2.setText(topicRight.getDescription());
            tvDesc2.setText(topicRight.getDescription());

            Glide.with(getContext()).load(topicRight.getCoverUrl()).into(ivBg2);

            //添加触控事件
            scTopic2.setOnClickListener(this::onTopicRightClick);
        } else {

            if (scTopic2 != null) {
                scTopic2.setVisibility(View.GONE);
            }
        }


        //订阅入口
        subBanner.setOnClickListener(this::onForYouSubClick);

        return headerView;
    }

    /**
     * Routes a tap on the left card. A non-VIP user goes to the subscription page for unlock type
     * 3, or to the rewarded unlock for a type 2 topic not yet unlocked; audio is paused in both
     * cases. Every other case, including every tap by a VIP user, opens the video directly.
     */
    private void onTopicLeftClick(View view) {
        if (getActivity() == null) return;
        EventLogger.logEvent(
                "normal_page",
                "discover",
                "for_you",
                "interaction",
                "click"
        );
        if ((topicLeft.getUnlockType() == 3) && !App.isVip()) {
            EventLogger.logEvent("normal_page", "discover", "sound_sub", "interaction", "click");
            SubscribeNavigator.openDiscoverSub(getActivity(), "discover_sub");
            // 暂停音频播放
            Intent audioPausePlay = new Intent(getActivity(), PlayerService.class);
            audioPausePlay.putExtra("key_is_play", false);
            getActivity().startService(audioPausePlay);
        } else if (!App.isVip() && topicLeft.getUnlockType() == 2 && !topicLeft.getHasUnlock()) {
            requestRewardedTopic(topicLeft);
            // 暂停音频播放
            Intent audioPausePlay = new Intent(getActivity(), PlayerService.class);
            audioPausePlay.putExtra("key_is_play", false);
            getActivity().startService(audioPausePlay);
        } else {
            Intent intent = new Intent(getActivity(), VideoActivity.class);
            intent.putExtra("key_topic", topicLeft);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Same routing as onTopicLeftClick, applied to topicRight.
     */
    private void onTopicRightClick(View view) {
        if (getActivity() == null) return;
        EventLogger.logEvent(
                "normal_page",
                "discover",
                "for_you",
                "interaction",
                "click"
        );
        if ((topicRight.getUnlockType() == 3) && !App.isVip()) {
            EventLogger.logEvent("normal_page", "discover", "sound_sub", "interaction", "click");
            SubscribeNavigator.openDiscoverSub(getActivity(), "discover_sub");
            // 暂停音频播放
            Intent audioPausePlay = new Intent(getActivity(), PlayerService.class);
            audioPausePlay.putExtra("key_is_play", false);
            getActivity().startService(audioPausePlay);
        } else if (!App.isVip() && topicRight.getUnlockType() == 2 && !topicRight.getHasUnlock()) {
            requestRewardedTopic(topicRight);
            // 暂停音频播放
            Intent audioPausePlay = new Intent(getActivity(), PlayerService.class);
            audioPausePlay.putExtra("key_is_play", false);
            getActivity().startService(audioPausePlay);
        } else {
            Intent intent = new Intent(getActivity(), VideoActivity.class);
            intent.putExtra("key_topic", topicRight);
            getActivity().startActivity(intent);
        }
    }

    private void onForYouSubClick(View view) {
        startActivity(new Intent(getContext(), ForYouSubActivity.class));
        EventLogger.logEvent("normal_page", "discover", "for_you_sub", "interaction", "click");
    }

    /**
     * Runs after the rewarded ad reports its close. It opens the video only if the reward has
     * already marked the topic unlocked. If the close came before the reward, unlockTopic opens it
     * later instead, so for a topic that starts locked exactly one of the two opens the video.
     */
    private void openUnlockedTopic(Topic topic) {
        if (topic.getHasUnlock() && rewardEarned) {
            if (getActivity() == null) return;
            // Open VideoActivity
            Intent intent = new Intent(getActivity(), VideoActivity.class);
            intent.putExtra("key_topic", topic);
            startActivity(intent);
        }
    }

    /**
     * Runs when the reward is granted. It marks the topic unlocked and saves it with
     * insertOrReplace, so reloads and header clicks see the change. It opens the video only if the
     * close was already reported.
     */
    private void unlockTopic(Topic topic) {
        topic.setHasUnlock(true);
        DatabaseHolder.getInstance().getDaoSession().getTopicDao().insertOrReplace(topic);
        // Proceed with unlocking the topic
        if (rewardEarned) {
            if (getActivity() == null) return;
            Intent intent = new Intent(getActivity(), VideoActivity.class);
            intent.putExtra("key_topic", topic);
            startActivity(intent);
        }
    }

    /**
     * Maps the three rewarded-ad outcomes for a topic: failure shows a toast, the reward unlocks
     * the topic, and the close tries to open it. The order example at openUnlockedTopic shows how
     * the last two together open the video once.
     */
    public final void requestRewardedTopic(Topic topic) {
        if (getActivity() == null)
            return;
        showRewardedAd("topicReward", () -> {
            showUnlockToast();
        }, () -> {
            unlockTopic(topic);
        }, () -> {
            openUnlockedTopic(topic);
        });

    }

    private void showUnlockToast() {
        Toast.makeText(getActivity(), getResources().getString(R.string.ad_unlock_toast), Toast.LENGTH_SHORT).show();
    }

    /**
     * Sleeps 3 s and then checks the ready flag up to 12 times, 1 s apart, at about 3 s through 14
     * s. If the ad is never shown it runs callback on the UI thread at about 15 s. Once it has
     * posted the show, it interrupts the thread in rewardWaitThread, normally itself, so the next
     * sleep throws and no failure callback runs.
     */
    private void waitForRewardAd(FullAdLoading loadingDialog, Action0 callback) {
        try {
            Thread.sleep(3000); // 等待3秒
            boolean shown = false;
            for (int i = 0; i < 12; i++) {
                if (getActivity() == null) break;

                if (rewardAdReady) {
                    if (rewardedAd == null || getActivity() == null) break;
                    getActivity().runOnUiThread(() -> showRewardAdNow());
                    getActivity().runOnUiThread(loadingDialog::dismissSafely);
                    // 中断等待线程，结束等待
                    Thread waitThread = rewardWaitThread;
                    if (waitThread == null) {
                        shown = true;
                        break;
                    }
                    waitThread.interrupt();
                }
                Thread.sleep(1000); // 每次等待1秒
            }

            if (!shown && getActivity() != null) {
                getActivity().runOnUiThread(() -> dismissLoadingAndRun(loadingDialog, callback));
            }
        } catch (InterruptedException e) {
            // 线程被中断，静默处理
        }
    }

    /**
     * Static, so the wait loops can post it with runOnUiThread. The dialog is dismissed before
     * callback, so a toast or new screen does not appear under the dialog.
     */
    public static void dismissLoadingAndRun(FullAdLoading loadingDialog, Action0 callback) {
        loadingDialog.dismissSafely();
        if (callback != null) {
            callback.call();
        }
    }

    /**
     * Sleeps 3 s and then checks the ready flag twice, at about 3 s and 4 s. An ad that becomes
     * ready after the second check is not shown, and callback runs at about 5 s.
     */
    private void waitForFullAd(FullAdLoading loadingDialog, Action0 callback) {
        try {
            Thread.sleep(3000); // 等待3秒
            boolean shown = false;
            for (int i = 0; i < 2; i++) {
                if (fullAdReady) {
                    if (fullAd == null) break;
                    getActivity().runOnUiThread(() -> showFullAdNow());
                    loadingDialog.dismissSafely();
                    // 中断等待线程，结束等待
                    Thread waitThread = fullAdWaitThread;
                    if (waitThread == null) {
                        shown = true;
                        break;
                    }
                    // The waiting thread interrupts itself here, so the next sleep throws and the
                    // method returns without running the callback; the callback then comes from
                    // onAdRequest (the ad closed). The loop stops as shown only when cancelFullAd
                    // has already cleared the field.
                    waitThread.interrupt();
                }
                Thread.sleep(1000); // 每次等待1秒
            }

            // On this path the callback runs on the wait thread itself, not on the UI thread.
            if (!shown) {
                loadingDialog.dismissSafely();
                if (callback != null) {
                    callback.call();
                }
            }
        } catch (InterruptedException e) {
            // 线程被中断，静默处理
            loadingDialog.dismissSafely();
        }
    }

    /**
     * Called only through runOnUiThread from waitForRewardAd, after it checked rewardedAd for
     * null.
     */
    private void showRewardAdNow() {
        rewardedAd.show();
    }

    /**
     * Called only through runOnUiThread from waitForFullAd, after it checked fullAd for null.
     */
    private void showFullAdNow() {
        fullAd.show();
    }

    /**
     * Shows a loading dialog, requests a rewarded ad, and starts waitForRewardAd with
     * failedCallback, so a timeout counts as a failure. loadSuccessCallback runs from onAdLoaded,
     * which the code treats as the reward. showSuccessCallback runs from onAdRequest, which it
     * treats as the close.
     */
    public final void showRewardedAd(String adPlaceId, Action0 failedCallback, Action0 loadSuccessCallback, Action0 showSuccessCallback) {
        if (getActivity() == null)
            return;

        cancelRewardAd();
        // Reset so a close from an earlier rewarded ad cannot count for this one; it becomes true
        // again only in onAdRequest (the ad closed).
        rewardEarned = false;

        FullAdLoading loadingDialog = new FullAdLoading(getActivity());
        loadingDialog.show();
        AdPageManager adPageManager = new AdPageManager(getActivity(), adPlaceId);
        adPageManager.setListener(new AdEventListener() {
            @Override
            public void onAdRequest(@Nullable BaseAdController ad, @Nullable AdsStatus resourceType, @Nullable String adsName, @Nullable String extra) {
                // Set before showSuccessCallback, which checks it. A close without a reward still
                // sets it, but openUnlockedTopic also needs the topic's unlock flag, and only
                // onAdLoaded (the reward) sets that flag.
                rewardEarned = true;
                if (showSuccessCallback != null) showSuccessCallback.call();
            }

            @Override
            public void onAdViewed(@Nullable BaseAdController ad, @Nullable View adView, @Nullable AdsStatus resourceType, @Nullable String adsName, @Nullable String extra) {
                if (ad instanceof AbstractRewardedAd) {
                    rewardedAd = (AbstractRewardedAd) ad;
                    rewardAdReady = true;
                } else {
                    if (ad != null) {
                        ad.markShown();
                        rewardAdReady = false;
                    }
                }
            }


            @Override
            public void onAdLoaded(@Nullable AdsStatus resourceType, @Nullable String adsName, @Nullable String extra) {
                if (loadSuccessCallback != null) loadSuccessCallback.call();
            }


            @Override
            public void onAdShow(@Nullable AdsStatus resourceType, @Nullable String adsName, @Nullable String extra) {
                // Clearing the flag once the ad is on screen stops the wait loop from calling show
                // again on its next check.
                rewardAdReady = false;
            }


            @Override
            public void onCustomFail(@Nullable String extra) {
                // cancelRewardAd interrupts the wait thread, so failedCallback runs only here and
                // not a second time when the wait would time out.
                rewardAdReady = false;
                cancelRewardAd();
                loadingDialog.dismissSafely();

                if (failedCallback != null) failedCallback.call();
            }

            @Override
            public void onDebugLog(@androidx.annotation.NonNull Object extra) {
            }

            @Override
            public void onAdClicked(@Nullable AdsStatus resourceType, @Nullable String adsName, @Nullable String extra) {

            }
        });

        // The request starts before the wait thread, and the thread's first 3 s sleep gives
        // onAdViewed time to set rewardAdReady.
        adPageManager.tryShow();
        // 在后台线程中等待广告结果
        rewardWaitThread = new Thread(() -> {
            waitForRewardAd(loadingDialog, failedCallback);
        });
        rewardWaitThread.start();
    }

    /**
     * Picks topicLeft from type 1 topics and topicRight from type 2 topics through a chain of
     * steps, returning as soon as both are set. The steps are: current cycle status, unread
     * topics, a label for the user level, labels from yesterday's status record, then any topic of
     * the type. Apart from the first step, each step fills only the picks that are still missing.
     */
    public final void refreshTopics() {
        // One draw from 0 to 99 serves every pick and is reduced modulo the candidate count. For
        // example, a draw of 57 with 5 candidates gives index 2.
        int random = new Random().nextInt(100);

        // 根据月经周期判断用户状态，在数据库中查询对应label的topic来展示
        if (PrefsManager.getInstance().getInt("key_usage_type", 1) == 1) {
            // 默认视为没有记录
            String userStatus = "no_record";
            long loaclToday = DateUtils2.getDayStart(System.currentTimeMillis());
            long lastPeriodStartDate = PrefsManager.getInstance().getLong("KEY_LAST_PERIOD_START",
                    -1);
            // The first matching check wins. Pregnancy leaves the status empty, which skips this
            // step. Next come a late period, then a predicted or actual period day. Last, when a
            // last period start is stored and at least one period comes before today, the status
            // is between_period; otherwise no_record stays.
            if (PeriodCalculator.isDuringPregnancy(loaclToday)) {
                //该情况不计入
                userStatus = "";
            } else if (PeriodCalculator.isPeriodLate(loaclToday)) {
                //今日来月经推迟
                userStatus = "period_late";
            } else if (PeriodCalculator.isPredictedPeriod(loaclToday) ||
                    PeriodCalculator.isActualPeriodDay(loaclToday)) {
                //预测月经期 || 检测是否处于月经期
                userStatus = "during_period";
            } else if (lastPeriodStartDate != -1) {
                List<Period> periods = DataAccess.loadPeriodsBefore(loaclToday);
                if (periods != null && !periods.isEmpty()) {
                    userStatus = "between_period";
                }
            }

            if (!TextUtils.isEmpty(userStatus)) {
                // Within two days of the stored first entry, only unlock type 1 topics qualify;
                // after that, any unlock type can be picked. These assignments replace existing
                // picks, unlike the later steps.
                if (DateUtils2.daysBetween(PrefsManager.getInstance().getLong("KEY_FIRST_ENTER_LOCAL_TIME_MILLIS",
                        -1), loaclToday) <= 2) {
                    List<Topic> t1tmp = DatabaseHolder.getInstance().getDaoSession().getTopicDao().queryBuilder().where(TopicDao.Properties.Label.like(
                            "%" + userStatus + "%")).where(TopicDao.Properties.UnlockType.eq(1)).where(TopicDao.Properties.Type.eq(1)).list();
                    List<Topic> t2tmp = DatabaseHolder.getInstance().getDaoSession().getTopicDao().queryBuilder().where(TopicDao.Properties.Label.like(
                            "%" + userStatus + "%")).where(TopicDao.Properties.UnlockType.eq(1)).where(TopicDao.Properties.Type.eq(2)).list();
                    if (t1tmp.size() > 0) {
                        topicLeft = t1tmp.get(random % t1tmp.size());
                    }
                    if (t2tmp.size() > 0) {
                        topicRight = t2tmp.get(random % t2tmp.size());
                    }
                } else {
                    List<Topic> t1tmp = DatabaseHolder.getInstance().getDaoSession().getTopicDao().queryBuilder().where(TopicDao.Properties.Label.like(
                            "%" + userStatus + "%")).where(TopicDao.Properties.Type.eq(1)).list();
                    List<Topic> t2tmp = DatabaseHolder.getInstance().getDaoSession().getTopicDao().queryBuilder().where(TopicDao.Properties.Label.like(
                            "%" + userStatus + "%")).where(TopicDao.Properties.Type.eq(2)).list();
                    if (t1tmp.size() > 0) {
                        topicLeft = t1tmp.get(random % t1tmp.size());
                    }
                    if (t2tmp.size() > 0) {
                        topicRight = t2tmp.get(random % t2tmp.size());
                    }
                }

            }
        }

        // Both picks set means the status step is enough. Otherwise the missing side falls through
        // to unread topics.
        if (topicRight != null && topicLeft != null) {
            return;
        }

        // 查询数据库中还没阅读过的topic，分别为两个位置各选一个
        if (topicLeft == null) {
            // Only topics whose HasRead flag is false are candidates here.
            List<Topic> t2tmp = DatabaseHolder.getInstance().getDaoSession().getTopicDao().queryBuilder().where(TopicDao.Properties.HasRead.eq(false)).where(TopicDao.Properties.Type.eq(1)).list();
            if (t2tmp.size() > 0)
                topicLeft = t2tmp.get(random % t2tmp.size());
        }

        if (topicRight == null) {
            List<Topic> t2tmp = DatabaseHolder.getInstance().getDaoSession().getTopicDao().queryBuilder().where(TopicDao.Properties.HasRead.eq(false)).where(TopicDao.Properties.Type.eq(2)).list();
            if (t2tmp.size() > 0)
                topicRight = t2tmp.get(random % t2tmp.size());
        }

        if (topicRight != null && topicLeft != null) {
            return;
        }

        // 根据用户类型，在数据库中查询对应label的topic来展示
        String label = "";
        // User levels 1 to 7 each map to a label. Any other level leaves the label empty and skips
        // this step.
        switch (FirebaseRuleUtil.getUserLevel()) {
            case 1:
                label = "status_user";
                break;
            case 2:
                label = "sub_user";
                break;
            case 3:
                label = "stabilize_user";
                break;
            case 4:
                label = "discover_health_user";
                break;
            case 5:
                label = "chart_user";
                break;
            case 6:
                label = "assistant_user";
                break;
            case 7:
                label = "advance_user";
                break;
        }

        if (!TextUtils.isEmpty(label)) {
            // The label is wrapped in % for LIKE, so any topic whose label text contains it
            // anywhere matches.
            label = "%" + label + "%";
            if (topicLeft == null) {
                List<Topic> t1tmp = DatabaseHolder.getInstance().getDaoSession().getTopicDao().queryBuilder().where(TopicDao.Properties.Label.like(label)).where(TopicDao.Properties.Type.eq(1)).list();
                if (t1tmp.size() > 0) {
                    topicLeft = t1tmp.get(random % t1tmp.size());
                }
            }

            if (topicRight == null) {
                List<Topic> t2tmp = DatabaseHolder.getInstance().getDaoSession().getTopicDao().queryBuilder().where(TopicDao.Properties.Label.like(label)).where(TopicDao.Properties.Type.eq(2)).list();
                if (t2tmp.size() > 0) {
                    topicRight = t2tmp.get(random % t2tmp.size());
                }
            }
            if (topicRight != null && topicLeft != null) {
                return;
            }
        }

        // 取出昨天状态的label，用“;”分割后按下标（确定题目A）和（下标+下标）（确定题目B）选取
        long yesterday = DateUtils2.getDayStart(System.currentTimeMillis()) - 24 * 60 * 60 * 1000L;
        // Yesterday's record is matched by exact time: today's day start minus 86,400,000 ms, so a
        // record stored at any other time of that day is not found.
        Status lastStatus = DatabaseHolder.getInstance().getStatusDao2()
                .queryBuilder()
                .where(StatusDao.Properties.Time.eq(yesterday))
                .unique();

        if (lastStatus != null) {
            // The status label is a ';'-separated list. Java's split drops trailing empty entries,
            // so "a;b;" gives two entries.
            String[] subTopicLabs = lastStatus.getLabel().split(";");
            int length = subTopicLabs.length;
            if (length != 0) {
                int position1 = random % length;
                // Doubling the draw gives a second index that may match the first. With 3 labels
                // and a draw of 57 both indexes are 0; with 4 labels and a draw of 10 they are 2
                // and 0.
                int position2 = (random + random) % length;
                String lab1 = subTopicLabs[position1];
                String lab2 = subTopicLabs[position2];

                // Empty entries, such as the middle of "a;;b", are skipped, leaving that side for
                // the final fallback.
                if (!TextUtils.isEmpty(lab1)) {
                    if (topicLeft == null) {
                        List<Topic> t2tmp = DatabaseHolder.getInstance().getDaoSession().getTopicDao().queryBuilder().where(TopicDao.Properties.Label.like("%" + lab1 + "%")).where(TopicDao.Properties.Type.eq(1)).list();
                        if (t2tmp.size() > 0)
                            topicLeft = t2tmp.get(random % t2tmp.size());
                    }

                }

                if (!TextUtils.isEmpty(lab2)) {
                    if (topicRight == null) {
                        List<Topic> t2tmp = DatabaseHolder.getInstance().getDaoSession().getTopicDao().queryBuilder().where(TopicDao.Properties.Label.like("%" + lab2 + "%")).where(TopicDao.Properties.Type.eq(2)).list();
                        if (t2tmp.size() > 0)
                            topicRight = t2tmp.get(random % t2tmp.size());
                    }
                }
                if (topicRight != null && topicLeft != null) {
                    return;
                }
            }
        }

        // 兜底策略：按类型随机取一个topic
        if (topicLeft == null) {
            // The final fallback picks any topic of the matching type, so a pick stays null only
            // when the table has no topic of that type.
            List<Topic> t2tmp = DatabaseHolder.getInstance().getDaoSession().getTopicDao().queryBuilder().where(TopicDao.Properties.Type.eq(1)).list();
            if (t2tmp.size() > 0)
                topicLeft = t2tmp.get(random % t2tmp.size());
        }

        if (topicRight == null) {
            List<Topic> t2tmp = DatabaseHolder.getInstance().getDaoSession().getTopicDao().queryBuilder().where(TopicDao.Properties.Type.eq(2)).list();
            if (t2tmp.size() > 0)
                topicRight = t2tmp.get(random % t2tmp.size());
        }
    }

    /**
     * Records user condition 4 before the gate. The video then opens either right away or after
     * the interstitial, through showFullAd's callback.
     */
    private void showTopicWithFullAd(Topic topic) {
        if (getActivity() == null) return;
        FirebaseRuleUtil.countUserCondition(getActivity(), 4);
        showFullAd("discoverFull", () -> openTopicVideo(topic));
    }

    /**
     * Passes the topic in the key_topic extra, the same key that the header clicks and the
     * rewarded unlock use for VideoActivity.
     */
    private void openTopicVideo(Topic topic) {
        Intent intent = new Intent(getActivity(), VideoActivity.class);
        intent.putExtra("key_topic", topic);
        startActivity(intent);
    }

}
