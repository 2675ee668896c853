/*
 * Abstract two-choice dialog: subclasses implement firstBtnClick and secondBtnClick, which run
 * when the first or second option layout is tapped, after which the dialog closes. onCreateView
 * sizes the outer and inner boxes through the screen-width helper and exposes the title TextView
 * through a static field. It also routes clicks from each option's whole layout to one shared
 * listener class. Unlike the other dialogs here, show does not check its static flag before
 * showing.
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
import android.widget.TextView;

import com.briveria.secure.R;
import com.briveria.utility.Util;

public abstract   class  PassWord_Type extends DialogFragment {

	private static boolean PassWord_TypeShown = false;
	/**
	 * This field is static and reassigned by each onCreateView, so it refers to the title of the
	 * latest instance created and is null before any view exists.
	 */
	public  static TextView dialog_title;
	RelativeLayout password_LayoutType1;
	RelativeLayout password_LayoutType2;
	ImageView password_type1;
	ImageView password_type2;
	TextView password_Texttype1;
	TextView password_Texttype2;
	
	RelativeLayout choose_top_lay_lay;
	
	RelativeLayout relative_layout;
	String firstBtnText;
	String secondBtnText;
	
	String title;
	public abstract void firstBtnClick();
	public abstract void secondBtnClick();
	

	
	@Override

	public void show(FragmentManager fm, String tag) {
		// The style is set before super.show because it takes effect only when the dialog is
		// created.
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDialog);
		super.show(fm, tag);
		PassWord_TypeShown = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.password_type, container);

		
		relative_layout = (RelativeLayout) view.findViewById(R.id.choose_top_lay);
		choose_top_lay_lay = (RelativeLayout) view.findViewById(R.id.choose_top_lay_lay);
		
		// Both dimensions come from Util.getPercentOfScreenWidth: 85 and 60 for the outer layout,
		// and 83 and 57 for the inner one. The cast needs each layout's parent to be a
		// RelativeLayout.
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)relative_layout.getLayoutParams();
		params.width=Util.getPercentOfScreenWidth(85);
		params.height=Util.getPercentOfScreenWidth(60);
		relative_layout.setLayoutParams (params);
		
		RelativeLayout.LayoutParams param_lay=(RelativeLayout.LayoutParams)choose_top_lay_lay.getLayoutParams();
		param_lay.width=Util.getPercentOfScreenWidth(83);
		param_lay.height=Util.getPercentOfScreenWidth(57);
		choose_top_lay_lay.setLayoutParams (param_lay);
		
		
		
			dialog_title = (TextView) view.findViewById(R.id.dialogTitle);
			password_LayoutType1 = (RelativeLayout) view.findViewById(R.id.password_LayoutType1);
			password_LayoutType2 = (RelativeLayout) view.findViewById(R.id.password_LayoutType2);
			password_type1 = (ImageView) view.findViewById(R.id.password_type1);
			password_type2 = (ImageView) view.findViewById(R.id.password_type2);
			password_Texttype1 = (TextView) view.findViewById(R.id.password_Texttype1);
			password_Texttype2 = (TextView) view.findViewById(R.id.password_Texttype2);
			
			password_LayoutType1.setOnClickListener (new PassWord_Type_2BtnClickListener());
			password_LayoutType2.setOnClickListener (new PassWord_Type_2BtnClickListener());
			// The icons and texts are made non-clickable so that a tap on them is handled by the
			// enclosing option layout, whose id the listener switches on.
			password_type1.setClickable(false);
			password_type2.setClickable(false);
			password_Texttype1.setClickable(false);
			password_Texttype2.setClickable(false);
		
		return view;

	}

	
	 @Override 
	 public void onDismiss(DialogInterface dialog) { 
		 PassWord_TypeShown =
	 false; super.onDismiss(dialog);
	 }
	 
	 public class PassWord_Type_2BtnClickListener implements OnClickListener {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.password_LayoutType1:
					firstBtnClick();
					break;
				case R.id.password_LayoutType2:
					secondBtnClick();
				break;
				}
				// Dismissal runs onDismiss, which clears PassWord_TypeShown.
				PassWord_Type.this.getDialog().dismiss();
			}

		}

}
