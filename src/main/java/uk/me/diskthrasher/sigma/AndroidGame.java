/*
 * Hosts the LibGDX game on Android inside a RelativeLayout that places a banner ad view over the
 * game view. The game receives an AdHandler as its AdController, so calls from the game loop
 * become messages that the handler applies to the ad view's visibility. handleMessage reads
 * adView, which onCreate assigns before it returns. Back presses show an AppBrain interstitial and
 * close the activity, and onDestroy releases the ad view.
 */
package uk.me.diskthrasher.sigma;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.appbrain.AppBrain;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * The Android implementation.
 */
public class AndroidGame extends AndroidApplication {

	/**
	 * We communicate with the AdMob {@link AdView} indirectly by passing messages from the LibGDX main loop to the UI thread
	 *
	 */
	private class AdHandler extends Handler implements AdController {
		
		/**
		 * Message codes; sendEmptyMessage carries only this code, so handleMessage switches on it
		 * alone.
		 */
		private final int SHOW_ADS = 1;
		private final int HIDE_ADS = 0;
		
		@Override
		public void handleMessage(Message msg) {
			// Any other code matches neither case and leaves the view unchanged.
			switch (msg.what) {
			case HIDE_ADS:
				adView.setVisibility(View.GONE);
				break;
			case SHOW_ADS:
				adView.setVisibility(View.VISIBLE);
				break;
			}
		}
		
		@Override
		public void showAds(boolean show) {
			// Posting a message rather than touching the view lets the game thread call this,
			// since the view change then runs on the handler's thread.
			adHandler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS);
		}
	}
	
	/**
	 * Built while the activity is constructed, so the handler binds to that thread's looper.
	 */
	private AdHandler adHandler = new AdHandler();
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
        	// Must come before setContentView; a failure is swallowed so the activity still starts
        	// with its title bar.
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ignored) {
        }
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clearing the forcing flag keeps it from overriding the fullscreen flag set just above.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Both sensors are turned off in the backend configuration.
        config.useCompass = false;
        config.useAccelerometer = false;
        
        CustomGame game = new CustomGame(adHandler);
        
        // Prepare the ad request
        AdRequest adRequest = new AdRequest();
        // isDebuggingAds returns false in CustomGame, so test devices are not added.
        if (game.isDebuggingAds()) {
	        adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
	        adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");
        }
	    
        // Create a view to hold GDX and the ads
        RelativeLayout layout = new RelativeLayout(this);
        
        // Add the libgdx view
        layout.addView(initializeForView(game, config));
        
        // Position the AdMob view + pop it into the layout
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the banner top-left; it is added after the game view, so it draws on top.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
        adView.loadAd(adRequest);
        layout.addView(adView, params);
        
        // Hook it all together
        setContentView(layout);
        
        AppBrain.init(this);
	}
	
	@Override
	public void onBackPressed() {
		AppBrain.getAds().showInterstitial(this);
		finish();
	}
	
	@Override
	protected void onDestroy() {
	    // Guards against onCreate having stopped before adView was assigned.
	    if (adView != null) {
	    	adView.destroy();
	    }
	    super.onDestroy();
    }
}
