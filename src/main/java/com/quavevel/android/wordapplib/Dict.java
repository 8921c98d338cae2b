/*
 * Searches word-list assets on a background thread for words that fit a pattern, an anagram, a
 * build set or a regular expression, and streams the matches back to the activity. getWords runs
 * one Search at a time, stopping any earlier one and marking it replaced. Search.run turns the
 * query into a form it can match, then calls doMatch on the shared base list and, unless a word
 * check has already succeeded, on the list for the chosen dictionary. doMatch filters lines by
 * length and score, tests each one and posts batches of words and progress. The static result cap
 * is shared by every Dict instance, and each getWords call sets it.
 */
package com.quavevel.android.wordapplib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class Dict {
	public static final int TYPE_PATTERN = 0;
	public static final int TYPE_ANAGRAM = 1;
	public static final int TYPE_BUILD = 2;
	public static final int TYPE_REGEX = 3;
	public static final int TYPE_BUILDPLUS = 4;
	/**
	 * Indexed by the TYPE_* search constants above, so the order of labels must match their values
	 * 0 to 4.
	 */
	public static final String[] TYPE_LABEL = { "Pattern", "Anagram", "Build", "RegEx", "BuildPlus" };
	public static final int TYPE_PATTERN_BEGINS = 0;
	public static final int TYPE_PATTERN_ENDS = 1;
	public static final int TYPE_PATTERN_HOOKS = 2;
	/**
	 * Indexed by the TYPE_PATTERN_* constants.
	 */
	public static final String[] PATTERN_TYPE_LABEL = { "Begins", "Ends", "Hooks" };
	public static final int RESULT_MAX_LOW = 2500;
	public static final int RESULT_MAX_MED = 5000;
	public static final int RESULT_MAX_HIGH = 10000;
	/**
	 * Static, so the cap last passed to getWords applies to every running search, including one
	 * started by another instance.
	 */
	private static int RESULT_MAX = Dict.RESULT_MAX_LOW;
	/**
	 * Word counts per dictionary; here they only set how often a search reports progress (see inc
	 * in run).
	 */
	public static final int TWL06_SIZE = 178692;
	public static final int SOWPOD_SIZE = 267752;
	public static final int CSW12_SIZE = 270163;
	public static final int OTCWL14_SIZE = 187632;
	public static final int CSW15_SIZE = 276663;
	public static final int OTCWL16_SIZE = 188738;
	public static final int OTCWL18_SIZE = 192111;
	public static final int CSW19_SIZE = 279496;
	public static final int NWL20_SIZE = 191852;
	public static final int CSW21_SIZE = 279077;
	public static final int NWL23_SIZE = 196639;
	public static final int CSW24_SIZE = 280887;
	public static final int BASE_SIZE = 178424; // Number of words in the shared base list.
	protected WordAppBaseActivity activity = null;
	/**
	 * The search currently running, or null after cancel or when none has been started.
	 */
	protected Search search = null;

	public Dict(WordAppBaseActivity activity) {
		this.activity = activity;
	}

	public static enum DictType {
		TWL06, 
		SOWPODS, 
		CSW12, 
		OTCWL14, 
		CSW15, 
		OTCWL16,
		OTCWL18, 
		CSW19, 
		NWL20, 
		CSW21, 
		NWL23, 
		CSW24
	};

	/**
	 * Maps each dictionary to its word count; -1 is returned only for a value that no case covers.
	 */
	public int getSize(DictType type) {
		int size = -1;
		switch (type) {
		case TWL06:
			size = TWL06_SIZE;
			break;
		case SOWPODS:
			size = SOWPOD_SIZE;
			break;
		case CSW12:
			size = CSW12_SIZE;
			break;
		case OTCWL14:
			size = OTCWL14_SIZE;
			break;
		case CSW15:
			size = CSW15_SIZE;
			break;
		case OTCWL16:
			size = OTCWL16_SIZE;
			break;
		case OTCWL18:
			size = OTCWL18_SIZE;
			break;
		case CSW19:
			size = CSW19_SIZE;
			break;
		case NWL20:
			size = NWL20_SIZE;
			break;
		case CSW21:
			size = CSW21_SIZE;
			break;
		case NWL23:
			size = NWL23_SIZE;
			break;
		case CSW24:
			size = CSW24_SIZE;
			break;
		}
		return size;
	}

	public static int getResultsMax() {
		return Dict.RESULT_MAX;
	}

	/**
	 * A running search is stopped by clearing its run flag. Its thread quits at the next line read
	 * and, being replaced, posts no more words and no finish. A search stopped by cancel still
	 * calls postFinish with its partial count.
	 */
	public void getWords(final WordAppBaseActivity.SearchContext context, final DictType dicts, final boolean savedSearch, final int resultsLimit) {
		// Set before the thread starts so doMatch sees the new cap from its first line.
		Dict.RESULT_MAX = resultsLimit;
		if (null != this.search) {
			// replaced must be set along with run so that the old thread, after its loop stops,
			// skips its last batch and postFinish.
			this.search.replaced = true;
			this.search.run = false;
			this.search = null;
		}
		this.search = new Search(context, dicts, savedSearch);
		new Thread(this.search).start();
	}

	public void cancel() {
		if (null != this.search) {
			this.search.run = false;
			this.search = null;
		}
	}

	public boolean isRunning() {
		// Turns false after cancel, because search is nulled, and when a search ends on its own,
		// because run sets run to false.
		return (this.search != null && this.search.run == true);
	}

	class Search implements Runnable {
		/**
		 * Volatile because the UI side clears it while the worker thread polls it before each line
		 * read.
		 */
		volatile boolean run = true;
		// Set by getWords when a new search takes this one's place.
		volatile boolean replaced = false;
		WordAppBaseActivity.SearchContext context = null;
		int searchType;
		DictType dicts;
		boolean savedSearch;

		public Search(WordAppBaseActivity.SearchContext context, DictType dicts, boolean savedSearch) {
			this.context = context;
			// Copied from the context because run may switch this copy to TYPE_REGEX without
			// touching the context.
			this.searchType = this.context.searchType;
			this.dicts = dicts;
			this.savedSearch = savedSearch;
		}

		@Override
		public void run() {
			// A regex keeps its case and matches ignoring it, so escapes such as \w keep their meaning.
			String query = this.searchType == Dict.TYPE_REGEX ? this.context.query : this.context.query.toUpperCase();
			boolean wordCheck = false;
			if (this.context.searchType == Dict.TYPE_PATTERN) {
				if (this.context.patternSearchType == Dict.TYPE_PATTERN_BEGINS) {
					// Beginning with.
					query += "*";
				} else if (this.context.patternSearchType == Dict.TYPE_PATTERN_ENDS) {
					// Ending with.
					query = "*" + query;
				} else if (this.context.patternSearchType == Dict.TYPE_PATTERN_HOOKS) {
					// Hooks
					query = "?" + query + "?";
				}
				// The Begins, Ends and Hooks forms always add a wildcard, so wordCheck is true
				// only for another pattern subtype whose query has no ? or *.
				wordCheck = this.hasNoWildCards(query);
			}
			BufferedReader reader = null;
			long count = 0;
			try {
				String templ = this.context.templ;
				Pattern templPattern = null;
				// Template letters are appended to the query whatever the search type, e.g.
				// template "?a*" adds A to the letters and becomes the regex ".A.*".
				if (null != templ && this.context.templ.length() > 0) {
					// Ensure templ is all-caps.
					templ = this.context.templ.toUpperCase();
					for (int i = 0; i < templ.length(); i++) {
						char ch = templ.charAt(i);
						if (Character.isLetter(ch)) {
							query += ch; // Anagram Letter for search.
						}
					}
					templ = templ.replace("?", ".").replace("*", ".*");
					try {
						// The template is compiled without CASE_INSENSITIVE, so it is matched
						// against the upper-cased form.
						templPattern = Pattern.compile(templ);
					} catch (Exception e) {
						// An invalid template is ignored.
					}
				}

				Pattern regexPattern = null;
				// A pattern with only ? wildcards stays a pattern and is matched position by
				// position in wordMatch; only * forces a regex, e.g. "CA*" becomes "CA.*".
				if (this.searchType == Dict.TYPE_PATTERN && query.contains("*")) {
					// Morph Pattern to a Regular Expression.
					query = query.replace("*", ".*");
					query = query.replace("?", ".");
					this.searchType = Dict.TYPE_REGEX;
				}
				if (this.searchType == Dict.TYPE_REGEX) {
					// Compile an expression.
					regexPattern = Pattern.compile(query, Pattern.CASE_INSENSITIVE);
				}
				
				ArrayList<String> results = new ArrayList<String>();

				InputStream is = activity.getAssets().open("fq_base.txt");
				reader = new BufferedReader(new InputStreamReader(is));
				// Progress is posted about 50 times per search, e.g. TWL06 gives 178692 / 50 =
				// 3573 lines per batch.
				int inc = Dict.this.getSize(this.dicts) / 50;

				// Progress starts at 0 for the base list and at BASE_SIZE for the second list, so
				// the two reads together count through the dictionary's full size.
				count = this.doMatch(reader, regexPattern, query, templPattern, results, inc, 0, count,
						context.min, context.max, context.minS, wordCheck);

				// A word without wildcards that was found in the base list needs no further search.
				if (count <= 0 || !wordCheck) {
					reader.close();
					reader = null;
					// count is carried into the second list, so the result cap and the total both
					// span the two files.
					if (this.dicts == DictType.TWL06) {
						is = activity.getAssets().open("fq_twl06.txt");
						reader = new BufferedReader(new InputStreamReader(is));
						count = this.doMatch(reader, regexPattern, query, templPattern, results, inc, BASE_SIZE,
								count, context.min, context.max, context.minS, wordCheck);
						reader.close();
					} else if (this.dicts == DictType.SOWPODS) {
						is = activity.getAssets().open("fq_sowpods.txt");
						reader = new BufferedReader(new InputStreamReader(is));
						count = this.doMatch(reader, regexPattern, query, templPattern, results, inc, BASE_SIZE,
								count, context.min, context.max, context.minS, wordCheck);
						reader.close();
					} else if (this.dicts == DictType.CSW12) {
						is = activity.getAssets().open("fq_csw12.txt");
						reader = new BufferedReader(new InputStreamReader(is));
						count = this.doMatch(reader, regexPattern, query, templPattern, results, inc, BASE_SIZE,
								count, context.min, context.max, context.minS, wordCheck);
						reader.close();
					} else if (this.dicts == DictType.OTCWL14) {
						is = activity.getAssets().open("fq_otcwl2014.txt");
						reader = new BufferedReader(new InputStreamReader(is));
						count = this.doMatch(reader, regexPattern, query, templPattern, results, inc, BASE_SIZE,
								count, context.min, context.max, context.minS, wordCheck);
						reader.close();
					} else if (this.dicts == DictType.CSW15) {
						is = activity.getAssets().open("fq_csw15.txt");
						reader = new BufferedReader(new InputStreamReader(is));
						count = this.doMatch(reader, regexPattern, query, templPattern, results, inc, BASE_SIZE,
								count, context.min, context.max, context.minS, wordCheck);
						reader.close();
					} else if (this.dicts == DictType.CSW19) {
						is = activity.getAssets().open("fq_csw19.txt");
						reader = new BufferedReader(new InputStreamReader(is));
						count = this.doMatch(reader, regexPattern, query, templPattern, results, inc, BASE_SIZE,
								count, context.min, context.max, context.minS, wordCheck);
						reader.close();
					} else if (this.dicts == DictType.OTCWL16) {
						is = activity.getAssets().open("fq_otcwl2016.txt");
						reader = new BufferedReader(new InputStreamReader(is));
						count = this.doMatch(reader, regexPattern, query, templPattern, results, inc, BASE_SIZE,
								count, context.min, context.max, context.minS, wordCheck);
						reader.close();
					} else if (this.dicts == DictType.OTCWL18) {
						is = activity.getAssets().open("fq_otcwl2018.txt");
						reader = new BufferedReader(new InputStreamReader(is));
						count = this.doMatch(reader, regexPattern, query, templPattern, results, inc, BASE_SIZE,
								count, context.min, context.max, context.minS, wordCheck);
						reader.close();
					} else if (this.dicts == DictType.NWL20) {
						is = activity.getAssets().open("fq_nwl2020.txt");
						reader = new BufferedReader(new InputStreamReader(is));
						count = this.doMatch(reader, regexPattern, query, templPattern, results, inc, BASE_SIZE,
								count, context.min, context.max, context.minS, wordCheck);
						reader.close();
					} else if (this.dicts == DictType.CSW21) {
						is = activity.getAssets().open("fq_csw21.txt");
						reader = new BufferedReader(new InputStreamReader(is));
						count = this.doMatch(reader, regexPattern, query, templPattern, results, inc, BASE_SIZE,
								count, context.min, context.max, context.minS, wordCheck);
						reader.close();
					} else if (this.dicts == DictType.NWL23) {
						is = activity.getAssets().open("fq_nwl2023.txt");
						reader = new BufferedReader(new InputStreamReader(is));
						count = this.doMatch(reader, regexPattern, query, templPattern, results, inc, BASE_SIZE,
								count, context.min, context.max, context.minS, wordCheck);
						reader.close();
					} else if (this.dicts == DictType.CSW24) {
						is = activity.getAssets().open("fq_csw24.txt");
						reader = new BufferedReader(new InputStreamReader(is));
						count = this.doMatch(reader, regexPattern, query, templPattern, results, inc, BASE_SIZE,
								count, context.min, context.max, context.minS, wordCheck);
						reader.close();
					}
				}
			} catch (Exception e) {
				// Any failure, such as a missing asset or a bad expression, ends the search with
				// whatever count had been reached.
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Cleared before postFinish so isRunning already reads false when the activity handles
			// the finish.
			this.run = false;
			if (!this.replaced) {
				// count is the total number of matches, which can be larger than the number of
				// words posted when the cap was hit.
				Dict.this.activity.postFinish(count, this.context, wordCheck, this.savedSearch);
			}
		}

		boolean hasNoWildCards(String query) {
			return !(query.contains("?") || query.contains("*"));
		}

		long doMatch(BufferedReader reader, Pattern regexPattern, String query, Pattern templPattern,
				ArrayList<String> results, int inc, long progress, long count, int minlen, int maxlen, int minScore,
				boolean wordCheck) throws IOException {
			// The outer loop runs once per batch of inc lines; the labelled break lets a word
			// check leave both loops at its first match.
			search: while (run == true) {
				int linesSinceUpdate = 0;
				String line = null;
				while ((run == true) && ((line = reader.readLine()) != null)) {
					// Length bounds are inclusive; a minimum score of 1 or less skips the call to
					// WordUtil.getScore.
					if (line.length() >= minlen && line.length() <= maxlen
							&& (minScore <= 1 || WordUtil.getScore(line) >= minScore)) {
						if (this.searchType == Dict.TYPE_PATTERN) {
							if (Dict.this.wordMatch(query, line)) {
								// Under max results.
								if (count < getResultsMax()) {
									results.add(line);
								}
								count++;
								if (wordCheck) {
									break search; // Only one result for a word check.
								}
							}
						} else if (this.searchType == Dict.TYPE_ANAGRAM || this.searchType == Dict.TYPE_BUILD
								|| this.searchType == Dict.TYPE_BUILDPLUS) {
							// BuildPlus uses the build rule and also needs the word to fit the
							// whole template.
							if (Dict.this.wordContains(query, line, this.searchType == Dict.TYPE_ANAGRAM)
									&& (this.searchType != Dict.TYPE_BUILDPLUS || Dict.this.matchesTempl(line, templPattern))) {
								if (count < getResultsMax()) {
									results.add(line);
								}
								count++;
							}
						} else if (this.searchType == Dict.TYPE_REGEX) {
							if (Dict.this.wordRegEx(regexPattern, line)) {
								// Under max results.
								if (count < getResultsMax()) {
									results.add(line);
								}
								count++;
							}
						}
					}
					progress++;
					linesSinceUpdate++;
					if (linesSinceUpdate == inc) {
						linesSinceUpdate = 0;
						// Copied because results is cleared at once, and the posted list must keep
						// its words.
						ArrayList<String> tmp = new ArrayList<String>(results);
						Dict.this.activity.postAddWords(tmp, count);
						results.clear();
						Dict.this.activity.postProgress((int) progress);
						// Leaves the inner loop so the outer loop resets the batch counter and
						// checks run again.
						break;
					}
				}
				// A null line means end of file; a non-null one means a batch ended and reading
				// goes on.
				if (line == null) {
					break; // Ended.
				}
			}
			Dict.this.activity.postProgress((int) progress);
			// Flushes the last partial batch, except for a search that has been replaced.
			if (results.size() > 0 && !replaced) {
				ArrayList<String> tmp = new ArrayList<String>(results);
				Dict.this.activity.postAddWords(tmp, count);
				results.clear();
			}
			return count;
		}
	}

	public boolean matchesTempl(String word, Pattern templPattern) {
		if (templPattern == null) {
			return true;
		}
		return templPattern.matcher(word).matches();
	}

	/**
	 * @param query
	 *            - contains ?s if they are wildcards, all letters otherwise.
	 * @param word
	 * @return T if word matches search query.
	 */
	boolean wordMatch(String query, String word) {
		// Lengths must be equal and ? matches any one letter, so "C?T" matches CAT and COT but not
		// CATS; other characters must be identical, with no case folding.
		if (query.length() != word.length()) {
			return false;
		}
		for (int i = 0; i < query.length(); i++) {
			char ch = query.charAt(i);
			if (ch == '?') {
				continue;
			}
			if (ch != word.charAt(i)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @param pattern
	 * @param word
	 * @return T if the whole word matches the pattern.
	 */
	boolean wordRegEx(Pattern pattern, String word) {
		// matches() needs the whole word to fit, so "CA" matches CA but not CAT, unlike find().
		return pattern.matcher(word).matches();
	}

	/**
	 * @param query
	 *            - Input Letters, ? for a wildcard
	 * @param word
	 *            - Dictionary Entry
	 * @param mustComplete
	 *            - set for Anagram
	 * @return T if word can be built from the query letters.
	 */
	boolean wordContains(final String query, String word, boolean mustComplete) {
		// Build lets the word be shorter than the letters; Anagram needs the same length.
		if (word.length() > query.length()) {
			return false;
		}
		if (mustComplete) {
			if (word.length() != query.length()) {
				return false;
			}
		}
		// The greatest number of non-essential letters that can be skipped.
		int hiddenLetters = query.length() - word.length();
		// Flag word's letter as used, so cannot be reused to match.
		char arr[] = word.toCharArray();
		int stops = 0;
		for (int i = 0; i < query.length(); i++) {
			if (query.charAt(i) == '?') {
				// Wildcards never match a word letter, so they are not counted as skipped.
				stops--;
			}
		}
		// Each query character takes the first unused equal letter of the word. The test passes
		// while the word letters left unmatched are no more than the ? count, e.g. "CAT?" with
		// ACTS leaves S for the one wildcard, but "CATX" with CATS fails.
		for (int i = 0; i < query.length(); i++) {
			int idx = this.charArrayIndexOf(arr, query.charAt(i));
			if (idx != -1) {
				arr[idx] = '!'; // Reuse not allowed.
			} else {
				stops++;
				if (stops > hiddenLetters) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Linear scan that returns the first index holding ch, or -1; wordContains relies on used
	 * slots being overwritten with '!' so they are skipped.
	 */
	int charArrayIndexOf(char[] arr, char ch) {
		for (int x = 0; x < arr.length; x++) {
			if (arr[x] == ch) {
				return x;
			}
		}
		return -1;
	}
}
