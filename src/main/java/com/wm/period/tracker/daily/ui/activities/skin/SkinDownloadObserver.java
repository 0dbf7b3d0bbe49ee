/*
 * Streams a download response into a temporary file, then checks its MD5 against the bean before
 * moving it to its final name and applying it through the adapter's onDownloadClick. The bean's
 * downloadType goes back to 0 on an error or hash mismatch and to 2 on success, and the card at
 * the bean's index is rebound on the UI thread. onSubscribe registers the subscription with the
 * activity so onDestroy can dispose it.
 */
package com.wm.period.tracker.daily.ui.activities.skin;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class SkinDownloadObserver implements Observer<ResponseBody> {
    private final File tmpFile;
    private final SkinBean bean;
    private final File targetFile;
    private final SkinActivity activity;

    public SkinDownloadObserver(SkinActivity activity, File tmpFile, SkinBean skinBean, File file) {
        this.activity = activity;
        this.tmpFile = tmpFile;
        this.bean = skinBean;
        this.targetFile = file;
    }

    @Override
    public void onError(@NonNull Throwable e) {
        e.printStackTrace();
        // indexOf finds this same instance, since SkinBean does not override equals.
        int index = SkinActivity.getSkinList(activity).indexOf(bean);
        bean.setDownloadType(0);
        activity.runOnUiThread(() -> notifyItemAt(index));
    }

    @Override
    public void onComplete() {
        int index = SkinActivity.getSkinList(activity).indexOf(bean);
        // A missing or unreadable temporary file hashes to null and counts as a mismatch, so the
        // card returns to the download state.
        if (!bean.getMd5().equalsIgnoreCase(SkinActivity.getFileMd5(tmpFile))) {
            bean.setDownloadType(0);
        } else {
            bean.setDownloadType(2);
            // The old file is removed first so the rename can take its name.
            if (targetFile.exists()) {
                targetFile.delete();
            }
            tmpFile.renameTo(targetFile);
            activity.runOnUiThread(() -> notifySkinChanged(bean));
        }
        activity.runOnUiThread(() -> notifyItemAt(index));
    }

    private void notifyItemAt(int index) {
        SkinActivity.getAdapter(activity).notifyItemChanged(index);
    }

    private void notifySkinChanged(SkinBean bean) {
        if (SkinActivity.getAdapter(activity).getOnDownloadClick() != null) {
            SkinActivity.getAdapter(activity).getOnDownloadClick().call(bean);
        }
    }

    @Override
    public void onNext(@NonNull ResponseBody response) {
        // Both streams are closed by try-with-resources; an IOException is logged, not rethrown,
        // so the MD5 check in onComplete decides the outcome.
        try (ResponseBody body = response;
             FileOutputStream fos = new FileOutputStream(tmpFile)) {
            InputStream inputStream = response.byteStream();
            byte[] buffer = new byte[4096];
            int len = 0;
            long sum = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                sum += len;
                // Progress is the percentage of the expected size, e.g. 2048 of 8192 bytes gives
                // 25; it is only stored on the bean, with no rebind here.
                bean.setProgress((int) (100 * sum / bean.getSize()));
            }
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {
        SkinActivity.getDisposables(activity).add(disposable);
    }
}
