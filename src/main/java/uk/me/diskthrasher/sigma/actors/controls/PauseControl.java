/*
 * A HUD control of a given size that calls game.pause() when touched and is drawn as the skin's
 * pause nine-patch through HudControl.
 */
package uk.me.diskthrasher.sigma.actors.controls;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import uk.me.diskthrasher.sigma.CustomGame;

/**
 * Touching it pauses the game, which shows the game screen's pause menu.
 */
public class PauseControl extends HudControl {

  public PauseControl(final CustomGame game, final int cx, final int cy) {
    super(game);
    setSize(cx, cy);

    addListener(new InputListener() {

      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        game.pause();
        // Returning true handles the touch, so this listener also receives that pointer's later
        // drag and up events.
        return true;
      }

    });
  }

  @Override
  protected String getNinePatchName() {
    return "pause";
  }

}
