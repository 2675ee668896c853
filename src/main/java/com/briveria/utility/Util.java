/*
 * Static helpers and app-wide static state: flags, cached screen size and density, hidden-folder
 * paths, an interstitial counter and feedback submission. Screen_Width and Screen_Height start at
 * 0 and are filled by initilisedCommonTols, or as a side effect of getDeviceInfo; the percent
 * helpers read them, so one of those must run first. Feedback flows from submitData, which picks a
 * name, to sendFeedback, which builds a dialog on the UI thread, to postFeedback, which sends an
 * HTTP GET on a new thread and reports through toasts. Several methods, including that whole
 * chain, read MainActivity.activity or maincontext, which must already be set.
 */
package com.briveria.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.briveria.dialoges.CustomAlertDialog;
import com.briveria.secure.MainActivity;
import com.briveria.secure.R;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public abstract class Util {

	public static boolean isfirsttime = false,
			iMageActionModeOn = false, vIdeoActionModeOn = false,
			copymove_on = false, isFromVideoLock = false,
			isInActionMode = false;
	static Button postFeedBack;
	public static ArrayList<String> remove_from_str = new ArrayList<String>(),
			strUrls1;
	public static int image_position;
	public static String likeus = "https://www.facebook.com/ExamplePage",
			likeusfile = "https://www.facebook.com/example.page";
	public static int Screen_Width, Screen_Height;
	public static float density;

	/**
	 * The text of these three strings serves as the Bundle keys in commonAlertDialog, so whatever
	 * reads those arguments must use the same values; changing one here breaks that lookup unless
	 * the reader changes too.
	 */
	public static String alertText_str = "alert";
	public static String positiveBtn_name = "delete";
	public static String negitiveBtn_name = "cancle";

	/**
	 * Evaluated once at class load, so a later change to the external storage root is not seen;
	 * LockedFilePath is the root followed by "/.Secure/".
	 */
	public static String extStorageDirectory = Environment
			.getExternalStorageDirectory().toString(),
			BriveriaMainFolder = "/.Secure", LockedImages = "/.SecureImages",
			LockedVideos = "/.SecureVideos", LockedFilePath = extStorageDirectory
					+ BriveriaMainFolder + "/";

	/**
	 * The concatenation keeps both separators, so with a root of /sdcard this yields
	 * /sdcard/.Secure//.SecureImages/, and the video path is built the same way.
	 */
	public static String mCopiedImagesToHidden = extStorageDirectory
			+ BriveriaMainFolder + "/" + LockedImages + "/";
	public static String mCopiedVideosToHidden = extStorageDirectory
			+ BriveriaMainFolder + "/" + LockedVideos + "/";
	public static boolean fromgetimageact = false;
	public static final int from_app = 1002;

	/**
	 * The version check keeps setBackground, which needs API 16, off older devices, which is why
	 * the NewApi lint warning is suppressed; a null view is ignored.
	 */
	@SuppressLint("NewApi")
	public static final void setBackgroundDrawable(View v, Drawable bg) {
		if (v == null)
			return;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			v.setBackgroundDrawable(bg);
		} else {
			v.setBackground(bg);
		}
	}

	/**
	 * Returns null when either argument is null or the package is not installed; flag 0 asks for
	 * no extra metadata.
	 */
	public static final ApplicationInfo getaApplicationInfo(String packageName,
			Context c) {
		ApplicationInfo app = null;
		if ((packageName == null) || (c == null))
			return app;
		try {
			app = c.getPackageManager().getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// package not installed: null is returned
		}
		return app;
	}

	public static int interstitalAdCount = 0;

	/**
	 * The counter is tested before it is incremented, so calls 1 to 5 see 0 to 4 and show nothing,
	 * the 6th call sees 5 and launches the ad, then the 11th, 16th and so on.
	 */
	public static void interstitalAd(Activity activity) {
		if (interstitalAdCount % 5 == 0 && interstitalAdCount != 0) {
			Intent i = new Intent(MainActivity.maincontext, BigAds.class);
			i.putExtra("ad_id", activity.getString(R.string.big_admob_id));
			activity.startActivity(i);
		}
		interstitalAdCount++;
	}

	/**
	 * Integer arithmetic truncates: a width of 1080 at 25 percent gives 270, and 33 percent gives
	 * 356; returns 0 until the screen fields are set.
	 */
	public static int getPercentOfScreenWidth(int percent) {
		return ((Screen_Width * percent) / 100);
	}

	public static int getPercentOfScreenHeight(int percent) {
		return ((Screen_Height * percent) / 100);
	}

	/**
	 * The context must be an Activity, otherwise the casts throw ClassCastException.
	 */
	public static void initilisedCommonTols(Context context) {
		Util.density = context.getResources().getDisplayMetrics().density;
		Util.Screen_Width = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		Util.Screen_Height = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight();
	}

	/**
	 * Returns the text after the first occurrence of str up to the next '#': for "feed:submit#"
	 * and "feed:" the start is 0 + 5 = 5, '#' is at 11, giving "submit". With no '#' after the
	 * key, endLocation is -1 and substring throws StringIndexOutOfBoundsException, so callers
	 * check for the key first and catch failures.
	 */
	public static String parseString(String serverString, String str) {
		// Locals, so feedback threads parsing at the same time do not share them.
		int initialLocation = serverString.indexOf(str);
		initialLocation = initialLocation + str.length();
		int endLocation = serverString.indexOf("#", initialLocation);
		return serverString.substring(initialLocation, endLocation);
	}

	/**
	 * Returns true whenever the system reports any active network, without checking whether it is
	 * connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cmg = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cmg.getActiveNetworkInfo() != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Besides building a string such as brand_model_release_1080x1920, this overwrites
	 * Screen_Width and Screen_Height with the DisplayMetrics pixel sizes.
	 */
	public static String getDeviceInfo(Activity me) {
		DisplayMetrics metrics = me.getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		Screen_Width = width;
		Screen_Height = height;
		String info = Build.BRAND + "_" + Build.MODEL + "_"
				+ Build.VERSION.RELEASE + "_" + width + "x" + height;
		return info;
	}

	/**
	 * "xyz" is the default getUserName returns when no name is stored; in that case "noname" is
	 * passed so sendFeedback shows the dialog that also asks for a name.
	 */
	public static void submitData() {
		if (isNetworkAvailable(MainActivity.maincontext)) {
			boolean isUserNameExists = !getUserName().equals("xyz");
			if (isUserNameExists) {
				sendFeedback(getUserName());
			} else {
				sendFeedback("noname");
			}
		}

	}

	private static String getUserName() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(MainActivity.activity);
		String uName = prefs.getString("Uname", "xyz");
		return uName;
	}

	public static void sendFeedback(final String arg) {
		// Everything is posted to the UI thread so this can be called from any thread, since
		// dialogs and views must be built there.
		MainActivity.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (isNetworkAvailable(MainActivity.maincontext)) {
					final LayoutInflater inflater = LayoutInflater
							.from(MainActivity.activity);
					AlertDialog.Builder alert = new AlertDialog.Builder(
							MainActivity.activity);
					alert.setMessage("Example Labs");
					// Any argument ending in "noname" takes this branch, so a stored name with
					// that ending is also asked for again.
					if (arg.endsWith("noname")) {
							/*
							 * لو لم تكن موجوده عرض هذه الديالوج بوكسه
							 */
						final View alertLayout = inflater.inflate(
								R.layout.layout_custom_dialog, null);
						final EditText feed = (EditText) alertLayout
								.findViewById(R.id.feed);
						final EditText name = (EditText) alertLayout
								.findViewById(R.id.name);
						alert.setView(alertLayout);
						// Only this dialog is non-cancelable, so the user must choose a button
						// before the name is known.
						alert.setCancelable(false);
						alert.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});

						alert.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										String feedback = feed.getText()
												.toString();
										String uname = name.getText()
												.toString();
										if (feedback.length() > 0
												&& uname.length() > 0) {
											// Saving under "Uname" before posting means later
											// submitData calls find the name and skip this dialog.
											setUserName("Uname", uname);
											postFeedback(uname, feedback);

										} else {

											Toast.makeText(
													MainActivity.activity,
													"Please Fill The All Field",
													Toast.LENGTH_SHORT).show();
										}

									}
								});
					} else {
						// A fresh builder replaces the one created above, so the message is set
						// again here.
						alert = new AlertDialog.Builder(MainActivity.activity);
						alert.setMessage("Example Labs");
						final EditText feed = new EditText(MainActivity.activity);
						feed.setHint("Feedback");
						alert.setView(feed);
						alert.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});

						alert.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										String feedback = feed.getText()
												.toString();
										// The name comes from the stored value passed in, so only
										// the feedback text is checked by the user.
										String uname = arg;
										if (feedback.length() > 0
												&& uname.length() > 0) {
											postFeedback(uname, feedback);

										} else {

											Toast.makeText(
													MainActivity.activity,
													"Please Write The Feedback",
													Toast.LENGTH_SHORT).show();
										}

									}
								});
					}
					AlertDialog dialog = alert.create();
					dialog.show();
				} else {
					MainActivity.activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							Toast.makeText(
									MainActivity.activity.getBaseContext(),
									"Network Error", Toast.LENGTH_LONG).show();
						}
					});
				}

			}
		});
	}

	/**
	 * The request runs on a new thread because Android rejects network calls on the main thread;
	 * results return to the UI thread through runOnUiThread toasts.
	 */
	public static void postFeedback(final String names, final String feeds) {

		final Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					String name = names;
					String feed = feeds;
					// Spaces and newlines become '-' before URL encoding, so "good app\nthanks" is
					// sent as good-app-thanks.
					feed = feed.replaceAll(" ", "-");
					feed = feed.replaceAll("\n", "-");
					name = name.replaceAll(" ", "-");
					// This call also updates the cached screen size as a side effect.
					String resolution = getDeviceInfo(MainActivity.activity);
					resolution = resolution.replaceAll(" ", "-");
					HttpClient httpClient = new DefaultHttpClient();
					// user text is encoded so it cannot break or add query parameters
					HttpGet httpGet = new HttpGet(
							"http://feedback.example/RedirectUrl.php?" + "type="
									+ "feedback" + "&gamename=" + "Secure"
									+ "&message=" + URLEncoder.encode(feed, "UTF-8")
									+ "&player=" + URLEncoder.encode(name, "UTF-8")
									+ "&resolution=" + URLEncoder.encode(resolution, "UTF-8")
									+ "PlayStore");
					HttpResponse responsePost = httpClient.execute(httpGet);
					HttpEntity responseEntity = responsePost.getEntity();
					// Spaces are stripped, so a reply of "feed: submit#" still parses to "submit"
					// and shows the success toast; any other value shows "Network Error".
					String response = EntityUtils.toString(responseEntity)
							.replace(" ", "");
					if (response.indexOf("feed:") != -1) {
						if (parseString(response, "feed:").equals("submit")) {
							MainActivity.activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(
											MainActivity.activity
													.getBaseContext(),
											"Feedback Submitted",
											Toast.LENGTH_LONG).show();
								}
							});
						} else {
							MainActivity.activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(
											MainActivity.activity
													.getBaseContext(),
											"Network Error", Toast.LENGTH_LONG)
											.show();
								}
							});
						}
					} else {
						MainActivity.activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(MainActivity.activity
										.getBaseContext(), "Network Error",
										Toast.LENGTH_LONG).show();
							}
						});
					}
				} catch (final Exception e) {
					MainActivity.activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(
									MainActivity.activity.getBaseContext(),
									"Link Error", Toast.LENGTH_LONG).show();
						}
					});
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	public static void setUserName(String key, String value) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(MainActivity.activity);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously on the calling thread, so the name is stored before
		// postFeedback is called.
		editor.commit();
	}

	public static String getAppVersionString(Context context) {
		String version = "";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package always exists at runtime, so this only wraps the checked
			// exception in an unchecked one.
			throw new RuntimeException("Could not get package name: " + e);
		}
		return version;
	}

	public static void commonAlertDialog(
			CustomAlertDialog CustomAlert_dialog, String alert_text,
			String positive, String negitive, FragmentManager fm) {
		Bundle args = new Bundle();
		args.putString(alertText_str, alert_text);
		args.putString(positiveBtn_name, positive);
		args.putString(negitiveBtn_name, negitive);
		// Arguments are set before show because a Fragment rejects setArguments once it has been
		// added; cancelability is set on the dialog fragment just after show is requested.
		CustomAlert_dialog.setArguments(args);
		CustomAlert_dialog.show(fm, "mapViewDialog");
		CustomAlert_dialog.setCancelable(false);

	}
}
