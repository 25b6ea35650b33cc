/*
 * Pins down two VerificationUtils rules under Robolectric: checkPhoneNumber accepts exactly eleven
 * digits led by 1 and rejects every near miss, and getNumKbNot drops an all-zero fraction.
 */
package com.brilevio.weistore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerificationUtilsTest {

    @Test
    public void checkPhoneNumberTakesElevenDigitsStartingWithOne() {
        assertTrue(VerificationUtils.checkPhoneNumber("13800138000"));
        assertFalse(VerificationUtils.checkPhoneNumber(""));
        // Null must give false, not an exception.
        assertFalse(VerificationUtils.checkPhoneNumber(null));
        assertFalse(VerificationUtils.checkPhoneNumber("23800138000"));
        // Ten and twelve digits both fail, so the length is exact, not a minimum.
        assertFalse(VerificationUtils.checkPhoneNumber("1380013800"));
        assertFalse(VerificationUtils.checkPhoneNumber("138001380001"));
        assertFalse(VerificationUtils.checkPhoneNumber("1380013800a"));
    }

    @Test
    public void getNumKbNotDropsTheZeroDecimals() {
        assertEquals("12", VerificationUtils.getNumKbNot("12.00"));
    }
}
