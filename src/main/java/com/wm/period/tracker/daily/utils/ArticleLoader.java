/*
 * Downloads the article text for the current topic and delivers it to a callback on the main
 * thread. A caller sets the topic and the callback on the shared instance, then calls loadArticle.
 * The download and the line formatting run on an IO thread and store the text in content.
 * Completion or failure is then posted through mainHandler to the callback. The subscription's
 * Disposable is kept so that dispose can cancel a load that is still running.
 */
package com.wm.period.tracker.daily.utils;

import android.os.Handler;
import android.os.Looper;

import com.github.dranorix.repository.ApiRepository;
import com.wm.period.tracker.daily.greendao.Topic;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.ResponseBody;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ArticleLoader {
    /**
     * Read only when the result is posted, so setting or clearing the callback after loadArticle
     * still decides who is told.
     */
    public ResultCallback callback;
    /**
     * Set in onSubscribe. Each loadArticle call overwrites it, so dispose cancels only the newest
     * load.
     */
    public Disposable disposable;
    /**
     * Results are posted to the main looper, so callbacks can touch views.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public Topic topic;
    /**
     * Not cleared between loads, so after a failed load it still holds the text of the last
     * successful one.
     */
    public String content;

    public static ArticleLoader instance;

    public ArticleLoader() {
        callback = null;
        topic = null;
        content = "";
    }

    /**
     * Creates the shared loader on the first call. The class lock keeps two threads from each
     * creating one.
     */
    public static ArticleLoader getInstance() {
        if (instance == null) {
            synchronized (ArticleLoader.class) {
                if (instance == null) {
                    instance = new ArticleLoader();
                }
            }
        }

        return instance;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Unlike dispose, a load that is running keeps going, but its result then reaches no callback.
     */
    public void reset() {
        this.callback = null;
        this.topic = null;
    }

    /**
     * Cancels the running load so no callback fires, and clears the topic so a later loadArticle
     * does nothing until setTopic is called again.
     */
    public void dispose() {
        if(disposable != null){
            disposable.dispose();
        }
        this.topic = null;
    }

    /**
     * 开始加载内容
     */
    public void loadArticle() {
        // With no topic there is nothing to fetch, and no callback is invoked.
        if(this.topic == null){
            return;
        }
        ApiRepository.getService().downloadArticle(topic.getArticleUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBodyBody) throws Throwable {
                        try {
                            InputStream is = responseBodyBody.byteStream();
                            String str = readStream(is);
                            content = str;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Rethrowing sends a read failure to onError instead of reporting
                            // success with old content.
                            throw e;
                        }
                    }
                })
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mainHandler.post(() -> notifyError(e));
                    }

                    @Override
                    public void onComplete() {
                        // Success is reported at completion rather than in onNext, so content is
                        // already set.
                        mainHandler.post(() -> notifySuccess());
                    }

                    private void notifySuccess() {
                        if (callback != null) {
                            callback.onSuccess(content);
                        }
                    }

                    private void notifyError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                });
    }

    /**
     * 将文件流按行读取出来，每行前加缩进，行尾加两个换行
     */
    public final String readStream(InputStream is) {
        try {
            // No charset is given, so the bytes are decoded with the platform default charset.
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            // For a body "A\nB" the result is three tabs, A, two newlines, three tabs, B, two
            // newlines. An empty stream gives an empty string.
            String mLine = bufferedReader.readLine();
            while (mLine != null) {
                sb.append("\t");
                sb.append("\t");
                sb.append("\t");
                sb.append(mLine).append("\n");
                sb.append("\n");
                mLine = bufferedReader.readLine();
            }
            return sb.toString();
        } catch (Exception e) {
            // Wrapping the checked exception lets the doOnNext consumer rethrow it and route it to
            // onError.
            throw new RuntimeException(e);
        }
    }

}
