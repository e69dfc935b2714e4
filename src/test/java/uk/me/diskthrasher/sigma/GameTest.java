/*
 * End-to-end tests of the game on the headless host: each starts a fresh CustomGame with a mocked
 * Input and AdController, then drives it only through the actors on its stages and the screen's
 * render calls. The helpers find the stages through the input processor the game last set: the
 * menu's stage itself, or on the game screen a multiplexer holding the HUD stage first and the
 * world stage second. Touches are fired straight at actors, and time moves in fixed 0.05 s frames.
 * The progress file is deleted before and after each test, so best times never carry over between
 * tests.
 */
package uk.me.diskthrasher.sigma;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import uk.me.diskthrasher.sigma.CustomGame.State;
import uk.me.diskthrasher.sigma.actors.Tree;
import uk.me.diskthrasher.sigma.actors.Truck;
import uk.me.diskthrasher.sigma.actors.controls.PauseControl;
import uk.me.diskthrasher.sigma.actors.controls.TruckControl;
import uk.me.diskthrasher.sigma.course.Feature;
import uk.me.diskthrasher.sigma.course.FinishLineDef;
import uk.me.diskthrasher.sigma.course.TreeDef;
import uk.me.diskthrasher.sigma.course.XDef;
import uk.me.diskthrasher.sigma.screens.GameScreen;
import uk.me.diskthrasher.sigma.screens.MainScreen;

/**
 * The game on the headless host, driven through its menu, HUD controls and pause menu.
 */
public class GameTest extends HeadlessTest {

	private Input input;
	private AdController ads;
	private CustomGame game;

	@Before
	public void createGame() {
		// Deleted first so a best time left by another run cannot change the record label.
		Gdx.files.local(Progress.FILE_NAME).delete();
		// The mock records each setInputProcessor call, which the helpers read back to find the
		// stages.
		Gdx.input = input = mock(Input.class);
		ads = mock(AdController.class);
		game = new CustomGame(ads);
		// create() is called here because the headless host runs a different, empty listener with
		// no render loop.
		game.create();
	}

	@After
	public void disposeGame() {
		game.dispose();
		Gdx.files.local(Progress.FILE_NAME).delete();
	}

	private InputProcessor inputProcessor() {
		ArgumentCaptor<InputProcessor> processor = ArgumentCaptor.forClass(InputProcessor.class);
		// The captor holds every processor ever set; getValue gives the last one, which belongs to
		// the current screen.
		verify(input, atLeastOnce()).setInputProcessor(processor.capture());
		return processor.getValue();
	}

	private Stage hud() {
		// The HUD comes first, so it gets each input event before the world stage.
		return (Stage) ((InputMultiplexer) inputProcessor()).getProcessors().get(0);
	}

	private WorldStage world() {
		return (WorldStage) ((InputMultiplexer) inputProcessor()).getProcessors().get(1);
	}

	/**
	 * Walks the tree depth first, each actor before its children, so the list keeps the stage's
	 * own child order, which control() depends on.
	 */
	private static <T extends Actor> List<T> find(Group group, Class<T> type, List<T> found) {
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor)) {
				found.add(type.cast(actor));
			}
			if (actor instanceof Group) {
				find((Group) actor, type, found);
			}
		}
		return found;
	}

	private <T extends Actor> List<T> find(Class<T> type) {
		// On the game screen the HUD is searched; on other screens the processor is itself the
		// stage.
		Stage stage = game.getScreen() instanceof GameScreen ? hud() : (Stage) inputProcessor();
		return find(stage.getRoot(), type, new ArrayList<T>());
	}

	private TextButton button(String text) {
		for (TextButton button : find(TextButton.class)) {
			if (button.getText().toString().equals(text)) {
				return button;
			}
		}
		throw new AssertionError("no button " + text);
	}

	private String label(String prefix) {
		for (Label label : find(Label.class)) {
			if (label.getText().toString().startsWith(prefix)) {
				return label.getText().toString();
			}
		}
		// Null rather than an error, so a test can check that a label is absent.
		return null;
	}

	/** Touches the middle of an actor, as the stage hands a touch on to it. */
	private static void touch(Actor actor, InputEvent.Type type) {
		// The actor's centre in stage coordinates, so listeners that check whether the point is
		// over the actor, such as a button's click listener, treat it as inside.
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		InputEvent event = new InputEvent();
		event.setType(type);
		event.setStageX(point.x);
		event.setStageY(point.y);
		// fire() delivers the event to this actor and its ancestors with no stage hit test and no
		// Input.
		actor.fire(event);
	}

	private void click(Actor actor) {
		touch(actor, InputEvent.Type.touchDown);
		touch(actor, InputEvent.Type.touchUp);
		// One frame lets the screen act on the click before the test checks the result.
		play(0.05f);
	}

	/** Runs the current screen for the given seconds of play. */
	private void play(float seconds) {
		// play(0.05f) renders one frame and play(1) about twenty, since summing 0.05 steps in
		// float is not exact.
		for (float time = 0; time < seconds; time += 0.05f) {
			game.getScreen().render(0.05f);
		}
	}

	private void playCourse(int index) {
		// The size is set before and after choosing, so the menu and the new game screen are both
		// laid out at 960 by 640.
		game.resize(960, 640);
		find(SelectBox.class).get(0).setSelectedIndex(index);
		click(button("Play"));
		game.resize(960, 640);
		// One frame is rendered so the new screen has run once before the test reads it.
		play(0.05f);
	}

	/** The TruckControls, in the HUD's order: direction, brake, accelerator. */
	private TruckControl control(int index) {
		return find(TruckControl.class).get(index);
	}

	private float truckX() {
		// Reads the physics body's position in world units, not the actor's.
		return world().getTruck().getBody().getPosition().x;
	}

	private String truckPicture() {
		// A mock batch records which atlas region the truck draws now; the region's name shows
		// whether it is driving, braking or reversing.
		SpriteBatch batch = mock(SpriteBatch.class);
		world().getTruck().draw(batch, 1f);
		ArgumentCaptor<TextureRegion> region = ArgumentCaptor.forClass(TextureRegion.class);
		// verify expects exactly one region draw, so it fails if the truck draws more or fewer.
		verify(batch).draw(region.capture(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(),
				anyFloat(), anyFloat(), anyFloat(), anyFloat());
		return ((AtlasRegion) region.getValue()).name;
	}

	private Feature feature(Class<?> type, float x) {
		for (Feature feature : game.getCourseManager().getFeatures()) {
			// Only XDef features are checked, and x must match exactly, with no tolerance.
			if (type.isInstance(feature) && ((XDef) feature).getX() == x) {
				return feature;
			}
		}
		throw new AssertionError("no feature at " + x);
	}

	@Test
	public void mainMenuListsTheCoursesAndPlaysTheChosenOne() {
		assertTrue(game.getScreen() instanceof MainScreen);
		// The menu asks for ads to be shown; leaving the game screen later must hide them.
		verify(ads).showAds(true);
		assertEquals(1, find(Image.class).size());
		SelectBox<?> courses = find(SelectBox.class).get(0);
		assertEquals("[Kalahari, Sahara]", courses.getItems().toString());
		// Before any choice is made, the first course is selected.
		assertEquals("desert1", game.getCourseManager().getSelectedCourse().getName());

		playCourse(1);
		assertEquals(1, game.getCourseManager().getSelection());
		assertTrue(game.getScreen() instanceof GameScreen);
		assertEquals("F0C890FF", game.getCourseManager().getCourse().getBackColor());

		// Switching away from the game screen by name must turn the ads off.
		game.showScreen("none");
		verify(ads).showAds(false);
	}

	@Test
	public void playBuildsTheWorldAroundTheTruck() {
		playCourse(0);
		assertEquals(State.PENDING, game.getState());
		// Features near the truck get their actor as data; the finish line at 65 is still too far
		// away and has none.
		assertTrue(feature(TreeDef.class, 12).getData() instanceof Tree);
		assertNull(feature(FinishLineDef.class, 65).getData());
		// The camera leads the truck by 1.7 world units in x.
		assertEquals(truckX() + 1.7f, world().getCamera().position.x, 0.01f);
		// The shape renderer must draw with the world camera's combined matrix, compared element
		// by element.
		assertArrayEquals(world().getCamera().combined.val, PrimitiveShapeRenderer.getInstance().getProjectionMatrix().val, 0f);
		play(1);
		assertEquals(State.PENDING, game.getState());
		// Nothing counts while pending: after a second with no input the time label reads "0.00 ",
		// as %-5.2f pads 0.00 to five characters.
		assertEquals("0.00 ", label("0"));
	}

	@Test
	public void controlsDriveBrakeAndReverseTheTruck() {
		playCourse(0);
		float start = truckX();
		// Brake and accelerator held together start the run but keep the truck within 0.3 of where
		// it started.
		touch(control(1), InputEvent.Type.touchDown);
		touch(control(2), InputEvent.Type.touchDown);
		play(1);
		assertEquals(State.RUNNING, game.getState());
		assertEquals(start, truckX(), 0.3f);
		assertEquals("truck_braking", truckPicture());

		touch(control(1), InputEvent.Type.touchUp);
		play(1);
		assertTrue(truckX() > start + 2);
		assertEquals("truck", truckPicture());
		assertEquals(truckX() + 1.7f, world().getCamera().position.x, 0.01f);

		// A tap on the direction control switches to reverse at once, before any frame is
		// rendered.
		touch(control(0), InputEvent.Type.touchDown);
		touch(control(0), InputEvent.Type.touchUp);
		assertEquals("truck_reversing", truckPicture());
		play(2);
		assertTrue(world().getTruck().getBody().getLinearVelocity().x < 0);
	}

	@Test
	public void finishLineEndsTheRunAndKeepsTheBestTime() {
		playCourse(0);
		touch(control(2), InputEvent.Type.touchDown);
		// At most 400 frames, 20 s of play, with the accelerator held; the loop stops as soon as
		// the run is over.
		for (int frame = 0; frame < 400 && game.getState() != State.OVER; frame++) {
			play(0.05f);
		}
		assertEquals(State.OVER, game.getState());
		assertNotNull(feature(FinishLineDef.class, 65).getData());
		assertNull(feature(TreeDef.class, 12).getData());
		float time = game.getRunningTime();
		// The run stays OVER for about two seconds and then stops and pauses: still over after 1.9
		// s, stopped after 0.2 s more.
		play(1.9f);
		assertEquals(State.OVER, game.getState());
		play(0.2f);
		assertEquals(State.STOPPED, game.getState());
		assertTrue(game.isPaused());
		// The pause control, or the app pausing, on the finished run.
		game.pause();
		// The first finish is a record, so its time is already the saved best.
		assertEquals(time, Progress.load().getReport("desert1").getBestTime(), 0f);
		// With %-5.2f a time of 9.5 reads "Record time! 9.50 s" and 12.34 reads "Record time!
		// 12.34s".
		assertEquals(String.format("Record time! %-5.2fs", time), label("Record"));
		// On a finished run Resume is disabled, so clicking it leaves the game paused.
		assertTrue(button("Resume").isDisabled());
		click(button("Resume"));
		assertTrue(game.isPaused());

		// A slower run: braked for its first seconds.
		click(button("Restart"));
		// The restarted run shows the saved best in brackets.
		assertEquals(String.format("(%-5.2f)", time), label("("));
		touch(control(1), InputEvent.Type.touchDown);
		touch(control(2), InputEvent.Type.touchDown);
		play(1);
		touch(control(1), InputEvent.Type.touchUp);
		play(12);
		assertEquals(State.STOPPED, game.getState());
		assertTrue(game.getRunningTime() > time);
		// A slower run leaves the saved best unchanged and shows no record label.
		assertEquals(time, Progress.load().getReport("desert1").getBestTime(), 0f);
		assertNull(label("Record"));
	}

	@Test
	public void pauseMenuResumesRestartsAndQuits() {
		playCourse(0);
		touch(control(2), InputEvent.Type.touchDown);
		play(1);
		// The pause control pauses at once; the menu appears only after a frame has been rendered.
		touch(find(PauseControl.class).get(0), InputEvent.Type.touchDown);
		assertTrue(game.isPaused());
		play(0.05f);
		assertTrue(button("Resume").ascendantsVisible());
		float time = game.getRunningTime();
		float x = truckX();
		play(1);
		// While paused, frames advance neither the clock nor the physics.
		assertEquals(time, game.getRunningTime(), 0f);
		assertEquals(x, truckX(), 0f);

		click(button("Resume"));
		assertFalse(game.isPaused());
		assertFalse(button("Resume").ascendantsVisible());
		play(0.5f);
		assertTrue(game.getRunningTime() > time);

		WorldStage oldWorld = world();
		game.pause();
		play(0.05f);
		click(button("Restart"));
		assertFalse(game.isPaused());
		assertEquals(State.PENDING, game.getState());
		assertEquals(0f, game.getRunningTime(), 0f);
		// Restart builds a new world stage, with the truck back near x 0.3 and the clock at zero.
		assertNotSame(oldWorld, world());
		assertEquals(0.3f, truckX(), 0.1f);

		game.pause();
		play(0.05f);
		click(button("Quit"));
		assertFalse(game.isPaused());
		// Quit also unpauses before it returns to the main menu.
		assertTrue(game.getScreen() instanceof MainScreen);
	}
}
