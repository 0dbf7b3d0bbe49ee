package com.wm.period.tracker.daily.ui.activities.about;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.kochava.consent.ConsentSdk;
import com.kochava.consent.dialog.DialogNotReadyException;
import com.kochava.consent.usprivacy.dialog.DialogCloser;

public class AboutPrivacyActivity extends AppCompatActivity {

    /**
     * Creates the US privacy dialog view, if the dialog is ready.
     *
     * @return View to display.. if any.
     */
    @Nullable
    public final View createPrivacyView() {
        // A dialog that is not ready yet ends up here, so the method returns null instead of
        // throwing; onCreate treats null as "nothing to show".
        try {
            // Create the dialog view and pass in a function that closes it.
            return ConsentSdk.getInstance()
                    .getUsPrivacy()
                    .buildDialog(this)
                    .createView(new DialogCloser() {
                        @Override
                        public void close() {
                            finish();
                        }
                    });
        } catch (DialogNotReadyException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Show the popup to the user to request consent.
        final View view = createPrivacyView();
        // With no view there is nothing to display, so the activity closes at once and
        // setContentView is never reached.
        if (view == null) {
            finish();
            return;
        }
        // Show our view.
        setContentView(view);
    }
}
