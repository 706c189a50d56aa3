package com.torrovex.shakespeare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.torrovex.shakespeare.app.R;

/**
 * Shows the splash screen, then finishes and opens Category_Activity.
 */
public class Splash_Activity extends Activity {
	protected boolean timedExit = true;
	protected int splashDelay = 2000; // milliseconds
	 private InterstitialAd interstitial;
	 /**
	  * adsEnabled is false, so only the timed path below runs; the tap handler and interstitial
	  * are set up only when it is true.
	  */
	 boolean adsEnabled = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);

		View activityRootView = findViewById(android.R.id.content);
		if(adsEnabled) {
			activityRootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(interstitial != null && interstitial.isLoaded() )
					{
						interstitial.show();
						AdFrequencyManager.getInstance().resetActionCount();
						AdFrequencyManager.getInstance().recordAdShown();
					}
					else
					{
						finish();
						Intent myIntent = new Intent(Splash_Activity.this, Category_Activity.class);
						startActivity(myIntent);
					}
				}
			});

			// Prepare the interstitial ad
			interstitial = new InterstitialAd(this);

			// Insert the Ad Unit ID
			interstitial.setAdUnitId(getResources().getString(R.string.admob_intertestial_id));


			AdRequest adRequest2 = new AdRequest.Builder()
					.build();

			interstitial.loadAd(adRequest2);

			// Prepare an Interstitial Ad Listener
			interstitial.setAdListener(new AdListener() {
				public void onAdClosed() {
					{
						interstitial.loadAd((new AdRequest.Builder()).build());

						// Finishing first keeps the splash screen out of the back stack.
						finish();
						Intent intent = new Intent(Splash_Activity.this, Category_Activity.class);
						startActivity(intent);
					}
				}
			});
		}




		// Sleeps in 100 ms steps until splashDelay, which is 20 steps for 2000 ms. The finally
		// block runs even if interrupted, so the next screen opens unless the user left.
		if(adsEnabled == false ) {
			// thread for displaying the SplashScreen
			Thread splashThread = new Thread() {
				@Override
				public void run() {
					try {
						int waited = 0;
						while (waited < splashDelay) {
							sleep(100);
							waited += 100;
						}
					} catch (InterruptedException e) {
						// do nothing
					} finally {
						// unless the user has already left with back
						if (!isFinishing()) {
							// close this activity
							finish();
							// start main activity
							Intent myIntent = new Intent(Splash_Activity.this, Category_Activity.class);
							startActivity(myIntent);
						}
					}
				}
			};
			splashThread.start();
		}

		
	}
}
