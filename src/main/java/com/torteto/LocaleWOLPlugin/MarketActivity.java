/*
 * Shown when the app is launched directly instead of through the host. It displays a fixed
 * message, falling back to a hard-coded string if the resource lookup throws. An analytics session
 * opens in onCreate and closes in onStop.
 */
package com.torteto.LocaleWOLPlugin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

// if someone starts the App directly, that's unsupported. 
public class MarketActivity extends Activity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flurryStart();
		FlurryAgent.onEvent("OpenedFromMarket", null);
		String 	textv = "Program can only be used with the \"Locale\" Program, starting it directly will not work";
		// Any exception from the lookup keeps the hard-coded text.
		try {
			textv = getString(R.string.start_with_locale);
		} catch (Exception e) {}
		final TextView tv = new TextView(this);
		tv.setText(textv);
		setContentView(tv);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		flurryEnd();
	}
	
	private void flurryStart() {
		try {
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		} catch (Exception error) {
		}
	}

	private void flurryEnd() {
		try {
			FlurryAgent.onEndSession(this);
		} catch (Exception error) {
		}
	}
	
}
