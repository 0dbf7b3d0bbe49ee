package com.common.statistics.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.common.statistics.TestStatisticsApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.michaelrocks.paranoid.OooO0O0_2;

/**
 * The daily caps. The preferences file of every FrequencyController call is a hidden string, and
 * the stand-in holder gives each call site its own token, so the day's counts are written into
 * the file each check reads (the same holder call the check makes). Without a server config the
 * caps are 3 shows, 3 of each channel and 3 clicks a day.
 */
@RunWith(RobolectricTestRunner.class)
public class FrequencyControllerTest {

    @Before
    public void setUp() {
        TestStatisticsApi.start(RuntimeEnvironment.getApplication());
    }

    private static void count(long fileId, String key, int value) {
        RuntimeEnvironment.getApplication().getSharedPreferences(OooO0O0_2.OooO00o(fileId), Context.MODE_PRIVATE)
                .edit().putInt(key, value).commit();
    }

    @Test
    public void belowTheCapsEverythingIsAllowed() {
        count(-128455159685141L, FrequencyController.showCount, 2);

        assertTrue(FrequencyController.isShowAllowed());
        assertTrue(FrequencyController.isChannelBAllowed());
        assertTrue(FrequencyController.isChannelCAllowed());
    }

    @Test
    public void showCapRefusesFurtherBanners() {
        count(-128455159685141L, FrequencyController.showCount, 3);

        assertFalse(FrequencyController.isShowAllowed());
        assertTrue(FrequencyController.isChannelCAllowed());
    }

    @Test
    public void clickCapRefusesBannersAndNatives() {
        count(-135026459648021L, FrequencyController.totalCount, 3);

        assertFalse(FrequencyController.isShowAllowed());
        assertFalse(FrequencyController.isChannelCAllowed());
        assertTrue(FrequencyController.isChannelBAllowed());
    }
}
