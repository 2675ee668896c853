/*
 * Frameless dialog fragment that only inflates the credits layout. A static flag lets at most one
 * copy be shown through show at a time: show sets the flag and onDismiss clears it.
 */
package com.briveria.appslock.appmanager;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.briveria.secure.R;

public class CreditsDialog extends DialogFragment {

	private static boolean dialogShown = false;
	/**
	 * This field is static, so it holds the view of the most recently created instance across all
	 * instances.
	 */
	public static View view;
	RelativeLayout drawerView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = inflater.inflate(R.layout.credits_dialog, container);

		return view;

	}

	@Override

	public void show(FragmentManager fm, String tag) {

		if (!dialogShown) {

			setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CreditsDialog);
			super.show(fm, tag);
			dialogShown = true;

		}

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		dialogShown = false;
		super.onDismiss(dialog);
	}
}
