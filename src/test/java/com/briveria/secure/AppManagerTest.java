/*
 * Checks the app manager end to end: it opens from the navigation list, shows each installed
 * package with its label, shares a package's APK through a chooser, asks the system to uninstall
 * it, and drops it from the list once the activity resumes.
 */
package com.briveria.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briveria.appslock.appmanager.AppManagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

public class AppManagerTest extends AppHarness {

	/**
	 * Registers a package with the shadow package manager; publicSourceDir is the APK path the
	 * share button is expected to send.
	 */
	void install(String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.publicSourceDir = "/data/app/" + packageName + ".apk";
		shadowOf(main.getPackageManager()).installPackage(info);
	}

	View row(ListView list, String packageName) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			// Rows are matched on the text in app_list_item_image, which the test expects to hold
			// the package name; no match returns null.
			if (((TextView) row.findViewById(R.id.app_list_item_image)).getText().toString().equals(packageName))
				return row;
		}
		return null;
	}

	@Test
	public void listsInstalledAppsAndSharesOrUninstallsThem() {
		start(true);
		install("org.example.alpha", "Alpha");
		install("org.example.beta", "Beta");
		navigate(R.string.app_manager);
		Intent intent = nextStarted();
		assertEquals(AppManagerActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<AppManagerActivity> manager = Robolectric.buildActivity(AppManagerActivity.class, intent).setup();
		ListView list = (ListView) manager.get().findViewById(R.id.appList);
		View alpha = row(list, "org.example.alpha");
		assertEquals("Alpha", ((TextView) alpha.findViewById(R.id.applistName)).getText().toString());
		assertEquals("Beta", ((TextView) row(list, "org.example.beta").findViewById(R.id.applistName)).getText().toString());

		alpha.findViewById(R.id.app_btn_share).performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(new File("/data/app/org.example.alpha.apk")), send.getParcelableExtra(Intent.EXTRA_STREAM));

		alpha.findViewById(R.id.app_btn_unistl).performClick();
		Intent delete = nextStarted();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:org.example.alpha", delete.getDataString());
		// No system uninstall runs here, so the package is removed by hand before the activity
		// comes back.
		shadowOf(main.getPackageManager()).deletePackage("org.example.alpha");
		// onResume reloads the list only when ApplicationAdapter.fromUninstall is set; row then
		// reads the list's new adapter.
		manager.pause().resume();
		assertNull(row(list, "org.example.alpha"));
		assertNotNull(row(list, "org.example.beta"));
	}
}
