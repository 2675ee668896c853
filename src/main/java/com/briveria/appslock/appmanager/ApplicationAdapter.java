/*
 * Feeds a ListView with one row per installed-app record, showing its label, package name and
 * icon, plus share and uninstall buttons. getView recycles row views and rebinds both button
 * listeners on every call, so each listener acts on the record at the current position. Share
 * sends the APK file at publicSourceDir through a chooser, and uninstall opens the system delete
 * screen and raises the static fromUninstall flag. Both handlers set Util.fromgetimageact to false
 * before leaving the screen.
 */
package com.briveria.appslock.appmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briveria.secure.R;
import com.briveria.utility.Util;

import java.io.File;
import java.util.List;

public class ApplicationAdapter extends ArrayAdapter<ApplicationInfo> {

	
	/**
	 * This list may be null, in which case getCount reports zero rows, so the list never asks
	 * getView for a position and the unguarded get there is not reached.
	 */
	private List<ApplicationInfo> appsList = null;
	private Context context;
	private PackageManager packageManager;
	public static boolean fromUninstall = false;
	/**
	 * These are reused as scratch for every row's button sizes, so they hold only the last row's
	 * values and carry no per-row state.
	 */
	RelativeLayout.LayoutParams uninstallParams;
	RelativeLayout.LayoutParams shareParams;
	
	Activity activity;

	public ApplicationAdapter(Activity activity,Context context, int textViewResourceId,
			List<ApplicationInfo> appsList) {
		super(context, textViewResourceId, appsList);

		this.context = context;
		this.appsList = appsList;
		this.activity = activity;
		packageManager = context.getPackageManager();
	}

	@Override
	public int getCount() {
		return ((null != appsList) ? appsList.size() : 0);
	}

	@Override
	public ApplicationInfo getItem(int position) {
		return ((null != appsList) ? appsList.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable if the list is reordered or items are
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// A recycled row already has the inflated layout, so only a fresh row is inflated, with no
		// parent, and the returned view is added by the list itself.
		if (null == view) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.appmanager_list_item, null);
		}

		// data is final so the anonymous listeners below can capture it. Because the listeners are
		// rebuilt on each call, a recycled row never keeps a listener pointing at its old app.
		final ApplicationInfo data = appsList.get(position);
		if (null != data) {
			TextView appName = (TextView) view.findViewById(R.id.applistName);
			TextView packageName = (TextView) view
					.findViewById(R.id.app_list_item_image);
			ImageView iconview = (ImageView) view.findViewById(R.id.applistIcon);
			ImageView img_share = (ImageView) view.findViewById(R.id.app_btn_share);
			ImageView img_unistal = (ImageView) view.findViewById(R.id.app_btn_unistl);
			
			uninstallParams = (RelativeLayout.LayoutParams) img_unistal.getLayoutParams();
			uninstallParams.width = Util.getPercentOfScreenWidth(7);
			uninstallParams.height = Util.getPercentOfScreenWidth(8);
			img_unistal.setLayoutParams(uninstallParams);
			
			shareParams = (RelativeLayout.LayoutParams) img_share.getLayoutParams();
			shareParams.width = Util.getPercentOfScreenWidth(7);
			shareParams.height = Util.getPercentOfScreenWidth(8);
			img_share.setLayoutParams(shareParams);
			
			img_share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Util.fromgetimageact=false;
					
					try {
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("application/*");
						File apkFileToShare = new File(data.publicSourceDir);
						Uri uri = Uri.fromFile(apkFileToShare);
						share.putExtra (Intent.EXTRA_STREAM, uri);
						activity.startActivity( Intent.createChooser (share, "Share App with..."));
						
					} catch (Exception e) {
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("application/zip");
						File apkFileToShare = new File(data.publicSourceDir);
						Uri uri = Uri.fromFile(apkFileToShare);
						share.putExtra (Intent.EXTRA_STREAM, uri);
						activity.startActivity( Intent.createChooser (share, "Share App with..!"));
					}

				}
			});
			img_unistal.setOnClickListener(new View.OnClickListener() {
				
				
				@Override
				public void onClick(View v) {
					
					fromUninstall = true;
					Util.fromgetimageact=false;
					Intent intent = new Intent(Intent.ACTION_DELETE);
					// For example, packageName com.example.notes gives the URI
					// package:com.example.notes, which ACTION_DELETE uses to pick the app to
					// remove.
					intent.setData(Uri.parse("package:"+data.packageName));
					activity.startActivity(intent);
					
				}
				
			});

			
				
			appName.setText(data.loadLabel(packageManager));
			packageName.setText(data.packageName);
			iconview.setImageDrawable(data.loadIcon(packageManager));
		}

		return view;
	}
}
