/*
 * Sets up a fullscreen activity from the main layout and binds its views into fields inherited
 * from WordAppBaseActivity. It then hands the entry-hint string ids to SharedResource, runs the
 * base init, and sets up ads. Ad setup starts a User Messaging Platform consent update, and the
 * Mobile Ads SDK is initialized once consent allows ad requests. That can happen at once from
 * stored consent or later from the consent callbacks. An AtomicBoolean makes sure that
 * initialization runs at most once, and toggling the interstitial ad-type button calls showAds
 * again.
 */
package com.quavevel.android.wordapp;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.quavevel.android.wordapplib.SharedResource;
import com.quavevel.android.wordapplib.WordAppBaseActivity;
import com.funqai.play.ads.AdManager;
import com.funqai.play.analytics.AnalyticsManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

public class WordAppActivity extends WordAppBaseActivity {
	/**
	 * Passed to the AdManager constructor in setupAds along with the ad view ids.
	 */
	static final String [] KEYWORDS = new String [] {"word","generator","letters",
		"spell","scrabble","crossword","english","dictionary","lexicon","language","vocabulary",
		"android","free"};

    private static final String interstitialAdUnitId = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Set in checkConsentAndInitAds before the update request is made, so the consent-form
     * callback that reads it always finds it assigned.
     */
    private ConsentInformation consentInformation;
    // MobileAds.initialize call should be made only once.
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

	/**
	 * An inner class, so it calls this activity's showAds. setupAds attaches it only to the
	 * interstitial ad-type button.
	 */
	class AdTypeChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			showAds();
		}
	}

	/**
	 * Runs before onCreate, so isPro is already false when the base activity's setup code runs.
	 */
	public WordAppActivity(){
		super("com.example.android.wordapp");
        AnalyticsManager.init(this, "UA-00000000-0");
        isPro = false;
	}

	/**
	 * requestWindowFeature must come before setContentView, or Android throws. The views must be
	 * bound before setupAds, which dereferences adtype_inter.
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		initFromResource();
		init();
		setupAds();
	}
	
	/**
	 * findViewById returns null for an id that is not in the main layout. Any field bound that way
	 * stays null until the base class uses it.
	 */
	protected void initFromResource() {
		this.adwarnView = findViewById(R.id.adwarn);
		this.version = findViewById(R.id.version);
		this.progressGroup = findViewById(R.id.progressGroup);
		this.progress = findViewById(R.id.progress);
		this.status = findViewById(R.id.status);
		this.statusCount = findViewById(R.id.statusCount);
		this.entry = findViewById(R.id.entry);
		this.template = findViewById(R.id.template);
		this.entryLabel = findViewById(R.id.entryLabel);
		this.seldictLabel = findViewById(R.id.seldictLabel);
		this.openSearch = findViewById(R.id.openSearch);
		this.openSort = findViewById(R.id.openSort);
		this.openSaved = findViewById(R.id.openSaved);
		this.openHelp = findViewById(R.id.openHelp);
		this.search = findViewById(R.id.search);
		this.clear = findViewById(R.id.clear);
		this.cancel = findViewById(R.id.cancel);
		this.templateClear = findViewById(R.id.templateClear);
		this.search_pattern = findViewById(R.id.search_pattern);
		this.search_pattern_begins = findViewById(R.id.search_pattern_begins);
		this.search_pattern_ends = findViewById(R.id.search_pattern_ends);
		this.search_pattern_hooks = findViewById(R.id.search_pattern_hooks);
		this.search_anagram = findViewById(R.id.search_anagram);
		this.search_build = findViewById(R.id.search_build);
		this.search_buildplus = findViewById(R.id.search_buildplus);
		this.search_regex = findViewById(R.id.search_regex);
		this.sort_alpha = findViewById(R.id.sort_alpha);
		this.sort_length = findViewById(R.id.sort_len);
		this.sort_score = findViewById(R.id.sort_score);
		this.list = findViewById(R.id.list);
		this.savedList = findViewById(R.id.savedList);
		this.savedAddButton = findViewById(R.id.savedAddButton);
		// The three max-results buttons map to the low, medium and high result limits.
		this.max_low = findViewById(R.id.maxResultsLow);
		this.max_med = findViewById(R.id.maxResultsMed);
		this.max_high = findViewById(R.id.maxResultsHigh);
		this.dictGroup = findViewById(R.id.dictsGroup);
		this.dict_twl06 = findViewById(R.id.dict_twl06);
		this.dict_sowpods = findViewById(R.id.dict_sowpods);
		this.dict_csw12 = findViewById(R.id.dict_csw12);
		this.dict_otcwl14 = findViewById(R.id.dict_otcwl14);
		this.dict_otcwl16 = findViewById(R.id.dict_otcwl16);
		this.dict_otcwl18 = findViewById(R.id.dict_otcwl18);
		this.dict_csw15 = findViewById(R.id.dict_csw15);
		this.dict_csw19 = findViewById(R.id.dict_csw19);
		this.dict_nwl20 = findViewById(R.id.dict_nwl20);
		this.dict_csw21 = findViewById(R.id.dict_csw21);
		this.dict_nwl23 = findViewById(R.id.dict_nwl23);
		this.dict_csw24 = findViewById(R.id.dict_csw24);
		this.minLen = findViewById(R.id.minLen);
		this.minLenVal = findViewById(R.id.minLenVal);
		this.maxLen = findViewById(R.id.maxLen);
		this.maxLenVal = findViewById(R.id.maxLenVal);
		this.minScore = findViewById(R.id.minScore);
		this.minScoreVal = findViewById(R.id.minScoreVal);
		this.define = findViewById(R.id.define);
		this.defineWeb = findViewById(R.id.defineWeb);
		this.defineBack = findViewById(R.id.defineBack);
		this.defineOpen = findViewById(R.id.defineOpen);
		this.searchOptions = findViewById(R.id.searchOptions);
		this.sortOptions = findViewById(R.id.sortOptions);
		this.savedOptions = findViewById(R.id.savedOptions);
		this.helpOptions = findViewById(R.id.helpOptions);
		this.adtype_inter = findViewById(R.id.adType_inter);
		this.adtype_banner = findViewById(R.id.adType_banner);

		// string constants
		SharedResource.entry_pattern = R.string.entry_pattern;
		// Only resource ids are stored here, not text. The shared class resolves them later, and
		// each search mode has its own entry hint.
		SharedResource.entry_pattern_begins = R.string.entry_pattern_begins;
		SharedResource.entry_pattern_ends = R.string.entry_pattern_ends;
		SharedResource.entry_pattern_hooks = R.string.entry_pattern_hooks;
		SharedResource.entry_anagram = R.string.entry_anagram;
		SharedResource.entry_build = R.string.entry_build;
		SharedResource.entry_regex = R.string.entry_regex;
		SharedResource.entry_buildplus = R.string.entry_buildplus;
	}
	
	/**
	 * The consent request is asynchronous. AdManager is created and showAds runs straight away,
	 * without waiting for consent to resolve.
	 */
	@Override
	protected void setupAds() {
		checkConsentAndInitAds();
		adManager = new AdManager(this, R.id.adview, R.id.fakeadview, interstitialAdUnitId, KEYWORDS);
		showAds = true;
		showAds();
		// Only the interstitial button gets this listener, so the banner button's own state
		// changes do not trigger it directly.
		this.adtype_inter.setOnCheckedChangeListener(new AdTypeChangeListener());
	}

	/**
	 * Checks all consent, initializes ads, and re-checks consent state.
	 */
	public void checkConsentAndInitAds() {
		// Create a ConsentRequestParameters object.
		ConsentRequestParameters params = new ConsentRequestParameters
				.Builder()
				.setTagForUnderAgeOfConsent(false)
				.build();

		// Consent information is tied to this activity's context.
		consentInformation = UserMessagingPlatform.getConsentInformation(this);
		consentInformation.requestConsentInfoUpdate(
				this,
				params,
				() -> {
					// Runs only after the consent info update succeeds. A form is loaded and shown
					// only when consent is still required.
					UserMessagingPlatform.loadAndShowConsentFormIfRequired(
							this,
							loadAndShowError -> {
								// Even after a form error, execution falls through to the
								// canRequestAds check. Consent stored earlier can still allow ads.
								if (loadAndShowError != null) {
									// Consent gathering failed.
									Log.w("FNQ", String.format("%s: %s",
											loadAndShowError.getErrorCode(),
											loadAndShowError.getMessage()));
								}

								// Consent has been gathered.
								if (consentInformation.canRequestAds()) {
									initializeMobileAdsSdk();
								}
							}
					);
				},
				requestConsentError -> {
					// Consent gathering failed.
					Log.w("FNQ", String.format("%s: %s",
							requestConsentError.getErrorCode(),
							requestConsentError.getMessage()));
				});

		// This synchronous check uses consent kept from an earlier session, so ads can start
		// without waiting for the update callback. This path and the callback can both reach
		// initializeMobileAdsSdk.
		if (consentInformation.canRequestAds()) {
			initializeMobileAdsSdk();
		}
	}

	private void initializeMobileAdsSdk() {
		// getAndSet returns the previous value. On the first call it returns false, so
		// MobileAds.initialize runs. Every later call sees true and returns early.
		if (isMobileAdsInitializeCalled.getAndSet(true)) {
			return;
		}

		// Initialize the Google Mobile Ads SDK.
		MobileAds.initialize(this);
	}
}
