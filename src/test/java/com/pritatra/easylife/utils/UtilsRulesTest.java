/*
 * Robolectric tests, run under a plain Application, of static helpers used by the forms and lists.
 * The InputValidator checks return false and toast the reason. DateUtils formats times in the
 * default time zone, ImageUrlUtils turns keys into full URLs, and IdCardUtils validates identity
 * numbers by their length, birth date and check character.
 */
package com.pritatra.easylife.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * The rules in the helpers that the account forms, the lists and the image loading rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsRulesTest {

    /**
     * Config swaps in a plain Application, so helpers needing a Context get one without the app's
     * own start-up.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void mobileMustBeElevenDigitsStartingWithOne() {
        // Empty input gets its own toast, apart from a wrong number.
        assertFalse(InputValidator.checkMobile(context, ""));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits fail on length; eleven starting with 2 fail on the leading 1.
        assertFalse(InputValidator.checkMobile(context, "1381234567"));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(InputValidator.checkMobile(context, "23812345678"));
        assertTrue(InputValidator.checkMobile(context, "13812345678"));
    }

    @Test
    public void passwordMustHaveSixToSixteenCharacters() {
        // Both bounds are inclusive: 5 and 17 characters fail, 6 and 16 pass.
        assertFalse(InputValidator.checkPassword(context, "12345"));
        assertEquals("密码长度为6-16位", ShadowToast.getTextOfLatestToast());
        assertFalse(InputValidator.checkPassword(context, "12345678901234567"));
        assertTrue(InputValidator.checkPassword(context, "123456"));
        assertTrue(InputValidator.checkPassword(context, "1234567890123456"));
    }

    @Test
    public void validCodeMustBeFourToSixDigits() {
        // null counts as empty input; below, a letter among four characters fails the digits rule.
        assertFalse(InputValidator.checkValidCode(context, null));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(InputValidator.checkValidCode(context, "12a4"));
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(InputValidator.checkValidCode(context, "123456"));
    }

    @Test
    public void datesFormatInLocalTimeAndGroupByMonth() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the milliseconds, so formatting the time back in local time gives exactly
        // the fields set.
        calendar.clear();
        calendar.set(2017, Calendar.AUGUST, 5, 14, 3, 9);
        long time = calendar.getTimeInMillis();
        assertEquals("2017-08-05 14:03:09", DateUtils.format(time, "yyyy-MM-dd HH:mm:ss"));
        assertEquals("2017年08月", DateUtils.formatDate(time));
        // Only the day changes, so the month grouping stays the same.
        calendar.set(Calendar.DAY_OF_MONTH, 31);
        assertEquals(DateUtils.formatDate(time), DateUtils.formatDate(calendar.getTimeInMillis()));
    }

    @Test
    public void keysBecomeUrlsOnTheFileHost() {
        // A bare key is put on the file host; a full https URL is returned unchanged; null stays
        // null and empty stays empty.
        assertEquals("http://cdn.example/avatar/1.jpg", ImageUrlUtils.getFullUrl("avatar/1.jpg"));
        assertEquals("https://other.example/a.png", ImageUrlUtils.getFullUrl("https://other.example/a.png"));
        assertNull(ImageUrlUtils.getFullUrl(null));
        assertEquals("", ImageUrlUtils.getFullUrl(""));
    }

    @Test
    public void idCardNeedsBirthDateAndCheckCharacter() {
        // The check character X passes in either case.
        assertTrue(IdCardUtils.isValidIdCard("11010519491231002X"));
        assertTrue(IdCardUtils.isValidIdCard("11010519491231002x"));
        assertTrue(IdCardUtils.isValidIdCard("330106199003071236"));
        // The same first 17 digits with a different last digit fail on the check character.
        assertFalse(IdCardUtils.isValidIdCard("330106199003071235"));
        // Check characters right, dates impossible: February 31st, and a birth in the future.
        assertFalse(IdCardUtils.isValidIdCard("110105194902310026"));
        assertFalse(IdCardUtils.isValidIdCard("110105209912310029"));
        // Seventeen characters are too short.
        assertFalse(IdCardUtils.isValidIdCard("11010519491231002"));
    }
}
