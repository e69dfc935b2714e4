/*
 * Shows the main menu, a splash image beside a panel holding a course select box and a Play
 * button. All of these sit on a single stage that gets all input. Picking a course stores its
 * index in the course manager, and Play switches to the "game" screen.
 */
package uk.me.diskthrasher.sigma.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import uk.me.diskthrasher.sigma.AdEnabled;
import uk.me.diskthrasher.sigma.CustomGame;

/**
 * Main Menu screen.
 */
public class MainScreen extends AbstractScreen implements AdEnabled {

    private static final Color CLEAR_COLOR = Color.valueOf("585858FF");
    private Stage stage;

    public MainScreen(CustomGame game) {
        super(game);
    }

    @Override
    public void show() {
        // A new stage is built on every show(), so the select box always starts from the course
        // manager's current selection.
        stage = new Stage();

        Table rootTable = new Table();
        rootTable.setFillParent(true);
        if (game.isDebuggingHud()) {
            rootTable.debug();
        }

        // splash
        {
            Image image = new Image(game.getHudTextures().findRegion("splash"));
            rootTable.add(image);
        }

        // main menu
        {
            Table menuTable = new Table(game.getHudSkin());
            menuTable.setBackground("table");
            // The 60-unit left pad keeps the menu panel apart from the splash image.
            rootTable.add(menuTable).padLeft(60);

            Table widgetTable = new Table();
            {
                // courses
                SelectBox courseSelect = new SelectBox(game.getHudSkin());
                courseSelect.setItems(game.getCourseManager().getDescriptors().toArray());
                // The index is set before the listener is attached, so this initial selection does
                // not write back to the course manager.
                courseSelect.setSelectedIndex(game.getCourseManager().getSelection());
                courseSelect.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // The selected index lines up with the descriptor list passed to setItems,
                        // which is the index the course manager expects.
                        int index = ((SelectBox) actor).getSelectedIndex();
                        game.getCourseManager().setSelection(index);
                    }
                });
                widgetTable.add(courseSelect).minWidth(100);

                // play
                widgetTable.row();
                Button button = new TextButton("Play", game.getHudSkin());
                button.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        game.showScreen("game");
                    }
                });
                widgetTable.add(button).minWidth(100).padTop(6);
            }
            menuTable.add(widgetTable);
        }

        stage.addActor(rootTable);

        // The menu stage alone receives input, replacing whatever processor the previous screen
        // set.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void resize(int width, int height) {
        // The stage uses the same near 480x320 extend viewport as the game HUD, so both screens
        // are laid out on a 3:2 base.
        stage.setViewport(new ExtendViewport(479.99997f, 319.99997f));
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void render(float deltaTime) {
        // update nodes
        stage.act(deltaTime);

        // draw
        Gdx.gl.glClearColor(CLEAR_COLOR.r, CLEAR_COLOR.g, CLEAR_COLOR.b, CLEAR_COLOR.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
