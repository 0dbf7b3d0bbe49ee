/*
 * A base for the app's screens. The final onCreate runs a fixed sequence that subclasses shape
 * through hooks: portrait lock, locale, window and status bar hooks, and installing the skin-aware
 * inflater factory. After that come initData, the content view, the handler and initView. From
 * each onResume the activity is registered with SkinManager, and onChanged re-applies the skin
 * before calling the subclass hook. RxJava subscriptions in disposables are cleared on every stop
 * and disposed on destroy.
 */
package com.wm.period.tracker.daily.ui.common;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.LayoutInflaterCompat;

import com.common.skin_libs.SkinLayoutFactory;
import com.common.skin_libs.SkinManager;
import com.common.skin_libs.listener.SkinChangeListener;
import com.wm.period.tracker.daily.utils.LanguageUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public abstract class BaseActivity extends AppCompatActivity implements SkinChangeListener {
    public Handler handler;

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initView();

    public void initData() {

    }

    /**
     * A non-null view returned here wins over getLayoutId. With the default null the layout id is
     * used, and an id of 0 leaves the activity without content.
     */
    public View createContentView() {
        return null;
    }

    /**
     * Keeps the content, handler and view setup in onCreate to a single run per instance; it turns
     * false right after initView.
     */
    public boolean firstCreate = true;
    /**
     * Cleared in onStop, so subscriptions added here last only until the screen stops. After the
     * dispose in onDestroy, the container disposes anything added to it at once.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public SkinLayoutFactory skinHelper;

    /**
     * Skin-change callback from the listener registered in onResume. The factory's views are
     * re-skinned first, so the subclass hook sets its own colours last.
     */
    @Override
    public void onChanged() {
        refreshSkin();
        onSkinChanged();
    }

    /**
     * Re-applies the skin through the factory that inflated this screen's views.
     */
    public void refreshSkin() {
        if (skinHelper != null) {
            skinHelper.applySkin();
        }
    }

    /**
     * Runs after refreshSkin on every skin change, for what a screen colours itself.
     */
    public void onSkinChanged() {

    }

    /**
     * Creates the handler at most once, bound to the main looper. Messages sent from any thread
     * are therefore handled in onHandleMessage on the UI thread.
     */
    public final void initHandler() {
        if (handler == null) {
            handler = new Handler(getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    onHandleMessage(msg);
                }
            };
        }
    }

    public void onHandleMessage(Message msg) {

    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // Every API level except 26 (O) is locked to portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        LanguageUtils.applyLocale(this);
        initWindow();
        initStatusBar();
        // An inflater accepts a factory only once. It is set before super.onCreate, which would
        // otherwise install AppCompat's own factory, so views inflated later go through the skin
        // factory.
        skinHelper = new SkinLayoutFactory(this);
        LayoutInflaterCompat.setFactory2(getLayoutInflater(), skinHelper);
        super.onCreate(savedInstanceState);
        // Runs before any content view is set, so views cannot be looked up here yet.
        initData();

        if (firstCreate) {
            View contentView = createContentView();
            if (contentView != null) {
                setContentView(contentView);
            } else if (getLayoutId() != 0) {
                setContentView(getLayoutId());
            }

            initHandler();
            initView();

            firstCreate = false;
        }
    }

    /**
     * A subclass returns true to get the transparent, draw-under status bar from initWindow.
     */
    public boolean isFullScreen() {
        return false;
    }

    /**
     * Window setup before the content view: a full-screen screen draws under a transparent status
     * bar.
     */
    public void initWindow() {
        if (isFullScreen()) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take
                // effect. The ARGB colour 0x00000000 is fully transparent.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(0x00000000);
                // 沉浸式状态栏
        }
    }

    /**
     * Runs after initWindow, for a screen's own status bar colour.
     */
    public void initStatusBar() {

    }

    @Override
    public void onDestroy() {
        // Subscriptions are disposed and the SkinManager listener removed here, so later skin
        // changes no longer call into this activity.
        disposables.dispose();
        SkinManager.getInstance().removeListener(this);
        if (skinHelper != null) {
            skinHelper.release();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added on every resume but removed only in onDestroy. A stopped screen lower in the back
        // stack therefore still gets skin changes.
        SkinManager.getInstance().addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear disposes current subscriptions but leaves the container usable, so work started
        // after a restart can still be added.
        disposables.clear();
    }
}
