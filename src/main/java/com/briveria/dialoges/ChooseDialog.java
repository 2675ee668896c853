/*
 * Frameless dialog offering two images. A tap on either sets Util.isfirsttime to true and calls
 * LockService.showCreate with MainActivity.maincontext and a code: 1 for the choos_pass image and
 * 2 for choose_pattern. After either tap the dialog dismisses itself, and the static dialogShown
 * flag, set in show and cleared in onDismiss, keeps show from opening a second copy in the
 * meantime.
 */
package com.briveria.dialoges;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briveria.secure.LockService;
import com.briveria.secure.MainActivity;
import com.briveria.secure.R;
import com.briveria.utility.Util;

public class ChooseDialog extends DialogFragment  implements OnClickListener{

	private static boolean dialogShown = false;



	ImageView pass;
	ImageView pattern;

	/**
	 * This field is static, so every instance writes its inflated view here and the last one
	 * created wins.
	 */
	public static View view;

	RelativeLayout drawerView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = inflater.inflate(R.layout.choose_type, container);

		pass = (ImageView) view.findViewById(R.id.choos_pass);
		pattern = (ImageView) view.findViewById(R.id.choose_pattern);

		pass.setOnClickListener (this);
		pattern.setOnClickListener (this);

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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choos_pass:
			Util.isfirsttime = true;
			LockService.showCreate(MainActivity.maincontext,1);
			break;
		
		case R.id.choose_pattern:
			Util.isfirsttime = true;
			LockService.showCreate(MainActivity.maincontext,2);break;

		}
		// Dismissal goes through onDismiss, which resets dialogShown so the chooser can be shown
		// again.
		ChooseDialog.this.getDialog().dismiss();
	}
}
