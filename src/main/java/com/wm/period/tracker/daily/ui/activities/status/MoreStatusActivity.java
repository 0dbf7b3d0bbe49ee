/*
 * Settings screen with three switches that show and store the boolean preferences
 * "key_user_choose_physical", "key_user_choose_appetite" and "key_user_choose_digestion", each
 * false until first set. Each switch reads its stored value when the view is set up and writes the
 * new value back to PrefsManager on every toggle. The thumb and track look come from SkinManager
 * when a skin is enabled, and from the bundled drawables otherwise. The back icon closes the
 * screen as the system back action would.
 */
package com.wm.period.tracker.daily.ui.activities.status;

import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.common.skin_libs.SkinManager;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.StatusBarUtils;
import com.wm.period.tracker.daily.utils.PrefsManager;

public class MoreStatusActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return 2131558450;
    }

    @Override
    public void initData() {
        super.initData();
        // Sets the status bar to white, passing true to StatusBarUtils, after the base class's own
        // data setup has run.
        StatusBarUtils.setStatusBarStyle(this, Color.WHITE, true);
    }

    @Override
    public void initView() {
        SwitchCompat item1 = findViewById(R.id.item_1);
        SwitchCompat item2 = findViewById(R.id.item_2);
        SwitchCompat item3 = findViewById(R.id.item_3);

        // The stored state is applied before the listener is attached, so restoring it does not
        // fire the listener and write the same value back.
        item1.setChecked(PrefsManager.getInstance().getBoolean("key_user_choose_physical", false));
        item1.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Each change is saved at once, so there is no separate save step when leaving the
                // screen.
                PrefsManager.getInstance().putBoolean("key_user_choose_physical", b);
            }
        });

        item2.setChecked(PrefsManager.getInstance().getBoolean("key_user_choose_appetite", false));
        item2.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PrefsManager.getInstance().putBoolean("key_user_choose_appetite", b);
            }
        });

        item3.setChecked(PrefsManager.getInstance().getBoolean("key_user_choose_digestion", false));
        item3.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PrefsManager.getInstance().putBoolean("key_user_choose_digestion", b);
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);

        // With a skin active, the "switch_thumb" and "switch_track" drawables are requested by
        // name from SkinManager, with the bundled drawables passed in alongside, and the same pair
        // is applied to all three switches.
        if (SkinManager.getInstance().isSkinEnabled()) {
            item1.setThumbDrawable(SkinManager.getInstance().getXmlDrawable("switch_thumb", getDrawable(2131231312)));
            item1.setTrackDrawable(SkinManager.getInstance().getXmlDrawable("switch_track", getDrawable(2131231315)));

            item2.setThumbDrawable(SkinManager.getInstance().getXmlDrawable("switch_thumb", getDrawable(2131231312)));
            item2.setTrackDrawable(SkinManager.getInstance().getXmlDrawable("switch_track", getDrawable(2131231315)));

            item3.setThumbDrawable(SkinManager.getInstance().getXmlDrawable("switch_thumb", getDrawable(2131231312)));
            item3.setTrackDrawable(SkinManager.getInstance().getXmlDrawable("switch_track", getDrawable(2131231315)));

        }
        else {
            // Without a skin, all three switches use the same bundled thumb and track resources
            // that the skinned branch also passes to SkinManager.
            item1.setThumbResource(2131231312);
            item1.setTrackResource(2131231315);

            item2.setThumbResource(2131231312);
            item2.setTrackResource(2131231315);

            item3.setThumbResource(2131231312);
            item3.setTrackResource(2131231315);

        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }
}
