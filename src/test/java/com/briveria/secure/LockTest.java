/*
 * Checks lock creation: the chooser on a first start, saving a password or a pattern, and refusing
 * an empty secret. Each test ends by reading the stored type and secret from default
 * SharedPreferences and the latest toast.
 */
package com.briveria.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.briveria.dialoges.ChooseDialog;
import com.briveria.dialoges.PassWord_Type;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LockTest extends AppHarness {

	SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(main);
	}

	AlertDialog createDialog() {
		// The AlertDialog is shown through a button click, so the looper is drained before the
		// latest one is taken.
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void firstStartShowsChooseDialogAndASavedLockDoesNot() {
		start(false);
		ChooseDialog choose = (ChooseDialog) main.getSupportFragmentManager().findFragmentByTag("chooseDialog");
		assertTrue(choose.getDialog().isShowing());
		// The first activity is torn down before the second start, which also saves a lock type.
		controller.pause().stop().destroy();

		start(true);
		assertNull(main.getSupportFragmentManager().findFragmentByTag("chooseDialog"));
	}

	@Test
	public void choosingPasswordSavesTypeOneWithThePassword() {
		start(false);
		// choos_pass is expected to open the password dialog, type 1.
		ChooseDialog.view.findViewById(R.id.choos_pass).performClick();
		AlertDialog create = createDialog();
		((EditText) shadowOf(create).getView()).setText("secret");
		ok(create);
		assertEquals("1", prefs().getString(LockService.LOCK_TYPE, null));
		assertEquals("secret", prefs().getString(LockService.LOCK_SECRET, null));
		assertEquals("Lock Saved", ShadowToast.getTextOfLatestToast());
	}

	PassWord_Type changeLock() {
		start(true);
		navigate(R.string.change_lock);
		PassWord_Type change = (PassWord_Type) main.getSupportFragmentManager().findFragmentByTag("passwordType");
		// navigate ran the pending transaction, so the shared title already reads Change Lock.
		assertEquals("Change Lock", PassWord_Type.dialog_title.getText().toString());
		return change;
	}

	@Test
	public void changeLockPatternSavesTypeTwoWithTheDotsInOrder() {
		changeLock().getView().findViewById(R.id.password_LayoutType2).performClick();
		AlertDialog create = createDialog();
		// Dots (0,2), (1,1) and (2,0) are numbers 0*3+2+1 = 3, 1*3+1+1 = 5 and 2*3+0+1 = 7, so the
		// saved pattern is 357.
		ViewGroup grid = (ViewGroup) shadowOf(create).getView();
		((ViewGroup) grid.getChildAt(0)).getChildAt(2).performClick();
		((ViewGroup) grid.getChildAt(1)).getChildAt(1).performClick();
		((ViewGroup) grid.getChildAt(2)).getChildAt(0).performClick();
		ok(create);
		assertEquals("2", prefs().getString(LockService.LOCK_TYPE, null));
		assertEquals("357", prefs().getString(LockService.LOCK_SECRET, null));
	}

	@Test
	public void anEmptyPasswordIsNotSaved() {
		// start(true) saves only a type, so no secret exists yet; pressing Ok on an empty field
		// must leave it that way.
		changeLock().getView().findViewById(R.id.password_LayoutType1).performClick();
		ok(createDialog());
		assertFalse(prefs().contains(LockService.LOCK_SECRET));
		assertEquals("Please Set The Lock", ShadowToast.getTextOfLatestToast());
	}
}
