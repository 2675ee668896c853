/*
 * Exercises locking, unlocking and deleting vault files with real files on disk. Each lock test
 * writes source files whose content is their own path, registers MediaRows as the media provider
 * listing them, starts MainActivity, opens the lock screen from its Lock menu item and locks the
 * chosen cells. The checks then read the vault folders, the media rows left, the .DontDelete
 * record of original paths and the latest toast. Unlock and delete tests instead seed the vault
 * and the record, select every cell of the main grid and use its menu.
 */
package com.briveria.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.GridView;

import com.briveria.dialoges.CustomAlertDialog;
import com.briveria.utility.Util;
import com.briveria.vaults.GetALLImgActivity;
import com.briveria.vaults.GetAllVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VaultTest extends AppHarness {

	/** The host's media rows in one table (_id, _display_name, _data), for files that the test made. */
	public static class MediaRows extends ContentProvider {
		/**
		 * Paths in table order; a row's _id is its index here.
		 */
		final List<String> paths = new ArrayList<String>();
		Uri table;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor rows = new MatrixCursor(new String[] {"_id", "_display_name", "_data"});
			// Any uri other than the current table gets an empty cursor with the same columns.
			for (int i = 0; uri.equals(table) && i < paths.size(); i++)
				rows.addRow(new Object[] {i, new File(paths.get(i)).getName(), paths.get(i)});
			return rows;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// The first selection argument is taken as the file path; a removed row counts 1,
			// anything else 0.
			return uri.equals(table) && paths.remove(args[0]) ? 1 : 0;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
	}

	/**
	 * Source files go under DCIM of the app's external storage folder.
	 */
	final String dcim = Util.extStorageDirectory + "/DCIM/";
	final MediaRows media = new MediaRows();

	GridView lockScreen(Class<? extends android.app.Activity> screen, String... paths) throws Exception {
		media.table = screen == GetAllVideoActivity.class ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
				: MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		// Each file's content is its own path, which later shows where a vault file came from.
		for (String path : paths)
			media.paths.add(file(path, path).getPath());
		// Registered under the media authority so MediaStore queries from the lock screens reach
		// this provider.
		ShadowContentResolver.registerProviderInternal("media", media);
		start(true);
		if (screen == GetAllVideoActivity.class)
			navigate(R.string.videos);
		selectAll(); // a vault selection that the lock screen must not take over
		shadowOf(main).clickMenuItem(R.id.Lock);
		Intent intent = nextStarted();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		ActivityController<? extends android.app.Activity> lock = Robolectric.buildActivity(screen, intent).setup();
		final GridView grid = (GridView) lock.get().findViewById(R.id.GetAllImgGridView);
		// The lock screen fills its grid on a background thread, so the test waits until an
		// adapter is set.
		idleUntil(() -> grid.getAdapter() != null);
		return grid;
	}

	void selectAndLock(GridView grid, int... cells) throws Exception {
		for (int i : cells)
			grid.performItemClick(null, i, i);
		// This Lock menu item belongs to the lock screen that owns the grid, not to MainActivity.
		shadowOf((android.app.Activity) grid.getContext()).clickMenuItem(R.id.Lock);
		// Waits for any toast: success, failure or the empty-selection notice.
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void locksSelectedImagesIntoTheVault() throws Exception {
		GridView grid = lockScreen(GetALLImgActivity.class, dcim + "a.jpg", dcim + "b.jpg", dcim + "c.jpg", dcim + "d.jpg");
		selectAndLock(grid);
		assertEquals("Please Select Item", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();

		selectAndLock(grid, 0, 2);
		assertEquals("Successfully Locked", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// The grid now shows b and d: the tapped cell's file is locked, and no other.
		selectAndLock(grid, 1);
		assertEquals("Successfully Locked", ShadowToast.getTextOfLatestToast());
		for (String name : new String[] {"a.jpg", "c.jpg", "d.jpg"}) {
			// Each locked file is stored as its name plus .files and keeps its content, here the
			// source path.
			assertEquals(dcim + name, read(new File(Util.mCopiedImagesToHidden + name + ".files")));
			assertFalse(new File(dcim + name).exists());
		}
		assertTrue(new File(dcim + "b.jpg").exists());
		// Only b.jpg's media row is left, since locking deleted the others' rows.
		assertEquals(Arrays.asList(dcim + "b.jpg"), media.paths);
		// The record lists the original paths one per line, in the order they were locked.
		assertEquals(dcim + "a.jpg\n" + dcim + "c.jpg\n" + dcim + "d.jpg\n", read(new File(Util.LockedFilePath, ".DontDelete")));
	}

	@Test
	public void lockScreenStartsWithNothingSelected() throws Exception {
		// An existing vault file becomes a main-grid cell, so selectAll in lockScreen has
		// something to select.
		file(Util.mCopiedImagesToHidden + "old.jpg.files", "old");
		selectAndLock(lockScreen(GetALLImgActivity.class, dcim + "a.jpg"));
		assertEquals("Please Select Item", ShadowToast.getTextOfLatestToast());
		// The vault still holds only the old file, so nothing carried over from the main screen's
		// selection.
		assertEquals(Arrays.asList("old.jpg.files"), Arrays.asList(new File(Util.mCopiedImagesToHidden).list()));
	}

	@Test
	public void locksBesideSameNamedFilesInTheVault() throws Exception {
		String vault = Util.mCopiedImagesToHidden;
		file(vault + "a.jpg.files", "first");
		// Both a.jpg.files and copy ofa.jpg.files are taken, so the new file gets the prefix
		// twice, with no space after of.
		file(vault + "copy ofa.jpg.files", "second");
		selectAndLock(lockScreen(GetALLImgActivity.class, dcim + "a.jpg"), 0);
		assertEquals("second", read(new File(vault + "copy ofa.jpg.files")));
		assertEquals(dcim + "a.jpg", read(new File(vault + "copy ofcopy ofa.jpg.files")));
	}

	@Test
	public void locksAVideoIntoTheVault() throws Exception {
		GridView grid = lockScreen(GetAllVideoActivity.class, dcim + "v.mp4");
		selectAndLock(grid, 0);
		assertEquals("Successfully Locked", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(Util.mCopiedVideosToHidden + "v.mp4.files").exists());
		assertFalse(new File(dcim + "v.mp4").exists());
		// The video's media row is removed from the video table.
		assertEquals(Arrays.asList(), media.paths);
	}

	@Test
	public void reportsALockThatFailsForAnEarlierFile() throws Exception {
		GridView grid = lockScreen(GetALLImgActivity.class, dcim + "gone.jpg", dcim + "b.jpg");
		// The file is removed after the grid has listed it, so locking it fails.
		new File(dcim + "gone.jpg").delete();
		selectAndLock(grid, 0, 1);
		assertEquals("Locking Failed", ShadowToast.getTextOfLatestToast());
		assertTrue(Util.strUrls1.contains("file:///" + dcim + "gone.jpg"));
	}

	void selectAll() {
		for (int i = 0; i < main.vaultAdapter.getCount(); i++)
			main.vaultGrid.performItemClick(null, i, i);
	}

	@Test
	public void unlocksSelectedFilesToTheirRecordedFolders() throws Exception {
		String vault = Util.mCopiedImagesToHidden;
		file(vault + "a.jpg.files", "a");
		file(vault + "b.jpg.files", "b");
		file(vault + "c.jpg.files", "c");
		file(dcim + "c.jpg", "kept");
		file(dcim + "copy of c.jpg", "kept too");
		// The record knows where a.jpg and c.jpg came from, but not b.jpg.
		file(Util.LockedFilePath + ".DontDelete", dcim + "a.jpg\n" + dcim + "c.jpg\n");
		start(true);
		shadowOf(main).clickMenuItem(R.id.Unlock);
		assertEquals("Please Select Item", ShadowToast.getTextOfLatestToast());

		selectAll();
		shadowOf(main).clickMenuItem(R.id.Unlock);
		idleUntil(() -> "Successfully Unlocked".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("a", read(new File(dcim + "a.jpg")));
		// b.jpg has no recorded path, so it goes to Unlocked_Secure.
		assertEquals("b", read(new File(Util.extStorageDirectory + "/Unlocked_Secure/b.jpg")));
		assertEquals("kept", read(new File(dcim + "c.jpg")));
		assertEquals("kept too", read(new File(dcim + "copy of c.jpg")));
		// c.jpg and copy of c.jpg are both taken, so the restored file gets copy of twice, here
		// with a space after of.
		assertEquals("c", read(new File(dcim + "copy of copy of c.jpg")));
		// Unlocked paths are gone from the record, the shared list and the vault folder.
		assertEquals("", read(new File(Util.LockedFilePath, ".DontDelete")));
		assertEquals(Arrays.asList(), Util.strUrls1);
		assertEquals(0, new File(vault).list().length);
	}

	CustomAlertDialog deleteSelected() {
		selectAll();
		shadowOf(main).clickMenuItem(R.id.Delete);
		idle();
		// The confirmation is a CustomAlertDialog added under the tag mapViewDialog.
		return (CustomAlertDialog) main.getSupportFragmentManager().findFragmentByTag("mapViewDialog");
	}

	@Test
	public void deletesSelectedFilesAfterConfirmation() throws Exception {
		File locked = file(Util.mCopiedImagesToHidden + "a.jpg.files", "a");
		file(Util.LockedFilePath + ".DontDelete", dcim + "a.jpg\n");
		start(true);
		// Called directly with nothing selected, the delete shows no confirmation.
		main.bck_wrk.multiple_Delete(main, main.vaultAdapter); // nothing selected yet
		idle();
		assertNull(main.getSupportFragmentManager().findFragmentByTag("mapViewDialog"));
		CustomAlertDialog confirm = deleteSelected();
		assertEquals("Are you sure you want to delete 1 files? This cannot be undone.",
				((android.widget.TextView) confirm.getView().findViewById(R.id.alert_text)).getText().toString());
		confirm.getView().findViewById(R.id.Cancle_Btn).performClick();
		idle();
		assertTrue(locked.exists());
		assertEquals(1, main.vaultAdapter.getCount());

		((Button) deleteSelected().getView().findViewById(R.id.Delete_Btn)).performClick();
		// Waits until the grid empties, then checks that the file and its record line are gone.
		idleUntil(() -> main.vaultAdapter.getCount() == 0);
		assertFalse(locked.exists());
		assertEquals("", read(new File(Util.LockedFilePath, ".DontDelete")));
	}

	@Test
	public void deletedVideoLeavesTheGrid() throws Exception {
		File locked = file(Util.mCopiedVideosToHidden + "v.mp4.files", "v");
		start(true);
		navigate(R.string.videos);
		// With Videos chosen, deleteSelected selects and deletes in the video vault.
		deleteSelected().getView().findViewById(R.id.Delete_Btn).performClick();
		idleUntil(() -> main.vaultAdapter.getCount() == 0);
		assertFalse(locked.exists());
	}
}
