/*
 * Shows the about_activity layout with no title bar; requestWindowFeature must come before
 * setContentView, or Android throws.
 */
package com.torrovex.shakespeare;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.torrovex.shakespeare.app.R;

/**
 * Says what the app is.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
	}
}
