// Stand-in for Google's User Messaging Platform (consent), which no registry here serves.
// Consent is never required: no form is shown and the listener is called at once.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {

	public interface OnConsentFormDismissedListener {
		void onConsentFormDismissed(FormError formError);
	}

	public static ConsentInformation getConsentInformation(Context context) {
		return new ConsentInformation();
	}

	public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
		listener.onConsentFormDismissed(null);
	}
}
