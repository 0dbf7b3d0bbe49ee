/*
 * Shows a two-column grid of themes, downloads remote skin archives and applies one through
 * SkinManager, remembering the applied one in preferences. initView seeds two built-in entries,
 * then a worker thread parses the remote list from AppConfig2.valueP, marks files already on disk
 * whose MD5 matches, and the UI thread appends, sorts and redraws. The adapter's download callback
 * starts handleSkinClick, whose SkinDownloadObserver later calls back into applySkin; apply taps
 * go straight to applySkin. The applied skin is stored as JSON under "key_skin" and read back by
 * getCurrentSkin, which the adapter uses to highlight the selected card.
 */
package com.wm.period.tracker.daily.ui.activities.skin;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.skin_libs.SkinManager;
import com.common.skin_libs.listener.SkinLoadListener;
import com.github.dranorix.repository.ApiRepository;
import com.google.gson.Gson;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.AppConfig2;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.StorageDirs;
import com.wm.period.tracker.daily.utils.StatusBarUtils;
import com.wm.period.tracker.daily.utils.SubscribeNavigator;
import com.wm.period.tracker.daily.utils.log.EventLogger;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SkinActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public SkinAdapter adapter;
    /**
     * The adapter is built on this same list instance, so it must be changed in place (clear, add,
     * addAll) rather than reassigned for the grid to reflect it.
     */
    public List<SkinBean> skinList = new ArrayList<>();
    public View backButton;
    /**
     * Download subscriptions added by SkinDownloadObserver.onSubscribe, disposed in onDestroy.
     */
    public List<Disposable> disposables2 = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_skin;
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // A new skin may define its own nav bar color, so the status bar is re-tinted after every
        // change.
        updateStatusBarColor();
    }

    @Override
    public void initData() {
        super.initData();
        updateStatusBarColor();
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this::onBackClicked);
        // Clearing first keeps the two built-in entries from being added twice if initView runs
        // again on this instance.
        skinList.clear();
        recyclerView = findViewById(R.id.recyclerview);
        adapter = new SkinAdapter(this, skinList);
        // The download icon fires onItemClick, which starts a download; the apply button and a
        // verified download fire onDownloadClick, which applies the skin.
        adapter.setOnItemClick(this::handleSkinClick);
        adapter.setOnDownloadClick(this::applySkin);

        // Built-in entries have no URL or MD5 and are marked downloaded (2); "not active" is free,
        // "classical" is VIP (type 1). Their sort values 0 and 100 place remote skins after
        // sorting, e.g. a remote sort of 50 lands between them.
        skinList.add(new SkinBean(getString(R.string.not_active), "", "", "", 0, 0, 2, 0));
        skinList.add(new SkinBean(getString(R.string.classical), "", "", "", 0, 1, 2, 100));
        // Parsing and hashing skin files run off the UI thread; loadSkinList hands the result back
        // with runOnUiThread.
        App.postToWorker(this::loadSkinList);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);

        EventLogger.logEvent("normal_page", "themes", "page", "interaction", "display");
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void applySkin(SkinBean skinBean) {

        if (skinBean == null) {
            return;
        }

        EventLogger.logEvent("normal_page", "themes", skinBean.getSkinName(), "interaction", "click");

        // Type 1 is a VIP skin; users without premium are sent to the subscription screen and
        // nothing is loaded.
        if (!App.isPremium() && skinBean.getType() == 1) {
            SubscribeNavigator.openSkinSub(this, "themes_sub");
            return;
        }

        File skinDir = StorageDirs.getSkinDir(this);

        // The default skin keeps the default path
        String skinPath = "default_skin_path";
        if (!skinBean.getSkinName().equals(getString(R.string.not_active))) {
            if (skinBean.getSkinName().equals(getString(R.string.classical))) {
                // The classical skin ships in assets as crown.zip and is copied into the skin
                // directory. An existing copy whose MD5 differs from the skin_file_md5 resource is
                // deleted so it gets copied again; hashing errors are only logged.
                File file = new File(skinDir, "crown.zip");
                try {
                    if (file.exists() && !getResources().getString(R.string.skin_file_md5).equalsIgnoreCase(calculateMd5(file))) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!file.exists()) {
                    // Copies in 4096-byte chunks; a failed copy is only logged, and skinPath below
                    // still points at this file.
                    try (InputStream inputStream = getAssets().open("crown.zip");
                         FileOutputStream out = new FileOutputStream(file)) {

                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = inputStream.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }

                        out.flush();
                        out.close();
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                skinPath = file.getAbsolutePath();
            } else {
                // Remote skins are found by the last URL segment; if that file is absent, skinPath
                // stays the placeholder.
                File file = new File(skinDir, getFileNameFromUrl(skinBean.getSkinDownloadUrl()));
                if (file.exists()) {
                    skinPath = file.getAbsolutePath();
                }
            }
        }

        SkinManager.getInstance().loadSkin(skinPath, new SkinLoadListener() {
            @Override
            public void onSuccess() {
                // SkinManager's enabled state after loading decides what is saved: the chosen bean
                // and its type, or no skin and type 0. The full redraw moves the selection
                // highlight.
                if (SkinManager.getInstance().isSkinEnabled()) {
                    saveCurrentSkin(skinBean);
                    PrefsManager.getInstance().putInt("key_user_current_skin_type", skinBean.getType());
                } else {
                    saveCurrentSkin(null);
                    PrefsManager.getInstance().putInt("key_user_current_skin_type", 0);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed() {

            }
        });

        // Logged once loadSkin has been called, whether or not loading later succeeds.
        EventLogger.logEvent("normal_page", "themes_use", skinBean.getSkinName(), "interaction", "click");
    }

    public static SkinBean getCurrentSkin() {
        // An empty value, the literal "null" (what Gson writes for a null bean in saveCurrentSkin)
        // or unparsable JSON all give a fresh "not active" bean.
        String current = PrefsManager.getInstance().getString("key_skin", null);
        if (TextUtils.isEmpty(current) || "null".equals(current)) {
            return new SkinBean(App.getAppContext().getResources().getString(R.string.not_active), "", "", "", 0, 0, 2, 0);
        }
        Gson gson = new Gson();
        try {
            return gson.fromJson(current, SkinBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new SkinBean(App.getAppContext().getResources().getString(R.string.not_active), "", "", "", 0, 0, 2, 0);
        }
    }

    /**
     * Downloads the remote archive into "<name>.tmp" beside its final name; SkinDownloadObserver
     * writes it, checks the MD5, renames it and then applies it. The premium check is repeated
     * because the adapter calls this before its own check.
     */
    private void handleSkinClick(SkinBean skinBean) {
        String skinNamePath = getString(R.string.not_active);

        EventLogger.logEvent("normal_page", "themes", !TextUtils.isEmpty(skinBean.getSkinName()) ? skinBean.getSkinName() : skinNamePath, "interaction", "click");

        if (!App.isPremium() && skinBean.getType() == 1) {
            SubscribeNavigator.openSkinSub(this, "themes_sub");
            return;
        }

        File skinDir = StorageDirs.getSkinDir(this);
        // For a URL ending in "skins/rose.zip" the files are "rose.zip.tmp" and "rose.zip" in the
        // skin directory.
        File fileTmp = new File(skinDir, getFileNameFromUrl(skinBean.getSkinDownloadUrl()) + ".tmp");
        File file = new File(skinDir, getFileNameFromUrl(skinBean.getSkinDownloadUrl()));

        ApiRepository.getService()
                .download(skinBean.getSkinDownloadUrl())
                .subscribe(new SkinDownloadObserver(this, fileTmp, skinBean, file));
    }

    private void loadSkinList() {
        Gson gson = new Gson();
        try {
            // With no remote config the grid keeps only the two built-in entries.
            if (TextUtils.isEmpty(AppConfig2.valueP)) {
                return;
            }
            List<SkinBean> gsonBeans = gson.fromJson(AppConfig2.valueP, new SkinListType(this).getType());
            File skinDir = StorageDirs.getSkinDir(this);
            for (SkinBean skinBean : gsonBeans) {
                File file = new File(skinDir, getFileNameFromUrl(skinBean.getSkinDownloadUrl()));
                if (file.exists()) {
                    // A skin counts as downloaded only when its file exists and the hash matches;
                    // otherwise downloadType keeps its parsed value.
                    if (skinBean.getMd5().equalsIgnoreCase(calculateMd5(file))) {
                        skinBean.setDownloadType(2);
                    }
                }
            }
            // The shared list and the adapter are touched only on the UI thread; sorting by the
            // sort field mixes remote skins in among the built-ins.
            runOnUiThread(() -> {
                skinList.addAll(gsonBeans);
                Collections.sort(skinList, new SkinSortComparator(this));
                refreshAdapter();
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String getFileNameFromUrl(String skinDownloadUrl) {
        if (TextUtils.isEmpty(skinDownloadUrl)) {
            return "defaultSkin.zip";
        }
        // Returns the text after the last '/'; with no slash, lastIndexOf gives -1 and the whole
        // string is returned.
        int index = skinDownloadUrl.lastIndexOf("/");
        return skinDownloadUrl.substring(index + 1);
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public static void saveCurrentSkin(SkinBean skinBean) {
        // A null bean is written as null and then overwritten with Gson's "null" string, which
        // getCurrentSkin reads as no skin.
        if (skinBean == null) {
            PrefsManager.getInstance().putString("key_skin", null);
        }
        Gson gson = new Gson();
        try {
            PrefsManager.getInstance().putString("key_skin", gson.toJson(skinBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the digest as a hex string, or null for a non-file or a read error; callers compare
     * with equalsIgnoreCase, so null never matches an expected hash.
     */
    public static String calculateMd5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            try {
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return new BigInteger(1, digest.digest()).toString(16);
    }

    public final void updateStatusBarColor() {
        // With a skin active the skin's "skin_nav_bar_color" is used, falling back to bg_white if
        // the skin lacks it.
        if (SkinManager.getInstance().isSkinEnabled()) {
            StatusBarUtils.setStatusBarColor(this, SkinManager.getInstance().getColor("skin_nav_bar_color", getResources().getColor(R.color.bg_white)), false);
        } else {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.bg_white), false);
        }
    }

    @Override
    public void onDestroy() {
        // Disposing the subscriptions of downloads still running stops their observer from getting
        // further results after the activity is gone.
        for (Disposable disposable : disposables2) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        disposables2.clear();

        super.onDestroy();
    }

    /**
     * Static accessors through which SkinDownloadObserver reaches the adapter, list, disposables
     * and MD5 helper.
     */
    public static SkinAdapter getAdapter(SkinActivity activity) {
        return activity.adapter;
    }

    public static List getSkinList(SkinActivity activity) {
        return activity.skinList;
    }

    public static List getDisposables(SkinActivity activity) {
        return activity.disposables2;
    }

    public static String getFileMd5(File file) {
        return calculateMd5(file);
    }
}
