/*
 * Base for the app tests: resets the app's static state and the locked-files folder before each
 * test, starts MainActivity from the package's launch intent, and tears it down afterwards.
 * Helpers navigate by list title, read the next started intent, drain the main looper, wait for
 * background work, and write or read test files.
 */
package com.briveria.secure;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.briveria.utility.Util;
import com.briveria.vaults.Background_Work;
import com.briveria.vaults.Lock_Function;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Starts MainActivity as the launcher does, with the app's statics and vault reset per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

	ActivityController<MainActivity> controller;
	MainActivity main;

	@Before
	public void resetApp() {
		// These statics outlive any one activity, so a value left by an earlier test would leak
		// into the next.
		Background_Work.mMultiSelectData = null;
		Background_Work.positions = null;
		Util.remove_from_str.clear();
		Util.interstitalAdCount = 0;
		Util.isFromVideoLock = false;
		new Lock_Function().deleteTarget(Util.LockedFilePath);
	}

	@After
	public void closeApp() {
		// Null when the test never called start.
		if (controller != null)
			controller.pause().stop().destroy();
		idle();
	}

	MainActivity start(boolean lockSaved) {
		// commit writes at once, so the value is there when onCreate checks for a saved lock type
		// and skips the chooser.
		if (lockSaved)
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putString(LockService.LOCK_TYPE, "1").commit();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.briveria.secure");
		controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		main = controller.get();
		return main;
	}

	void navigate(int title) {
		// Clicks every position whose text equals the title; a title not in the list clicks
		// nothing.
		for (int i = 0; i < main.navigationList.getCount(); i++)
			if (main.navigationList.getItemAtPosition(i).equals(main.getString(title)))
				main.navigationList.performItemClick(null, i, i);
		idle();
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds, for work on background threads. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Fails after ten seconds; the short sleep gives background threads time to post their
		// results.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
			Thread.sleep(10);
		}
	}

	static File file(String path, String content) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(content.getBytes());
		}
		return file;
	}

	static String read(File file) throws IOException {
		// A missing file reads as empty text, so tests can check that a file or a record was
		// removed.
		return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
	}
}
