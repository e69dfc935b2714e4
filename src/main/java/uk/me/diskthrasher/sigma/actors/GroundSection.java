/*
 * Builds one straight piece of ground between two course points as an edge body with friction 0.8,
 * and paints it as a solid shape that reaches down below y 0. createWorldObjects records the quad
 * (x1,0), (x2,0), (x2,y2), (x1,y1) in vertices. draw splits that quad into a rectangle up to the
 * lower endpoint plus a triangle for any slope. create sets the course's ground colour before
 * building the body, and instances are pooled.
 */
package uk.me.diskthrasher.sigma.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Pool;

import uk.me.diskthrasher.sigma.PrimitiveShapeRenderer;
import uk.me.diskthrasher.sigma.WorldStage;
import uk.me.diskthrasher.sigma.actors.support.BodyBuilder;
import uk.me.diskthrasher.sigma.actors.support.FixtureBuilder;
import uk.me.diskthrasher.sigma.course.GroundSectionDef;

public class GroundSection extends WorldActor implements Pool.Poolable {
  private static final float BASE_RECTANGLE_HEIGHT = 10f;
  private static final ObjectPool POOL = new ObjectPool();
  private Color color;
	/**
	 * Holds packed x,y pairs in the order bottom-left, bottom-right, top-right, top-left, so
	 * indices 5 and 7 are the right and left top heights.
	 */
	private final float[] vertices = new float[8];

  private void createWorldObjects(GroundSectionDef sectionDef) {
		body = getWorld().createBody(BodyBuilder.getInstance().begin().end());

        body.createFixture(FixtureBuilder.getInstance().begin().assignEdgeShapeXY(sectionDef.getX1(),
						sectionDef.getY1(), sectionDef.getX2(), sectionDef.getY2())
				.assignFriction(0.8f).end());

		body.setUserData(this);

		this.vertices[0] = sectionDef.getX1();
		this.vertices[1] = 0f;
		this.vertices[2] = sectionDef.getX2();
		this.vertices[3] = 0f;
		this.vertices[4] = sectionDef.getX2();
		this.vertices[5] = sectionDef.getY2();
		this.vertices[6] = sectionDef.getX1();
		this.vertices[7] = sectionDef.getY1();
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (!getGame().isDebuggingWorld()) {
			float rectangleHeight = BASE_RECTANGLE_HEIGHT;
			float x3 = 0f;
			float y3 = 0f;
			boolean drawTriangle = false;
			// Example: y1 = 2 and y2 = 5 over x 0..4 is a rising slope, so the rectangle height
			// becomes 12, covering y -10 to 2, and the triangle (4,5), (0,2), (4,2) fills the
			// rest. Height differences within 0.0001 count as flat.
			if (this.vertices[5] - this.vertices[7] > 0.0001f) {
				rectangleHeight += this.vertices[7];
				x3 = this.vertices[2];
				y3 = this.vertices[7];
				drawTriangle = true;
			} else {
				if (this.vertices[5] - this.vertices[7] < -0.0001f) {
					rectangleHeight += this.vertices[5];
					x3 = this.vertices[0];
					y3 = this.vertices[5];
					drawTriangle = true;
				} else {
					// On a flat section the rectangle alone reaches the top edge.
					rectangleHeight += this.vertices[5];
				}
			}

			PrimitiveShapeRenderer renderer = PrimitiveShapeRenderer.getInstance();
			renderer.setColor(this.color);
			renderer.rect(this.vertices[0], -BASE_RECTANGLE_HEIGHT,
					this.vertices[2] - this.vertices[0], rectangleHeight);
			if (drawTriangle) {
				renderer = PrimitiveShapeRenderer.getInstance();
				renderer.setColor(this.color);
				renderer.triangle(this.vertices[4], this.vertices[5], this.vertices[6],
						this.vertices[7], x3, y3);
			}
		}
	}

	@Override
	public void reset() {
	}

	@Override
	public void delete() {
		POOL.free(this);
		super.delete();
	}

	public static GroundSection create(WorldStage stage, GroundSectionDef sectionDef) {
		GroundSection section = POOL.obtain();
        section.color = Color.valueOf(stage.getGame().getCourseManager().getCourse().getGround().getColor());
		stage.addActor(section);
		section.createWorldObjects(sectionDef);
		return section;
	}

	private static class ObjectPool extends Pool<GroundSection> {
		@Override
		public GroundSection newObject() {
			return new GroundSection();
		}
	}
}
