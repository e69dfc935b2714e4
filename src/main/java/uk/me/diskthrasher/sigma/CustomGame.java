/*
 * Central LibGDX game object holding state shared by screens: a race state machine, a running-time
 * counter, a game over countdown, saved progress, preferences, loaded assets and the course list.
 * create loads assets, builds the named screens, loads progress and courses, then shows the main
 * screen, so the texture and skin getters depend on create having run. showScreen tells the
 * optional AdController whether the new screen carries ads. The world stage advances the timers
 * each frame and moves the state on.
 */
package uk.me.diskthrasher.sigma;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.ObjectMap;

import uk.me.diskthrasher.sigma.course.CourseManager;
import uk.me.diskthrasher.sigma.screens.AbstractScreen;
import uk.me.diskthrasher.sigma.screens.GameScreen;
import uk.me.diskthrasher.sigma.screens.MainScreen;

public class CustomGame extends Game {
	/**
	 * States the game can be in
	 *
	 */
	public enum State {
		PENDING,
		RUNNING,		
		OVER,
		STOPPED
	}
	
	/**
	 * Time elapsed while the game is running
	 */
	private float runningTime;
	
	/**
	 * The period of the game over screen should be visible for
	 */
	private float overDelay;
	
	private boolean paused;

	/**
	 * Starts at STOPPED, so a first setState(PENDING) counts as a change and resets both timers.
	 */
	private State state = State.STOPPED;
		
	private Progress progress;
	
	private Preferences preferences;
	
	private AdController adController;
	
	/**
	 * The LibGDX {@link AssetManager}
	 */
	private AssetManager assetManager;
	
	private CourseManager courseManager;
	
	private ObjectMap<String, AbstractScreen> screens;
	
	public CustomGame() {
		
	}
	
	public CustomGame(AdController adController) {
		this.adController = adController;
	}
	
	public float getRunningTime() {
		return runningTime;
	}
	
	public void resetRunningTime() {
		this.runningTime = 0;
	}
	
	public void incrementRunningTime(float delta) {
		this.runningTime += delta;
	}
	
	public float getOverDelay() {
		return overDelay;
	}
	
	public void resetOverDelay() {
		// Two seconds; while OVER, the world stage subtracts each frame's delta and stops the game
		// once below zero, so with 0.5 s frames it stops on the fifth frame (2 - 2.5 = -0.5).
		this.overDelay = 2;
	}
	
	public void decrementOverDelay(float delta) {
		this.overDelay -= delta;
	}
	
	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public State getState() {
		return state;
	}
	
	public void setState(State state) {
		// Setting the current state again does nothing, so a repeated PENDING does not reset
		// timers midway and a repeated STOPPED does not pause again.
		if (state != this.state) {
			this.state = state;
			if (state == State.PENDING) {
				resetRunningTime();
				resetOverDelay();
			} else if (state == State.STOPPED) {
				// Stopping goes through pause, which raises the paused flag and passes the pause
				// on to the current screen.
				pause();
			}
		}
	}
	
	public boolean isDebuggingWorld() {
		return false;
	}
	
	public boolean isDebuggingHud() {
		return false;
	}
	
	public boolean isDebuggingAds() {
		return false;
	}
	
	public Preferences getPreferences() {
		return preferences;
	}
	
	public Progress getProgress() {
		return progress;
	}
	
	public AssetManager getAssetManager() {
		return assetManager;
	}
	
	public CourseManager getCourseManager() {
		return courseManager;
	}
	
	public TextureAtlas getWorldTextures() {
		return assetManager.get("world.atlas", TextureAtlas.class); 
	}
	
	public TextureAtlas getHudTextures() {
		return assetManager.get("hud.atlas", TextureAtlas.class); 
	}
	
	public Skin getHudSkin() {
		return assetManager.get("hud.json", Skin.class); 
	}
	
	@Override
	public void create() {
		Gdx.app.setLogLevel(Application.LOG_DEBUG);
		
		assetManager = new AssetManager();
		assetManager.load("hud.json", Skin.class);
		assetManager.load("world.atlas", TextureAtlas.class);
		// Blocks until both assets are ready, so the screens built below and later getter calls
		// find them loaded.
		assetManager.finishLoading();
		
		// Prepare screens
		screens = new ObjectMap<String, AbstractScreen>();
		screens.put("main", new MainScreen(this));		
		screens.put("game", new GameScreen(this));
				
		preferences = Gdx.app.getPreferences("sigma");
		progress = Progress.load();
		
		courseManager = new CourseManager();
		courseManager.findCourses();
		
		showScreen("main");
	}
	
	public void showScreen(String name) {
		AbstractScreen screen = screens.get(name);
		// Null when built with the no-arg constructor, and then ads are skipped. Only screens
		// implementing AdEnabled show ads; any other screen, or an unknown name giving null, hides
		// them.
		if (adController != null) {
			adController.showAds(screen instanceof AdEnabled);
		}
		setScreen(screen);
	}
	
	/**
	 * Signal the game is paused
	 */
	@Override
	public void pause() {
		paused = true;
		super.pause();
	}
	
	@Override
	public void dispose() {		
		assetManager.dispose();
		super.dispose();
	}
}
