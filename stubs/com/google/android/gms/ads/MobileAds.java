// Stand-in for the Google Mobile Ads SDK, which no registry here serves: initialising only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
	public static void initialize(Context context) {
		Log.i("MobileAds", "initialize");
	}
}
