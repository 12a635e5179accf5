package com.jb.util.pylib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;

/** Run by the pom's own surefire execution, whose JVM has no native stand-in on its library path. */
@RunWith(RobolectricTestRunner.class)
public class Hanzi2PinyinWithoutLibraryTest {

	@Test
	public void withoutTheLibraryThereIsNoInstance() {
		assertNull(Hanzi2Pinyin.getInstance());
	}
}
