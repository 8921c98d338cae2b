/*
 * Tests Dict's word-matching helpers and WordUtil scoring as plain JUnit with no Robolectric
 * runner, on a Dict built from null.
 */
package com.quavevel.android.wordapplib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.regex.Pattern;

/**
 * The matching and scoring rules the searches rest on.
 */
public class DictTest {
	private final Dict dict = new Dict(null);

	@Test
	public void wordContainsUsesEachLetterOnce() {
		// With true the rack must be used up, so TCA gives CAT but CATS leaves S over; with false
		// spare rack letters are allowed, yet CAT cannot cover CATS and TTX has no A.
		assertTrue(dict.wordContains("TCA", "CAT", true));
		assertTrue(dict.wordContains("CATS", "CAT", false));
		assertFalse(dict.wordContains("CATS", "CAT", true));
		assertFalse(dict.wordContains("CAT", "CATS", false));
		assertFalse(dict.wordContains("TTX", "AT", false));
	}

	@Test
	public void wordContainsWildcardsStandForAnyLetter() {
		// Each ? stands for one letter: C?? covers CUP but not AXE, and TE? gives A for AT, while
		// T? cannot give both Z and A.
		assertTrue(dict.wordContains("CA?", "CAB", true));
		assertTrue(dict.wordContains("C??", "CUP", true));
		assertFalse(dict.wordContains("C??", "AXE", true));
		assertTrue(dict.wordContains("TE?", "AT", false));
		assertFalse(dict.wordContains("T?", "ZA", false));
	}

	@Test
	public void wordMatchNeedsEqualLength() {
		// A ? matches one letter in place and the lengths must agree.
		assertTrue(dict.wordMatch("?AT", "CAT"));
		assertTrue(dict.wordMatch("CAT", "CAT"));
		assertFalse(dict.wordMatch("?AT", "CATS"));
		assertFalse(dict.wordMatch("?AT?", "CAT"));
		assertFalse(dict.wordMatch("C?T", "CAR"));
	}

	@Test
	public void templateMatchesTheWholeWord() {
		// A null pattern accepts any word; otherwise the pattern must cover the whole word, so
		// CA.* rejects SCAT and CA. rejects CATS.
		assertTrue(dict.matchesTempl("CAT", null));
		assertTrue(dict.matchesTempl("CATS", Pattern.compile("CA.*")));
		assertFalse(dict.matchesTempl("SCAT", Pattern.compile("CA.*")));
		assertFalse(dict.matchesTempl("CATS", Pattern.compile("CA.")));
	}

	@Test
	public void scoresUseTileValues() {
		// CAT is 3+1+1=5, QUIZ 10+1+1+10=22 and JAZZ 8+1+10+10=29.
		assertEquals(5, WordUtil.getScore("CAT"));
		assertEquals(22, WordUtil.getScore("QUIZ"));
		assertEquals(29, WordUtil.getScore("JAZZ"));
		assertEquals(87, WordUtil.getScore("ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
		assertEquals(0, WordUtil.getScore(""));
	}
}
