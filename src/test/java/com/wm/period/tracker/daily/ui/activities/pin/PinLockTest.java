package com.wm.period.tracker.daily.ui.activities.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.UiTestHost;
import com.wm.period.tracker.daily.ui.activities.StartActivity;
import com.wm.period.tracker.daily.ui.activities.main.MainActivity;
import com.wm.period.tracker.daily.utils.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Me ▸ Password sets a PIN, and the next start asks for it: a wrong PIN is refused, the right one
 * opens the main screen; with the PIN turned off again the start goes straight to the main
 * screen. The e-mail code step needs the PIN server, whose address is a hidden string, so no code
 * comes and the code page refuses to go on; past it the pages are driven as a matching code
 * would drive them.
 */
@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

    @Before
    public void setUp() {
        UiTestHost.start();
        // Onboarding done, so a start goes to the PIN or the main screen.
        PrefsManager.getInstance().putBoolean("key_app_splash", false);
    }

    @Test
    public void pinIsAskedAtNextStartWrongRefusedRightOpensMain() {
        // Me ▸ Password, with no PIN yet.
        PinActivity pin = openFromMe(PinActivity.class);
        View emailPage = pin.pages.get(0);
        // Something that is not an address is refused before any request.
        ((EditText) emailPage.findViewById(R.id.edit_email)).setText("me@");
        emailPage.findViewById(R.id.sendButton).performClick();
        assertEquals(View.VISIBLE, emailPage.findViewById(R.id.emailErrorView).getVisibility());
        assertEquals(0, pin.viewPager.getCurrentItem());
        // A valid address asks the PIN server for a code and turns to the code page. The server's
        // address is hidden, so the request cannot be made and no code comes; the test turns the
        // page as the send does.
        pin.viewPager.setCurrentItem(1);
        idle();

        // No code came, so any code is refused and the page stays.
        View codePage = pin.pages.get(1);
        ((EditText) codePage.findViewById(R.id.edit_code)).setText("123456");
        codePage.findViewById(R.id.sendButton).performClick();
        assertEquals(View.VISIBLE, codePage.findViewById(R.id.emailErrorView).getVisibility());
        assertEquals(1, pin.viewPager.getCurrentItem());

        // Where a matching code leads.
        pin.viewPager.setCurrentItem(2);
        idle();
        type(pin.pages.get(2), 2, 5, 8, 0);
        pin.pages.get(2).findViewById(R.id.save).performClick();
        assertEquals(3, pin.viewPager.getCurrentItem());
        type(pin.pages.get(3), 2, 5, 8, 1);
        pin.pages.get(3).findViewById(R.id.confirmButton).performClick();
        assertEquals(pin.getString(R.string.pin_error_mismatch),
                ((TextView) pin.pages.get(3).findViewById(R.id.title)).getText().toString());
        assertFalse(pin.isFinishing());
        type(pin.pages.get(3), 2, 5, 8, 0);
        pin.pages.get(3).findViewById(R.id.confirmButton).performClick();
        assertTrue(pin.isFinishing());
        assertEquals("2580", PrefsManager.getInstance().getString("key_user_pin", ""));

        // Next start.
        InputPinActivity input = startAndExpect(InputPinActivity.class);
        typeDigits(input, 1, 1, 1, 1);
        assertEquals(View.VISIBLE, input.findViewById(R.id.wrong_pin_view).getVisibility());
        assertEquals("", ((TextView) input.findViewById(R.id.text1)).getText().toString());
        assertFalse(input.isFinishing());
        typeDigits(input, 2, 5, 8, 0);
        assertTrue(input.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(input).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pinTurnedOffIsNotAskedAgain() {
        PrefsManager.getInstance().putString("key_user_pin", "2580");
        PrefsManager.getInstance().putBoolean("key_user_is_use_pin", true);

        // Me ▸ Password, with the PIN on.
        Activity check = openFromMe(CheckPinActivity.class);
        SwitchCompat pinSwitch = check.findViewById(R.id.switch_pin_config);
        assertTrue(pinSwitch.isChecked());
        pinSwitch.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_dialog).performClick();
        assertFalse(pinSwitch.isChecked());
        assertFalse(PrefsManager.getInstance().getBoolean("key_user_is_use_pin", true));

        Activity start = start();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    private static <T extends Activity> T openFromMe(Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.myTab.performClick();
        idle();
        main.findViewById(R.id.myLayoutPass).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, open).setup().get();
        idle();
        return activity;
    }

    private <T extends Activity> T startAndExpect(Class<T> next) {
        Activity start = start();
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(next, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The launcher intent, as Android starts the app; the splash animation runs to its end.
     */
    private static Activity start() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(StartActivity.class.getName(), info.activityInfo.name);
        Activity start = Robolectric.buildActivity(StartActivity.class, launcher.setClassName(pkg, info.activityInfo.name)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return start;
    }

    private static void typeDigits(InputPinActivity input, int... digits) {
        type(input.getWindow().getDecorView(), digits);
    }

    /**
     * Taps the keypad keys (1 to 9, then 0 at position 10) of the keyboard in the given view.
     */
    private static void type(View root, int... digits) {
        RecyclerView keyboard = root.findViewById(R.id.keyboardGrid);
        keyboard.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        keyboard.layout(0, 0, 1080, keyboard.getMeasuredHeight());
        for (int digit : digits) {
            int position = digit == 0 ? 10 : digit - 1;
            keyboard.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.key_cover).performClick();
        }
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
