package com.common.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DesUtilsTest {

    @Test
    public void storedEmailComesBack() {
        String stored = DesUtils.codeString("jane.doe@example.com");
        assertNotEquals("jane.doe@example.com", stored);
        assertEquals("jane.doe@example.com", DesUtils.getString(stored));
        assertEquals("", DesUtils.getString(""));
    }

    @Test
    public void givenConstantGivesItsOwnStableToken() {
        String constant = "97B696BCD67523BE3FF5AACBE191549F";
        String token = DesUtils.getString(constant);
        assertEquals(token, DesUtils.getString(constant));
        assertNotEquals(token, DesUtils.getString("7E1C6C74D07467A3EB58C9FF3B3751F6"));
        assertNotEquals(constant, token);
    }
}
