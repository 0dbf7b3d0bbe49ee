package org.apache.commons.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the screens that build themselves in hooks: beforeSuperOnCreate runs before the
 * platform's onCreate (theme), onActivityCreate after it (window, inflater factory, content view),
 * and backPressed handles Back. It is a plain Activity: its onCreate installs no inflater factory,
 * so a screen can install its skin factory in onActivityCreate.
 */
public abstract class BaseActivity extends Activity {

    /**
     * When set, the screens skip their own resume, skin and cleanup work. Nothing sets it.
     */
    public boolean mForPoxy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        beforeSuperOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        onActivityCreate(savedInstanceState);
    }

    public void beforeSuperOnCreate(Bundle savedInstanceState) {

    }

    public void onActivityCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onBackPressed() {
        backPressed();
    }

    /**
     * Back by default finishes the screen.
     */
    public void backPressed() {
        super.onBackPressed();
    }
}
