package uk.me.diskthrasher.sigma.actors.controls;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import uk.me.diskthrasher.sigma.CustomGame;
import uk.me.diskthrasher.sigma.actors.AbstractActor;

/**
 * A HUD control drawn as the HUD skin's nine-patch of the given name over its bounds.
 */
public abstract class HudControl extends AbstractActor {

  protected final CustomGame game;

  public HudControl(CustomGame game) {
    this.game = game;
  }

  protected abstract String getNinePatchName();

  @Override
  public void draw(SpriteBatch batch, float parentAlpha) {
    // The patch draws with the batch colour, so the tint has to be set before drawing.
    batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
    // The patch is stretched over the actor's bounds, whatever its own size.
    game.getHudSkin().getPatch(getNinePatchName()).draw(batch, getX(), getY(), getWidth(), getHeight());
  }

}
