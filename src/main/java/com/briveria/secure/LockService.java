/*
 * Shows one AlertDialog that collects a new secret and, on Ok, stores it under LOCK_SECRET with
 * its type under LOCK_TYPE. Type 1 puts a password field in the dialog; any other type builds a
 * three-by-three grid of dot buttons whose taps build the pattern string. Nothing is written until
 * Ok, and an empty secret writes nothing, so an earlier lock stays as it was.
 */
package com.briveria.secure;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.briveria.utility.Util;

/**
 * Creates the lock: asks for a new password (type 1) or a new pattern (type 2) and saves it with
 * its type in the default SharedPreferences.
 */
public class LockService {

	public static final String LOCK_TYPE = "LockType";
	public static final String LOCK_SECRET = "LockSecret";

	public static void showCreate(final Context context, final int type) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		final EditText password = new EditText(context);
		// The pattern is the numbers 1 to 9 of the dots, in the order they are tapped.
		final StringBuilder pattern = new StringBuilder();
		if (type == 1) {
			alert.setMessage("New Password");
			password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			alert.setView(password);
		} else {
			alert.setMessage("New Pattern");
			LinearLayout grid = new LinearLayout(context);
			grid.setOrientation(LinearLayout.VERTICAL);
			for (int row = 0; row < 3; row++) {
				LinearLayout line = new LinearLayout(context);
				for (int col = 0; col < 3; col++) {
					final Button dot = new Button(context);
					// Dot numbers run row by row, counting rows and columns from zero: the cell in
					// row 1, column 2 is 1*3+2+1 = 6.
					final int number = row * 3 + col + 1;
					dot.setText("\u25CF");
					dot.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							pattern.append(number);
							// Each dot takes one tap, so a digit appears at most once and a
							// pattern has at most nine digits.
							dot.setEnabled(false);
						}
					});
					line.addView(dot);
				}
				grid.addView(line);
			}
			alert.setView(grid);
		}
		alert.setNegativeButton("Cancel", null);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String secret = type == 1 ? password.getText().toString() : pattern.toString();
				if (secret.length() > 0) {
					// The type is stored as text, so type 2 is kept as "2"; it is saved only
					// together with a non-empty secret.
					Util.setUserName(LOCK_TYPE, String.valueOf(type));
					Util.setUserName(LOCK_SECRET, secret);
					Toast.makeText(context, "Lock Saved", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "Please Set The Lock", Toast.LENGTH_SHORT).show();
				}
			}
		});
		alert.create().show();
	}
}
