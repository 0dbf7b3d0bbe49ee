package com.wm.period.tracker.daily;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.kochava.consent.ConsentSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void appStartsUnpaidWithConsentSdk() {
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        assertFalse(App.isPremium());
        assertNotNull(((ConsentSdk) ConsentSdk.getInstance()).controller);
    }
}
