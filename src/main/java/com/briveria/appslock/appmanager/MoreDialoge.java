/*
 * Frameless menu dialog with four buttons: about, feedback, share story and like page. Each button
 * gets its own MoreClickListener, which acts on the view id and then dismisses the dialog. Every
 * tap therefore closes the menu, and onDismiss clears the static dialogShown flag that show checks
 * to stop a second copy from opening while this one is up.
 */
package com.briveria.appslock.appmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.briveria.secure.MainActivity;
import com.briveria.secure.R;
import com.briveria.utility.Util;

public class MoreDialoge extends DialogFragment {

	private Button aboutBtn;
	private Button feedback;
	private Button sharestory;
	private Button likePageBtn;
	private static boolean dialogShown = false;

	RelativeLayout drawerView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.more_option, container);

		// The about button uses the id normalMap and the like-page button uses terrainMap, and the
		// listener's switch must use these same ids.
		aboutBtn = (Button) view.findViewById(R.id.normalMap);
		feedback = (Button) view.findViewById(R.id.feedback);
		sharestory = (Button) view.findViewById(R.id.sharestory);
		likePageBtn = (Button) view.findViewById(R.id.terrainMap);

		aboutBtn.setOnClickListener(new MoreClickListener());
		feedback.setOnClickListener(new MoreClickListener());
		sharestory.setOnClickListener(new MoreClickListener());
		likePageBtn.setOnClickListener(new MoreClickListener());

		return view;

	}

	@Override

	public void show(FragmentManager fm, String tag) {

		if (!dialogShown) {

			// setStyle has to run before super.show, because the style is applied when the dialog
			// is created.
			setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDialog);
			super.show(fm, tag);
			dialogShown = true;

		}

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		dialogShown = false;
		super.onDismiss(dialog);
	}

	public class MoreClickListener implements OnClickListener {
		Intent it;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.normalMap:
				// Activities are built from MainActivity.maincontext but started through the
				// fragment, so the fragment must still be attached when the tap arrives.
				Intent it = new Intent(MainActivity.maincontext, AboutUs.class);
				MoreDialoge.this.startActivity(it);
				break;
			case R.id.feedback:
				
				Util.submitData();
				
				break;
				
			case R.id.sharestory:

				Intent shareint = new Intent(MainActivity.maincontext,
						ShareActivity.class);
				MoreDialoge.this.startActivity(shareint);
				break;
			case R.id.terrainMap:
				
				Util.fromgetimageact=false;
				
				Intent itlike = new Intent(Intent.ACTION_VIEW, Uri.parse(Util.likeusfile));
				MoreDialoge.this.startActivity(itlike);
				break;

			}
			// This line runs after every case, including ids the switch does not match.
			MoreDialoge.this.getDialog().dismiss();
		}

	}

}
