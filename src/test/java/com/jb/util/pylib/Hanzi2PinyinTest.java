package com.jb.util.pylib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

/** With the native stand-in on java.library.path (the pom builds it into target/native). */
@RunWith(RobolectricTestRunner.class)
public class Hanzi2PinyinTest {

	@Test
	public void givesTheReadingsOfAChineseCharacterAndNoneOfALatinLetter() {
		Hanzi2Pinyin pinyin = Hanzi2Pinyin.getInstance();
		assertArrayEquals(new String[] { "zhong1", "zhong4" }, pinyin.getPinyin('中'));
		assertNull(pinyin.getPinyin('A'));
	}
}
