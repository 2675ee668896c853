/*
 * Stand-in for the interstitial ad screen. The ad service is not rebuilt here: this screen
 * shows no ad and closes at once.
 */
package com.briveria.utility;

import android.app.Activity;
import android.os.Bundle;

public class BigAds extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
