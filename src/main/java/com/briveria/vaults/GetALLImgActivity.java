package com.briveria.vaults;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.briveria.secure.R;
import com.briveria.utility.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class GetALLImgActivity extends ActionBarActivity {

	private Cursor cc;
	private int columnIndex;
	/**
	 * These are set in onCreate so that Background_Work can finish this screen once locking
	 * empties the list.
	 */
	static Context getAllImgContext;
	static Activity getAllImgActivity;
	GridView MainGridView;
	ProgressDialog dballimg;
	Background_Work bck_wrk;
	AllImageAdapter allimgadpt;

	/**
	 * Static so that AllImageAdapter loads its cells through this instance. options is built in
	 * GalleryImage.onPostExecute.
	 */
	public static ImageLoader imageLoader  = ImageLoader.getInstance();
	public static DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.get_all_img_grid);

		getAllImgContext = this;
		getAllImgActivity = this;
		// GridView in your xml view
		MainGridView = (GridView) findViewById(R.id.GetAllImgGridView);

		// Serves only the selection methods and starts the import task; it runs no job itself.
		bck_wrk = new Background_Work();
		dballimg = new ProgressDialog(getAllImgContext);
		Util.initilisedCommonTols(this);

		// execute task
		new GalleryImage().execute();
	}

	// menu-----------------------------------------------------------------------------------------

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_option, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		boolean rtrn;
		if (item.getItemId() == R.id.Lock) {
			if (Background_Work.mMultiSelectData != null) {
				if (!Background_Work.mMultiSelectData.isEmpty()) {

					// Copies go to Util.mCopiedImagesToHidden, while the .nomedia marker below
					// goes into Util.LockedFilePath.
					File myBriveriaFolder = new File(Util.mCopiedImagesToHidden);
					if (!myBriveriaFolder.exists())
						myBriveriaFolder.mkdirs();

					/*
					 * .nomedia a hidden file for media scanner to avoid
					 * scanning file in this directory
					 */
					File f = new File(Util.LockedFilePath,".nomedia");
					if (!f.exists()) {
						try {
							f.createNewFile();
						} catch (Exception e) {
							// ignored
						}
					}

					rtrn = true;
					// Passing false keeps mMultiSelectData, which importFileMultiSelect reads to
					// build its path array. Only the highlighted positions are dropped.
					bck_wrk.killMultiSelect(false);

					bck_wrk.importFileMultiSelect(
							Util.mCopiedImagesToHidden, getAllImgContext,
							allimgadpt);
				} else {
					rtrn = true;
					Toast.makeText(getApplicationContext(),"Please Select Item", Toast.LENGTH_SHORT).show();
				}
			} else {
				rtrn = true;
				Toast.makeText(getApplicationContext(),"Please Select Item",Toast.LENGTH_SHORT).show();
			}
		} else
			rtrn = super.onOptionsItemSelected(item);
		return rtrn;
	}

	// menu-------------------------------------------------------------

	// asyntask----------------------------------------------------------
	public class GalleryImage extends
			AsyncTask<Void, Void, ArrayList<String>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dballimg = ProgressDialog.show(getAllImgContext, "",
					"Loading Images...");
		}

		@Override
		protected ArrayList<String> doInBackground(Void... params) {
			return (getImageUri());
		}

		public ArrayList<String> getImageUri() {

			// A null projection returns all columns.
			cc = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					null, null, null, null);

			try {
				// A null cursor throws here and the exception is caught. The null check below then
				// skips the read, leaving Util.strUrls1 as it was.
				columnIndex = cc.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			if (cc != null) {
				try {
					cc.moveToFirst();
					// Each query starts a fresh list. Any failure while reading stops the loop and
					// keeps the rows read so far.
					Util.strUrls1 = new ArrayList<String>();
					for (int i = 0; i < cc.getCount(); i++) {
						cc.moveToPosition(i);

						Util.strUrls1.add("file:///" + cc.getString(columnIndex));
					}
				} catch (Exception e) {
					// ignored
				}
				cc.close();
			}
			return Util.strUrls1;
		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {
			super.onPostExecute(result);
			// Built before the adapter exists, because its getView passes options to the loader.
			// RGB_565 uses 2 bytes per pixel instead of 4.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.photothumbnail)
					.showImageForEmptyUri(R.drawable.caution)
					.showImageOnFail(R.drawable.caution)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			if (Util.strUrls1.size() > 0) {

				allimgadpt = new AllImageAdapter(Util.strUrls1,
						getApplicationContext());
				MainGridView.setAdapter(allimgadpt);
			} else {
				Toast.makeText(getApplicationContext(),
						" No Image available ", Toast.LENGTH_LONG).show();
			}

			MainGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// cc is closed by now, but it stays non-null whenever the query returned a
					// cursor.
					if (cc != null) {
						// The tapped cell's own entry: a lock removes entries from this list,
						// so cursor rows no longer match grid positions.
						String imagePath = Util.strUrls1.get(position).substring("file:///".length());
						bck_wrk.addMultiPosition(position, imagePath, allimgadpt);
						allimgadpt.notifyDataSetChanged();
						allimgadpt.notifyDataSetInvalidated();
					}
				}
			});
			dballimg.dismiss();
		}
	}

	// asyntask-------------------------------------------------------------------
	@Override
	public void onBackPressed() {

		// With a selection, back clears it and the screen stays; otherwise the screen closes.
		if (Background_Work.mMultiSelectData != null) {
			if (!Background_Work.mMultiSelectData.isEmpty()) {
				bck_wrk.killMultiSelect(true);
				allimgadpt.notifyDataSetChanged();
				// killMultiSelect does not touch Util.remove_from_str, so each branch empties it
				// here.
				Util.remove_from_str.clear();
			} else {
				Util.remove_from_str.clear();
				finish();
			}
		} else {
			Util.remove_from_str.clear();
			finish();
		}
	}
	// backpress end--------------------------------------------------

}
