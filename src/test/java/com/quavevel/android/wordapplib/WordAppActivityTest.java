/*
 * Drives WordAppActivity under Robolectric the way a user would: each test builds and starts a
 * fresh activity, sets radios, seek bars and text, clicks, and then reads the word adapter, status
 * line, toasts, dialogs and log tags. A search finishes on another thread and posts back to the
 * main looper, so search() and idleUntil() keep running queued main-looper tasks until the
 * progress group is hidden, before any assertion. The ad and analytics classes here only log or
 * toggle views, and the tests read those effects through ShadowLog tags and view visibility. Saved
 * searches, settings and results are checked again on a second activity or after recreate().
 */
package com.quavevel.android.wordapplib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quavevel.android.wordapp.R;
import com.quavevel.android.wordapp.WordAppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The jobs, each through WordAppActivity as Android launches it.
 */
@RunWith(RobolectricTestRunner.class)
public class WordAppActivityTest {
	/**
	 * Kept so that tests can pause, stop, destroy or recreate the same activity; app is reassigned
	 * after recreate because a new instance replaces it.
	 */
	private ActivityController<WordAppActivity> controller;
	private WordAppActivity app;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so its views and stored
		// settings are in place before each test.
		controller = Robolectric.buildActivity(WordAppActivity.class).setup();
		app = controller.get();
	}

	/** Runs the main looper until done holds, while the search thread works. */
	private void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Gives up after 1000 rounds of 10 ms, about 10 s, without failing, and the next assertion
		// then reports what is left undone; done is checked before each sleep, so a condition that
		// is already true costs no wait.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			// Runs the tasks that the search thread has posted; without this nothing posted would
			// reach the views.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void search(RadioButton type, String query) throws InterruptedException {
		// Checking the radio first selects the search type that the click then uses.
		type.setChecked(true);
		app.entry.setText(query);
		app.search.performClick();
		// Ends as soon as the progress group is not visible, so a search that never shows it, such
		// as one with an empty query, returns at once.
		idleUntil(() -> app.progressGroup.getVisibility() != View.VISIBLE);
	}

	/**
	 * Keeps the adapter's own order for sorting checks; sortedWords() is for checks where order
	 * does not matter.
	 */
	private List<String> words() {
		List<String> words = new ArrayList<>();
		for (int i = 0; i < app.wordList.getCount(); i++) {
			words.add((String) app.wordList.getItem(i));
		}
		return words;
	}

	private List<String> sortedWords() {
		List<String> words = words();
		Collections.sort(words);
		return words;
	}

	private String status() {
		return app.statusCount.getText().toString();
	}

	@Test
	public void start() {
		System.out.println("Main screen: " + app.version.getText() + " | " + app.entryLabel.getText() + " | "
				+ app.seldictLabel.getText());
		// A fresh start shows Build mode and the NWL20 dictionary.
		assertEquals("v1.0", app.version.getText().toString());
		assertEquals(app.getString(R.string.entry_build), app.entryLabel.getText().toString());
		assertEquals("NWL20", app.seldictLabel.getText().toString());
	}

	@Test
	public void patternSearches() throws Exception {
		search(app.search_pattern, "c.t");
		// The dot is rewritten to ? in the entry, and the status names the default filters, length
		// 2 to 15 and score above 1.
		assertEquals("c?t", app.entry.getText().toString());
		assertEquals(Arrays.asList("CAT", "COT", "CUT"), sortedWords());
		assertEquals("Found 3 words. Pattern, length 2-15, score >1", status());
		search(app.search_pattern, "c*t");
		// The * stands for a run of letters, so C*T gives CAT and also CHEST, with HES in between.
		assertEquals(Arrays.asList("CART", "CAST", "CAT", "CHAT", "CHEST", "COAST", "COAT", "COT", "CRAFT", "CUT"), sortedWords());
		search(app.search_pattern_begins, "ca*");
		assertEquals("ca", app.entry.getText().toString());
		assertEquals(17, app.wordList.getCount());
		assertEquals("Found 17 words. Begins, length 2-15, score >1", status());
		search(app.search_pattern_ends, "zz");
		assertEquals(Arrays.asList("JAZZ"), words());
		search(app.search_pattern_hooks, "at");
		// Each hook result is AT with one letter added at each end.
		assertEquals(Arrays.asList("BATS", "CATS", "DATE", "GATE", "OATS"), sortedWords());
		assertEquals("Found 5 words. Hooks, length 2-15, score >1", status());
		assertEquals(app.getString(R.string.entry_pattern_hooks), app.entryLabel.getText().toString());
	}

	@Test
	public void wordCheckToasts() throws Exception {
		search(app.search_pattern, "cat");
		// A query with no wildcard also toasts whether it is a word in the chosen dictionary.
		assertEquals("'CAT' is a valid word in NWL20", ShadowToast.getTextOfLatestToast());
		// Only in the NWL20 list, not in the shared base list.
		search(app.search_pattern, "tact");
		assertEquals("'TACT' is a valid word in NWL20", ShadowToast.getTextOfLatestToast());
		search(app.search_pattern, "qat");
		assertEquals("'QAT' is not found in NWL20 (with current search options)", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anagramBuildAndBuildPlus() throws Exception {
		search(app.search_anagram, "tca");
		// Anagram uses every letter once, so TCA gives only three-letter words.
		assertEquals(Arrays.asList("ACT", "CAT"), sortedWords());
		search(app.search_anagram, "ca*");
		// The * becomes a single ?, so ca? takes any third letter.
		assertEquals("ca?", app.entry.getText().toString());
		assertEquals(Arrays.asList("ACE", "ACT", "ARC", "CAB", "CAN", "CAP", "CAR", "CAT"), sortedWords());
		search(app.search_build, "cats");
		// Build allows any subset of the letters, here words of two to four letters from C, A, T
		// and S.
		assertEquals(Arrays.asList("ACT", "ACTS", "AS", "AT", "CAST", "CAT", "CATS", "SAT", "SCAT"), sortedWords());
		assertEquals("Found 9 words. Build, length 2-15, score >1", status());
		app.template.setText("ca*");
		// BuildPlus also applies the template field, which is shown in this mode; with ST in the
		// entry and CA* as the template, three words remain.
		search(app.search_buildplus, "st");
		assertEquals(View.VISIBLE, app.template.getVisibility());
		assertEquals(Arrays.asList("CAST", "CAT", "CATS"), sortedWords());
		assertEquals("Found 3 words. BuildPlus, length 2-15, score >1", status());
	}

	@Test
	public void regexSearch() throws Exception {
		search(app.search_regex, "q.*");
		assertEquals(Arrays.asList("QI", "QUARTZ", "QUEEN", "QUICK", "QUIZ"), sortedWords());
		assertEquals("Found 5 words. RegEx, length 2-15, score >1", status());
		// An unparsable pattern yields zero words instead of an error, and the search button
		// becomes enabled again.
		search(app.search_regex, "(");
		assertEquals("Found 0 words. RegEx, length 2-15, score >1", status());
		assertTrue(app.search.isEnabled());
	}

	@Test
	public void eachDictionaryAddsItsOwnList() throws Exception {
		RadioButton[] radios = { app.dict_twl06, app.dict_sowpods, app.dict_csw12, app.dict_otcwl14, app.dict_csw15,
				app.dict_otcwl16, app.dict_otcwl18, app.dict_csw19, app.dict_nwl20, app.dict_csw21, app.dict_nwl23,
				app.dict_csw24 };
		String[] names = { "TWL06", "SOWPODS", "CSW12", "OTCWL14", "CSW15", "OTCWL16", "OTCWL18", "CSW19", "NWL20",
				"CSW21", "NWL23", "CSW24" };
		String[] own = { "QAT", "ZO", "QIN", "SELFIE", "TWERK", "EMOJI", "YOWZA", "AIRBALL", "ADORBS", "SMOL", "FOLX",
				"RIZZ" };
		// Every one of the twelve dictionaries is expected to hold 348 + 4 = 352 words and its own
		// listed word, and each message names the dictionary that failed; ADORBS appears only at
		// index 8, NWL20.
		for (int i = 0; i < radios.length; i++) {
			radios[i].setChecked(true);
			assertEquals(names[i], app.seldictLabel.getText().toString());
			search(app.search_regex, ".*");
			assertEquals(names[i], 348 + 4, app.wordList.getCount());
			assertTrue(names[i], words().contains(own[i]));
			assertEquals(names[i], i == 8, words().contains("ADORBS"));
		}
	}

	@Test
	public void filtersAndMaxResults() throws Exception {
		// The seek bars are offset: length shows progress + 2, so 6 means 8 letters, and score
		// shows progress + 1, so 19 gives >20.
		app.minLen.setProgress(6);
		app.maxLen.setProgress(6);
		search(app.search_regex, ".*");
		assertEquals(Arrays.asList("ELEPHANT", "MOUNTAIN", "SANDWICH", "SUNSHINE"), sortedWords());
		assertEquals("Found 4 words. RegEx, length 8-8, score >1", status());
		// A max length below the min length is raised to it.
		app.minLen.setProgress(2);
		// Max progress 0 means length 2, below the min length of 4, so the search lifts it to
		// progress 2, shown as 4.
		app.maxLen.setProgress(0);
		search(app.search_pattern, "????");
		assertEquals(2, app.maxLen.getProgress());
		assertEquals("4", app.maxLenVal.getText().toString());
		app.minLen.setProgress(0);
		app.maxLen.setProgress(13);
		app.minScore.setProgress(19);
		// The max_med radio sets the result cap, which Dict holds statically and returns from
		// getResultsMax().
		app.max_med.setChecked(true);
		search(app.search_regex, ".*");
		assertEquals(Arrays.asList("JAZZ", "QUARTZ", "QUICK", "QUIZ"), sortedWords());
		assertEquals("Found 4 words. RegEx, length 2-15, score >20", status());
		assertEquals(Dict.RESULT_MAX_MED, Dict.getResultsMax());
		// Capped: the words kept and the full count.
		app.minScore.setProgress(0);
		// Builds the context from the current widgets, now with no score floor, then calls
		// getWords directly with 3 as the last argument; the status shows 3 words kept out of all
		// 352 matches.
		WordAppBaseActivity.SearchContext all = ((WordAppBaseActivity) app).buildSearchContextFromCurrent();
		app.clear.performClick();
		app.dict.getWords(all, Dict.DictType.NWL20, false, 3);
		// The wait watches the status line for the capped form, Found 3/.
		idleUntil(() -> status().startsWith("Found 3/"));
		assertEquals("Found 3/352 words. RegEx, length 2-15, score >1", status());
		assertEquals(3, app.wordList.getCount());
	}

	@Test
	public void sortOrdersAndRows() throws Exception {
		// OXEN builds NO, ON, ONE and OX.
		search(app.search_build, "oxen");
		app.sort_alpha.setChecked(true);
		assertEquals(Arrays.asList("NO", "ON", "ONE", "OX"), words());
		app.sort_length.setChecked(true);
		// Length puts the longest first and breaks ties alphabetically.
		assertEquals(Arrays.asList("ONE", "NO", "ON", "OX"), words());
		app.sort_score.setChecked(true);
		// Score puts the highest first: OX 1+8=9, ONE 3, then NO and ON at 2 each in alphabetical
		// order.
		assertEquals(Arrays.asList("OX", "ONE", "NO", "ON"), words());
		// With no view to reuse, the adapter builds a row whose first child holds the word and
		// whose second holds the score in parentheses.
		ViewGroup row = (ViewGroup) app.wordList.getView(0, null, app.list);
		assertEquals("OX", ((TextView) row.getChildAt(0)).getText().toString());
		assertEquals("(9)", ((TextView) row.getChildAt(1)).getText().toString());
	}

	@Test
	public void cancelClearAndTemplateClear() throws Exception {
		// Holding the main queue keeps the search thread from posting its finish before the cancel.
		synchronized (Looper.getMainLooper().getQueue()) {
			app.entry.setText("cats");
			app.search.performClick();
			assertFalse(app.search.isEnabled());
			// The cancel comes before any result can be posted, so the status must take the
			// cancelled form.
			app.cancel.performClick();
		}
		idleUntil(() -> app.progressGroup.getVisibility() != View.VISIBLE);
		assertTrue(status(), status().matches("Found \\d+ words \\(Cancelled\\)"));
		assertTrue(app.search.isEnabled());
		search(app.search_build, "cats");
		// Clear empties the entry, the list and the status line.
		app.clear.performClick();
		assertEquals("", app.entry.getText().toString());
		assertEquals(0, app.wordList.getCount());
		assertEquals("", status());
		app.template.setText("ca*");
		app.templateClear.performClick();
		assertEquals("", app.template.getText().toString());
		// A search started over a running one replaces it: the old search posts no words and no finish.
		synchronized (Looper.getMainLooper().getQueue()) {
			app.entry.setText("cats");
			app.search.performClick();
			app.search_regex.setChecked(true);
			app.entry.setText("q.*");
			// doSearch() starts the regex search while the build search begun under the same held
			// queue is still running.
			app.doSearch();
		}
		idleUntil(() -> app.search.isEnabled());
		// After the button comes back, another 200 ms and one more idle give any late post from
		// the replaced search time to land, so the checks below would see it.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("QI", "QUARTZ", "QUEEN", "QUICK", "QUIZ"), sortedWords());
		assertEquals("Found 5 words. RegEx, length 2-15, score >1", status());
	}

	@Test
	public void emptyQueryStartsNothing() throws Exception {
		// An empty entry starts no search, so there is no progress, the button stays enabled and
		// the status stays blank.
		search(app.search_build, "");
		assertEquals(View.GONE, app.progressGroup.getVisibility());
		assertTrue(app.search.isEnabled());
		assertEquals("", status());
		// Begins, ends and hooks drop every wildcard, which can leave nothing to search.
		search(app.search_pattern_begins, "*?");
		// Dropping both wildcards empties the entry itself.
		assertEquals("", app.entry.getText().toString());
		assertEquals("", status());
	}

	@Test
	public void searchFromKeyboardAction() throws Exception {
		app.search_anagram.setChecked(true);
		app.entry.setText("tca");
		// The keyboard's search action runs the same search as the button.
		app.entry.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idleUntil(() -> app.progressGroup.getVisibility() != View.VISIBLE);
		assertEquals(Arrays.asList("ACT", "CAT"), sortedWords());
	}

	@Test
	public void tapWordShowsBuyProThenWebSearch() throws Exception {
		search(app.search_anagram, "tca");
		// Item 0 is ACT in the default order, and the tap swaps the list for the definition panel.
		app.list.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, app.define.getVisibility());
		assertEquals(View.GONE, app.list.getVisibility());
		// The panel's HTML is loaded URL-encoded, so it is decoded before the text check.
		String html = URLDecoder.decode(shadowOf(app.defineWeb).getLastLoadData().data, "UTF-8");
		assertTrue(html, html.contains("to view definitions for <b>ACT</b> in app, you will need to buy"));
		app.defineOpen.performClick();
		// The open button starts a view intent for a web search of the word.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.google.com/search?q=ACT", intent.getDataString());
		app.defineBack.performClick();
		assertEquals(View.GONE, app.define.getVisibility());
		assertEquals(View.VISIBLE, app.list.getVisibility());
		app.defineOpen.performClick();
		// Back at the list, the open button starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.equals("Action/FindDef/Free")));
	}

	@Test
	public void adsAndAnalytics() throws Exception {
		View adview = app.findViewById(R.id.adview);
		View adwarn = app.findViewById(R.id.adwarn);
		// Ads are initialised once at start; the interstitial type is the default and the banner
		// stays hidden.
		assertEquals(1, ShadowLog.getLogsForTag("MobileAds").size());
		assertTrue(app.adtype_inter.isChecked());
		assertEquals(View.GONE, adview.getVisibility());
		search(app.search_anagram, "tca");
		assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.equals("Action/Search/Anagram")));
		// The first search shows the ad warning, and the second shows the first interstitial and
		// hides the warning.
		assertEquals(View.VISIBLE, adwarn.getVisibility());
		search(app.search_anagram, "tca");
		assertEquals(View.GONE, adwarn.getVisibility());
		assertEquals(1, ShadowLog.getLogsForTag("AdManager").stream().filter(l -> l.msg.startsWith("showInterstitial")).count());
		// These are searches 3 to 8: the warning shows only on search 7, and a second interstitial
		// has appeared by search 8.
		for (int i = 1; i <= 6; i++) {
			search(app.search_anagram, "tca");
			assertEquals("search " + i, i == 5 ? View.VISIBLE : View.GONE, adwarn.getVisibility());
		}
		assertEquals(2, ShadowLog.getLogsForTag("AdManager").stream().filter(l -> l.msg.startsWith("showInterstitial")).count());
		search(app.search_anagram, "tca");
		// Switching to the banner type shows both banner views and hides the warning.
		app.adtype_banner.setChecked(true);
		assertEquals(View.VISIBLE, adview.getVisibility());
		assertEquals(View.VISIBLE, app.findViewById(R.id.fakeadview).getVisibility());
		assertEquals(View.GONE, adwarn.getVisibility());
		assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.equals("Ads/Banner")));
	}

	@Test
	public void savedSearches() throws Exception {
		// The saved panel is opened first; an empty entry is not saved.
		app.openSaved.performClick();
		app.entry.setText("");
		app.savedAddButton.performClick();
		assertEquals(0, app.savedAdapter.getCount());
		app.search_anagram.setChecked(true);
		app.entry.setText("tca");
		app.savedAddButton.performClick();
		assertEquals("Search saved", ShadowToast.getTextOfLatestToast());
		// Saving the same search twice is refused.
		app.savedAddButton.performClick();
		assertEquals("Search already saved", ShadowToast.getTextOfLatestToast());
		// 29 more queries fill the list to its limit of 30; a 31st is refused and the count stays
		// at 30.
		for (int i = 1; i < 30; i++) {
			app.entry.setText("ab" + i);
			app.savedAddButton.performClick();
		}
		assertEquals(30, app.savedAdapter.getCount());
		app.entry.setText("abc");
		app.savedAddButton.performClick();
		assertEquals("Maximum saved searches already reached", ShadowToast.getTextOfLatestToast());
		assertEquals(30, app.savedAdapter.getCount());

		// Run the first one from its row.
		app.entry.setText("");
		ViewGroup row = (ViewGroup) app.savedAdapter.getView(0, null, app.savedList);
		// The row's second child reruns the search, restoring its query and type, and the status
		// marks the run [SAVED].
		row.getChildAt(1).performClick();
		idleUntil(() -> app.progressGroup.getVisibility() != View.VISIBLE);
		assertEquals("tca", app.entry.getText().toString());
		assertEquals(Arrays.asList("ACT", "CAT"), sortedWords());
		assertEquals("Found 2 words. Anagram, length 2-15, score >1 [SAVED]", status());

		// Delete it after "Are you sure?".
		((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
		// The first child of the row's first child deletes the entry, after asking Are you sure?.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure?", shadowOf(dialog).getMessage().toString());
		// Confirming removes the tca entry, so ab1, which was saved next, moves to the top.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(29, app.savedAdapter.getCount());
		assertEquals("ab1", ((WordAppBaseActivity.SearchContext) app.savedAdapter.getItem(0)).query);

		// A second activity reads the same 29 entries in the same order, so the list outlives the
		// activity.
		WordAppActivity restarted = Robolectric.buildActivity(WordAppActivity.class).setup().get();
		assertEquals(29, restarted.savedAdapter.getCount());
		assertEquals(app.savedAdapter.getAll(), restarted.savedAdapter.getAll());
	}

	@Test
	public void settingsKeptAcrossRestart() {
		app.search_regex.setChecked(true);
		app.dict_csw19.setChecked(true);
		app.sort_score.setChecked(true);
		app.minLen.setProgress(2);
		app.maxLen.setProgress(5);
		app.minScore.setProgress(3);
		app.max_high.setChecked(true);
		app.adtype_banner.setChecked(true);
		app.entry.setText("q.*");
		// Tears the activity down fully before a new one reads the stored settings.
		controller.pause().stop().destroy();

		WordAppActivity restarted = Robolectric.buildActivity(WordAppActivity.class).setup().get();
		assertTrue(restarted.search_regex.isChecked());
		assertTrue(restarted.dict_csw19.isChecked());
		assertEquals("CSW19", restarted.seldictLabel.getText().toString());
		assertEquals(restarted.getString(R.string.entry_regex), restarted.entryLabel.getText().toString());
		assertTrue(restarted.sort_score.isChecked());
		// The restored sort reaches the adapter, not only the radio.
		assertEquals(WordAppBaseActivity.WordListAdapter.SORT_SCORE, restarted.wordList.sort);
		// The labels come back with their offsets: min length progress 2 shows 4, max length 5
		// shows 7 and min score 3 shows 4.
		assertEquals("4", restarted.minLenVal.getText().toString());
		assertEquals("7", restarted.maxLenVal.getText().toString());
		assertEquals("4", restarted.minScoreVal.getText().toString());
		assertTrue(restarted.max_high.isChecked());
		assertTrue(restarted.adtype_banner.isChecked());
		assertEquals("q.*", restarted.entry.getText().toString());
	}

	@Test
	public void resultsKeptWhenRecreated() throws Exception {
		search(app.search_anagram, "tca");
		// recreate() replaces the activity; the word list returns, but the status keeps only the
		// count, without the search summary.
		controller.recreate();
		app = controller.get();
		assertEquals(Arrays.asList("ACT", "CAT"), sortedWords());
		assertEquals("Found 2 words", status());
	}

	@Test
	public void optionPanelsOpenOneAtATime() {
		View[] panels = { app.searchOptions, app.sortOptions, app.savedOptions, app.helpOptions };
		TextView[] buttons = { app.openSearch, app.openSort, app.openSaved, app.openHelp };
		// Opening any panel closes the others and bolds only its own button.
		for (int i = 0; i < panels.length; i++) {
			buttons[i].performClick();
			for (int j = 0; j < panels.length; j++) {
				assertEquals(i == j ? View.VISIBLE : View.GONE, panels[j].getVisibility());
				assertEquals(i == j ? Typeface.BOLD : Typeface.NORMAL, buttons[j].getTypeface().getStyle());
			}
		}
		ViewGroup help = (ViewGroup) app.helpOptions;
		// The help panel's first two text views hold the title and the first help item.
		assertEquals(app.getString(R.string.help_title) + app.getString(R.string.help_1),
				((TextView) help.getChildAt(0)).getText() + "" + ((TextView) help.getChildAt(1)).getText());
		// A second click on an open panel's button closes it and unbolds the button.
		app.openHelp.performClick();
		assertEquals(View.GONE, app.helpOptions.getVisibility());
		assertEquals(Typeface.NORMAL, app.openHelp.getTypeface().getStyle());
	}
}
