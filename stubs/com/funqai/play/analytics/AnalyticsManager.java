// Stand-in for the maker's analytics library, which no registry here serves: events are logged.
package com.funqai.play.analytics;

import android.content.Context;
import android.util.Log;

public class AnalyticsManager {
	private static AnalyticsManager instance;

	private final Context context;
	private final String trackingId;

	private AnalyticsManager(Context context, String trackingId) {
		this.context = context;
		this.trackingId = trackingId;
	}

	/**
	 * Called before the activity has a context, so the reference is only kept.
	 */
	public static void init(Context context, String trackingId) {
		instance = new AnalyticsManager(context, trackingId);
	}

	public static AnalyticsManager inst() {
		return instance;
	}

	public void sendEvent(String category, String action) {
		Log.i("Analytics", category + "/" + action);
	}

	public void sendEvent(String category, String action, String label) {
		Log.i("Analytics", category + "/" + action + "/" + label);
	}
}
