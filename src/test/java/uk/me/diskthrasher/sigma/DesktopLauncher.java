package uk.me.diskthrasher.sigma;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Runs the game in a desktop window, with the assets' folder as working directory.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Sigma");
		// This is the size the tests resize the game to.
		config.setWindowedMode(960, 640);
		new Lwjgl3Application(new CustomGame(), config);
	}
}
