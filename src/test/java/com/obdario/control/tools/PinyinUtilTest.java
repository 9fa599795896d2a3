package com.obdario.control.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Friends are grouped by the first letter of the pinyin of their names. */
public class PinyinUtilTest {

    @Test
    public void chineseTurnsIntoToneLessPinyinAndOtherCharactersStay() {
        PinyinUtil util = new PinyinUtil();
        assertEquals("nihaoA1", util.toPinyin(" 你好A1 "));
        assertEquals("lv", util.toPinyin("绿"));
        assertEquals("  ", util.toPinyin("  "));
    }
}
