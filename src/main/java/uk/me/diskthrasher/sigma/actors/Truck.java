/*
 * Builds a truck: a dynamic body made of four polygon fixtures, joined to two Wheel actors that
 * already exist by sprung, motorised wheel joints. The constructor registers the accelerator,
 * brake and direction controls, which are exposed through getControls. Each frame, act reads these
 * controls to start the game and to apply drive or braking torque to the wheels, and draw reads
 * them to pick one of four sprites. create needs wheels whose bodies already exist, because the
 * joints are built from those bodies.
 */
package uk.me.diskthrasher.sigma.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.IdentityMap;

import uk.me.diskthrasher.sigma.Control;
import uk.me.diskthrasher.sigma.CustomGame;
import uk.me.diskthrasher.sigma.SwitchControl;
import uk.me.diskthrasher.sigma.ToggleSwitchControl;
import uk.me.diskthrasher.sigma.WorldStage;
import uk.me.diskthrasher.sigma.actors.support.BodyBuilder;
import uk.me.diskthrasher.sigma.actors.support.FixtureBuilder;

public class Truck extends WorldActor {
  private static final int REGION_BRAKING = 0;
  private static final int REGION_REVERSING = 1;
  private static final int REGION_REVERSING_BRAKING = 2;
  private static final float MAX_MOTIVE_TORQUE = 30000f;
  private static final float MAX_BRAKING_TORQUE = 40000f;
  private static final float PROPORTIONAL_GAIN = 2f;
  private static final float DIPS_TO_METERS = 0.01f;
  /**
   * Each array is one polygon given as x,y pairs in dips scaled to meters, so 19 becomes 0.19.
   * Neighbouring pieces share points, such as (118, 53) and (343, 52).
   */
  private static float[] VERTICES_1 = new float[] { DIPS_TO_METERS * 19f,
      DIPS_TO_METERS * 14f, DIPS_TO_METERS * 118f, DIPS_TO_METERS * 53f,
      DIPS_TO_METERS * 155f, DIPS_TO_METERS * 80f,
      DIPS_TO_METERS * 26f, DIPS_TO_METERS * 84f};
  private static float[] VERTICES_2 = new float[] { DIPS_TO_METERS * 163f,
      DIPS_TO_METERS * 0f, DIPS_TO_METERS * 326f, DIPS_TO_METERS * 5f,
      DIPS_TO_METERS * 343f, DIPS_TO_METERS * 52f,
      DIPS_TO_METERS * 337f, DIPS_TO_METERS * 90f,
      DIPS_TO_METERS * 281f, DIPS_TO_METERS * 119f,
      DIPS_TO_METERS * 206f, DIPS_TO_METERS * 117f, DIPS_TO_METERS * 118f,
      DIPS_TO_METERS * 53f};
  private static float[] VERTICES_3 = new float[] { DIPS_TO_METERS * 343f,
      DIPS_TO_METERS * 52f, DIPS_TO_METERS * 408f,
      DIPS_TO_METERS * 58f, DIPS_TO_METERS * 444f,
      DIPS_TO_METERS * 77f, DIPS_TO_METERS * 337f,
      DIPS_TO_METERS * 90f};
  private static float[] VERTICES_4 = new float[] { DIPS_TO_METERS * 450f,
      DIPS_TO_METERS * 13f, DIPS_TO_METERS * 444f,
      DIPS_TO_METERS * 77f, DIPS_TO_METERS * 408f, DIPS_TO_METERS * 58f};
  private final Vector2 axis = new Vector2(0f, 1f);
  /**
   * act and draw call get() on all three keys without null checks, so all three entries put in the
   * constructor must stay present.
   */
  private final IdentityMap<ControlKey, Control<?>> controls;
  private Wheel frontWheel;
  private Wheel rearWheel;
  private TextureRegion[] regions;

  private Truck() {
		setSize(
				4.33f,
				1.1899999f
		);

        this.controls = new IdentityMap<>();
		this.controls.put(ControlKey.ACCELERATOR, new SwitchControl(false));
		this.controls.put(ControlKey.BRAKE, new SwitchControl(false));
		this.controls.put(ControlKey.DIRECTION, new ToggleSwitchControl(true));
	}

	public IdentityMap<ControlKey, Control<?>> getControls() {
		return this.controls;
	}

	@Override
    protected void setStage(final Stage stage) {
		super.setStage(stage);
        if (stage != null) {
			this.regions = new TextureRegion[3];
			this.region = getGame().getWorldTextures().findRegion("truck");
			this.regions[REGION_BRAKING] = getGame().getWorldTextures()
					.findRegion("truck_braking");
			this.regions[REGION_REVERSING] = getGame().getWorldTextures()
					.findRegion("truck_reversing");
			this.regions[REGION_REVERSING_BRAKING] = getGame()
					.getWorldTextures()
					.findRegion("truck_reversing_braking");
		}
	}

    private void createWorldObjects(Wheel frontWheel, Wheel rearWheel, Vector2 position) {
        this.frontWheel = frontWheel;
        this.rearWheel = rearWheel;
		this.body = getWorld().createBody(
				BodyBuilder.getInstance().begin()
                        .assignType(BodyDef.BodyType.DynamicBody).assignPositionVector(position).end()
		);

        FixtureBuilder builder = FixtureBuilder.getInstance();
        // Density and friction are set once, after a single begin(), ahead of the four shapes.
        builder.begin().assignDensity(2700f).assignFriction(1f);
		this.body.createFixture(builder
                .assignPolygonShapeVertices(VERTICES_1).end()
		);
		this.body.createFixture(builder
                .assignPolygonShapeVertices(VERTICES_2).end()
		);
		this.body.createFixture(builder
                .assignPolygonShapeVertices(VERTICES_3).end()
		);
		this.body.createFixture(builder
                .assignPolygonShapeVertices(VERTICES_4).end()
		);
		this.body.setUserData(this);

		// The axis (0, 1) lets each wheel move vertically as suspension, sprung at 10 Hz with
		// damping ratio 0.5. The motor is enabled with motorSpeed left at 0, so it resists wheel
		// spin with up to 6000 torque on top of what act applies.
		WheelJointDef jointDef = new WheelJointDef();
        Body frontWheelBody = frontWheel.getBody();
        jointDef.initialize(this.body, frontWheelBody,
                this.body.getLocalVector(frontWheelBody.getPosition()), this.axis);
		jointDef.frequencyHz = 10f;
		jointDef.dampingRatio = 0.5f;
		jointDef.enableMotor = true;
		jointDef.maxMotorTorque = 6000f;
		this.body.getWorld().createJoint(jointDef);

        Body rearWheelBody = rearWheel.getBody();
        // The same definition is reinitialised for the rear wheel, and its settings are assigned
        // again so the rear joint matches the front one.
        jointDef.initialize(this.body, rearWheelBody,
                this.body.getLocalVector(rearWheelBody.getPosition()), this.axis);
		jointDef.frequencyHz = 10f;
		jointDef.dampingRatio = 0.5f;
		jointDef.enableMotor = true;
		jointDef.maxMotorTorque = 6000f;
		this.body.getWorld().createJoint(jointDef);
	}

	@Override
	public void act(float deltaTime) {
		super.act(deltaTime);

        switch (getGame().getState()) {
            case PENDING:
                // While PENDING, pressing the accelerator only switches the game to RUNNING;
                // torque is first applied on a later frame.
                if (this.controls.get(ControlKey.ACCELERATOR).getSetting() == Boolean.TRUE) {
				getGame().setState(CustomGame.State.RUNNING);
			}
			break;
            case RUNNING:
                if (this.controls.get(ControlKey.BRAKE).getSetting() == Boolean.TRUE) {
				// Braking torque proportional to the forward speed
				float error = this.body.getLinearVelocity().x;
				// The gain is 2 times 40000 per unit of x velocity, clamped to plus or minus
				// 40000. At 0.25 this gives 20000, at 1 it is capped at 40000, and at -0.3 it
				// gives -24000. In Box2D, positive torque turns counter-clockwise, which opposes
				// wheels rolling toward +x.
				float torque = MathUtils.clamp(
						(PROPORTIONAL_GAIN * error) * MAX_BRAKING_TORQUE,
						-MAX_BRAKING_TORQUE,
						MAX_BRAKING_TORQUE);
				this.frontWheel.getBody().applyTorque(torque, true);
				this.rearWheel.getBody().applyTorque(torque, true);
            } else if (this.controls.get(ControlKey.ACCELERATOR).getSetting() == Boolean.TRUE) {
                // When direction is true, negative (clockwise) torque rolls the wheels toward +x;
                // when false, the same 30000 drives them the other way. Braking is checked first,
                // so it wins when both pedals are set.
                if (this.controls.get(ControlKey.DIRECTION).getSetting() == Boolean.TRUE) {
                    this.frontWheel.getBody().applyTorque(-MAX_MOTIVE_TORQUE, true);
                    this.rearWheel.getBody().applyTorque(-MAX_MOTIVE_TORQUE, true);
                } else {
                    this.frontWheel.getBody().applyTorque(MAX_MOTIVE_TORQUE, true);
                    this.rearWheel.getBody().applyTorque(MAX_MOTIVE_TORQUE, true);
                }
            } else {
                this.frontWheel.getBody().applyTorque(0f, true);
                this.rearWheel.getBody().applyTorque(0f, true);
            }
			break;
            default:
                break;
        }
	}

	@Override
	protected void draw(SpriteBatch batch, float parentAlpha,
			TextureRegion region) {
        // Brake and direction together select the sprite: braking forward, braking in reverse, the
        // passed region when moving forward without braking, and the reversing sprite otherwise.
        if (this.controls.get(ControlKey.BRAKE).getSetting() == Boolean.TRUE
                && this.controls.get(ControlKey.DIRECTION).getSetting() == Boolean.TRUE) {
			super.draw(batch, parentAlpha, this.regions[REGION_BRAKING]);
        } else if (this.controls.get(ControlKey.BRAKE).getSetting() == Boolean.TRUE
                && this.controls.get(ControlKey.DIRECTION).getSetting() == Boolean.FALSE) {
			super.draw(batch, parentAlpha, this.regions[REGION_REVERSING_BRAKING]);
        } else if (this.controls.get(ControlKey.BRAKE).getSetting() == Boolean.FALSE
                && this.controls.get(ControlKey.DIRECTION).getSetting() == Boolean.TRUE) {
			super.draw(batch, parentAlpha, region);
		} else {
			super.draw(batch, parentAlpha, this.regions[REGION_REVERSING]);
		}
	}

	public static Truck create(WorldStage stage, Wheel frontWheel, Wheel rearWheel, Vector2 position) {
		// Unlike the course actors, the truck is not pooled. It is added to the stage before
		// building so that getWorld() can reach the world.
		Truck truck = new Truck();
		stage.addActor(truck);
		truck.createWorldObjects(frontWheel, rearWheel, position);
		return truck;
	}

	public static enum ControlKey {
		ACCELERATOR, BRAKE, DIRECTION
	}
}
