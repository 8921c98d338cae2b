/*
 * Provides the shared activity for the word-search apps: it reads the options on screen into a
 * SearchContext, hands it to a Dict to run off the GUI thread, and shows the results in a sortable
 * list. The search's worker reports back through postProgress, postAddWords and postFinish, which
 * post to guiHandler so that WordListAdapter and doFinish touch views only on the GUI thread.
 * Tapping a word starts a FindDefinition thread whose HTML is drawn in a WebView. Saved searches
 * are stored as JSON in a private file, and the option controls are stored in shared preferences
 * when the activity pauses. A subclass must assign every view field and then call init, and it can
 * switch on ads, which doFinish paces with a countdown of finished searches.
 */
package com.quavevel.android.wordapplib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.funqai.play.ads.AdManager;
import com.funqai.play.analytics.AnalyticsManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Base activity shared by the word search apps.
 */
public class WordAppBaseActivity extends Activity {

    /**
     * Web search address. DefineOpenOnClickListener puts the word on screen in place of {WORD} and
     * opens the result with an ACTION_VIEW intent.
     */
    static final String SEARCH_URL = "http://www.google.com/search?q={WORD}";

    /**
     * App-private file holding the saved searches as JSON. loadSavedSearches reads it during init,
     * and saveSavedSearches rewrites the whole file after each add or remove.
     */
    private static final String SAVED_SEARCHES_FN = "saveSearches.json";

    /**
     * Preferences file read by loadState and written by saveState. Both must name the same file,
     * or restored options fall back to their defaults.
     */
    private static final String SHARE_PREFS_NAME = "FUNQAI_PREFS";


    /**
     * Value the interstitial countdown is reset to after an interstitial is shown. From then on,
     * while interstitial ads are on, one follows every sixth finished search.
     */
    protected static final int SEARCHES_FOR_INTERSTITIAL = 6;

    /**
     * Package looked up by getPackageInfo for the version label. It is set once, in the
     * constructor.
     */
    private String packageName = null;
    /**
     * Single Jackson mapper used both to parse and to write the saved-search file.
     */
    private ObjectMapper jsonMapper = new ObjectMapper();

    /**
     * Created in init. doSearch, doCancel, onPause and onSaveInstanceState all call it, so none of
     * them may run before init.
     */
    protected Dict dict = null;
    /**
     * Backs the result ListView. Its word list stays null until the first clear or set, and every
     * adapter method allows for that.
     */
    protected WordListAdapter wordList = new WordListAdapter();
    protected ArrayAdapter<CharSequence> searchTypeList = null;
    protected SavedListAdapter savedAdapter = new SavedListAdapter();
    /**
     * Created while the activity object is constructed, which the framework does on the main
     * thread. Runnables posted to it from a search or lookup thread therefore run where views may
     * be changed.
     */
    protected Handler guiHandler = new Handler();
    protected ProgressBar progress = null;
    protected View status = null;
    protected View progressGroup = null;
    protected TextView statusCount = null;
    protected TextView version = null;

    /**
     * None of the view fields are filled in here. A subclass must assign every one that init,
     * doSearch and the listeners dereference before it calls init. Only adtype_inter,
     * adtype_banner and adwarnView are checked for null.
     */
    protected EditText entry = null;
    protected EditText template = null;
    protected TextView entryLabel = null;
    protected TextView seldictLabel = null;
    protected Button search = null;
    protected Button clear = null;
    protected Button cancel = null;
    protected Button templateClear = null;

    protected Button openSearch = null;
    protected Button openSort = null;
    protected Button openSaved = null;
    protected Button openHelp = null;

    /**
     * Definition panel, shown in place of the result list while a word's definition is on screen.
     */
    protected View define = null;
    protected WebView defineWeb = null;
    protected Button defineBack;
    protected Button defineOpen;
    /**
     * Word whose definition is shown, or null once the panel is closed or a new search starts. The
     * web-search button does nothing while this is null.
     */
    protected String defineWord = null;

    protected View searchOptions = null;
    protected View sortOptions = null;
    protected View savedOptions = null;
    protected View helpOptions = null;

    /**
     * All four pattern buttons map to Dict.TYPE_PATTERN in getSearchType. Which of them is checked
     * is carried separately, as SearchContext.patternSearchType.
     */
    protected RadioButton search_pattern = null;
    protected RadioButton search_pattern_begins = null;
    protected RadioButton search_pattern_ends = null;
    protected RadioButton search_pattern_hooks = null;
    protected RadioButton search_anagram = null;
    protected RadioButton search_build = null;
    protected RadioButton search_buildplus = null;
    protected RadioButton search_regex = null;

    /**
     * Result-size choice. doSearch turns it into a Dict.RESULT_MAX_* value and uses the low limit
     * when none is checked.
     */
    protected RadioButton max_low = null;
    protected RadioButton max_med = null;
    protected RadioButton max_high = null;

    /**
     * Dictionary choice. getDictName, doSearch, loadState and saveState each test these buttons in
     * their own order, so a new dictionary needs a branch in all four.
     */
    protected RadioGroup dictGroup = null;
    protected RadioButton dict_twl06 = null;
    protected RadioButton dict_sowpods = null;
    protected RadioButton dict_csw12 = null;
    protected RadioButton dict_otcwl14 = null;
    protected RadioButton dict_otcwl16 = null;
    protected RadioButton dict_otcwl18 = null;
    protected RadioButton dict_csw15 = null;
    protected RadioButton dict_csw19 = null;
    protected RadioButton dict_nwl20 = null;
    protected RadioButton dict_csw21 = null;
    protected RadioButton dict_nwl23 = null;
    protected RadioButton dict_csw24 = null;

    /**
     * A subclass may leave these null. getAdType then returns null, and loadState and saveState
     * skip the ad-type preference.
     */
    protected RadioButton adtype_inter = null;
    protected RadioButton adtype_banner = null;

    protected RadioButton sort_alpha = null;
    protected RadioButton sort_length = null;
    protected RadioButton sort_score = null;

    protected ListView list = null;

    protected ListView savedList = null;
    protected Button savedAddButton = null;

    /**
     * The seek bars hold offsets, not values. Length is progress plus 2 and minimum score is
     * progress plus 1, so progress 0 on minLen means length 2. The seek-bar listeners,
     * buildSearchContextFromCurrent and loadState must all apply the same offsets.
     */
    protected SeekBar minLen = null;
    protected TextView minLenVal = null;
    protected SeekBar maxLen = null;
    protected TextView maxLenVal = null;
    protected SeekBar minScore = null;
    protected TextView minScoreVal = null;

    protected InputMethodManager imm = null;

    /**
     * Definition lookup in flight, or null. The lookup clears this itself when it posts a result
     * without having been cancelled.
     */
    protected FindDefinition findDef = null;

    /**
     * Set by doCancel and reset when a search starts. doFinish reads it to add "(Cancelled)" to
     * the status and to skip the word-check toast. It is also kept across configuration changes in
     * the saved bundle.
     */
    protected boolean lastCancelled = false;

    /**
     * When false, tapping a word shows define_buyPro instead of starting a lookup.
     */
    protected boolean isPro = true;

    /**
     * Finished searches left before the next interstitial. It starts at 2, so the first
     * interstitial comes after two searches; after that doFinish resets it to
     * SEARCHES_FOR_INTERSTITIAL.
     */
    protected int searchesForInterstitial = 2;

    /**
     * Optional view shown while exactly one search remains before an interstitial.
     */
    protected View adwarnView = null;

    protected AdManager adManager;

    // definition html templates
    final String define_Html;
    /**
     * HTML fragments with placeholders. define_Html is the page shell: its {CONTENT} is replaced
     * first by one of the other fragments, and only then are {WORD}, {SNIP}, {CODE} and {ERROR}
     * filled in, so those replacements reach the inserted text.
     */
    final String define_waitHtml;
    final String define_buyPro;
    final String define_bodyHtml;
    final String define_notfound;
    final String define_http_error;
    final String define_cause_error;
    final String define_unknown_error;

    /**
     * Fills the fixed HTML templates and records the package name used for the version label. No
     * views exist yet, so nothing else is set up here.
     */
    public WordAppBaseActivity(String packageName) {
        super();
        define_Html = "<html><head></head><body bgcolor=\"#333\" text=\"#eee\">{CONTENT}</body></html>";
        define_waitHtml = "<p>Retrieving definitions for <b>{WORD}</b>...</p>";
        define_buyPro = "<p>Sorry, to view definitions for <b>{WORD}</b> in app, you will need to buy the ad. free <i>Word App Pro</i>. Available from Google Play.</p><p> </p><p>Alternatively try the Web Search function below.</p><p> </p><p>Note: the Pro version relies on an online web service for definitions. Coverage is good but subject to change, and not all words are covered.</p>";
        define_bodyHtml = "<p>Definition for <b>{WORD}</b>:</p>{SNIP}";
        define_notfound = "<p>Sorry, no definition found.</p><p>The official tournament word lists do contain some obscure words, but our web service is expanding all the time so please try again later... In the meantime, why don't you try the Web Search function below?</p>";
        define_http_error = "<p>Error retrieving definition from web service.</p><p>Response Code: {CODE}.</p><p>Error message: {ERROR}.</p><p>Please try again later, but if the problem persists contact support@wordapp.example</p>";
        define_cause_error = "<p>Error finding definition.</p><p>Error message: {ERROR}.</p><p>Please try again later, but if the problem persists contact support@wordapp.example</p>";
        define_unknown_error = "<p>Unknown error finding definition.</p><p>Please try again later, but if the problem persists contact support@wordapp.example</p>";
        this.packageName = packageName;
    }

    /**
     * Wires every listener and adapter, then restores the options and saved searches. Listeners
     * are attached before loadState, so the setChecked calls made while restoring fire them: a
     * restored sort mode re-sorts any results restored in onCreate, and a restored search type
     * updates the entry label. The labels are then set once more, in case no restored value
     * matched a button.
     */
    protected void init() {
        // app version
        version.setText("v" + this.getPackageInfo().versionName);
        // other listeners
        entry.setOnEditorActionListener(new IMESearchClickListener());
        // The search button and the keyboard's search action, wired just above, both end in
        // doSearch().
        search.setOnClickListener(new SearchOnClickListener());
        clear.setOnClickListener(new ClearOnClickListener());
        cancel.setOnClickListener(new CancelOnClickListener());
        templateClear.setOnClickListener(new TemplateClearOnClickListener());
        openSearch.setOnClickListener(new OpenSearchOnClickListener());
        openSort.setOnClickListener(new OpenSortOnClickListener());
        openSaved.setOnClickListener(new OpenSavedOnClickListener());
        openHelp.setOnClickListener(new OpenHelpOnClickListener());
        // Each sort button re-sorts the current results immediately, so no new search is needed.
        sort_alpha.setOnCheckedChangeListener(new SortAlphaChangeListener());
        sort_length.setOnCheckedChangeListener(new SortLengthChangeListener());
        sort_score.setOnCheckedChangeListener(new SortScoreChangeListener());
        search_pattern.setOnCheckedChangeListener(new SearchChangeListener());
        search_pattern_begins.setOnCheckedChangeListener(new SearchChangeListener());
        search_pattern_ends.setOnCheckedChangeListener(new SearchChangeListener());
        search_pattern_hooks.setOnCheckedChangeListener(new SearchChangeListener());
        search_anagram.setOnCheckedChangeListener(new SearchChangeListener());
        search_build.setOnCheckedChangeListener(new SearchChangeListener());
        search_buildplus.setOnCheckedChangeListener(new SearchChangeListener());
        search_regex.setOnCheckedChangeListener(new SearchChangeListener());
        // A dictionary change only updates the label; the dictionary itself is read from the
        // buttons when a search starts.
        dictGroup.setOnCheckedChangeListener(new DictChangeListener());
        minLen.setOnSeekBarChangeListener(new MinLenChangeListener() );
        maxLen.setOnSeekBarChangeListener(new MaxLenChangeListener() );
        minScore.setOnSeekBarChangeListener(new MinScoreChangeListener() );
        // Used to hide the soft keyboard when a search starts or an options panel is toggled.
        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // word list
        list.setAdapter(wordList);
        list.setOnItemClickListener(new WordListOnClickListener());
        // define
        defineBack.setOnClickListener(new DefineBackOnClickListener());
        defineOpen.setOnClickListener(new DefineOpenOnClickListener());
        // The definition page is built from fixed templates plus text from the definition
        // provider, and scripts stay off.
        defineWeb.getSettings().setJavaScriptEnabled(false);
        defineWeb.getSettings().setSupportZoom(false); // hide zoom controls
        // Matches the #333 body colour in define_Html, so the WebView shows the same colour around
        // and behind the page.
        defineWeb.setBackgroundColor(0xFF333333);
        // saved searches list
        savedList.setAdapter(savedAdapter);
        savedAddButton.setOnClickListener(new AddSavedOnClickListener());
        // dictionary
        dict = new Dict(this);
        // load shared prefs
        loadState();
        // load saved searches
        loadSavedSearches();
        // done
        this.doSetEntryLabel();
        this.doSetSelDictLabel();
        // Shows the status line for results restored in onCreate. Passing a null context gives the
        // status no options text, and wordCheck false means no toast.
        if (wordList.getCount() > 0)
            doFinish(wordList.getCount(), null, false, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Puts back results stored by onSaveInstanceState. init later shows their count when it
        // finds the list non-empty.
        super.onCreate(savedInstanceState);
        // check for saved results
        if (savedInstanceState != null) {
            ArrayList<WordWrap> savedWords = savedInstanceState.getParcelableArrayList("savedResults");
            // An empty or missing list leaves wordList untouched, so lastCancelled is restored
            // only together with results, which mirrors the condition under which it was saved.
            if (wordList != null && savedWords != null && savedWords.size() > 0) {
                wordList.set(savedWords);
                lastCancelled = savedInstanceState.getBoolean("lastCancelled");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Any running search is cancelled before saving, so the saved list holds whatever had
        // arrived by then, and lastCancelled records that it was cut short.
        super.onSaveInstanceState(outState);
        // OK should really save the state of the dict thread but this is hard, so just cancel it
        doCancel();
        // Results and the cancelled flag are saved only when there are results.
        if (wordList != null && wordList.getCount() > 0) {
            outState.putParcelableArrayList("savedResults", wordList.words);
            outState.putBoolean("lastCancelled", lastCancelled);
        }
    }

    // Persist state

    @Override
    protected void onPause() {
        super.onPause();
        // The search is cancelled first, and then the options on screen are written, so loadState
        // later sees exactly what was shown when the activity paused.
        doCancel();
        saveState();
    }

    // Main

    PackageInfo pi = null;

    /**
     * Looks up the package once and caches it in pi. If the name is not found, pi stays null and
     * the lookup is retried on the next call.
     */
    public PackageInfo getPackageInfo() {
        if (pi == null) {
            PackageManager pm = this.getPackageManager();
            try {
                pi = pm.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // can't happen?
            }
        }
        return pi;
    }

    /**
     * doSearch turns these controls off and doFinish turns them back on. The cancel button and the
     * result list are not in this set, so a running search can still be cancelled.
     */
    public void enableGui(boolean enable) {
        entry.setEnabled(enable);
        template.setEnabled(enable);
        search.setEnabled(enable);
        clear.setEnabled(enable);
        templateClear.setEnabled(enable);
        sort_alpha.setEnabled(enable);
        sort_length.setEnabled(enable);
        sort_score.setEnabled(enable);
        openSearch.setEnabled(enable);
        openSort.setEnabled(enable);
        openSaved.setEnabled(enable);
        openHelp.setEnabled(enable);
    }

    void toast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Both buttons share one listener, so the caller must check which button was pressed;
     * RemoveSavedOnClickListener acts only on BUTTON_POSITIVE.
     */
    void areYouSure(DialogInterface.OnClickListener clickListener) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage("Are you sure?")
           .setPositiveButton("Yes", clickListener)
           .setNegativeButton("Cancel", clickListener).show();
    }

    /**
     * Percent-encodes the page for WebView.loadData. The load is posted to the WebView so
     * FindDefinition can call this from its worker thread.
     */
    void setDefinition(String def) {
        String enchtml = URLEncoder.encode(def);
        // fix for plus
        enchtml = enchtml.replace("+", "%20");
        final String faenchtml = enchtml;
        defineWeb.post(new Runnable(){
            public void run() {
                defineWeb.loadData(faenchtml, "text/html", "utf-8");
            }
        });
    }

    /**
     * Cuts out everything from the first start marker through the end of the first end marker. For
     * "a<b>x</b>c" with "<b>" and "</b>", s is 1, e is 5 + 4 = 9, and the result is "a" + "c" =
     * "ac". If either marker is missing, the input is returned unchanged.
     */
    String removeBetweenTags(String in, String start, String end) {
        int s = in.indexOf(start);
        if (s == -1)
            return in;
        int e = in.indexOf(end);
        if (e == -1)
            return in;
        e = e + end.length();
        return in.substring(0, s) + in.substring(e);
    }

    /**
     * Higher scores come first, and ties are broken alphabetically. (ZAX,19) sorts before (CAT,5),
     * and (CAT,5) sorts before (DOG,5).
     */
    class ScoreComparator implements Comparator<WordWrap> {
        @Override
        public int compare(WordWrap lhs, WordWrap rhs) {
            if (rhs.score != lhs.score)
                return Integer.valueOf(rhs.score).compareTo(Integer.valueOf(lhs.score)); // high to low
            return lhs.word.compareTo(rhs.word);
        }
    }

    /**
     * Longer words come first, and ties are broken alphabetically. QUIZ, ZA and AX sort as QUIZ,
     * AX, ZA.
     */
    class LengthComparator implements Comparator<WordWrap> {
        @Override
        public int compare(WordWrap lhs, WordWrap rhs) {
            if (rhs.len != lhs.len)
                return Integer.valueOf(rhs.len).compareTo(Integer.valueOf(lhs.len)); // high to low
            return lhs.word.compareTo(rhs.word);
        }
    }

    /**
     * Plain String ordering, which compares characters by their char values and is therefore
     * case-sensitive.
     */
    class AlphaComparator implements Comparator<WordWrap> {
        @Override
        public int compare(WordWrap lhs, WordWrap rhs) {
            return lhs.word.compareTo(rhs.word);
        }
    }

    /**
     * Holds everything needed to rerun a search. The no-argument constructor and the getter/setter
     * pairs let Jackson read and write it in the saved-search file. equals and hashCode cover all
     * seven fields, so the saved list can reject exact duplicates.
     */
    static class SearchContext {

        String query;
        String templ;
        int searchType;
        /**
         * -1 means no pattern variant. Otherwise it holds a Dict.TYPE_PATTERN_* value, which
         * buildOptionsString uses as an index into Dict.PATTERN_TYPE_LABEL.
         */
        int patternSearchType = -1;
        /**
         * Real lengths and score, not seek-bar progress. buildSearchContextFromCurrent adds the
         * offsets.
         */
        int min;
        int max;
        int minS;

        public SearchContext() {}

        public String getQuery() {
            return query;
        }

        public void setQuery(String query) {
            this.query = query;
        }

        public String getTempl() {
            return templ;
        }

        public void setTempl(String templ) {
            this.templ = templ;
        }

        public int getSearchType() {
            return searchType;
        }

        public void setSearchType(int searchType) {
            this.searchType = searchType;
        }

        public int getPatternSearchType() {
            return patternSearchType;
        }

        public void setPatternSearchType(int patternSearchType) {
            this.patternSearchType = patternSearchType;
        }

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public int getMinS() {
            return minS;
        }

        public void setMinS(int minS) {
            this.minS = minS;
        }

        /**
         * Compares field by field, so two saves of the same query that differ only in minimum
         * score are both kept.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SearchContext that = (SearchContext) o;
            return searchType == that.searchType && patternSearchType == that.patternSearchType && min == that.min && max == that.max && minS == that.minS && Objects.equals(query, that.query) && Objects.equals(templ, that.templ);
        }

        @Override
        public int hashCode() {
            // Hashes the same fields equals compares. SavedListAdapter also uses this as the row
            // id.
            return Objects.hash(query, templ, searchType, patternSearchType, min, max, minS);
        }

    }

    /**
     * Reads the controls, normalises the query for the chosen search type, and writes the
     * normalised text back into the boxes so the user sees what was searched. It also raises a
     * maximum length that is below the minimum. doSearch and AddSavedOnClickListener share it, so
     * saved searches keep the same normalised form as searches that are run.
     */
    SearchContext buildSearchContextFromCurrent() {

        SearchContext searchContext = new SearchContext();

        // query
        searchContext.query = this.entry.getText().toString();
        searchContext.searchType = this.getSearchType();
        // Seek-bar offsets: length progress 0 gives 2, and score progress 0 gives 1.
        searchContext.min = minLen.getProgress()+2;
        searchContext.max = maxLen.getProgress()+2;
        searchContext.minS = minScore.getProgress()+1;

        // fix search queries
        if (searchContext.searchType != Dict.TYPE_REGEX) {
            // not regex: replace all . with ?
            searchContext.query = searchContext.query.replace(".", "?");
            // not regex: replace all space with ?
            searchContext.query = searchContext.query.replace(" ", "?");
        }
        // Anagram and build treat '*' as one more wildcard. After the step above, "a.*" becomes
        // "a??".
        if (searchContext.searchType == Dict.TYPE_ANAGRAM || searchContext.searchType == Dict.TYPE_BUILD) {
            // anagrams and build: replace all * with ?
            searchContext.query = searchContext.query.replace("*", "?");
        }
        // For begins, ends and hooks, every wildcard character is stripped, so "re?*" becomes
        // "re". Dots and spaces were already turned into '?' above, so here they are removed along
        // with the rest.
        if (searchContext.searchType == Dict.TYPE_PATTERN && (search_pattern_begins.isChecked() || search_pattern_ends.isChecked() || search_pattern_hooks.isChecked())) {
            // pattern begins/ends/hooks: remove all wildcards
            searchContext.query = searchContext.query.replace("*", "");
            searchContext.query = searchContext.query.replace("?", "");
            searchContext.query = searchContext.query.replace(".", "");
            searchContext.query = searchContext.query.replace(" ", "");
        }
        this.entry.setText(searchContext.query); // update entry box

        // Only build-plus uses a template. Every other type gets an empty one, which
        // buildQueryString treats as no template.
        searchContext.templ = "";
        if (searchContext.searchType == Dict.TYPE_BUILDPLUS) {
            searchContext.templ = this.template.getText().toString();
            // replace all . with ?
            searchContext.templ = searchContext.templ.replace(".", "?");
            this.template.setText(searchContext.templ); // update entry box
        }

        // check that min and max lengths are within range
        if (searchContext.max < searchContext.min) {
            searchContext.max = searchContext.min;
            maxLen.setProgress(searchContext.max-2);
            maxLenVal.setText(""+searchContext.max);
        }

        // The buttons checked here are the ones that made getSearchType return TYPE_PATTERN, so
        // patternSearchType and searchType agree.
        if (search_pattern_begins.isChecked())
            searchContext.patternSearchType = Dict.TYPE_PATTERN_BEGINS;
        else if (search_pattern_ends.isChecked())
            searchContext.patternSearchType = Dict.TYPE_PATTERN_ENDS;
        else if (search_pattern_hooks.isChecked())
            searchContext.patternSearchType = Dict.TYPE_PATTERN_HOOKS;

        return searchContext;
    }

    /**
     * Runs a search with the options currently on screen.
     */
    public void doSearch() {
        SearchContext searchContext = buildSearchContextFromCurrent();
        this.doSearch(searchContext, false);
    }

    /**
     * An empty query returns at once and leaves the GUI enabled. Otherwise the controls are
     * disabled, panels and the definition view are closed, the results are cleared, and the search
     * is handed to dict. The controls come back on in doFinish. setBoxes true, used for saved
     * searches, first copies the query and template into the boxes and is also passed to
     * dict.getWords.
     */
    public void doSearch(SearchContext searchContext, boolean setBoxes) {
        // check search string
        if (searchContext.query == null || searchContext.query.equals("")) {
            return;
        }
        // disable search controls
        enableGui(false);
        
        if (setBoxes) {
            this.entry.setText(searchContext.query);
            this.template.setText(searchContext.templ);
        }

        // hide all options layouts and this stuff
        searchOptions.setVisibility(View.GONE);
        sortOptions.setVisibility(View.GONE);
        savedOptions.setVisibility(View.GONE);
        helpOptions.setVisibility(View.GONE);
        openSearch.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        openSort.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        openSaved.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        openHelp.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // Leaving the definition view also clears defineWord, so the web-search button stops
        // working until a word is tapped again.
        defineWord = null;
        define.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
        // hide soft input
        imm.hideSoftInputFromWindow(entry.getWindowToken(), 0);
        // clear
        wordList.clear();

        // Analytics
        AnalyticsManager.inst().sendEvent("Action", "Search", Dict.TYPE_LABEL[searchContext.searchType]);

        // what dict
        Dict.DictType dictType = Dict.DictType.TWL06;
        // TWL06 is used when no other dictionary button is checked, which includes the case where
        // dict_twl06 is checked.
        if (dict_sowpods.isChecked()) {
            dictType = Dict.DictType.SOWPODS;
        } else if (dict_csw12.isChecked()) {
            dictType = Dict.DictType.CSW12;
        } else if (dict_otcwl14.isChecked()) {
            dictType = Dict.DictType.OTCWL14;
        } else if (dict_csw15.isChecked()) {
            dictType = Dict.DictType.CSW15;
        } else if (dict_csw19.isChecked()) {
            dictType = Dict.DictType.CSW19;
        } else if (dict_csw21.isChecked()) {
            dictType = Dict.DictType.CSW21;
        } else if (dict_csw24.isChecked()) {
            dictType = Dict.DictType.CSW24;
        } else if (dict_otcwl16.isChecked()) {
            dictType = Dict.DictType.OTCWL16;
        } else if (dict_otcwl18.isChecked()) {
            dictType = Dict.DictType.OTCWL18;
        } else if (dict_nwl20.isChecked()) {
            dictType = Dict.DictType.NWL20;
        } else if (dict_nwl23.isChecked()) {
            dictType = Dict.DictType.NWL23;
        }

        // show this
        progress.setProgress(0);
        // The bar's range is the chosen dictionary's size, and postProgress values are drawn
        // against it.
        progress.setMax(dict.getSize(dictType));
        progressGroup.setVisibility(View.VISIBLE);
        status.setVisibility(View.GONE);
        // Reset before starting, so a cancel from an earlier run does not mark this one as
        // cancelled.
        lastCancelled = false;

        // get words async
        int max = Dict.RESULT_MAX_LOW;
        // Low, medium or high result cap, defaulting to low.
        if (max_low.isChecked())
            max = Dict.RESULT_MAX_LOW;
        else if (max_med.isChecked())
            max = Dict.RESULT_MAX_MED;
        else if (max_high.isChecked())
            max = Dict.RESULT_MAX_HIGH;

        // Hands the work to dict and returns at once. Progress, words and the finish arrive later
        // through the post* methods.
        dict.getWords(searchContext, dictType, setBoxes, max);
    }

    /**
     * The first checked button wins. Build is the fallback when none is checked.
     */
    int getSearchType() {
        if (search_pattern.isChecked())
            return Dict.TYPE_PATTERN;
        else if (search_pattern_begins.isChecked())
            return Dict.TYPE_PATTERN;
        else if (search_pattern_ends.isChecked())
            return Dict.TYPE_PATTERN;
        else if (search_pattern_hooks.isChecked())
            return Dict.TYPE_PATTERN;
        else if (search_anagram.isChecked())
            return Dict.TYPE_ANAGRAM;
        else if (search_build.isChecked())
            return Dict.TYPE_BUILD;
        else if (search_buildplus.isChecked())
            return Dict.TYPE_BUILDPLUS;
        else if (search_regex.isChecked())
            return Dict.TYPE_REGEX;
        return Dict.TYPE_BUILD;
    }

    /**
     * Carries one progress value to the GUI thread.
     */
    class PostProgress implements Runnable {
        private int value;
        public PostProgress(int value) {
            this.value = value;
        }
        @Override
        public void run() {
            progress.setProgress(value);
        }
    }

    /**
     * Can be called from any thread; the bar is updated on guiHandler's thread.
     */
    public void postProgress(int value) {
        guiHandler.post(new PostProgress(value));
    }

    /**
     * Appends one batch of found words on the GUI thread. WordListAdapter.add scores them,
     * re-sorts the whole list and notifies the ListView.
     */
    class PostAddWords implements Runnable {
        private ArrayList<String> words;
        private long totalCount;
        public PostAddWords(ArrayList<String> words, long totalCount) {
            this.words = words;
            this.totalCount = totalCount;
        }
        @Override
        public void run() {
            wordList.add(words);
        }
    }

    /**
     * Queues a batch of words for the GUI thread.
     */
    public void postAddWords(ArrayList<String> words, long totalCount) {
        guiHandler.post(new PostAddWords(words, totalCount));
    }

    /**
     * guiHandler runs posts in the order they arrive. A finish posted after the last postAddWords
     * therefore runs after those words are in the list, which the count in doFinish depends on.
     */
    public void postFinish(long totalCount, SearchContext searchContext, boolean wordCheck, boolean hasSearchBoxes) {
        guiHandler.post(new Runnable() {
            @Override
            public void run() {
                doFinish(totalCount, searchContext, wordCheck, hasSearchBoxes);
            }
        });
    }

    /**
     * Switches from the progress bar to the status line, shows the word-check toast if one was
     * requested, writes the count and options, re-enables the controls and advances the ad
     * countdown. The status reads like "Found 42 words. <type label>, length 2-15, score >1", with
     * " [SAVED]" added when hasSearchBoxes is true.
     */
    void doFinish(long totalCount, SearchContext searchContext, boolean wordCheck, boolean hasSearchBoxes) {
        progressGroup.setVisibility(View.GONE);
        status.setVisibility(View.VISIBLE);
        // was this a word validity check?
        if (wordCheck && !lastCancelled) {
            String word = entry.getText().toString().toUpperCase();
            String dictName = getDictName();
            if (wordList.getCount() == 0) {
                toast("'"+word+"' is not found in " + dictName + " (with current search options)");
            } else {
                toast("'"+word+"' is a valid word in " + dictName);
            }
        }
        String info = "";
        if (lastCancelled) {
            info = " (Cancelled)";
        } else {
            if (searchContext != null) {
                info = ". " +buildOptionsString(searchContext);
                if (hasSearchBoxes)
                    info = info + " [SAVED]";
            }
        }
        // When the search found more than the list keeps, both numbers are shown. With 500 words
        // listed and 1200 found, the status reads "Found 500/1200 words".
        if (totalCount > Dict.getResultsMax()) {
            statusCount.setText("Found " + wordList.getCount() + "/" + totalCount + " words" + info);
        } else {
            statusCount.setText("Found " + wordList.getCount() + " words" + info);
        }
        // re-enable search controls
        enableGui(true);
        // handle interstitial ad
        if (showAds && getAdType() == AdManager.AdType.Interstitial) {
            searchesForInterstitial--;
            showInterstitialWarningIfApplicable();
            if (searchesForInterstitial <= 0) {
                searchesForInterstitial = SEARCHES_FOR_INTERSTITIAL;
                showInterstitialIfApplicable(false);
                hideInterstitialWarning();
            }
        }
    }

    /**
     * Acts only while a search is running, so the calls from onPause and onSaveInstanceState leave
     * lastCancelled alone when the activity is idle.
     */
    void doCancel() {
        if (dict.isRunning()) {
            lastCancelled = true;
            dict.cancel();
        }
    }

    /**
     * Name shown in the dictionary label and in word-check toasts. NWL23 is returned when none of
     * the earlier buttons is checked.
     */
    String getDictName() {
        if (dict_twl06.isChecked())
            return "TWL06";
        if (dict_sowpods.isChecked())
            return "SOWPODS";
        if (dict_csw12.isChecked())
            return "CSW12";
        if (dict_csw15.isChecked())
            return "CSW15";
        if (dict_csw19.isChecked())
            return "CSW19";
        if (dict_csw21.isChecked())
            return "CSW21";
        if (dict_csw24.isChecked())
            return "CSW24";
        if (dict_otcwl14.isChecked())
            return "OTCWL14";
        if (dict_otcwl16.isChecked())
            return "OTCWL16";
        if (dict_otcwl18.isChecked())
            return "OTCWL18";
        if (dict_nwl20.isChecked())
            return "NWL20";
        return "NWL23";
    }

    /**
     * Refreshes the selected-dictionary label.
     */
    void doSetSelDictLabel() {
        seldictLabel.setText(getDictName());
    }

    /**
     * Sets the entry hint for the search type and shows the template row only for build-plus. It
     * runs from init and from every search-type button change.
     */
    void doSetEntryLabel() {
        int type = getSearchType();
        switch (type) {
            case Dict.TYPE_ANAGRAM:
                entryLabel.setText(SharedResource.entry_anagram);
                break;
            case Dict.TYPE_BUILD:
                entryLabel.setText(SharedResource.entry_build);
                break;
            case Dict.TYPE_PATTERN:
                if (search_pattern_begins.isChecked())
                    entryLabel.setText(SharedResource.entry_pattern_begins);
                else if (search_pattern_ends.isChecked())
                    entryLabel.setText(SharedResource.entry_pattern_ends);
                else if (search_pattern_hooks.isChecked())
                    entryLabel.setText(SharedResource.entry_pattern_hooks);
                else
                    entryLabel.setText(SharedResource.entry_pattern);
                break;
            case Dict.TYPE_REGEX:
                entryLabel.setText(SharedResource.entry_regex);
                break;
            case Dict.TYPE_BUILDPLUS:
                entryLabel.setText(SharedResource.entry_buildplus);
                break;
        }
        if (type == Dict.TYPE_BUILDPLUS) {
            template.setVisibility(View.VISIBLE);
            templateClear.setVisibility(View.VISIBLE);
        } else {
            template.setVisibility(View.GONE);
            templateClear.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the query and template with '/', so "abc" with template "x?" gives "abc/x?". Without a
     * template the query alone is returned.
     */
    public String buildQueryString(SearchContext searchContext) {
        if (searchContext.templ == null || searchContext.templ.equals(""))
            return searchContext.query;
        return searchContext.query + "/" + searchContext.templ;
    }

    /**
     * Starts with the type label, or with the pattern-variant label when one is set, then adds the
     * ranges, for example "<label>, length 3-8, score >4".
     */
    public String buildOptionsString(SearchContext searchContext) {
        String ans = Dict.TYPE_LABEL[searchContext.searchType];
        if (searchContext.patternSearchType != -1)
            ans = Dict.PATTERN_TYPE_LABEL[searchContext.patternSearchType];
        ans = ans + ", length " + searchContext.min + "-" + searchContext.max + ", score >" + searchContext.minS;
        return ans;
    }
    
    // Inner classes

    class IMESearchClickListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard's search action is consumed. Other actions return false so the
            // default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch();
                return true;
            }
            return false;
        }
    }

    class SearchOnClickListener implements View.OnClickListener {
        public void onClick(View view) {
            doSearch();
        }
    }

    /**
     * Empties the entry box and results but leaves the template and any running search as they
     * are.
     */
    class ClearOnClickListener implements View.OnClickListener {
        public void onClick(View view) {
            entry.setText("");
            wordList.clear();
            statusCount.setText("");
        }
    }

    class CancelOnClickListener implements View.OnClickListener {
        public void onClick(View view) {
            doCancel();
        }
    }

    class TemplateClearOnClickListener implements View.OnClickListener {
        public void onClick(View view) {
            template.setText("");
        }
    }

    /**
     * The four panels behave as exclusive tabs. Opening one closes the others and shows its button
     * in bold, and tapping an open one closes it. The keyboard is hidden either way. The sort,
     * saved and help listeners below follow the same pattern.
     */
    class OpenSearchOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            if (searchOptions.getVisibility() == View.VISIBLE) {
                searchOptions.setVisibility(View.GONE);
                openSearch.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                searchOptions.setVisibility(View.VISIBLE);
                openSearch.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                openSort.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                openSaved.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                openHelp.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            sortOptions.setVisibility(View.GONE);
            savedOptions.setVisibility(View.GONE);
            helpOptions.setVisibility(View.GONE);
            imm.hideSoftInputFromWindow(entry.getWindowToken(), 0);
        }
    }

    class OpenSortOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            if (sortOptions.getVisibility() == View.VISIBLE) {
                sortOptions.setVisibility(View.GONE);
                openSort.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                sortOptions.setVisibility(View.VISIBLE);
                openSearch.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                openSort.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                openSaved.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                openHelp.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            searchOptions.setVisibility(View.GONE);
            savedOptions.setVisibility(View.GONE);
            helpOptions.setVisibility(View.GONE);
            imm.hideSoftInputFromWindow(entry.getWindowToken(), 0);
        }
    }

    class OpenSavedOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            if (savedOptions.getVisibility() == View.VISIBLE) {
                savedOptions.setVisibility(View.GONE);
                openSaved.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                savedOptions.setVisibility(View.VISIBLE);
                openSearch.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                openSort.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                openSaved.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                openHelp.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            searchOptions.setVisibility(View.GONE);
            sortOptions.setVisibility(View.GONE);
            helpOptions.setVisibility(View.GONE);
            imm.hideSoftInputFromWindow(entry.getWindowToken(), 0);
        }
    }

    class OpenHelpOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            if (helpOptions.getVisibility() == View.VISIBLE) {
                helpOptions.setVisibility(View.GONE);
                openHelp.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                helpOptions.setVisibility(View.VISIBLE);
                openSearch.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                openSort.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                openSaved.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                openHelp.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            sortOptions.setVisibility(View.GONE);
            searchOptions.setVisibility(View.GONE);
            savedOptions.setVisibility(View.GONE);
            imm.hideSoftInputFromWindow(entry.getWindowToken(), 0);
        }
    }

    /**
     * A radio change fires once for the button being unchecked and once for the one being checked.
     * Acting only on isChecked sorts once per change.
     */
    class SortAlphaChangeListener implements CompoundButton.OnCheckedChangeListener {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                wordList.sort(WordListAdapter.SORT_ALPHA);
            }
        }
    }

    class SortLengthChangeListener implements CompoundButton.OnCheckedChangeListener {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                wordList.sort(WordListAdapter.SORT_LENGTH);
            }
        }
    }

    class SortScoreChangeListener implements CompoundButton.OnCheckedChangeListener {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                wordList.sort(WordListAdapter.SORT_SCORE);
            }
        }
    }

    /**
     * Fires for both the unchecked and the checked button. Relabelling twice gives the same
     * result.
     */
    class SearchChangeListener implements CompoundButton.OnCheckedChangeListener {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            doSetEntryLabel();
        }
    }

    class DictChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            doSetSelDictLabel();
        }
    }

    /**
     * The label shows progress plus 2, the same offset buildSearchContextFromCurrent and loadState
     * use.
     */
    class MinLenChangeListener implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            minLenVal.setText("" + (progress + 2));
        }
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class MaxLenChangeListener implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            maxLenVal.setText("" + (progress + 2));
        }
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * The label shows progress plus 1, matching the minimum-score offset.
     */
    class MinScoreChangeListener implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            minScoreVal.setText("" + (progress + 1));
        }
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Hand-written ListAdapter over WordWrap rows. It keeps its own observer list and calls fire
     * after each change, so the ListView redraws.
     */
    class WordListAdapter implements ListAdapter {

        /**
         * Sort modes accepted by sort(); the current one is in the sort field, starting at
         * alphabetical.
         */
        public static final short SORT_ALPHA = 0;
        public static final short SORT_LENGTH = 1;
        public static final short SORT_SCORE = 2;

        protected List<DataSetObserver> observers = new ArrayList<DataSetObserver>();
        protected ArrayList<WordWrap> words = null;
        public short sort = SORT_ALPHA;

        /**
         * Replaces the list with a new one rather than emptying it in place, so a list already
         * placed in a saved bundle keeps its contents.
         */
        public void clear() {
            words = new ArrayList<WordWrap>();
            fire();
        }

        /**
         * Copies the given words into a fresh list. It is used when restoring results after a
         * configuration change.
         */
        public void set(List<WordWrap> in) {
            clear();
            words.addAll(in);
        }

        /**
         * Each string becomes a WordWrap with its length and its WordUtil score. The whole list is
         * re-sorted after every batch, so the order is correct as soon as each batch is shown.
         */
        public void add(ArrayList<String> list) {
            synchronized (words) {
                for (String s : list) {
                    WordWrap w = new WordWrap();
                    w.word = s;
                    w.len = s.length();
                    w.score = WordUtil.getScore(s);
                    words.add(w);
                }
                doSort();
            }
            fire();
        }
        /**
         * The new mode is stored first. If it matches the old one, the method returns without
         * sorting or notifying.
         */
        public void sort(short sort) {
            short old = this.sort;
            this.sort = sort;
            if (old == sort) return;
            doSort();
            fire();
        }
        private void doSort() {
            // Empty or single-item lists need no sort.
            if (words == null || words.size() <= 1) return; // no need
            switch (this.sort) {
                case SORT_ALPHA:
                    Collections.sort(words, new AlphaComparator());
                    break;
                case SORT_LENGTH:
                    Collections.sort(words, new LengthComparator());
                    break;
                case SORT_SCORE:
                    Collections.sort(words, new ScoreComparator());
                    break;
            }
        }
        /**
         * Notifies every registered observer, normally the ListView, that the data changed.
         */
        private void fire() {
            for (DataSetObserver obs : observers)
                obs.onChanged();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            observers.add(observer);
        }
        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observers.remove(observer);
        }
        @Override
        public int getCount() {
            if (words == null)
                return 0;
            return words.size();
        }
        @Override
        public Object getItem(int position) {
            if (words == null)
                return null;
            return words.get(position).word;
        }
        @Override
        public long getItemId(int position) {
            if (words == null)
                return 0;
            return words.get(position).word.hashCode(); // nb not unique
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (words == null) return null;
            WordWrap w = words.get(position);
            RelativeLayout rel = new RelativeLayout(parent.getContext());
            if ((position % 2) == 0) {
                rel.setBackgroundColor(0xff666666);
            } else {
                rel.setBackgroundColor(0xff555555);
            }
            // word
            TextView t = new TextView(parent.getContext());
            t.setText(w.word);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            t.setPadding(10, 0, 0, 0);
            t.setTextColor(Color.WHITE);
            // text options
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // score
            TextView s = new TextView(parent.getContext());
            s.setText("(" + w.score + ")");
            s.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            s.setPadding(0, 0, 16, 0);
            s.setTextColor(0xffeeeeee);
            rel.addView(t);
            rel.addView(s, rp);
            return rel;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }
        @Override
        public boolean isEnabled(int position) {
            return true;
        }
        @Override
        public int getItemViewType(int position) {
            return 0;
        }
        @Override
        public int getViewTypeCount() {
            return 1;
        }
        @Override
        public boolean isEmpty() {
            if (words == null || words.size() == 0)
                return true;
            return false;
        }
        @Override
        public boolean hasStableIds() {
            return true; // nb not unique
        }
    }

    /**
     * Adapter for the saved-search list. Each row has a remove button and a run button, and every
     * change is written straight to the saved-search file.
     */
    class SavedListAdapter implements ListAdapter {

        /**
         * add refuses new entries once this many are stored.
         */
        private static final int MAX_SAVED_SEARCHES = 30;

        protected List<DataSetObserver> observers = new ArrayList<DataSetObserver>();
        protected ArrayList<SearchContext> searches = null;

        /**
         * Returns the live list, not a copy; saveSavedSearches serialises it directly.
         */
        public ArrayList<SearchContext> getAll() {
            return searches;
        }

        /**
         * Reuses the existing list, creating it on first use, and then notifies observers.
         */
        public void set(List<SearchContext> in) {
            if (searches == null)
                searches = new ArrayList<>();
            else
                searches.clear();
            searches.addAll(in);
            fire();
        }

        /**
         * The duplicate check, which uses SearchContext.equals, runs before the size check. A
         * repeat is therefore reported as already saved even when the list is full. A successful
         * add notifies observers, persists the list and shows a toast.
         */
        public void add(SearchContext searchContext) {
            if (searches == null)
                searches = new ArrayList<SearchContext>();
            if (searches.contains(searchContext)) {
                toast("Search already saved");
                Log.i("FNQ", "Search already saved");
                return;
            }
            if (getCount() >= MAX_SAVED_SEARCHES) {
                toast("Maximum saved searches already reached");
                Log.i("FNQ", "Maximum saved searches already reached");
                return;
            }
            this.searches.add(searchContext);
            fire();
            saveSavedSearches();
            toast("Search saved");
        }

        /**
         * The position comes from the row's button, captured when the row was built. fire rebuilds
         * the rows, so the remaining buttons get fresh positions.
         */
        public void remove(int position) {
            searches.remove(position);
            fire();
            saveSavedSearches();
            toast("Saved search deleted");
        }

        private void fire() {
            for (DataSetObserver obs : observers)
                obs.onChanged();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            observers.add(observer);
        }
        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observers.remove(observer);
                    }
        @Override
        public int getCount() {
            if (searches == null)
                return 0;
            return searches.size();
        }
        @Override
        public Object getItem(int position) {
            if (searches == null)
                return null;
            return searches.get(position);
        }
        @Override
        public long getItemId(int position) {
            if (searches == null)
                return 0;
            return searches.get(position).hashCode(); // just use hashcode
                    }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final SearchContext searchContext = searches.get(position);
            RelativeLayout rel = new RelativeLayout(parent.getContext());
            rel.setBackgroundColor(0xff333333);
            LinearLayout horiz = new LinearLayout(parent.getContext());
            horiz.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout vert = new LinearLayout(parent.getContext());
            vert.setOrientation(LinearLayout.VERTICAL);
            vert.setPadding(5, 10, 5, 10);
            // query text, squeezed when long
            String label = buildQueryString(searchContext);
            TextView queryText = new TextView(parent.getContext());
            queryText.setText(label);
            queryText.setPadding(10, 0, 0, 0);
            queryText.setTextColor(Color.WHITE);
            queryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            // Long labels are squeezed horizontally. A 14-character query gets a scale of 0.8, and
            // a 21-character one gets 0.45.
            if (queryText.length() > 20) {
                queryText.setTextScaleX(0.45f);
            } else if (queryText.length() > 15) {
                queryText.setTextScaleX(0.6f);
            } else if (queryText.length() > 12) {
                queryText.setTextScaleX(0.8f);
            }
            // options text
            TextView optionsText = new TextView(parent.getContext());
            optionsText.setText(buildOptionsString(searchContext));
            optionsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            optionsText.setPadding(10, 1, 0, 2);
            optionsText.setTextColor(0xffdddddd);
            vert.addView(queryText);
            vert.addView(optionsText);
            // Screen density, used to turn the remove button's size in dp into pixels.
            float scale = getResources().getDisplayMetrics().density;
            // remove button
            Button remove = new Button(parent.getContext());
            remove.setText("-");
            remove.setOnClickListener(new RemoveSavedOnClickListener(position));
            horiz.addView(remove);
            horiz.addView(vert);
            // run search button
            Button search = new Button(parent.getContext());
            search.setText(">");
            search.setOnClickListener(new SearchSavedOnClickListener(position));
            rel.addView(horiz);
            rel.addView(search);
            // Once the button is added, the RelativeLayout has given it default RelativeLayout
            // params, which is why this cast works and rules can be added. A new button has no
            // layout params before addView.
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) search.getLayoutParams();
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            // 42 x 60 dp in pixels. At density 2.0 this is 84 x 120 px.
            remove.setLayoutParams(new LinearLayout.LayoutParams((int)(42*scale), (int)(60*scale)));
            return rel;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }
        @Override
        public boolean isEnabled(int position) {
            return true;
        }
        @Override
        public int getItemViewType(int position) {
            return 0;
        }
        @Override
        public int getViewTypeCount() {
            return 1;
        }
        @Override
        public boolean isEmpty() {
            if (searches == null || searches.size() == 0)
                return true;
            return false;
        }
        @Override
        public boolean hasStableIds() {
            return true; // saved searches are kept unique
        }
    }

    class WordListOnClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Stops an earlier lookup from posting its result over the definition for this word.
            // Read once, as the lookup's thread may clear findDef.
            FindDefinition previous = findDef;
            if (previous != null)
                previous.cancel();
            // Items in the word list are the word strings themselves.
            String word = (String) wordList.getItem(position);
            defineWord = word;
            if (isPro) {
                AnalyticsManager.inst().sendEvent("Action", "FindDef", "Pro");
                // get definition
                String h = define_Html.replace("{CONTENT}",define_waitHtml);
                h = h.replace("{WORD}", word);
                setDefinition(h);
                define.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
                if (previous != null)
                    previous.cancel();
                // Each tap starts its own thread. The cancel above stops any earlier thread from
                // posting over this word.
                findDef = new FindDefinition(word);
                new Thread(findDef).start();
            } else {
                AnalyticsManager.inst().sendEvent("Action", "FindDef", "Free");
                // define Pro message
                String h = define_Html.replace("{CONTENT}",define_buyPro);
                h = h.replace("{WORD}", word);
                setDefinition(h);
                define.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches one word's definition on a worker thread, turns the outcome into HTML, and posts it
     * to the WebView unless it has been cancelled.
     */
    class FindDefinition implements Runnable {
        String word;
        /**
         * volatile so a cancel made on the GUI thread is seen by the worker thread.
         */
        volatile boolean cancel = false;
        FindDefinition(String word) {
            this.word = word;
        }

        public void cancel() {
            cancel = true;
        }

        @Override
        public void run() {
            defineWord =word;
            DefinitionProvider dp = null;
            String def = null;

            // free dict service
            dp = new FreeDictDefineProvider();
            try {
                String d = dp.getDefinitionFormatted(word);
                // A null or empty answer shows the not-found text.
                if (d == null || "".equals(d)) {
                    def = define_notfound;
                    AnalyticsManager.inst().sendEvent("Action", "FindDef", "NotFound");
                } else {
                    def = d;
                    AnalyticsManager.inst().sendEvent("Action", "FindDef", "Found");
                }
            } catch (DefinitionProvider.DefinitionProviderException dpe) {
                // An HTTP response code gives the HTTP error page, with the cause's message or
                // "None". A cause with no code gives the cause page. Anything else gives the
                // unknown-error page.
                if (dpe.getHttpResponseCode() != null) {
                    def = define_http_error.replace("{CODE}", dpe.getHttpResponseCode() + "");
                    if (dpe.getCause() != null)
                        def = def.replace("{ERROR}", "" + dpe.getCause().getMessage());
                    else
                        def = def.replace("{ERROR}", "None");
                } else if (dpe.getCause() != null) {
                    def = define_cause_error.replace("{ERROR}", "" + dpe.getCause().getMessage());
                } else {
                    def = define_unknown_error;
                }
                AnalyticsManager.inst().sendEvent("Action", "FindDef", "Error");
            }

            // The fetched or error text replaces {SNIP} inside the body fragment, and then the
            // word fills {WORD}.
            String h = define_Html.replace("{CONTENT}", define_bodyHtml);
            h = h.replace("{SNIP}", def);
            h = h.replace("{WORD}", word);
            // A cancelled lookup drops its page and leaves findDef alone, since findDef now points
            // at the newer lookup.
            if (!cancel) {
                setDefinition(h);
                WordAppBaseActivity.this.findDef = null;
            }
        }
    }

    class DefineBackOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // back
            defineWord = null;
            define.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
    }

    class DefineOpenOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (defineWord == null)
                return;
            AnalyticsManager.inst().sendEvent("Action", "FindDef", "Web");
            // The word replaces {WORD} in SEARCH_URL, and the address is opened by whichever app
            // handles ACTION_VIEW.
            Uri uri = Uri.parse(SEARCH_URL.replace("{WORD}", defineWord));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Deletes one saved search after the user confirms.
     */
    class RemoveSavedOnClickListener implements View.OnClickListener {

        private final int position;

        public RemoveSavedOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Only "Yes" removes the entry; "Cancel" reaches the same listener and does nothing.
            DialogInterface.OnClickListener dlgclick = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        savedAdapter.remove(position);
                    }
                }
            };
            areYouSure(dlgclick);
        }
    }

    /**
     * Reruns one saved search with its stored options.
     */
    class SearchSavedOnClickListener implements View.OnClickListener {

        private final int position;

        public SearchSavedOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Passing true copies the saved query and template into the boxes before the search
            // runs.
            SearchContext searchContext = (SearchContext)savedAdapter.getItem(position);
            doSearch(searchContext, true);
        }
    }

    /**
     * Wrapper that Jackson writes as an object with one "searches" array, which is the shape
     * loadSavedSearches expects to read back.
     */
    static class SavedSearches {
        ArrayList<SearchContext> searches;

        public SavedSearches() {
            searches = new ArrayList<>();
        }

        public ArrayList<SearchContext> getSearches() {
            return searches;
        }

        public void setSearches(ArrayList<SearchContext> searches) {
            this.searches = searches;
        }
    }

    class AddSavedOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Building the context also normalises the boxes on screen. An empty query is not
            // saved.
            SearchContext searchContext = buildSearchContextFromCurrent();
            if (searchContext.query == null || searchContext.query.equals(""))
                return;
            savedAdapter.add(searchContext);
        }
    }

    /**
     * Reads the whole file, then parses it into SavedSearches and loads the list into the adapter.
     */
    protected void loadSavedSearches() {
        FileInputStream fis;
        try {
            fis = openFileInput(SAVED_SEARCHES_FN);
        } catch (FileNotFoundException e) {
            Log.e("FNQ", "Error opening saved searches", e);
            return;
        }
        InputStreamReader isr = new InputStreamReader(fis, StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        // The reader is closed by try-with-resources, which also closes the file stream beneath
        // it. Lines are rejoined with '\n'.
        try (BufferedReader bufferedReader = new BufferedReader(isr)) {
            String read = bufferedReader.readLine();
            while (read != null) {
                sb.append(read).append('\n');
                read = bufferedReader.readLine();
            }
        } catch (IOException e) {
            Log.e("FNQ", "Error reading saved searches", e);
        } finally {
            // Parsing runs in finally, so it still happens after a read error, using whatever text
            // was read.
            String fileContents = sb.toString();
            try {
                SavedSearches searches = jsonMapper.readValue(fileContents, SavedSearches.class);
                this.savedAdapter.set(searches.getSearches());
            } catch (IOException e) {
                Log.e("FNQ", "Error parsing saved searches", e);
            }
        }
    }

    /**
     * Writes the adapter's list to the saved-search file, replacing its previous contents.
     */
    protected void saveSavedSearches() {
        // serialize to json first, to minimise
        // risk of partial writing
        String searchesJson;
        ArrayList<SearchContext> searches = savedAdapter.getAll();
        if (searches != null) {
            try {
                SavedSearches savedSearches = new SavedSearches();
                savedSearches.setSearches(searches);
                searchesJson = jsonMapper.writeValueAsString(savedSearches);
            } catch (IOException e) {
                Log.e("FNQ", "Error creating json for saves searches", e);
                return;
            }
        } else {
            // With no list at all, the file is written empty.
            searchesJson = "";
        }
        // now write out to file
        try (FileOutputStream fos = openFileOutput(SAVED_SEARCHES_FN, Context.MODE_PRIVATE)) {
            fos.write(searchesJson.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e("FNQ", "Error writing saved searches", e);
        }
    }
    
    /**
     * Restores the options saved by saveState. The key strings must match saveState exactly,
     * spelling included, or the stored values are never found.
     */
    protected void loadState() {
    	SharedPreferences settings = getSharedPreferences(SHARE_PREFS_NAME, MODE_PRIVATE);
    	// Restores the entry and template text.
    	entry.setText(settings.getString("wordapp_lastSeach", ""));
        template.setText(settings.getString("wordapp_lastTempl", ""));
    	// Defaults are length sort, build search and the NWL20 dictionary. A stored value that
    	// matches no branch leaves the buttons as the layout set them.
    	String sort = settings.getString("wordapp_sort", "length");
    	if ("alpha".equals(sort))
    		sort_alpha.setChecked(true);
    	else if ("length".equals(sort))
    		sort_length.setChecked(true);
    	else if ("score".equals(sort))
    		sort_score.setChecked(true);
    	String search = settings.getString("wordapp_search", "build");
    	if ("pattern".equals(search))
    		search_pattern.setChecked(true);
        else if ("pattern_begins".equals(search))
            search_pattern_begins.setChecked(true);
        else if ("pattern_ends".equals(search))
            search_pattern_ends.setChecked(true);
        else if ("pattern_hooks".equals(search))
            search_pattern_hooks.setChecked(true);
    	else if ("anagram".equals(search))
    		search_anagram.setChecked(true);
    	else if ("build".equals(search))
    		search_build.setChecked(true);
        else if ("buildplus".equals(search))
            search_buildplus.setChecked(true);
    	else if ("regex".equals(search))
    		search_regex.setChecked(true);
    	String dict = settings.getString("wordapp_dict", "nwl20");
    	if ("sowpods".equals(dict))
    		dict_sowpods.setChecked(true);
    	else if ("twl06".equals(dict))
    		dict_twl06.setChecked(true);
    	else if ("csw12".equals(dict))
    		dict_csw12.setChecked(true);
    	else if ("otcwl14".equals(dict))
    		dict_otcwl14.setChecked(true);
    	else if ("csw15".equals(dict))
    		dict_csw15.setChecked(true);
        else if ("csw19".equals(dict))
            dict_csw19.setChecked(true);
        else if ("csw21".equals(dict))
            dict_csw21.setChecked(true);
        else if ("csw24".equals(dict))
            dict_csw24.setChecked(true);
        else if ("otcwl16".equals(dict))
            dict_otcwl16.setChecked(true);
        else if ("otcwl18".equals(dict))
            dict_otcwl18.setChecked(true);
        else if ("nwl20".equals(dict))
            dict_nwl20.setChecked(true);
        else if ("nwl23".equals(dict))
            dict_nwl23.setChecked(true);
    	// Default progress values give length 2 to 15 (13 + 2) and a minimum score of 1. Each
    	// label is set here with the same offsets as the listeners.
    	int minLenProgress = settings.getInt("wordapp_minLen", 0);
        minLen.setProgress(minLenProgress);
        minLenVal.setText(""+(minLenProgress+2));
    	int maxLenProgress = settings.getInt("wordapp_maxLen", 13);
    	maxLen.setProgress(maxLenProgress);
        maxLenVal.setText(""+(maxLenProgress+2));
    	int minScoreProgress = settings.getInt("wordapp_minScore", 0);
        minScore.setProgress(minScoreProgress);
        minScoreVal.setText(""+(minScoreProgress+1));
    	String max = settings.getString("wordapp_maxresluts", "low");
    	if ("low".equals(max))
    		max_low.setChecked(true);
    	else if ("med".equals(max))
    		max_med.setChecked(true);
    	else if ("high".equals(max))
    		max_high.setChecked(true);

        // The ad type is applied only if the subclass provided the buttons.
        String adtype = settings.getString("wordapp_adtype", "inter");
        if ("inter".equals(adtype)) {
            if (adtype_inter != null)
                adtype_inter.setChecked(true);
        } else if ("banner".equals(adtype)) {
            if (adtype_banner != null)
                adtype_banner.setChecked(true);
        }
    }
    
    /**
     * Writes the option controls to preferences under the keys loadState reads. Sort, search,
     * dictionary and result size are stored as short names, and the seek bars as raw progress.
     */
    protected void saveState() {
        SharedPreferences settings = getSharedPreferences(SHARE_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor ed = settings.edit();
        ed.putString("wordapp_lastSeach", entry.getText().toString());
        ed.putString("wordapp_lastTempl", template.getText().toString());
        if (sort_alpha.isChecked())
            ed.putString("wordapp_sort", "alpha");
        else if (sort_length.isChecked())
            ed.putString("wordapp_sort", "length");
        else if (sort_score.isChecked())
            ed.putString("wordapp_sort", "score");
        // Search type is stored by name, with each pattern variant kept separately so loadState
        // can recheck the exact button.
        if (search_pattern.isChecked())
            ed.putString("wordapp_search", "pattern");
        else if (search_pattern_begins.isChecked())
            ed.putString("wordapp_search", "pattern_begins");
        else if (search_pattern_ends.isChecked())
            ed.putString("wordapp_search", "pattern_ends");
        else if (search_pattern_hooks.isChecked())
            ed.putString("wordapp_search", "pattern_hooks");
        else if (search_anagram.isChecked())
            ed.putString("wordapp_search", "anagram");
        else if (search_build.isChecked())
            ed.putString("wordapp_search", "build");
        else if (search_buildplus.isChecked())
            ed.putString("wordapp_search", "buildplus");
        else if (search_regex.isChecked())
            ed.putString("wordapp_search", "regex");
        if (dict_sowpods.isChecked())
            ed.putString("wordapp_dict", "sowpods");
        else if (dict_twl06.isChecked())
            ed.putString("wordapp_dict", "twl06");
        else if (dict_csw12.isChecked())
            ed.putString("wordapp_dict", "csw12");
        else if (dict_otcwl14.isChecked())
            ed.putString("wordapp_dict", "otcwl14");
        else if (dict_csw15.isChecked())
            ed.putString("wordapp_dict", "csw15");
        else if (dict_csw19.isChecked())
            ed.putString("wordapp_dict", "csw19");
        else if (dict_csw21.isChecked())
            ed.putString("wordapp_dict", "csw21");
        else if (dict_csw24.isChecked())
            ed.putString("wordapp_dict", "csw24");
        else if (dict_otcwl16.isChecked())
            ed.putString("wordapp_dict", "otcwl16");
        else if (dict_otcwl18.isChecked())
            ed.putString("wordapp_dict", "otcwl18");
        else if (dict_nwl20.isChecked())
            ed.putString("wordapp_dict", "nwl20");
        else if (dict_nwl23.isChecked())
            ed.putString("wordapp_dict", "nwl23");
        ed.putInt("wordapp_minLen", minLen.getProgress());
        ed.putInt("wordapp_maxLen", maxLen.getProgress());
        ed.putInt("wordapp_minScore", minScore.getProgress());
        if (max_low.isChecked())
            ed.putString("wordapp_maxresluts", "low");
        else if (max_med.isChecked())
            ed.putString("wordapp_maxresluts", "med");
        else if (max_high.isChecked())
            ed.putString("wordapp_maxresluts", "high");
        // With no ad-type buttons, the stored ad type is left unchanged.
        if (adtype_inter != null) {
            if (adtype_inter.isChecked())
                ed.putString("wordapp_adtype", "inter");
            else
                ed.putString("wordapp_adtype", "banner");
        }
        // commit writes synchronously, so the preferences are on disk before onPause returns.
        ed.commit();
    }

    // Ads logic

    protected AdManager.AdType getAdType() {
        // Null when the subclass has no ad-type buttons; otherwise interstitial or banner,
        // following adtype_inter.
        if (adtype_inter != null) {
            if (adtype_inter.isChecked())
                return AdManager.AdType.Interstitial;
            else
                return AdManager.AdType.Banner;
        }
        return null;
    }

    /**
     * Off by default. doFinish, showAds and the interstitial helpers all check it.
     */
    protected boolean showAds = false;

    /**
     * Empty here; a subclass can override it to set up its own ads.
     */
    protected void setupAds() {
    }

    public boolean isShowingAds() {
        return showAds;
    }

    /**
     * When ads are on, a Banner type shows the banner and hides the countdown warning. Any other
     * type, including null, hides the banner, may show the warning and prepares an interstitial on
     * the UI thread. When ads are off, the banner is hidden.
     */
    public void showAds() {
        AdManager.AdType adtype = getAdType();
        if (showAds) {
            if (adtype == AdManager.AdType.Banner) {
                AnalyticsManager.inst().sendEvent("Ads", "Banner");
                adManager.showAdvertisement();
                hideInterstitialWarning();
            } else {
                AnalyticsManager.inst().sendEvent("Ads", "Interstitial");
                adManager.hideAdvertisement();
                showInterstitialWarningIfApplicable();
                // Interstitial setup is run on the UI thread, so this method can be called from
                // another thread.
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adManager.initInterstitial();
                    }
                });
            }
        } else {
            AnalyticsManager.inst().sendEvent("Ads", "None");
            adManager.hideAdvertisement();
        }
    }

    /**
     * Does nothing unless ads are on and the type is interstitial. The show itself runs on the UI
     * thread.
     */
    public void showInterstitialIfApplicable(final boolean waitForLoad) {
        if (!showAds) return;
        if (getAdType() != AdManager.AdType.Interstitial) return;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adManager.showInterstitial(waitForLoad);
            }
        });
    }

    public void showInterstitialWarningIfApplicable() {
        // The warning appears only when exactly one search remains, and only if ads are on, a
        // warning view exists and the type is interstitial.
        if (searchesForInterstitial != 1) return;
        if (!showAds) return;
        if (adwarnView == null) return;
        if (getAdType() != AdManager.AdType.Interstitial) return;
        adwarnView.setVisibility(View.VISIBLE);
    }

    /**
     * Safe to call when the subclass has no warning view.
     */
    public void hideInterstitialWarning() {
        if (adwarnView != null)
            adwarnView.setVisibility(View.GONE);
    }

}
