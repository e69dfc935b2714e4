/*
 * Places a thin black vertical finish line at a course x position, backed by a sensor edge on a
 * bullet body, so it reports contacts without colliding. createWorldObjects builds the body and
 * caches the edge's two end points, and draw uses those points every frame to paint the line.
 * Instances come from and go back to a libGDX pool through create and delete.
 */
package uk.me.diskthrasher.sigma.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.utils.Pool;

import uk.me.diskthrasher.sigma.PrimitiveShapeRenderer;
import uk.me.diskthrasher.sigma.WorldStage;
import uk.me.diskthrasher.sigma.actors.support.BodyBuilder;
import uk.me.diskthrasher.sigma.actors.support.FixtureBuilder;
import uk.me.diskthrasher.sigma.course.FinishLineDef;

public class FinishLine extends WorldActor implements Pool.Poolable {
  private static final ObjectPool POOL = new ObjectPool();
  private final Vector2 point1 = new Vector2();
  private final Vector2 point2 = new Vector2();

  private void createWorldObjects(FinishLineDef finishLineDef) {
		body = getWorld().createBody(BodyBuilder.getInstance().begin()
				.assignBullet(true).end()
		);

		body.createFixture(FixtureBuilder.getInstance().begin()
				.assignEdgeShapeXY(finishLineDef.getX(), 0f,
						finishLineDef.getX(), WorldStage.HEIGHT).assignSensor(true).end()
		);

		body.setUserData(this);

		// Get the edge shape's end points
        EdgeShape shape = (EdgeShape) body.getFixtureList().get(0).getShape();
		shape.getVertex1(this.point1);
		shape.getVertex2(this.point2);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (!getGame().isDebuggingWorld()) {
			PrimitiveShapeRenderer renderer = PrimitiveShapeRenderer.getInstance();
			renderer.setColor(Color.BLACK);
			// Draws a strip 0.2 wide that starts at vertex1 and rises by the vertical distance
			// between the two vertices; it is skipped while the world is being debugged.
			renderer.rect(this.point1.x,this.point1.y, 0.2f, (this.point2.y - this.point1.y));
		}
	}

	@Override
	public void reset() {

	}

	@Override
	public void delete() {
		FinishLine.POOL.free(this);
		super.delete();
	}

	public static FinishLine create(WorldStage stage, FinishLineDef finishLineDef) {
		FinishLine finishLine = FinishLine.POOL.obtain();
		stage.addActor(finishLine);
		finishLine.createWorldObjects(finishLineDef);
		return finishLine;
	}

	private static class ObjectPool extends Pool<FinishLine> {
		@Override
		public FinishLine newObject() {
			return new FinishLine();
		}
	}
}
