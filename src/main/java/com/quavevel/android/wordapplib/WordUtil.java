package com.quavevel.android.wordapplib;

public class WordUtil {
	/**
	 * Tile values of the letters A to Z.
	 */
	static final int[] LETTER_SCORES = { 1, 3, 3, 2, 1, 4, 2, 4, 1, 8, 5, 1, 3, 1, 1, 3, 10, 1, 1, 1, 1, 4, 4, 8, 4, 10 };

	/**
	 * The sum of the word's letter values. Anything but A to Z scores 0.
	 */
	public static int getScore(String word) {
		int score = 0;
		for (int i = 0; i < word.length(); i++) {
			char ch = Character.toUpperCase(word.charAt(i));
			if (ch >= 'A' && ch <= 'Z') {
				score += LETTER_SCORES[ch - 'A'];
			}
		}
		return score;
	}
}
