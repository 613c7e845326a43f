package com.dallerio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

/** 身份证号校验：校验码、出生日期、年龄、地区码。 */
public class VerifyIdCardTest {

    /** 国家标准中的示例号码：北京朝阳，1949-12-31 出生，校验码 X */
    private static final String VALID = "11010519491231002X";

    private static int ageBornOn(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        int m = now.get(Calendar.MONTH) + 1;
        if (m < month || (m == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }

    @Test
    public void validNumberGivesBirthdayAndAge() {
        assertTrue(VerifyIdCard.verify(VALID));
        assertTrue(VerifyIdCard.verify(VALID.toLowerCase()));
        assertTrue(IDCardUtils.isIDCardValidate(VALID));
        assertEquals("1949-12-31", VerifyIdCard.getBirthDateFromCard(VALID));
        assertEquals(ageBornOn(1949, 12, 31), VerifyIdCard.getAgeFromCard(VALID));
        // 第 17 位为奇数：男；偶数：女（调用方按此取性别）
        assertEquals(0, (VALID.charAt(16) - '0') % 2);
        // 15 位旧号码按 19xx 年
        assertTrue(VerifyIdCard.verify("110105491231002"));
        assertEquals("1949-12-31", VerifyIdCard.getBirthDateFromCard("110105491231002"));
    }

    @Test
    public void invalidNumbersAreRejected() {
        assertFalse(VerifyIdCard.verify("110105194912310021"));   // 校验码错
        assertFalse(VerifyIdCard.verify("110105194902300024"));   // 2 月 30 日
        assertFalse(VerifyIdCard.verify("11010519491231002"));    // 17 位
        assertFalse(VerifyIdCard.verify("1101051949123100AX"));   // 含字母
        assertFalse(VerifyIdCard.verify(null));
        assertEquals("", VerifyIdCard.getBirthDateFromCard("110105194902300024"));
        assertEquals(0, VerifyIdCard.getAgeFromCard(""));
        // 地区码 99 不存在：格式和校验码都对，但 IDCardUtils 不通过
        String noProvince = "99010519491231002";
        noProvince += VerifyIdCard.getCheckCode(noProvince);
        assertTrue(VerifyIdCard.verify(noProvince));
        assertFalse(IDCardUtils.isIDCardValidate(noProvince));
        assertFalse(IDCardUtils.isIDCardValidate("110105194912310021"));
    }

    @Test
    public void futureBirthdayIsRejected() {
        int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
        String future = "110105" + next + "0101002";
        future += VerifyIdCard.getCheckCode(future);
        assertFalse(VerifyIdCard.verify(future));
    }
}
