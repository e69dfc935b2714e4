package uk.me.diskthrasher.sigma.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Actor drawn from a texture region. The stage's batch is a SpriteBatch.
 */
public abstract class AbstractActor extends Actor {
	protected TextureRegion region;

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Throws ClassCastException if the stage is given any batch other than a SpriteBatch.
		draw((SpriteBatch) batch, parentAlpha);
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
		draw(batch, parentAlpha, this.region);
	}

	/**
	 * Draws the region, where there is one, at the actor's position, origin, size, scale and
	 * rotation.
	 */
	protected void draw(SpriteBatch batch, float parentAlpha, TextureRegion region) {
		// With no region nothing is drawn and the batch colour is left as it was.
		if (region != null) {
			Color color = getColor();
			// The parent's alpha scales the actor's own, so a fading group fades its children too.
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
					getScaleX(), getScaleY(), getRotation());
		}
	}
}
