package com.briveria.appslock.appmanager;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.briveria.secure.R;

/**
 * Lists the installed apps, each with share and uninstall buttons.
 */
public class AppManagerActivity extends Activity {

	ListView appList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_manager);
		appList = (ListView) findViewById(R.id.appList);
		loadApps();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from an uninstall: the app may be gone, so the list is loaded again.
		if (ApplicationAdapter.fromUninstall) {
			loadApps();
			ApplicationAdapter.fromUninstall = false;
		}
	}

	void loadApps() {
		appList.setAdapter(new ApplicationAdapter(this, this, R.layout.appmanager_list_item,
				getPackageManager().getInstalledApplications(0)));
	}
}
