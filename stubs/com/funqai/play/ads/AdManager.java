// Stand-in for the maker's ad library, which no registry here serves. The banner is the layout's
// own adview and fakeadview; the interstitial is only logged.
package com.funqai.play.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdManager {

	public enum AdType { Banner, Interstitial }

	private final Activity activity;
	private final int adViewId;
	private final int fakeAdViewId;
	private final String interstitialAdUnitId;
	private boolean interstitialReady = false;

	public AdManager(Activity activity, int adViewId, int fakeAdViewId, String interstitialAdUnitId, String[] keywords) {
		this.activity = activity;
		this.adViewId = adViewId;
		this.fakeAdViewId = fakeAdViewId;
		this.interstitialAdUnitId = interstitialAdUnitId;
	}

	public void showAdvertisement() {
		setBannerVisibility(View.VISIBLE);
	}

	public void hideAdvertisement() {
		setBannerVisibility(View.GONE);
	}

	private void setBannerVisibility(int visibility) {
		activity.findViewById(adViewId).setVisibility(visibility);
		activity.findViewById(fakeAdViewId).setVisibility(visibility);
	}

	public void initInterstitial() {
		interstitialReady = true;
		Log.i("AdManager", "initInterstitial " + interstitialAdUnitId);
	}

	/**
	 * Shows the prepared interstitial; without one nothing is shown.
	 */
	public void showInterstitial(boolean waitForLoad) {
		if (interstitialReady) {
			Log.i("AdManager", "showInterstitial " + interstitialAdUnitId);
		}
	}
}
