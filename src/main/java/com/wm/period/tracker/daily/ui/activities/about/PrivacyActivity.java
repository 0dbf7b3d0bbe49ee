/*
 * Manages the app's data: the layout comes from getLayoutId, and initView sets up the action bar
 * and the one clickable row. Tapping that row shows a PermissionDialog warning that data will be
 * deleted. Keep only dismisses the dialog. Delete data asks ActivityManager to clear this app's
 * user data and then finishes the task's activities. The home item finishes with RESULT_OK, and
 * back finishes with no result set.
 */
package com.wm.period.tracker.daily.ui.activities.about;

import android.app.ActivityManager;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;

import com.wm.period.tracker.daily.ui.common.BaseActivity;

import org.apache.commons.R;

public class PrivacyActivity extends BaseActivity implements View.OnClickListener {
    public RelativeLayout deleteRow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_privacy;
    }

    @Override
    public void initView() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.Manage_Data));
        }
        deleteRow = findViewById(R.id.personalizedAds);
        deleteRow.setOnClickListener(this);
    }

    public final void clearAppData() {
        try {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // Any exception is caught and printed, so the confirm handler still goes on to
            // finishAffinity.
            am.clearApplicationUserData(); // note: it has a return value!
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void finishWithResult() {
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Static helper that simply delegates to clearAppData on the given activity.
     */
    public static void clearUserData(PrivacyActivity activity) {
        activity.clearAppData();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // This activity handles only the delete row's clicks, so any other view is ignored.
        if (v.equals(deleteRow)) {
            PermissionDialog dialog = PermissionDialog.newInstance();
            dialog.setTitle("")
                    .setMessage("Please attention to this: According to relevant regulations, we should delete your existing data if you are going to close it. And this app will NOT work properly.")
                    .setCancelButton("Keep", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    })
                    .setConfirmButton("Delete data", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearAppData();
                            // Finishes this activity and those below it in the task that share its
                            // affinity.
                            finishAffinity();
                            dialog.dismiss();
                        }
                    });
            // Back or an outside tap then closes the dialog without running either button
            // listener.
            dialog.setCancelable(true);
            // The platform fragment manager is used because PermissionDialog extends
            // android.app.DialogFragment.
            dialog.show(getFragmentManager(), "PrivacyDialog");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // true is returned for every item, so all items count as handled even though only home
        // acts.
        if (item.getItemId() == android.R.id.home) {
            finishWithResult();
        }
        return true;
    }


}
