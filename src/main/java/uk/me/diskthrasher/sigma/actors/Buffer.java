/*
 * Builds an undrawn vertical edge body at a course x position, running from y 0 to
 * WorldStage.HEIGHT, and recycles instances through a libGDX pool. create obtains an instance,
 * adds it to the stage and then builds the body; delete frees it to the pool before destroying the
 * body and removing the actor.
 */
package uk.me.diskthrasher.sigma.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Pool;

import uk.me.diskthrasher.sigma.WorldStage;
import uk.me.diskthrasher.sigma.actors.support.BodyBuilder;
import uk.me.diskthrasher.sigma.actors.support.FixtureBuilder;
import uk.me.diskthrasher.sigma.course.BufferDef;

public class Buffer extends WorldActor implements Pool.Poolable {
  private static final ObjectPool POOL = new ObjectPool();

  private void createWorldObjects(BufferDef bufferDef) {
		body = getWorld().createBody(BodyBuilder.getInstance().begin().end()
		);

		body.createFixture(FixtureBuilder.getInstance().begin()
				.assignEdgeShapeXY(bufferDef.getX(), 0f, bufferDef.getX(),
						WorldStage.HEIGHT).end()
		);

		body.setUserData(this);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
	}

	@Override
	public void reset() {

	}

	@Override
	public void delete() {
		Buffer.POOL.free(this);
		super.delete();
	}

	public static Buffer create(WorldStage stage, BufferDef bufferDef) {
		Buffer buffer = Buffer.POOL.obtain();
		// This must come before createWorldObjects, because getWorld() goes through the stage, and
		// the stage is null until the actor has been added.
		stage.addActor(buffer);
		buffer.createWorldObjects(bufferDef);
		return buffer;
	}

	private static class ObjectPool extends Pool<Buffer> {
		@Override
		public Buffer newObject() {
			return new Buffer();
		}
	}
}
