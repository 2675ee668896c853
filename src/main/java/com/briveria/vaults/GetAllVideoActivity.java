/*
 * Lists the video file paths in the device's external MediaStore in a grid and lets the user pick
 * several to lock. onCreate builds the shared objects and then starts GalleryVideo. Its background
 * step fills Util.strUrls1 from a cursor, and its UI steps show a progress dialog, attach an
 * adapter and set a click listener. A tap passes the cell's position and path to Background_Work,
 * which holds the selection. The Lock menu item hands that selection to Background_Work's import
 * along with the hidden video folder. Back clears a selection before it closes the screen.
 */
package com.briveria.vaults;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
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

import java.io.File;
import java.util.ArrayList;

public class GetAllVideoActivity extends ActionBarActivity {
	/**
	 * Opened by getVideoUrl and closed there after reading, yet the click listener still tests it
	 * for null before acting on a tap.
	 */
	private Cursor cc;
    /**
     * Static, and set to this instance in onCreate; the loader's progress dialog is built from it.
     */
    static Context getAllVideoCntxt;
    private int columnIndex;
    ProgressDialog dballvid;
    GridView MainGridView;
    static Activity getAllVidActivity;
    AllVideoAdapter videoadpt;
    Lock_Function lockfunction;
    Background_Work bck_wrk;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_all_img_grid);
		MainGridView = (GridView) findViewById(R.id.GetAllImgGridView);
        getAllVideoCntxt = this;
        getAllVidActivity = this;
        dballvid = new ProgressDialog(getAllVideoCntxt);
		lockfunction = new Lock_Function();
		// An empty adapter, so onBackPressed and the Lock item have an object to notify before
		// loading ends; onPostExecute replaces it only when paths were found.
		videoadpt = new AllVideoAdapter();
		bck_wrk = new Background_Work();
		Util.initilisedCommonTols(this);
		// Started last because onPreExecute reads getAllVideoCntxt, and onPostExecute uses
		// MainGridView, bck_wrk and videoadpt.
		new GalleryVideo().execute(); 
	}
		
	//back pressed on android mobile
	@Override
	public void onBackPressed() {
		// The first back press with a non-empty selection only clears it and redraws the grid; the
		// screen closes only when nothing is selected.
		if(bck_wrk.mMultiSelectData != null && !bck_wrk.mMultiSelectData.isEmpty()) {
	        bck_wrk.killMultiSelect(true);
	        videoadpt.notifyDataSetChanged();
	        Util.remove_from_str.clear();
		} else {
			Util.remove_from_str.clear();
			finish();
		}
	}

	//menu mobile
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_option, menu);
		return true;
	}
	
	//fire when menu item selected
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.Lock) {
			// Lock_Function.copyToDirectory_forLock reads this flag to delete the locked file's
			// row from the video table rather than the image table.
			Util.isFromVideoLock = true;
			if(bck_wrk.mMultiSelectData != null && !bck_wrk.mMultiSelectData.isEmpty()) {
				File myBriveriaFolderVideo=new File(Util.mCopiedVideosToHidden);
				if(!myBriveriaFolderVideo.exists()) 
					myBriveriaFolderVideo.mkdirs();
				// Android's media scanner skips a folder that holds a .nomedia file, so locked
				// files stay out of galleries.
				File f=new File(Util.LockedFilePath,".nomedia");
				if(!f.exists())
					try {
						f.createNewFile();
					} catch(Exception e) { }
				bck_wrk.killMultiSelect(false);
				bck_wrk.importFileMultiSelect(Util.mCopiedVideosToHidden,getAllVideoCntxt,videoadpt);
				return true;
			} else {
				// With nothing selected, the item is still consumed and only a toast is shown.
				Toast.makeText(getApplicationContext(), "Please Select Video", Toast.LENGTH_SHORT).show(); 
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}
	 
	//loads the gallery videos in the background
  	public class GalleryVideo extends AsyncTask <Void, Void, ArrayList<String>> {
	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            dballvid = ProgressDialog.show(getAllVideoCntxt, "","Loading Videos...");
	        }
	        @Override
	        protected ArrayList<String> doInBackground(Void... params) {
	            return getVideoUrl();
	        } 
	        //URL management of the videos
	        public ArrayList<String> getVideoUrl() {
	        	// A null projection returns every column, but only DATA, the file path, is read.
	        	cc = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
	    		try {
	        		// If this throws, columnIndex keeps its earlier value, 0 on the first load.
	        		columnIndex = cc.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
	        	} catch(Exception e) { }
	    		if(cc != null) {
	                try {
	    				cc.moveToFirst();
	    				// The list is rebuilt in cursor order.
	    				Util.strUrls1 = new ArrayList<String>();
	    	            // Row i becomes list index i, so at load time grid positions equal cursor
	    	            // rows.
	    	            for (int i = 0; i < cc.getCount(); i++) {
	    	            	cc.moveToPosition(i);
	    	            	Util.strUrls1.add(cc.getString(columnIndex));  
	    	            }
	    			} catch(Exception e) { }
	    			cc.close();
	        	}
	    		// When the query returns null the list is not reset, so any list left by an
	    		// earlier load is returned.
	    		return Util.strUrls1;
	        }
	        @Override
	        protected void onPostExecute(ArrayList<String> result) {
	            super.onPostExecute(result);
	            // Reads Util.strUrls1 rather than result; both refer to the same list.
	            if (Util.strUrls1.size() > 0) { 
	                videoadpt = new AllVideoAdapter(Util.strUrls1,getApplicationContext());
	                MainGridView.setAdapter(videoadpt);    
	            } else {
	            	Toast.makeText(getApplicationContext()," No Video available ", Toast.LENGTH_LONG).show();
	            }
	            MainGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
	                public void onItemClick(AdapterView<?> parent,
		                        View view, final int position, long id) {
	                	// The tapped cell's own entry: a lock removes entries from this list, so
	                	// cursor rows no longer match grid positions.
	                	if(cc != null) {
	            			final String videoPath = Util.strUrls1.get(position);
	                		// Background_Work keeps the selection, receiving the position together
	                		// with its path.
	                		bck_wrk.addMultiPosition(position, videoPath,videoadpt);
	                		videoadpt.notifyDataSetChanged();
	                		// Both calls make the grid redraw, so the tapped cell's selected state
	                		// shows.
	                		videoadpt.notifyDataSetInvalidated();
	                	}
	                    
	                }
	              }
	            );
	            // Dismisses the dialog from onPreExecute only after the adapter and listener are
	            // in place.
	            dballvid.dismiss();
	        }
	}
}
