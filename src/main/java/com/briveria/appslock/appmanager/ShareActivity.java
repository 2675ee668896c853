/*
 * Sends the share_text string plus a store link built from this app's own package name through a
 * system chooser, then finishes at once so no empty screen stays behind.
 */
package com.briveria.appslock.appmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.briveria.secure.R;

/**
 * Shares a text naming the app with its store link, then closes.
 */
public class ShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text)
				+ " https://play.google.com/store/apps/details?id=" + getPackageName());
		startActivity(Intent.createChooser(share, "Share App with..."));
		finish();
	}
}
