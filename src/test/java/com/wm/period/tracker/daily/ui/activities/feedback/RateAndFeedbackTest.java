package com.wm.period.tracker.daily.ui.activities.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.UiTestHost;
import com.wm.period.tracker.daily.ui.activities.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Back on the main screen offers the rate dialog. Five stars there lead to the Play listing (a user who is not "pro" skips the in-app
 * review flow); "feedback" opens the feedback screen, whose send hands a mailto message to an
 * e-mail app.
 */
@RunWith(RobolectricTestRunner.class)
public class RateAndFeedbackTest {

    @Before
    public void setUp() {
        UiTestHost.start();
    }

    @Test
    public void fiveStarsOpenThePlayListing() {
        // Back on the main screen offers the rate dialog (once a day).
        Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(RateV2Dialog.shouldShowRateDialog());
        host.onBackPressed();
        idle();
        DialogFragment dialog = (DialogFragment) host.getFragmentManager().findFragmentByTag("RateDialog");
        View view = dialog.getView();

        view.findViewById(R.id.label_tv).performClick();
        view.findViewById(R.id.btn_backup).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_receive_detail).getVisibility());
        view.findViewById(R.id.layout_phone).performClick();
        idle();

        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + host.getPackageName(), store.getDataString());
        // Shown once a day, and never again after the store or feedback was reached.
        assertFalse(RateV2Dialog.shouldShowRateDialog());
    }

    @Test
    public void feedbackIsSentAsAMail() {
        Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        host.onBackPressed();
        idle();
        View view = ((DialogFragment) host.getFragmentManager().findFragmentByTag("RateDialog")).getView();
        view.findViewById(R.id.label_tv).performClick();
        view.findViewById(R.id.btn_backup).performClick();
        view.findViewById(R.id.item4).performClick();
        idle();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), open.getComponent().getClassName());

        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, open).setup().get();
        View send = feedback.findViewById(R.id.send_feedback);
        assertFalse(send.isEnabled());
        ((EditText) feedback.findViewById(R.id.et_feedback_text)).setText("The calendar is great");
        assertTrue(send.isEnabled());
        send.performClick();

        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getDataString().contains("The%20calendar%20is%20great"));
        assertEquals("", ((EditText) feedback.findViewById(R.id.et_feedback_text)).getText().toString());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
