package com.wm.period.tracker.daily;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void appStartsUnpaid() {
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        assertFalse(App.isPremium());
    }
}
