/*
 * Sets up the main screen: a navigation list whose positions map to NavigationElement types, and a
 * grid showing the files in the image or video vault folder. navigate switches the vault kind or
 * opens the lock-change dialog, app manager, more dialog or share screen; the options menu starts
 * the lock screen for the shown kind, or unlocks or deletes the selected vault files through
 * Background_Work. Util.strUrls1 is the shared list behind the grid: loadVault refills it, and a
 * grid tap hands the tapped entry to Background_Work. The vault is reloaded on every resume, so
 * changes made on other screens show on return.
 */
package com.briveria.secure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.briveria.appslock.appmanager.AppManagerActivity;
import com.briveria.appslock.appmanager.MoreDialoge;
import com.briveria.appslock.appmanager.ShareActivity;
import com.briveria.dialoges.ChooseDialog;
import com.briveria.dialoges.PassWord_Type;
import com.briveria.utility.Util;
import com.briveria.vaults.AllImageAdapter;
import com.briveria.vaults.AllVideoAdapter;
import com.briveria.vaults.Background_Work;
import com.briveria.vaults.GetALLImgActivity;
import com.briveria.vaults.GetAllVideoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's start: a navigation list above the vault grid of locked images or videos.
 */
public class MainActivity extends ActionBarActivity {

	/**
	 * Set in onCreate so that other classes, such as ChangeLockDialog, can reach the running
	 * activity and its fragment manager; each new MainActivity replaces them.
	 */
	public static Context maincontext;
	public static Activity activity;
	public static FragmentManager fm;

	ListView navigationList;
	GridView vaultGrid;
	ArrayList<NavigationElement> navigationElements = new ArrayList<NavigationElement>();
	/**
	 * The vault kind shown; it starts at images and changes only through the Images and Videos
	 * choices.
	 */
	int vaultType = NavigationElement.TYPE_IMAGE;
	BaseAdapter vaultAdapter;
	Background_Work bck_wrk = new Background_Work();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		maincontext = this;
		activity = this;
		fm = getSupportFragmentManager();
		Util.initilisedCommonTols(this);
		// ImageLoader is a process-wide singleton, so it is set up only once even if the activity
		// is created again.
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		setContentView(R.layout.activity_main);

		// The order here is the list order, and a tap finds its element by list position, so the
		// two stay in step.
		addNavigationElement(R.string.images, NavigationElement.TYPE_IMAGE);
		addNavigationElement(R.string.videos, NavigationElement.TYPE_VIDEO);
		addNavigationElement(R.string.change_lock, NavigationElement.TYPE_CHANGE);
		addNavigationElement(R.string.app_manager, NavigationElement.TYPE_APPMANAGER);
		addNavigationElement(R.string.more, NavigationElement.TYPE_OUR_APPS);
		addNavigationElement(R.string.share, NavigationElement.TYPE_SHARE);
		ArrayList<String> titles = new ArrayList<String>();
		for (NavigationElement element : navigationElements)
			titles.add(getString(element.title));
		navigationList = (ListView) findViewById(R.id.navigationList);
		navigationList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		navigationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				navigate(navigationElements.get(position).type);
			}
		});

		vaultGrid = (GridView) findViewById(R.id.vaultGrid);
		vaultGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String url = Util.strUrls1.get(position);
				bck_wrk.addMultiPosition(position, isVideo() ? url : url.substring("file:///".length()), vaultAdapter);
			}
		});

		// No lock saved yet: this is the first run, so the user chooses one.
		if (!PreferenceManager.getDefaultSharedPreferences(this).contains(LockService.LOCK_TYPE))
			new ChooseDialog().show(fm, "chooseDialog");
	}

	private void addNavigationElement(int title, int type) {
		NavigationElement element = new NavigationElement();
		element.title = title;
		element.type = type;
		navigationElements.add(element);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadVault();
	}

	boolean isVideo() {
		return vaultType == NavigationElement.TYPE_VIDEO;
	}

	/**
	 * Lists the locked files of the kind shown, in the forms Background_Work removes after a task.
	 */
	void loadVault() {
		// The selection state in Background_Work and Util is reset before the list is rebuilt,
		// since selected positions refer to the old list.
		bck_wrk.killMultiSelect(true);
		Util.remove_from_str.clear();
		Util.isFromVideoLock = false;
		String folder = isVideo() ? Util.mCopiedVideosToHidden : Util.mCopiedImagesToHidden;
		// File.list returns null when the folder is missing or unreadable; the grid is then empty.
		String[] names = new File(folder).list();
		Util.strUrls1 = new ArrayList<String>();
		if (names != null) {
			// Sorting by name fixes the grid order, which a tapped position relies on to pick the
			// matching entry of Util.strUrls1.
			Arrays.sort(names);
			for (String name : names)
				Util.strUrls1.add((isVideo() ? "" : "file:///") + folder + name);
		}
		if (isVideo())
			vaultAdapter = new AllVideoAdapter(Util.strUrls1, this);
		else
			vaultAdapter = new AllImageAdapter(Util.strUrls1, this);
		vaultGrid.setAdapter(vaultAdapter);
	}

	void navigate(int type) {
		// Every choice, including picking the vault already shown, goes through the ad counter
		// before acting.
		Util.interstitalAd(this);
		switch (type) {
		case NavigationElement.TYPE_IMAGE:
		case NavigationElement.TYPE_VIDEO:
			vaultType = type;
			loadVault();
			break;
		case NavigationElement.TYPE_CHANGE:
			new ChangeLockDialog().show(fm, "passwordType");
			// show() only schedules the fragment transaction; running it now adds the dialog
			// before the shared title view is changed to Change Lock.
			fm.executePendingTransactions();
			PassWord_Type.dialog_title.setText(R.string.change_lock);
			break;
		case NavigationElement.TYPE_APPMANAGER:
			startActivity(new Intent(this, AppManagerActivity.class));
			break;
		case NavigationElement.TYPE_OUR_APPS:
			new MoreDialoge().show(fm, "moreDialog");
			break;
		case NavigationElement.TYPE_SHARE:
			startActivity(new Intent(this, ShareActivity.class));
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_vault, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The selection is dropped before the lock screen opens, so that screen starts with
		// nothing selected rather than the vault's picks.
		if (id == R.id.Lock) {
			bck_wrk.killMultiSelect(true);
			Util.remove_from_str.clear();
			startActivity(new Intent(this, isVideo() ? GetAllVideoActivity.class : GetALLImgActivity.class));
			return true;
		}
		if (id != R.id.Unlock && id != R.id.Delete)
			return super.onOptionsItemSelected(item);
		// Unlock and Delete both need a selection; null and empty both count as nothing chosen.
		if (Background_Work.mMultiSelectData == null || Background_Work.mMultiSelectData.isEmpty()) {
			Toast.makeText(getApplicationContext(), "Please Select Item", Toast.LENGTH_SHORT).show();
			return true;
		}
		// Tells the shared Background_Work code whether the chosen files are videos.
		Util.isFromVideoLock = isVideo();
		if (id == R.id.Unlock) {
			bck_wrk.killMultiSelect(false);
			bck_wrk.exportFileMultiSelect(this, vaultAdapter);
		} else {
			bck_wrk.multiple_Delete(this, vaultAdapter);
		}
		return true;
	}

	/**
	 * The Change Lock choice. The support library's FragmentManager shows only public static
	 * fragment classes, so it is not an anonymous class.
	 */
	public static class ChangeLockDialog extends PassWord_Type {
		@Override
		public void firstBtnClick() {
			// Type 1 asks for a password and type 2 for a pattern; the dialog is built on the
			// static main context rather than the fragment's own.
			LockService.showCreate(MainActivity.maincontext, 1);
		}

		@Override
		public void secondBtnClick() {
			LockService.showCreate(MainActivity.maincontext, 2);
		}
	}
}
