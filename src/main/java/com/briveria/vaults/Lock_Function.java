/*
 * Moves files into and out of a hidden vault by copying them byte for byte and then deleting the
 * source. Locking stores a file under its name plus ".files", appends its original path as one
 * line of the ".DontDelete" index under Util.LockedFilePath, and deletes its MediaStore row.
 * Unlocking calls getpath, which finds and removes the file's index line and returns the folder to
 * restore into; the file is then copied back and passed to the media scanner. removePathWhenDelete
 * drops index lines without restoring anything. The string fields carry state between the steps of
 * one lookup, and fileIsPresent carries a name clash from the copy to the index step.
 */
package com.briveria.vaults;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.util.Log;

import com.briveria.secure.MainActivity;
import com.briveria.utility.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Lock_Function
{
	/**
	 * Chunk size for both copy loops.
	 */
	private static final int BUFFER = 2048;
	/**
	 * Set when a lock had to rename the file to avoid a clash; it makes the index step skip
	 * writing and is then reset to false.
	 */
	public boolean fileIsPresent = false;
	/**
	 * Scratch values shared by getpath and removePathWhenDelete; getpath empties restore_to after
	 * each lookup.
	 */
	String restore_to="", compare_to="",export_to="";

	/**
	 * Returns 0 after copying, indexing and deleting, and -1 if the source is not a regular file,
	 * newDir is not absolute and writable, or the copy fails. newDir is joined to the name
	 * directly, so it needs a trailing separator: "/sdcard/DCIM/a.mp4" into "/x/vault/" gives
	 * "/x/vault/a.mp4.files".
	 */
	public int copyToDirectory_forLock(String old, String newDir) {
		File old_file = new File(old);
		File temp_dir = new File(newDir);
		byte[] data = new byte[BUFFER];
		int read = 0;

		if (old_file.isFile() && temp_dir.isAbsolute() && temp_dir.canWrite()) {
			String file_name = old.substring(old.lastIndexOf("/") + 1, old.length());	
			
			
			File cp_file;
			
			// For a name already in the vault, the copy gets the "copy of" prefix, repeated until the
			// name is free. Its path is not recorded, and the flag is reset at the end.
			if(isFileIsPresentInLockedDir(old,newDir)) // FILE IS PRESENT IN THE SPECIFIC LOCK DIRECTORY
			{ file_name = "copy of" + file_name;		
			  while (isFileIsPresentInLockedDir(file_name, newDir)) file_name = "copy of" + file_name;
			  cp_file = new File(newDir + file_name + ".files");
			  fileIsPresent = true;
			}
			else {cp_file = new File(newDir + file_name + ".files");}
			
			
	   	 
			// try-with-resources closes both streams on every path; on failure -1 is returned
			// before the source is deleted or indexed, so the original stays.
			try (BufferedOutputStream o_stream = new BufferedOutputStream(
						new FileOutputStream(cp_file));
				BufferedInputStream i_stream = new BufferedInputStream(
						new FileInputStream(old_file))) {

				while ((read = i_stream.read(data, 0, BUFFER)) != -1)
					o_stream.write(data, 0, read);

				o_stream.flush();
			} catch (FileNotFoundException e) {
				Log.e("FileNotFoundException", e.getMessage());
				return -1;
			} catch (IOException e) {
				Log.e("IOException", e.getMessage());
				return -1;
			}
			
		      // remember the original path in .DontDelete so it can be restored on unlock
		      if(!fileIsPresent)
		      {
		    	  try
		      		{
			      		// One full original path per line, appended; getpath later matches lines
			      		// against the locked file's name.
			      		File myFile = new File(Util.LockedFilePath, ".DontDelete");
						if(!myFile.exists())
						{
							myFile.createNewFile();
							myFile.setReadOnly();
						}				
						try {
								FileOutputStream fOut = new FileOutputStream(myFile, true);
								OutputStreamWriter myOutWriter =new OutputStreamWriter(fOut);
								myOutWriter.append(old_file.getPath() + "\n");
								myOutWriter.close();
								fOut.close();
							} catch (Exception e)	{}				
		      		} catch(Exception e) {}
		      } else fileIsPresent = false;


			// Runs only after the copy has succeeded.
			deleteTarget(old);
			try
  	  		{
  	  		    // Deletes the row whose DATA equals the old path, so the gallery stops listing it.
  	  		    // Relies on MainActivity.maincontext having been set.
  	  		    MainActivity.maincontext.getContentResolver().delete(Util.isFromVideoLock ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,MediaStore.Video.VideoColumns.DATA + "=?", new String[]{old});
  	  	  }
  	  	  catch (Exception e)
  	  	  {
  	   		e.printStackTrace();
  	  	  }
  	  	  }
		else
		{	return -1;	}
		return 0;
		
	
}
	
	
	/**
	 * Exact match of the old file's last path segment plus ".files" against newDir's entries;
	 * "/sdcard/a.mp4" matches "a.mp4.files". newDir must be a readable directory, because
	 * File.list() returns null otherwise.
	 */
	public boolean isFileIsPresentInLockedDir(String oldFile, String newDir) {
		
		String fname =oldFile.substring(oldFile.lastIndexOf("/") + 1, oldFile.length());
		String name = fname+".files";
		
		File dir=new File(newDir);
  	  	 String str_arr[]=dir.list();
  	  	 
  	  	 for (int i = 0; i <str_arr.length; i++) {
  	  		if(str_arr[i].equals(name))
  	  		return true;
  	  	 }
  	  	 return false;
	}
	
	
	 
	/**
	 * Takes the text between the last slash and the last dot, so "/v/a.mp4.files" gives "a.mp4",
	 * the restored name, which is then compared exactly with newDir's entries. The path needs a
	 * dot after its last slash.
	 */
	public boolean isFileIsPresentInNewDir(String oldFile, String newDir) {


		String name =oldFile.substring(oldFile.lastIndexOf("/") + 1, oldFile.lastIndexOf("."));
		
		File dir=new File(newDir);
  	  	 String str_arr[]=dir.list();
  	  	 
  	  	 for (int i = 0; i <str_arr.length; i++) {
  	  		if(str_arr[i].equals(name))
  	  		return true;
  	  	 }
  	  	 return false;
	}
	
	
  		/**
  		 * getpath runs first and has already removed the index line for this file before the copy
  		 * is tried. Returns 0 on success and -1 on the same failures as the lock copy.
  		 */
  		public int copyMultipleFile_for_Un_Lock(String old, Context context)
		{
			
			File old_file = new File(old);
			String newDir = getpath(old);
			File temp_dir = new File(newDir);
			byte[] data = new byte[BUFFER];
			int read = 0;

			if (old_file.isFile() && temp_dir.isAbsolute() && temp_dir.canWrite()) {
				// Keeps the leading slash and drops ".files": "/v/a.mp4.files" gives "/a.mp4".
				String file_name = old.substring(old.lastIndexOf("/"), old.lastIndexOf("."));	
		
				File cp_file;
				
			
				if(isFileIsPresentInNewDir(old,newDir)) // FILE IS PRESENT IN THE TARGET DIRECTORY
				{ 
					// For "/a.mp4" this gives name "copy of a" and ext ".mp4", or "copy of copy of a"
					// while "copy of a.mp4" is taken.
					String name = "copy of " +file_name.substring(1, file_name.lastIndexOf("."));
					String ext = file_name.substring(file_name.lastIndexOf("."),file_name.length());
					while (new File(newDir + "/" + name + ext).exists()) name = "copy of " + name;
					cp_file = new File(newDir + "/" + name + ext);
				}
				else cp_file = new File(newDir + file_name);
			
				try (BufferedOutputStream o_stream = new BufferedOutputStream(
							new FileOutputStream(cp_file));
					BufferedInputStream i_stream = new BufferedInputStream(
							new FileInputStream(old_file))) {

					while ((read = i_stream.read(data, 0, BUFFER)) != -1)
						o_stream.write(data, 0, read);

					o_stream.flush();
				} catch (FileNotFoundException e) {
					Log.e("FileNotFoundException", e.getMessage());
					return -1;
				} catch (IOException e) {
					Log.e("IOException", e.getMessage());
					return -1;
				}
				// The source is removed only after the copy succeeds, and the restored file is
				// then passed to the scanner so galleries list it again.
				deleteTarget(old);
	  	  	  MediaScannerConnection.scanFile(context, new String[]{cp_file.getAbsolutePath()}, null, null);    
			}
			else
			{	return -1;	}
			return 0;
			
		}

	  		
	  		
		  /**
		  * getpath looks up the original location of a locked file in .DontDelete,
		  * removes its entry and returns that directory (or the default unlock folder).
		  * 
		  * @param path path of the locked file
		  * 
		  */
			 public  String getpath(String path)
			 {
					try
						{
							File myFile = new File(Util.LockedFilePath, ".DontDelete");
							File tempFile = new File(Util.LockedFilePath, "tempFile");
							if(!myFile.exists())
							{
								myFile.createNewFile();
								myFile.setReadOnly();
							}
							// For "/v/a.mp4.files" this is "/a.mp4". Matching uses contains, so
							// every line holding it is dropped from the index, and the last such
							// line becomes restore_to.
							compare_to = path.substring(path.lastIndexOf("/"),path.lastIndexOf("."));
						FileInputStream fIn = new FileInputStream(myFile);
						BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
						String aDataRow = "";
						// Each line not matched is appended to tempFile, which then replaces the
						// index.
						while ((aDataRow = myReader.readLine()) != null) 
						{
							FileOutputStream fOut = new FileOutputStream(tempFile, true);
					        OutputStreamWriter myOutWriter =new OutputStreamWriter(fOut);
							if(!aDataRow.contains(compare_to))
							{
				        		myOutWriter.append(aDataRow + "\n");
				        		myOutWriter.close();
				        		fOut.close();
							}
					       if(aDataRow.contains(compare_to))
					       {
					    	  restore_to = aDataRow;
					    	  fOut.close();
					    }
						}

						myReader.close();
						// Deleting the index and renaming tempFile onto it leaves the index
						// without the matched lines.
						myFile.delete();
						tempFile.renameTo(myFile);
		
					} catch(Exception e) {}
					  
					  // Line "/sdcard/DCIM/a.mp4" gives "/sdcard/DCIM"; with no match, files go to
					  // the Unlocked_Secure folder under Util.extStorageDirectory, which is
					  // created if missing.
					  if(restore_to.isEmpty()) export_to = Util.extStorageDirectory + "/Unlocked_Secure";
					  else export_to = restore_to.substring(0,restore_to.lastIndexOf("/"));
					  // Cleared so the next lookup cannot reuse this match.
					  restore_to="";
					  
					  File dirs = new File(export_to);
					  if (!dirs.exists())
						{
							dirs.mkdirs();
						}
					  
					return export_to;
			 }

	/**
	 * Deletes a file, or a directory tree depth first: subdirectories recurse, files are deleted,
	 * then the directory itself. Returns 0 for a file whatever delete reports, 0 for a directory
	 * only once it is gone, and -1 for a missing or unreadable target.
	 */
	public int deleteTarget(String path) {
		File target = new File(path);
		if (target.exists() && target.isFile() && target.canWrite()) {
			target.delete();
		} else if (target.exists() && target.isDirectory() && target.canRead()) {
			String[] file_list = target.list();

			if (file_list != null && file_list.length == 0) {
				target.delete();
				return 0;
			} else if (file_list != null && file_list.length > 0) {

				for (int i = 0; i < file_list.length; i++) {
					File temp_f = new File(target.getAbsolutePath() + "/"
							+ file_list[i]);
					if (temp_f.isDirectory())
						deleteTarget(temp_f.getAbsolutePath());
					else if (temp_f.isFile())
						temp_f.delete();
				}

			}

			// Gives -1 when the directory still exists, such as when a child could not be removed.
			if (target.exists() && target.delete())
				return 0;
			return -1;
		} else
			return -1;

		return 0;
	}
	
	

	/**
	 * Same index rewrite as getpath: lines containing "/name.ext" from the locked path are
	 * dropped, but no restore folder is computed or created.
	 */
	public void removePathWhenDelete(String path) 
	{
		
		try
		{
			File myFile, tempFile;
			  
				myFile = new File(Util.LockedFilePath, ".DontDelete");
				tempFile = new File(Util.LockedFilePath, "tempFile");
				if(!myFile.exists())
				{
					myFile.createNewFile();
					myFile.setReadOnly();
				}
			  
			  compare_to = path.substring(path.lastIndexOf("/"),path.lastIndexOf("."));
			
			FileInputStream fIn = new FileInputStream(myFile);
			BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
			String aDataRow = "";
			while ((aDataRow = myReader.readLine()) != null) 
			{
			
				FileOutputStream fOut = new FileOutputStream(tempFile, true);
		        OutputStreamWriter myOutWriter =new OutputStreamWriter(fOut);
				if(!aDataRow.contains(compare_to))
				{
	        		myOutWriter.append(aDataRow + "\n");
	        		myOutWriter.close();
	        		fOut.close();
				} else fOut.close();
			} 

			myReader.close();
			myFile.delete();
			tempFile.renameTo(myFile);
			
		} catch(Exception e) {} 
		
	}
}
