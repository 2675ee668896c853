/*
 * Runs delete, lock (copy into a hidden folder) and unlock jobs over selected media files as an
 * AsyncTask. It also holds the multi-select state that grid screens and adapters share through
 * static fields. Taps call addMultiPosition to toggle a file in mMultiSelectData, positions and
 * Util.remove_from_str. Menu actions then call importFileMultiSelect, exportFileMultiSelect or
 * multiple_Delete, which copy the selection into a String array and start a new instance with a
 * type code. onPreExecute shows a progress dialog, doInBackground calls Lock_Function for each
 * path, and onPostExecute drops handled entries from Util.strUrls1, clears the selection and
 * refreshes the adapter.
 */
package com.briveria.vaults;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.briveria.dialoges.CustomAlertDialog;
import com.briveria.secure.MainActivity;
import com.briveria.utility.Util;

import java.util.ArrayList;

public class Background_Work extends AsyncTask<String, Void, ArrayList<String>> {

	private static final int DELETE_TYPE = 5;
	private static final int IMPORT_TYPE = 8;
	private static final int EXPORT_TYPE = 9;
	ProgressDialog db_bck;
	Lock_Function lock_function;
	Context cnxt;
	/**
	 * type selects the branch in each step. copy_rtn starts at 0, and any failed copy sets it to
	 * -1.
	 */
	private int type,copy_rtn;
	BaseAdapter adapter;
	public static boolean multi_select_flag = false;
	/**
	 * positions holds the grid positions that adapters paint as selected. mMultiSelectData holds
	 * the selected paths. Both are static and are created on the first selection.
	 */
	public static ArrayList<Integer> positions;
	public static ArrayList<String> mMultiSelectData;

	public Background_Work(){
		
	}
	public Background_Work(int type, Context context,BaseAdapter adpt) {
		this.type = type;
		this.cnxt = context;
		this.adapter = adpt;
		lock_function = new Lock_Function();
		db_bck = new ProgressDialog(cnxt);
	}

	public void addMultiPosition(int pos, String mFilepath, BaseAdapter adpt) {

		if (positions == null)
			positions = new ArrayList<Integer>();
		if (Util.remove_from_str == null) {
			Util.remove_from_str = new ArrayList<String>();
		}
		if(mMultiSelectData == null) {
			positions.add(pos);
			Util.remove_from_str.add(mFilepath);
			add_multiSelect_file(mFilepath);
		} else {
			// A path that is already selected gets deselected. new Integer(pos) makes remove drop
			// a value rather than an index: with [5, 0], deselecting 0 leaves [5], while remove(0)
			// would drop 5.
			if (mMultiSelectData.contains(mFilepath)) {
				if (positions.contains(pos))
					positions.remove(new Integer(pos));
				Util.remove_from_str.remove(mFilepath);
				mMultiSelectData.remove(mFilepath);
			} else {
				positions.add(pos);
				Util.remove_from_str.add(mFilepath);
				add_multiSelect_file(mFilepath);
			}
		}
		adpt.notifyDataSetChanged();
		adpt.notifyDataSetInvalidated();
	}
	
	private void add_multiSelect_file(String local_Path) {
		if(mMultiSelectData == null) {
			mMultiSelectData = new ArrayList<String>();
		}
		mMultiSelectData.add(local_Path);
	}
	
	/**
	 * kills multiSelect
	 * 
	 */
	public void killMultiSelect(boolean isMultiSelectDataToo) {
		// positions is always cleared, but the selected paths are cleared only when asked.
		// Util.remove_from_str is never touched here.
		multi_select_flag = false;
		if (positions != null) {
			if (!positions.isEmpty()) {
				positions.clear();
			}
		}
		if(isMultiSelectDataToo)
			if(mMultiSelectData != null) {
				if(!mMultiSelectData.isEmpty()) {
					mMultiSelectData.clear();
				}
			}
	}
	
	/**
	 * Puts the new location at index 0 and all selected paths from mMultiSelectData
	 * after it, then runs the lock task with that array.
	 */
	public void importFileMultiSelect(String newLocation,Context cnxt,BaseAdapter adapter) {
		int inc_i=1;
		String locations[];
		if(mMultiSelectData.size() > 0) {
			locations = new String[mMultiSelectData.size()+1];
			
			locations[0] = newLocation;
			
			for (String location : mMultiSelectData){
				locations[inc_i++] =  location;
			}
			// The new instance does the work. This instance is used only for its static state.
			new Background_Work(IMPORT_TYPE,cnxt,adapter).execute(locations);
		}
		
	}
	
	public void exportFileMultiSelect(Context cnxt,BaseAdapter adapter) {
		int inc_i=1;
		String locations[];
		if(mMultiSelectData.size() > 0) {
			// Slot 0 is left unset, because the export branch reads from index 1 onward.
			locations = new String[mMultiSelectData.size()+1];
			
			for (String location : mMultiSelectData){
				locations[inc_i++] =  location;
			}
			new Background_Work(EXPORT_TYPE,cnxt,adapter).execute(locations);
		}
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		switch(type) {
		case DELETE_TYPE:
			db_bck = ProgressDialog.show(cnxt, "", "Deleting...");
			break;
		case IMPORT_TYPE:
			db_bck = ProgressDialog.show(cnxt, "", "Locking...");
			break;
		case EXPORT_TYPE:
			db_bck = ProgressDialog.show(cnxt, "", "Unlocking...");
			break;
		}
	}

	@Override
	protected ArrayList<String> doInBackground(String... params) {
		switch(type) {
		case DELETE_TYPE:
			// Delete uses only params, so it still works after DeleteDialog clears the shared
			// selection right after execute. removePathWhenDelete runs before deleteTarget for
			// each path.
			int size = params.length;
			for(int i=0;i<size;i++) {
				lock_function.removePathWhenDelete(params[i]);
				lock_function.deleteTarget(params[i]);
			}
			break;
		case IMPORT_TYPE:
			int ilen = params.length;
			// Lock and unlock need the shared selection to be non-empty when this step starts. If
			// it is empty, nothing is copied and copy_rtn stays 0.
			if (mMultiSelectData != null && !mMultiSelectData.isEmpty()) {
				for (int i = 1; i < ilen; i++) {
					// Any failed copy marks the whole task failed.
					if (lock_function.copyToDirectory_forLock(params[i], params[0]) != 0)
						copy_rtn = -1;
					// Asks the media scanner to rescan each source path after its copy, so the
					// media index reflects its current state.
					MediaScannerConnection.scanFile(cnxt, new String[] {params[i]}, null, null);
				}
			
			}
			break;
		case EXPORT_TYPE:
			int elen = params.length;
			if (mMultiSelectData != null && !mMultiSelectData.isEmpty()) {
				for (int i = 1; i < elen; i++) {
					if (lock_function.copyMultipleFile_for_Un_Lock(params[i], cnxt) != 0)
						copy_rtn = -1;
				}
			
			}
			break;
		}
		return null;
	}

	@Override
	protected void onPostExecute(ArrayList<String> result) {
		super.onPostExecute(result);
		switch(type) {
		case DELETE_TYPE:
			db_bck.dismiss();
			for (int i = 0; i < Util.remove_from_str.size(); i++) {
					String path;
					if (Util.isFromVideoLock) {
						path = Util.remove_from_str.get(i);
					} else {
						path = "file:///" + Util.remove_from_str.get(i);
					}
					for (int j = 0; j < Util.strUrls1.size(); j++) {
						if (Util.strUrls1.get(j).equalsIgnoreCase(path)) {
							Util.strUrls1.remove(path);
						}
					}
			}

			
			if(mMultiSelectData != null) {
				if(!mMultiSelectData.isEmpty()) {
					mMultiSelectData.clear();
					multi_select_flag = false;
				}
			}
			// Also clears positions and resets the Util flags, so the next screen starts with no
			// selection.
			killMultiSelect(true);
			adapter.notifyDataSetChanged();
			adapter.notifyDataSetInvalidated();
			Util.isFromVideoLock = false;
			Util.isInActionMode = false;
			Util.remove_from_str.clear();
		break;
		case IMPORT_TYPE:
			db_bck.dismiss();
			if(mMultiSelectData != null) {
				if(!mMultiSelectData.isEmpty()) {
					multi_select_flag = false;
					mMultiSelectData.clear();
				}
			}
			// 0, with no copy failed, counts as success. Only then are the locked entries removed
			// from the grid list.
			if (copy_rtn == 0) {
				killMultiSelect(true);
				Toast.makeText(cnxt, "Successfully Locked", Toast.LENGTH_SHORT)
						.show();
				for (int i = 0; i < Util.remove_from_str.size(); i++) {
					String index;
					if (Util.isFromVideoLock) {
						index = Util.remove_from_str.get(i);
					} else {
						index = "file:///" + Util.remove_from_str.get(i);
					}

					for (int j = 0; j < Util.strUrls1.size(); j++) {
						if (Util.strUrls1.get(j).equalsIgnoreCase(index)) {
							Util.strUrls1.remove(index);
						}
					}
				}
			} else {
				Toast.makeText(cnxt, "Locking Failed",	Toast.LENGTH_SHORT).show();
			}
			adapter.notifyDataSetChanged();
			adapter.notifyDataSetInvalidated();
			// If locking leaves the list empty, the grid screen is closed through the static
			// activity reference that its onCreate stored.
			if (Util.strUrls1.size() == 0) {
				if(Util.isFromVideoLock) {
					GetAllVideoActivity.getAllVidActivity.finish();
				} else {
					GetALLImgActivity.getAllImgActivity.finish();
				}
			}
			Util.isFromVideoLock = false;
			Util.isInActionMode = false;
			Util.remove_from_str.clear();
		break;
		case EXPORT_TYPE:
			db_bck.dismiss();
			if (mMultiSelectData != null) {
				if (!mMultiSelectData.isEmpty()) {
					multi_select_flag = false;
					mMultiSelectData.clear();
				}
			}
			// Runs the same cleanup as lock, except that the screen is not closed when the list
			// ends empty.
			if (copy_rtn == 0) {
				killMultiSelect(true);
				Toast.makeText(cnxt, "Successfully Unlocked", Toast.LENGTH_SHORT)
						.show();
				for (int i = 0; i < Util.remove_from_str.size(); i++) {
					String index;
					if (Util.isFromVideoLock) {
						index = Util.remove_from_str.get(i);
					} else {
						index = "file:///" + Util.remove_from_str.get(i);
					}

					for (int j = 0; j < Util.strUrls1.size(); j++) {
						if (Util.strUrls1.get(j).equalsIgnoreCase(index)) {
							Util.strUrls1.remove(index);
						}
					}
				}
			} else {
				Toast.makeText(cnxt, "Locking Failed", Toast.LENGTH_SHORT)
						.show();
			}
			adapter.notifyDataSetChanged();
			adapter.notifyDataSetInvalidated();
			Util.isFromVideoLock = false;
			Util.isInActionMode = false;
			Util.remove_from_str.clear();
		break;
		}
	}
	
	public void multiple_Delete(final Context context, final BaseAdapter adpt) {
		final String array_value[];

		// An empty selection opens no dialog and only resets the state.
		if (mMultiSelectData == null || mMultiSelectData.isEmpty()) {
			killMultiSelect(true);
			return;
		}

		// The paths are copied into an array so the task's input stays intact when the dialog
		// clears the shared selection.
		array_value = new String[mMultiSelectData.size()];

		int inc = 0;
		for (String string : mMultiSelectData) {
			array_value[inc++] = string;
		}

		final DeleteDialog alert = new DeleteDialog();
		alert.task = new Background_Work(DELETE_TYPE,context,adpt);
		alert.array_value = array_value;
		Util.commonAlertDialog(alert,
				"Are you sure you want to delete " + array_value.length + " files?" + " This cannot be undone." , "Delete",
				"Cancel",MainActivity.fm);
	}

	/**
	 * The delete confirmation. The support library's FragmentManager shows only public static
	 * fragment classes, so it is not an anonymous class.
	 */
	public static class DeleteDialog extends CustomAlertDialog {
		Background_Work task;
		String array_value[];

		@Override
		public void positiveBtnClicked() {
			
			// execute comes first, so the path array is handed over before killMultiSelect empties
			// the shared selection.
			task.execute(array_value);
			task.killMultiSelect(true);
		}

		@Override
		public void negitiveBtnClicked() {
			// Cancel leaves the files alone. It also empties Util.remove_from_str, which
			// killMultiSelect does not touch.
			task.killMultiSelect(true);
			if(Util.remove_from_str != null)
				Util.remove_from_str.clear();
		}
	}
}
