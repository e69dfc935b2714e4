/*
 * Robolectric tests of the Android activity: its landscape, full-screen window without a title,
 * its layout of game view and ad banner, the back button and the ad controller. Each test builds a
 * fresh activity with setup(), and the AppBrain calls are seen only as log lines under the
 * "AppBrain" tag.
 */
package uk.me.diskthrasher.sigma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.ads.AdView;

/**
 * The Android backend package is instrumented so that ShadowAndroidGraphics can answer its OpenGL
 * ES 2.0 check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android.")
public class AndroidGameTest {

	/**
	 * Depends on the content layout being a RelativeLayout with the game view first and the banner
	 * second; changing that order breaks these lookups.
	 */
	private static AdView banner(AndroidGame activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return (AdView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
	}

	@Test
	public void startShowsTheGameAndTheBannerFullScreen() throws Exception {
		AndroidGame activity = Robolectric.buildActivity(AndroidGame.class).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getPackageManager()
				.getActivityInfo(activity.getComponentName(), 0).screenOrientation);
		ViewGroup content = activity.findViewById(android.R.id.content);
		RelativeLayout layout = (RelativeLayout) content.getChildAt(0);
		assertEquals(2, layout.getChildCount());
		assertTrue(layout.getChildAt(0) instanceof android.opengl.GLSurfaceView);
		AdView banner = banner(activity);
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_LEFT]);
		// AdView's text becomes "Ad" only in loadAd, so this also checks that an ad was requested.
		assertEquals("Ad", banner.getText().toString());
		// The first AppBrain log line must be init, so AppBrain is set up before any interstitial
		// is shown.
		assertEquals("init", ShadowLog.getLogsForTag("AppBrain").get(0).msg);

		Window window = activity.getWindow();
		assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertFalse(window.hasFeature(Window.FEATURE_ACTION_BAR));
		assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
	}

	@Test
	public void backShowsTheInterstitialAndFinishes() {
		AndroidGame activity = Robolectric.buildActivity(AndroidGame.class).setup().get();
		activity.onBackPressed();
		// Exactly one interstitial line: back shows the interstitial once and then finishes the
		// activity.
		assertEquals(1, ShadowLog.getLogsForTag("AppBrain").stream().filter(log -> log.msg.equals("interstitial")).count());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void adControllerHidesAndShowsTheBanner() throws Exception {
		AndroidGame activity = Robolectric.buildActivity(AndroidGame.class).setup().get();
		// adHandler is private, so reflection reads it; renaming that field breaks this test.
		Field field = AndroidGame.class.getDeclaredField("adHandler");
		field.setAccessible(true);
		AdController ads = (AdController) field.get(activity);

		ads.showAds(false);
		// Running the main looper's queue lets any work that showAds posted there take effect
		// before the visibility is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, banner(activity).getVisibility());
		ads.showAds(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, banner(activity).getVisibility());
	}
}
