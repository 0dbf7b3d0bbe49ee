/*
 * Plays a Lottie animation and closes the screen half a second after the animation ends; the back
 * key does nothing while it runs. While the view is set up, applyCrownSkin switches the stored
 * skin type to 1. It makes sure the skin folder holds a crown.zip whose MD5 matches the crown_md5
 * string resource, copying the file from the assets when it is absent or does not match. It then
 * hands the file to SkinManager, and saveSkin stores the result as JSON after a successful load.
 * getFileMd5 and closeQuietly are the helpers for the checksum and for closing streams.
 */
package com.wm.period.tracker.daily.ui.activities;

import android.animation.Animator;
import android.graphics.Color;

import com.airbnb.lottie.LottieAnimationView;
import com.common.skin_libs.SkinManager;
import com.common.skin_libs.listener.SkinLoadListener;
import com.google.gson.Gson;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.activities.skin.SkinBean;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.StatusBarUtils;
import com.wm.period.tracker.daily.utils.StorageDirs;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class AfterSubActivity extends BaseActivity {
    /**
     * Set in initView and read again in onDestroy, so initView must have run before the activity
     * is destroyed.
     */
    public LottieAnimationView animationView;

    @Override
    public void initView() {
        animationView = findViewById(R.id.lottie_view);
        animationView.playAnimation();
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The finish waits 500 ms after the animation ends, so the last frame stays on
                // screen for a moment. Back is ignored, so this is the only place the screen
                // closes.
                App.postDelayed(() -> finish(), 500);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // This runs on every initView, but applyCrownSkin returns at once when the stored skin
        // type is already 1.
        applyCrownSkin();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_after_sub;
    }

    public final void applyCrownSkin() {
        // The type is 0 when nothing is stored; only the value 1 stops the method here.
        int himSkinType = PrefsManager.getInstance().getInt("key_user_current_skin_type", 0);
        if (himSkinType == 1) {
            return;
        }
        // Type 1 is recorded before any copy or load, so later calls return early whatever the
        // outcome of the steps below.
        PrefsManager.getInstance().putInt("key_user_current_skin_type", 1);
        File folder = StorageDirs.getSkinDir(this);
        File file = new File(folder, "crown.zip");
        try {
            // A copy whose checksum differs from crown_md5 is deleted so it is copied again below.
            // getFileMd5 returns null on a read error, and equalsIgnoreCase(null) is false, so an
            // unreadable file is deleted too.
            if (file.exists() && !getResources().getString(R.string.crown_md5).equalsIgnoreCase(getFileMd5(file))) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the file never existed or was just deleted above.
        if (!file.exists()) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = getAssets().open("crown.zip");
                out = new FileOutputStream(file);
                byte[] buf = new byte[4096];
                int len;
                // Copies in 4 KB chunks until read returns -1 at end of stream, and writes only
                // the len bytes actually read each time.
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed in finally, so they are released even when opening or
                // copying throws; either one may still be null here.
                closeQuietly(out);
                closeQuietly(in);
            }
        }

        SkinManager.getInstance().loadSkin(file.getAbsolutePath(), new SkinLoadListener() {
            @Override
            public void onSuccess() {
                // isSkinEnabled is checked after the load. When it is true a crown SkinBean is
                // stored; otherwise saveSkin is called with null.
                if (SkinManager.getInstance().isSkinEnabled()) {
                    SkinBean skinBean = new SkinBean(getString(R.string.crown), "", "", "", 0, 1, 2, 10);
                    saveSkin(skinBean);
                } else {
                    saveSkin(null);
                }
            }

            // A failed load stores nothing.
            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Streams the file through an MD5 MessageDigest in 1 KB blocks and returns the digest as a hex
     * string. It returns null when the path is not a regular file or when reading fails.
     */
    public static String getFileMd5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
        // Signum 1 reads the 16 digest bytes as a non-negative number, so toString(16) gives hex
        // digits with no minus sign.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(16);
    }

    /**
     * Accepts null so callers can pass streams that were never opened; errors from close are
     * printed, not thrown.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serialises the given bean with Gson and stores the JSON string under key_skin; errors are
     * printed, not thrown.
     */
    public static void saveSkin(SkinBean skinBean) {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only while the animation is still running, for example when the screen is
        // destroyed before it ends.
        if (animationView.isAnimating()) {
            animationView.cancelAnimation();
            animationView.clearAnimation();
        }
    }

    /**
     * Empty on purpose: the back key does nothing, so the screen closes only through the delayed
     * finish after the animation.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void initWindow() {
        super.initWindow();
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#FFE8E8"), true);
    }
}
