/*
 * Full-screen screen that shows the app version and two tappable rows. One row opens the
 * Util.likeus address in whatever app handles ACTION_VIEW, and the other pops up CreditsDialog.
 * onCreate wires both rows to this activity's onClick, and leaving by Back sets
 * Util.fromgetimageact to true before finishing.
 */
package com.briveria.appslock.appmanager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briveria.secure.R;
import com.briveria.utility.Util;

public class AboutUs extends FragmentActivity implements OnClickListener {

	Button likeUs;
	Button credits;
	RelativeLayout likeUsLayout;
	RelativeLayout creditsLayout;
	TextView version;

	FragmentActivity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Title removal has to happen before setContentView, because requesting a window feature
		// after content is set makes Android throw.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_about_us);

		version = (TextView) findViewById(R.id.version);
		version.setText(Util.getAppVersionString(this));
		likeUsLayout = (RelativeLayout) findViewById(R.id.likeUs);
		creditsLayout = (RelativeLayout) findViewById(R.id.credits);

		likeUsLayout.setOnClickListener(this);
		creditsLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.likeUs:
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(Util.likeus));
			startActivity(it);
			break;
		case R.id.credits:
			FragmentManager fm = activity.getSupportFragmentManager();
			CreditsDialog creditsDialog = new CreditsDialog();
			// CreditsDialog keeps its own static flag, so a second tap while the credits are open
			// does nothing.
			creditsDialog.show(fm, "mapViewDialog");
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();// When Back Key Pressed
		Util.fromgetimageact = true;
		finish();
	}

}
