package uk.me.diskthrasher.sigma.screens;

import com.badlogic.gdx.Screen;

import uk.me.diskthrasher.sigma.CustomGame;

/**
 * Base screen. Screens build their stages in show() and release them in dispose(), so hiding a
 * screen disposes it.
 */
public abstract class AbstractScreen implements Screen {

    protected CustomGame game;

    public AbstractScreen(CustomGame game) {
        this.game = game;
    }

    public CustomGame getGame() {
        return game;
    }

    /**
     * These defaults do nothing, so a subclass overrides only the hooks it needs.
     */
    @Override
    public void show() {
    }

    @Override
    public void render(float deltaTime) {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        // Because hiding disposes, a screen that has been hidden cannot be shown again. Make a new
        // one instead.
        dispose();
    }

    @Override
    public void dispose() {
    }
}
