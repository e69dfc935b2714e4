/*
 * Runs one play session of the selected course. show() builds a world stage and a HUD stage, loads
 * the course and fetches or creates the course's progress report. render() advances the HUD every
 * frame but advances the world only while the game is unpaused, and it keeps the world camera on
 * the truck. pause() shows the pause panel and, once the state is STOPPED, saves a faster run as
 * the new best time. The HUD buttons resume play, show the "game" screen again, or switch to the
 * "main" screen.
 */
package uk.me.diskthrasher.sigma.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import uk.me.diskthrasher.sigma.AdEnabled;
import uk.me.diskthrasher.sigma.CustomGame;
import uk.me.diskthrasher.sigma.PrimitiveShapeRenderer;
import uk.me.diskthrasher.sigma.Progress;
import uk.me.diskthrasher.sigma.WorldStage;
import uk.me.diskthrasher.sigma.actors.Truck;
import uk.me.diskthrasher.sigma.actors.controls.PauseControl;
import uk.me.diskthrasher.sigma.actors.controls.TruckControl;

public class GameScreen extends AbstractScreen implements AdEnabled {

    /**
     * World-unit offsets added to the truck body's position, so the camera sits to the right of
     * and slightly above the truck.
     */
    private static final float CAMERA_OFFSET_X = 1.7f;
    private static final float CAMERA_OFFSET_Y = 0.2f;
    private Stage hudStage;
    private WorldStage worldStage;
    private PrimitiveShapeRenderer shapeRenderer;
    private Box2DDebugRenderer worldRenderer;
    private Label runningTimeLabel;
    private Label bestTimeLabel;
    private Label messageLabel;
    private Table pauseTable;
    private Color clearColor;
    private Progress progress;
    /**
     * This is the selected course's stored report, or a fresh one that pause() adds to progress
     * only when it first records a best time.
     */
    private Progress.Report progressReport;
    private TextButton resumeButton;
    private TextButton restartButton;
    private TextButton quitButton;

    public GameScreen(CustomGame game) {
        super(game);
    }

    @Override
    public void show() {
        worldStage = new WorldStage(game);
        worldStage.rebuild();
        hudStage = new Stage();
        // This must follow the world stage's construction, because the truck controls built here
        // bind to worldStage.getTruck().
        buildHudStage(hudStage);
        // The HUD stage comes first in the multiplexer, so its buttons and controls are offered
        // touches before the world stage.
        Gdx.input.setInputProcessor(new InputMultiplexer(hudStage, worldStage));

        shapeRenderer = PrimitiveShapeRenderer.getInstance();
        if (game.isDebuggingWorld()) {
            // Created only in world-debug mode, so dispose() must check it for null.
            worldRenderer = new Box2DDebugRenderer();
        }

        progress = game.getProgress();
        if (progress.hasReport(game.getCourseManager().getSelectedCourse().getName())) {
            progressReport = progress.getReport(game.getCourseManager().getSelectedCourse().getName());
        } else {
            progressReport = new Progress.Report();
        }
        // This can only run after buildHudStage, which creates the label.
        bestTimeLabel.setText(Progress.formatTime(progressReport.getBestTime(), "(%-5.2f)"));

        game.setState(CustomGame.State.PENDING);
        game.getCourseManager().loadCourse();
        // The course background is read after loadCourse(), and render() uses it every frame.
        clearColor = Color.valueOf(game.getCourseManager().getCourse().getBackColor());
    }

    @Override
    public void resize(int width, int height) {
        // The world viewport is in world units and the HUD viewport in pixels. Both keep a 3:2
        // ratio, and the extend viewports keep that ratio on any screen size.
        worldStage.setViewport(new ExtendViewport(WorldStage.WIDTH, WorldStage.HEIGHT));
        // Passing true centres the camera, but render() moves the world camera onto the truck on
        // every unpaused frame anyway.
        worldStage.getViewport().update(width, height, true);
        hudStage.setViewport(new ExtendViewport(479.99997f, 319.99997f));
        hudStage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
        // Clears any record message from an earlier pause, so only a record set by this stop is
        // shown.
        messageLabel.setText("");

        if (game.getState() == CustomGame.State.STOPPED) {
            // Only a strictly faster run counts: with a best of 12.50, a run of 12.34 is a record,
            // but a run of 12.50 is not.
            if (game.getRunningTime() < progressReport.getBestTime()) {
                progressReport.setBestTime(game.getRunningTime());
                // A report created in show() is not yet held by progress, so it is added once
                // before saving.
                if (!progress.hasReport(game.getCourseManager().getSelectedCourse().getName())) {
                    progress.addReport(game.getCourseManager().getSelectedCourse().getName(), progressReport);
                }
                progress.save();
                messageLabel.setText(String.format("Record time! %-5.2fs", game.getRunningTime()));
            }
            // After a stop only Restart and Quit stay usable.
            resumeButton.setDisabled(true);
        }

        pauseTable.setVisible(true);
    }

    @Override
    public void render(float deltaTime) {
        // update nodes
        hudStage.act(deltaTime);
        // While paused, the world, the camera and the running time all stay frozen, but the HUD
        // still acts so the pause panel stays responsive.
        if (!game.isPaused()) {
            worldStage.act(deltaTime);
            OrthographicCamera camera = (OrthographicCamera) worldStage.getCamera();
            // With the truck at (10, 2), the camera centres on (11.7, 2.2).
            camera.position.set(worldStage.getTruck().getBody().getPosition().x + CAMERA_OFFSET_X, worldStage.getTruck().getBody().getPosition().y + CAMERA_OFFSET_Y, 0);
            camera.update();
            // The format pads left-aligned to width 5, so 3.14159 shows as "3.14 ".
            runningTimeLabel.setText(String.format("%-5.2f", game.getRunningTime()));
        }

        // draw
        if (!game.isDebuggingWorld()) {
            // In world-debug mode the clear color is not set here, so the screen clears to
            // whatever color GL last had.
            Gdx.gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
        }
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The world stage draws through the shared primitive renderer, so it needs a filled-shape
        // batch open around worldStage.draw(), in the world camera's coordinates.
        shapeRenderer.setProjectionMatrix(worldStage.getCamera().combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        worldStage.draw();
        shapeRenderer.end();
        if (game.isDebuggingWorld()) {
            // The debug outlines are drawn after the world shapes so they appear on top, and the
            // HUD is drawn last so it covers both.
            worldRenderer.render(worldStage.getWorld(), worldStage.getCamera().combined);
        }
        hudStage.draw();
    }

    @Override
    public void dispose() {
        if (worldRenderer != null) {
            worldRenderer.dispose();
        }
        shapeRenderer.dispose();
        hudStage.dispose();
        worldStage.dispose();
    }

    /**
     * Lays out three rows: the running and best times at the top right, a hidden pause panel
     * centred in the space that fills the middle, and the touch controls along the bottom.
     */
    private void buildHudStage(Stage stage) {
        // root table
        Table rootTable = new Table();
        rootTable.setFillParent(true);
        if (game.isDebuggingHud()) {
            rootTable.debug();
        }

        // 1st row
        {
            // status table
            Table statusTable = new Table();
            {
                // time table
                Table timeTable = new Table();
                {
                    // running time label
                    runningTimeLabel = new Label("", game.getHudSkin(), "large");
                    timeTable.add(runningTimeLabel);
                }
                timeTable.row();
                {
                    // best time label
                    bestTimeLabel = new Label("", game.getHudSkin(), "large");
                    timeTable.add(bestTimeLabel);
                }
                {
                    // The empty expanding cell pushes the time table to the right edge.
                    statusTable.add().expandX();
                    statusTable.add(timeTable);
                }
            }

            rootTable.add(statusTable).fill().expandX();
        }
        rootTable.row();

        // 2nd row
        {
            // main table
            Table mainTable = new Table();
            {
                // pause table
                pauseTable = new Table(game.getHudSkin());
                pauseTable.setBackground("table");
                // Kept hidden until pause() shows it.
                pauseTable.setVisible(false);
                mainTable.add(pauseTable);
                {
                    // message label
                    messageLabel = new Label("", game.getHudSkin());
                    pauseTable.add(messageLabel);
                }
                pauseTable.row();
                {
                    // buttons table
                    Table widgetTable = new Table();
                    widgetTable.pad(6);
                    {
                        // resume button
                        resumeButton = new TextButton("Resume", game.getHudSkin());
                        resumeButton.addListener(new ChangeListener() {
                            @Override
                            public void changed(ChangeEvent event, Actor actor) {
                                // The panel is hidden before unpausing, so render() resumes the
                                // world with the panel already gone.
                                pauseTable.setVisible(false);
                                game.setPaused(false);
                            }
                        });
                        widgetTable.add(resumeButton);
                        // restart button
                        restartButton = new TextButton("Restart", game.getHudSkin());
                        restartButton.addListener(new ChangeListener() {
                            @Override
                            public void changed(ChangeEvent event, Actor actor) {
                                // The paused flag lives on the game object, so it is cleared
                                // before switching screens.
                                game.setPaused(false);
                                game.showScreen("game");
                            }
                        });
                        widgetTable.add(restartButton).padLeft(12);
                        // quit button
                        quitButton = new TextButton("Quit", game.getHudSkin());
                        quitButton.addListener(new ChangeListener() {
                            @Override
                            public void changed(ChangeEvent event, Actor actor) {
                                game.setPaused(false);
                                game.showScreen("main");
                            }
                        });
                        widgetTable.add(quitButton).padLeft(12);
                    }
                    pauseTable.add(widgetTable);
                }
            }

            rootTable.add(mainTable).fill().expand();
        }
        rootTable.row();

        // 3rd row
        {
            // controls table
            Table controlTable = new Table();
            controlTable.pad(1);
            {
                // direction control
                controlTable.add(new TruckControl(worldStage.getTruck(), Truck.ControlKey.DIRECTION, 96, 96));
                // pause control
                controlTable.add(new PauseControl(getGame(), 96, 96)).padLeft(6);
                // expand pad
                controlTable.add().expandX();
                // brake control
                controlTable.add(new TruckControl(worldStage.getTruck(), Truck.ControlKey.BRAKE, 96, 96)).padLeft(6);
                // accelerator control
                controlTable.add(new TruckControl(worldStage.getTruck(), Truck.ControlKey.ACCELERATOR, 96, 96)).padLeft(6);
            }

            rootTable.add(controlTable).fill();
        }

        stage.addActor(rootTable);
    }
}
