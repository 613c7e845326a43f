package com.dallerio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** 注册/改密码的密码规则，手机号规则，金额与身份证年龄换算。 */
public class UtilsTest {

    @Test
    public void passwordIsSixToSixteenLettersOrDigits() {
        assertTrue(Utils.isPasword("abc123"));
        assertTrue(Utils.isPasword("ABCdef1234567890"));
        assertFalse(Utils.isPasword("abc12"));
        assertFalse(Utils.isPasword("abcdef12345678901"));
        assertFalse(Utils.isPasword("abc 123"));
        assertFalse(Utils.isPasword("密码123456"));
        assertFalse(Utils.isPasword(""));
        assertFalse(Utils.isPasword(null));
    }

    @Test
    public void mobileNumbers() {
        assertTrue(Utils.isMobileNumber("13800000001"));
        assertTrue(Utils.isMobileNumber("18912345678"));
        assertFalse(Utils.isMobileNumber("1380000000"));
        assertFalse(Utils.isMobileNumber("12800000001"));
        assertFalse(Utils.isMobileNumber("15400000001"));
        assertFalse(Utils.isMobileNumber(null));
    }

    @Test
    public void amountsAndAges() {
        assertEquals("12.50", Utils.doubleToString("12.5"));
        assertEquals("0.00", Utils.doubleToString("abc"));
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        assertEquals(year - 1949, Utils.IdNOToAge("11010519491231002X"));
        assertEquals("", Utils.isBlankString(null));
        assertEquals("", Utils.isBlankString("null"));
        assertEquals("a,b", Utils.appendString(java.util.Arrays.asList("a", "b"), ","));
    }
}
