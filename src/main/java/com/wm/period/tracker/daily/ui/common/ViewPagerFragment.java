/*
 * A base fragment for ViewPager pages. It turns the user-visible hint and the real lifecycle into
 * two signals: onLazyLoad, run once per inflated view the first time the page is visible, and the
 * onFakeResume/onFakePause pair, which tracks whether the page is currently showing. checkLazyLoad
 * makes every decision and is called from onViewCreated, onResume and setUserVisibleHint, since
 * the hint may arrive before or after the view exists. Flags reset when the view or fragment is
 * destroyed, so a recreated view loads again.
 */
package com.wm.period.tracker.daily.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.wm.period.tracker.daily.utils.DebugLogger;

public abstract class ViewPagerFragment extends Fragment {

    public View rootView;
    /**
     * True between onFakeResume and onFakePause, which keeps either one from firing twice in a
     * row.
     */
    public boolean isFakeResumed;
    public boolean isViewInflated = false;

    /**
     * Reset in onDestroyView and onDestroy, so onLazyLoad runs again for each newly created view.
     */
    public boolean isLazyLoaded = false;
    public boolean isDetached;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DebugLogger.d(getClass().getSimpleName(), "onActivityCreated");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        DebugLogger.d(getClass().getSimpleName(), "onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLogger.d(getClass().getSimpleName(), "onCreate");
        isDetached = false;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        DebugLogger.d(getClass().getSimpleName(), "onCreateView");
        // Set before onViewCreated, so the checkLazyLoad call made there can proceed.
        isViewInflated = true;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLogger.d(getClass().getSimpleName(), "onDestroy");

        isDetached = true;

        isViewInflated = false;
        isLazyLoaded = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLogger.d(getClass().getSimpleName(), "onDestroyView");

        isViewInflated = false;
        isLazyLoaded = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        DebugLogger.d(getClass().getSimpleName(), "onDetach");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        DebugLogger.d(getClass().getSimpleName(), "onHiddenChanged");

    }

    @Override
    public void onPause() {
        super.onPause();

        // A real pause fires onFakePause only for a page that has loaded and is fake-resumed. The
        // next onResume calls checkLazyLoad, which fires onFakeResume again if the page is still
        // visible.
        if (isViewInflated && isLazyLoaded && isFakeResumed) {
            onFakePause();
            isFakeResumed = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLogger.d(getClass().getSimpleName(), "onResume");

        checkLazyLoad();
    }

    @Override
    public void onStart() {
        super.onStart();
        DebugLogger.d(getClass().getSimpleName(), "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugLogger.d(getClass().getSimpleName(), "onStop");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLogger.d(getClass().getSimpleName(), "onViewCreated");

        checkLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        DebugLogger.d(getClass().getSimpleName(), "setUserVisibleHint");

        // The pager may call this before onCreateView. In that case checkLazyLoad returns early
        // and the call from onViewCreated handles the page.
        checkLazyLoad();
    }

    /**
     * 第一次展示给用户时
     * viewpager 滑动到这个 fragment 并 visible
     */
    public abstract void onLazyLoad();

    public void onFakePause() {
        DebugLogger.d(getClass().getSimpleName(), "fakePause");
    }

    public void onFakeResume() {
        DebugLogger.d(getClass().getSimpleName(), "fakeResume");
    }

    public void onHidden() {

    }

    public abstract int getLayoutId();

    /**
     * Requires onCreateView to have run, since rootView is null before that.
     */
    public <T extends View> T findView(int id) {
        return getRootView().findViewById(id);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Example: page 2 is created off-screen with the hint false, so onViewCreated finds it
     * inflated but hidden and does nothing. When the user swipes to it, the hint becomes true and
     * onLazyLoad runs, then onFakeResume. Swiping away fires onFakePause. Because isLazyLoaded
     * stays true, coming back fires only onFakeResume.
     */
    public final void checkLazyLoad() {
        if (!isViewInflated) {
            return;
        }

        if (getUserVisibleHint()) {
            // On first display onLazyLoad always comes before onFakeResume.
            if (!isLazyLoaded) { //visible -> !lazyload -> lazyload
                onLazyLoad();
                isLazyLoaded = true;
            }

            if (!isFakeResumed) {
                onFakeResume();
                isFakeResumed = true;
            }
        } else {
            if (isLazyLoaded && isFakeResumed) { // !visible && lazyload -> fakePause
                onFakePause();
                isFakeResumed = false;
            }
        }
    }
}
