package uk.me.diskthrasher.sigma;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;

import uk.me.diskthrasher.sigma.actors.Buffer;
import uk.me.diskthrasher.sigma.actors.FinishLine;
import uk.me.diskthrasher.sigma.actors.GroundSection;
import uk.me.diskthrasher.sigma.actors.Tree;
import uk.me.diskthrasher.sigma.actors.Truck;
import uk.me.diskthrasher.sigma.actors.Wheel;
import uk.me.diskthrasher.sigma.actors.WorldActor;
import uk.me.diskthrasher.sigma.course.BufferDef;
import uk.me.diskthrasher.sigma.course.Feature;
import uk.me.diskthrasher.sigma.course.FinishLineDef;
import uk.me.diskthrasher.sigma.course.GroundSectionDef;
import uk.me.diskthrasher.sigma.course.TreeDef;

/**
 * Extended stage that creates a Box2D world and facilitates interaction between the various actors and drawing
 *
 */
public class WorldStage extends Stage implements ContactListener {
		
	/**
	 * Actual physics iteration period
	 */
	public static final float TIME_STEP = 1f / 100f;
	
	/**
	 * Visible world size in metres: 19.2 x 12.8 m is 480 x 320 dips at 25 dips per metre.
	 */
	public static final float WIDTH = 19.199999f;
	
	public static final float HEIGHT = 12.799999f;
	
	/**
	 * Reciprocal of METERS_TO_DIPS: 1/25 = 0.04.
	 */
	public static final float DIPS_TO_METERS = 4f/100f;
	
	public static final float METERS_TO_DIPS = 25f;
	
	private final CustomGame game;
	
	/**
	 * The Box2D {@link World}
	 */
	private final World world;
	
	/**
	 * The truck we control
	 */
	private Truck truck;
	
	/**
	 * Track whether the game objects have yet to be built for the first time
	 */
	private boolean firstBuild = true;
	
	/**
	 * Time elapsed since last physics time step
	 */
	private double accumulatedTime;
	
	public WorldStage(CustomGame game) {
		this.game = game;
		// Gravity of 10 m/s² downward; sleeping bodies are allowed.
		this.world = new World(new Vector2(0, -10), true);
		// Receives contacts so reaching the finish line can end the game.
		this.world.setContactListener(this);
	}
	
	public CustomGame getGame() {
		return game;
	}
	
	public World getWorld() {
		return world;
	}
	
	public Truck getTruck() {
		return truck;
	}
	
	@Override
	public void act(float delta) {
		// Manage the timers, which operate according to elapsed time rather than iterations
		if (game.getState() == CustomGame.State.RUNNING) {
			// Timers use the real frame delta, not the fixed physics step.
			game.incrementRunningTime(delta);
		} else if (game.getState() == CustomGame.State.OVER) {
			game.decrementOverDelay(delta);
			// Once the 2-second delay drops below zero the game stops, which also pauses it.
			if (game.getOverDelay() < 0) {
				game.setState(CustomGame.State.STOPPED);
			}
		}
				
		// Use the accumulator to step multiple times if delta > period
		accumulatedTime += delta;
		// Fixed-step loop: a 0.035 s frame runs three 0.01 s steps and carries 0.005 s into the
		// next frame. A long frame runs many steps.
		while (accumulatedTime >= TIME_STEP) {
			// Build missing features
			rebuild();
			
			// Tick the actors
			super.act(TIME_STEP);
			
			// Step using the fixed time period
			this.world.step(TIME_STEP, 6, 2);
			
			accumulatedTime -= TIME_STEP;
		}
	}
	
	@Override
	public void dispose() {
		// Course features hold actors in this world, so they are disposed before the world.
		game.getCourseManager().dispose();
		// Detaching the listener first stops disposal from calling back into this stage.
		world.setContactListener(null);
		world.dispose();
		super.dispose();
	}
	
	public void rebuild() {
		if (firstBuild) {
			// The truck and wheels are created once; later calls only stream features in and out.
			Wheel wheel1 = Wheel.create(this, new Vector2(4f, 0.8f));
			Wheel wheel2 = Wheel.create(this, new Vector2(1f, 0.8f));
			truck = Truck.create(this, wheel1, wheel2, new Vector2(0.3f, 1.25f));
			firstBuild = false;
		}
		
		// This is in m because all uses are related to box2d
		float x = truck.getX();
		for (Feature feature : game.getCourseManager().getFeatures()) {
			
			// Only features within one screen width either side of the truck exist as actors; the
			// rest are deleted and their data cleared so they can be rebuilt later.
			if (feature.within(x - WIDTH, x + WIDTH)) {
				// Data is null means not yet built; non-null data is reused rather than rebuilt.
				if (feature.getData() == null) {
					
					if (feature instanceof GroundSectionDef) {
						feature.setData(GroundSection.create(this, (GroundSectionDef) feature));
					} else if (feature instanceof BufferDef) {
						feature.setData(Buffer.create(this, (BufferDef) feature));
					} else if (feature instanceof FinishLineDef) {
						feature.setData(FinishLine.create(this, (FinishLineDef) feature));
					} else if (feature instanceof TreeDef) {
						feature.setData(Tree.create(this, (TreeDef) feature));
					}
				}

			} else if (feature.getData() != null) {
				((WorldActor) feature.getData()).delete();
				feature.setData(null);
			}
		}
	}

	@Override
	public void beginContact(Contact contact) {
		Fixture fixtureA = contact.getFixtureA();
		Fixture fixtureB = contact.getFixtureB();

		Object userDataA = fixtureA.getBody().getUserData();
		Object userDataB = fixtureB.getBody().getUserData();
		
		// Only bother for the finish line
		if (userDataA instanceof FinishLine) {
			// Either fixture may be the finish line; any body touching it ends the game, and
			// setState ignores repeats.
			game.setState(CustomGame.State.OVER);
		} else if (userDataB instanceof FinishLine) {
			game.setState(CustomGame.State.OVER);
		}

	}

	@Override
	public void endContact(Contact contact) {
		
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {

	}	
}
