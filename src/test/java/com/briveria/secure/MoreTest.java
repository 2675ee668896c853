/*
 * Covers the More dialog, the share screen, feedback and ads. The More dialog's buttons lead to
 * the about screen and the like page; the about screen opens a like link and at most one credits
 * dialog. Feedback is sent to a local FeedbackServer whose log file shows what arrived, and the
 * entered name is kept for later feedback. The ad test counts navigation choices from the counter
 * the harness resets.
 */
package com.briveria.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.briveria.appslock.appmanager.AboutUs;
import com.briveria.appslock.appmanager.CreditsDialog;
import com.briveria.appslock.appmanager.MoreDialoge;
import com.briveria.appslock.appmanager.ShareActivity;
import com.briveria.utility.BigAds;
import com.briveria.utility.Util;

import feedback.FeedbackServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class MoreTest extends AppHarness {

	/**
	 * Opens the More dialog from a started MainActivity and clicks one of its buttons by id.
	 */
	void tapInMore(int button) {
		start(true);
		navigate(R.string.more);
		MoreDialoge more = (MoreDialoge) main.getSupportFragmentManager().findFragmentByTag("moreDialog");
		more.getView().findViewById(button).performClick();
		idle();
	}

	@Test
	public void aboutShowsTheVersionTheLikeLinkAndOneCreditsDialog() {
		// normalMap is the More button expected to open AboutUs.
		tapInMore(R.id.normalMap);
		Intent intent = nextStarted();
		assertEquals(AboutUs.class.getName(), intent.getComponent().getClassName());
		FragmentActivity about = Robolectric.buildActivity(AboutUs.class, intent).setup().get();
		assertEquals("1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

		about.findViewById(R.id.likeUs).performClick();
		Intent like = nextStarted();
		assertEquals(Intent.ACTION_VIEW, like.getAction());
		assertEquals(Util.likeus, like.getDataString());

		about.findViewById(R.id.credits).performClick();
		// A second tap while the first dialog is up must not add another.
		about.findViewById(R.id.credits).performClick();
		idle();
		int credits = 0;
		for (Object fragment : about.getSupportFragmentManager().getFragments())
			if (fragment instanceof CreditsDialog)
				credits++;
		assertEquals(1, credits);
	}

	@Test
	public void likeUsOpensTheLikePage() {
		// terrainMap is expected to open the like page by its own link.
		tapInMore(R.id.terrainMap);
		assertEquals(Util.likeusfile, nextStarted().getDataString());
	}

	@Test
	public void shareSendsTheAppTextThroughAChooser() {
		start(true);
		navigate(R.string.share);
		Intent intent = nextStarted();
		assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildActivity(ShareActivity.class, intent).setup();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Secure"));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.briveria.secure"));
	}

	AlertDialog feedbackDialog() {
		// submitData is expected to show the feedback AlertDialog, taken after the looper is
		// drained.
		Util.submitData();
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	void ok(AlertDialog dialog) throws Exception {
		// The toast is cleared first, so waiting for a non-null toast waits for this submit's
		// answer, which arrives from a background thread.
		ShadowToast.reset();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void feedbackReachesTheServerAndTheNameIsKept() throws Exception {
		File log = File.createTempFile("feedback", ".log");
		// The local server records each feedback it receives in the log file.
		FeedbackServer server = new FeedbackServer(80, log);
		server.start();
		try {
			start(true);
			AlertDialog first = feedbackDialog();
			ok(first);
			// Empty fields stop the submit before anything is sent, so the log stays empty.
			assertEquals("Please Fill The All Field", ShadowToast.getTextOfLatestToast());
			assertEquals("", read(log));

			first = feedbackDialog();
			((EditText) first.findViewById(R.id.feed)).setText("works well");
			((EditText) first.findViewById(R.id.name)).setText("Sam");
			ok(first);
			assertEquals("Feedback Submitted", ShadowToast.getTextOfLatestToast());
			assertTrue(read(log).contains("message=works-well\tplayer=Sam\t"));
			// The name is saved under Uname, so the next dialog leaves out the name field and
			// reuses it.
			assertEquals("Sam", PreferenceManager.getDefaultSharedPreferences(main).getString("Uname", null));

			AlertDialog second = feedbackDialog();
			assertNull(second.findViewById(R.id.name));
			((EditText) shadowOf(second).getView()).setText("again");
			ok(second);
			assertEquals("Feedback Submitted", ShadowToast.getTextOfLatestToast());
			assertTrue(read(log).contains("message=again\tplayer=Sam\t"));

			ShadowToast.reset();
			// A direct post with both fields empty is expected to end in the network error toast.
			Util.postFeedback("", "");
			idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
		} finally {
			// Stopping in finally frees the server even when an assertion fails.
			server.stop();
		}
	}

	@Test
	public void everyFifthNavigationChoiceAfterTheFirstShowsAnAd() {
		start(true);
		// The harness reset the ad counter to zero, so the first five choices start nothing and
		// the sixth starts BigAds with the ad id extra.
		for (int i = 0; i < 5; i++) {
			navigate(R.string.images);
			assertNull(nextStarted());
		}
		navigate(R.string.images);
		Intent ad = nextStarted();
		assertEquals(BigAds.class.getName(), ad.getComponent().getClassName());
		assertEquals(main.getString(R.string.big_admob_id), ad.getStringExtra("ad_id"));
	}
}
