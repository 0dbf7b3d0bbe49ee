/*
 * Keeps a cache of news items as a JSON array in preferences under key_news_result, with the last
 * refresh time under key_time_update_news. loadNews serves the cache while it is non-empty and at
 * most 12 hours old. Otherwise it fetches the configured RSS feed, and parseFeed keeps only
 * complete entries and rewrites both keys. takeNextUnread, peekNextUnread and hasUnread each
 * decode the cache again, and only takeNextUnread writes it back. A decode failure in any of those
 * three clears the cache string.
 */
package com.wm.period.tracker.daily.ui.activities.news.utils;

import android.text.TextUtils;

import com.common.statistics.events.beans.NewsAdapterBeans;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rometools.rome.feed.module.DCModuleImpl;
import com.rometools.rome.feed.module.Module;
import com.rometools.rome.feed.synd.SyndEntry;
import com.rometools.rome.feed.synd.SyndFeed;
import com.rometools.rome.io.SyndFeedInput;
import com.rometools.rome.io.XmlReader;
import com.wm.period.tracker.daily.utils.AppConfig2;
import com.wm.period.tracker.daily.utils.PrefsManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jdom2.Element;

public class NewsDataHelper {

    /**
     * Returns the first item in stored order whose hasRead flag is false, marks it read and saves
     * the whole list back, so the next call moves on. Example: stored flags read, unread, unread
     * return the second item and save read, read, unread. Returns null for an empty cache or when
     * every item is read.
     */
    public static NewsAdapterBeans takeNextUnread(){
        String localNews = PrefsManager.getInstance().getString("key_news_result", "");
        if (TextUtils.isEmpty(localNews)) return null;
        NewsAdapterBeans nextUnread = null;
        Gson gson = new Gson();
        List<NewsAdapterBeans> dataList = null;
        try {
            dataList = gson.fromJson(localNews, new TypeToken<List<NewsAdapterBeans>>() {
            }.getType());
            for (NewsAdapterBeans item : dataList) {
                if (!item.isHasRead()) {
                    nextUnread = item;
                    nextUnread.setHasRead(true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the cache after a decode failure makes the next loadNews refetch, since an
            // empty string fails its cache test.
            PrefsManager.getInstance().putString("key_news_result", "");
            return nextUnread;
        }
        try {
            // update shared preferences
            PrefsManager.getInstance().putString("key_news_result", gson.toJson(dataList));
        } catch (Exception e) {
            e.printStackTrace();
            // If re-encoding fails the cache is cleared, but the item picked above is still
            // returned.
            PrefsManager.getInstance().putString("key_news_result", "");
        }
        return nextUnread;
    }

    /**
     * Runs the same search as takeNextUnread but leaves the stored flags unchanged, so repeated
     * calls return the same item until it is taken.
     */
    public static NewsAdapterBeans peekNextUnread(){
        String localNews = PrefsManager.getInstance().getString("key_news_result", "");
        if (TextUtils.isEmpty(localNews)) return null;
        NewsAdapterBeans nextUnread = null;
        Gson gson = new Gson();
        List<NewsAdapterBeans> dataList = null;
        try {
            dataList = gson.fromJson(localNews, new TypeToken<List<NewsAdapterBeans>>() {
            }.getType());
            for (NewsAdapterBeans item : dataList) {
                if (!item.isHasRead()) {
                    nextUnread = item;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            PrefsManager.getInstance().putString("key_news_result", "");
            return null;
        }
        return nextUnread;
    }

    /**
     * True as soon as any stored item is unread. False for an empty cache, an all-read list or
     * undecodable JSON, and undecodable JSON also clears the cache.
     */
    public static boolean hasUnread(){
        String localNews = PrefsManager.getInstance().getString("key_news_result", "");
        if (TextUtils.isEmpty(localNews)) return false;
        Gson gson = new Gson();
        List<NewsAdapterBeans> dataList = null;
        try {
            dataList = gson.fromJson(localNews, new TypeToken<List<NewsAdapterBeans>>() {
            }.getType());
            for (NewsAdapterBeans item : dataList) {
                if (!item.isHasRead()) return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            PrefsManager.getInstance().putString("key_news_result", "");
            return false;
        }
        return false;
    }

    public static Observable<List<NewsAdapterBeans>> loadNews() {
        // A missing timestamp defaults to 0, so the age test fails on the first run.
        long timeUpdate = PrefsManager.getInstance().getLong("key_time_update_news", 0L);
        Observable<List<NewsAdapterBeans>> emptyResult = Observable.just(new ArrayList<>());
        // Example: a list stored 11 hours ago is served from the cache; one stored 13 hours ago,
        // or a missing or empty string, goes to the feed.
        String localNews = PrefsManager.getInstance().getString("key_news_result", null);
        // 如果上次更新没超过12小时 就使用本地数据
        if (System.currentTimeMillis() - timeUpdate <= TimeUnit.HOURS.toMillis(12) && !TextUtils.isEmpty(localNews)) {
            // map comes after observeOn, so the cached JSON is decoded on the main thread.
            return Observable.just(localNews)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<String, List<NewsAdapterBeans>>() {
                        @Override
                        public List<NewsAdapterBeans> apply(String s) throws Throwable {
                            Gson gson = new Gson();
                            List<NewsAdapterBeans> dataList = gson.fromJson(s, new TypeToken<List<NewsAdapterBeans>>() {
                            }.getType());
                            return dataList;
                        }
                    });
        }
        // With no feed URL configured the result is an empty list, and neither preference key is
        // written.
        if (TextUtils.isEmpty(AppConfig2.rssFeedUrl))
            return emptyResult;

        // fetchFeed runs on the IO scheduler, and parseFeed runs after observeOn, so parsing and
        // its preference writes happen on the main thread.
        return Observable.<SyndFeed>create(NewsDataHelper::fetchFeed)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(NewsDataHelper::parseFeed);
    }

    /**
     * XmlReader opens the URL, so this blocks on the network. Failures are printed and passed to
     * the emitter's onError.
     */
    public static void fetchFeed(ObservableEmitter emitter) throws Throwable {
        try {
            // The URL is read when the chain is subscribed, not when loadNews built it.
            URL feedSource = new URL(AppConfig2.rssFeedUrl);
            SyndFeedInput input = new SyndFeedInput();
            SyndFeed feed;
            // try-with-resources closes the reader whether or not building the feed succeeds.
            try (XmlReader reader = new XmlReader(feedSource)) {
                feed = input.build(reader);
            }
            emitter.onNext(feed);
        }catch (Exception e){
            e.printStackTrace();
            emitter.onError(e);
        }
        emitter.onComplete();
    }

    /**
     * Declared with a raw List; each element is a NewsAdapterBeans built from one feed entry, with
     * the feed's own title as its source.
     */
    public static List parseFeed(SyndFeed feed) throws Throwable {
        List<NewsAdapterBeans> dataList = new ArrayList<>();
        String title = feed.getTitle();
        for (Iterator<SyndEntry> iterator = feed.getEntries().iterator();
             iterator.hasNext(); ) {
            SyndEntry syndEntry = iterator.next();
            NewsAdapterBeans model = new NewsAdapterBeans();
            List<Module> modules = syndEntry.getModules();
            String author, link;

            model.setSource(title);
            // The date is set only when the first module is a DCModuleImpl carrying a date;
            // otherwise publishedAt stays unset.
            if (!modules.isEmpty() && modules.get(0) instanceof DCModuleImpl) {
                DCModuleImpl dc = (DCModuleImpl) modules.get(0);
                if (dc.getDate() != null) {
                    model.setPublishedAt(dc.getDate().getTime());
                }
            }

            // the image url comes from the media:content element
            for (Element element : syndEntry.getForeignMarkup()) {
                // Matching is by namespace prefix and element name only. When several elements
                // match, the last one wins, and a match without a url attribute sets the value to
                // null.
                if ("media".equals(element.getNamespace().getPrefix())
                        && "content".equals(element.getName())) {
                    model.setUrlToImage(element.getAttributeValue("url"));
                }
            }

            String contents = null;
            String contents2 = null;
            String entryTitle = syndEntry.getTitle();
            // Description and content both take the entry description's value, so an entry with no
            // description fails the filter below on both fields.
            contents = syndEntry.getDescription() != null ? syndEntry.getDescription().getValue() : null;
            contents2 = syndEntry.getDescription() != null ? syndEntry.getDescription().getValue() : null;
            author = syndEntry.getAuthor();
            link = syndEntry.getLink();

            model.setTitle(entryTitle);
            model.setDescription(contents);
            model.setContent(contents2);
            model.setAuthor(author);
            model.setUrl(link);

            // An entry is kept only when all seven fields are non-empty, and publishedAt is not
            // checked. Example: an entry without media:content has no image URL and is dropped.
            if (!TextUtils.isEmpty(model.getSource()) &&
                    !TextUtils.isEmpty(model.getAuthor()) &&
                    !TextUtils.isEmpty(model.getTitle()) &&
                    !TextUtils.isEmpty(model.getDescription()) &&
                    !TextUtils.isEmpty(model.getUrl()) &&
                    !TextUtils.isEmpty(model.getUrlToImage()) &&
                    !TextUtils.isEmpty(model.getContent())) {
                dataList.add(model);
            }
        }

        Gson gson = new Gson();
        // update shared preferences
        PrefsManager.getInstance().putString("key_news_result", gson.toJson(dataList));
        // The list and the timestamp are written together, which restarts the 12 hour window even
        // when every entry was dropped. An empty list is stored as [], which is non-empty text, so
        // loadNews serves that empty cache until it expires.
        PrefsManager.getInstance().putLong("key_time_update_news", System.currentTimeMillis());
        return dataList;
    }

}
