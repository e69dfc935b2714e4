/*
 * Base class for actors backed by an optional Box2D body, which reach the world and the game
 * through the WorldStage they have been added to. draw copies the body's position and angle onto
 * the actor before drawing. delete destroys the body and then removes the actor.
 */
package uk.me.diskthrasher.sigma.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

import uk.me.diskthrasher.sigma.CustomGame;
import uk.me.diskthrasher.sigma.WorldStage;

public abstract class WorldActor extends AbstractActor {
	protected Body body;

	public Body getBody() {
		return this.body;
	}

	public WorldStage getWorldStage() {
		return (WorldStage) getStage();
	}

	public CustomGame getGame() {
		return getWorldStage().getGame();
	}

	public World getWorld() {
		return getWorldStage().getWorld();
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (!getGame().isDebuggingWorld()) {
			if (this.body != null) {
            setX(this.body.getPosition().x - getOriginX());
            setY(this.body.getPosition().y - getOriginY());
            setRotation(this.body.getAngle() * MathUtils.radiansToDegrees);
        }
        super.draw(batch, parentAlpha);
	}
	}

	protected void destroyWorldObjects() {
        if (this.body != null) {
			getWorld().destroyBody(this.body);
            // The body is cleared so that a later call finds null and destroys nothing twice.
            this.body = null;
		}
	}

	public void delete() {
		// This must run before remove(), because getWorld() goes through the stage, and the stage
		// is gone once the actor is removed.
		destroyWorldObjects();
		remove();
	}
}
