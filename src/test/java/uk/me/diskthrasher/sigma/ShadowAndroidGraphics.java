package uk.me.diskthrasher.sigma;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.backends.android.AndroidGraphics;

/**
 * Stands in for the device's answer to libGDX's OpenGL ES 2.0 check: Robolectric has no GPU.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		// Always reports OpenGL ES 2.0 support, so the activity builds its GL view.
		return true;
	}
}
