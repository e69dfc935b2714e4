/*
 * Builds a wheel actor: a dynamic circle body of radius 0.8 with density 1200, restitution 0.9 and
 * friction 0.8, drawn with the wheel texture. Its size is a 1.6 square with the origin at the
 * centre, so WorldActor.draw centres the sprite on the body position and rotates it about that
 * point. Wheels are created before Truck joins them, and they are not pooled.
 */
package uk.me.diskthrasher.sigma.actors;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.Stage;

import uk.me.diskthrasher.sigma.WorldStage;
import uk.me.diskthrasher.sigma.actors.support.BodyBuilder;
import uk.me.diskthrasher.sigma.actors.support.FixtureBuilder;

public class Wheel extends WorldActor {
	private static final float RADIUS = 0.80f;

	private Wheel() {
		setSize(2 * Wheel.RADIUS, 2 * Wheel.RADIUS);
		setOrigin(Wheel.RADIUS, Wheel.RADIUS);
	}

	@Override
    protected void setStage(final Stage stage) {
		super.setStage(stage);
        if (stage != null) {
			this.region = getGame().getWorldTextures().findRegion("wheel");
		}
	}

    private void createWorldObjects(Vector2 position) {
		this.body = getWorld().createBody(
				BodyBuilder.getInstance().begin()
                        .assignType(BodyDef.BodyType.DynamicBody).assignPositionVector(position).end()
		);

		this.body.createFixture(FixtureBuilder.getInstance()
				.begin().assignCircleShapeRadius(Wheel.RADIUS).assignDensity(1200f)
                        .assignRestitution(.9f)
						.assignFriction(0.8f).end()
		);

		this.body.setUserData(this);
	}

	public static Wheel create(WorldStage stage, Vector2 position) {
		Wheel wheel = new Wheel();
		stage.addActor(wheel);
		wheel.createWorldObjects(position);
		return wheel;
	}
}
