/*
 * Abstract confirm dialog: a subclass supplies positiveBtnClicked and negitiveBtnClicked, and the
 * caller supplies the message and both button labels through the fragment arguments. A tap on
 * Delete_Btn or Cancle_Btn runs the matching callback and then dismisses the dialog. A static flag
 * shared by all subclasses lets only one of these alerts be shown through show at a time.
 */
package com.briveria.dialoges;

import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.TextView;

import com.briveria.secure.R;
import com.briveria.utility.Util;

public abstract class  CustomAlertDialog extends DialogFragment {

	private static boolean dialogShown = false;

	private TextView alert_Text;
	private Button positiveButton;
	private Button negitiveButton;

	RelativeLayout drawerView = null;

	public abstract void positiveBtnClicked();
	public abstract void negitiveBtnClicked();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.custom_alert_dialog, container);

			alert_Text = (TextView) view.findViewById(R.id.alert_text);
			positiveButton = (Button) view.findViewById(R.id.Delete_Btn);
			negitiveButton = (Button) view.findViewById(R.id.Cancle_Btn);
			
			// Arguments must be set with setArguments before the dialog is shown, holding strings
			// under Util.alertText_str, Util.positiveBtn_name and Util.negitiveBtn_name. With no
			// arguments, getArguments() returns null and this line throws.
			alert_Text.setText(getArguments().getString(Util.alertText_str));
			positiveButton.setText(getArguments().getString(Util.positiveBtn_name));
			negitiveButton.setText(getArguments().getString(Util.negitiveBtn_name));
			
			positiveButton.setOnClickListener (new AlertDialogClickListener());
			negitiveButton.setOnClickListener(new AlertDialogClickListener());

		return view;

	}

	@Override

	public void show(FragmentManager fm, String tag) {
		if (!dialogShown) {
			

			setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDialog);
			super.show(fm, tag);
			dialogShown = true;

		}

	}

	
	 @Override 
	 public void onDismiss(DialogInterface dialog) { dialogShown =
	 false; super.onDismiss(dialog);
	 }
	 
	 public class AlertDialogClickListener implements OnClickListener {
			Intent it;

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.Delete_Btn:
					positiveBtnClicked();
				break;
				case R.id.Cancle_Btn:
					negitiveBtnClicked();
					break;
				}
				// The callback runs before dismissal, and dismissal then clears dialogShown
				// through onDismiss so another alert can be shown.
				CustomAlertDialog.this.getDialog().dismiss();
			}

		}

}
