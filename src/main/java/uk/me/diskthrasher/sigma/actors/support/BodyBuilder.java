/*
 * A fluent builder for Box2D body definitions. begin resets a single reused BodyDef, the assign
 * calls overwrite one field each, and end returns that same object. Because every call mutates the
 * one definition, the result of end must be used before the next begin on the same builder.
 * getInstance lazily creates one shared builder.
 */
package uk.me.diskthrasher.sigma.actors.support;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;

public class BodyBuilder {
  
  /**
   * Reused for every build; end hands back this object itself, not a copy.
   */
  private BodyDef definition;
  private static BodyBuilder instance;
  
  public BodyBuilder() {
    definition = new BodyDef();
  }
  
  /**
   * Resets all seven fields the assign methods can set, so nothing leaks from the previous build;
   * the default is a static, unrotated body at the origin.
   */
  public BodyBuilder begin() {
    definition.type = BodyDef.BodyType.StaticBody;
    // set copies the zero vector's values, so Vector2.Zero is never shared with the definition.
    definition.position.set(Vector2.Zero);
    definition.angle = 0f;
    definition.fixedRotation = false;
    definition.linearDamping = 0f;
    definition.angularDamping = 0f;
    definition.bullet = false;
    return this;
  }
  
  public BodyBuilder assignAngle(float angle) {
    definition.angle = angle;
    return this;
  }
  
  public BodyBuilder assignAngularDamping(float ad) {
    definition.angularDamping = ad;
    return this;
  }
  
  public BodyBuilder assignFixedRotation(boolean fixed) {
    definition.fixedRotation = fixed;
    return this;
  }
  
  public BodyBuilder assignLinearDamping(float ld) {
    definition.linearDamping = ld;
    return this;
  }
  
  public BodyBuilder assignPositionVector(Vector2 v) {
    definition.position.set(v);
    return this;
  }
  
  public BodyBuilder assignPositionXY(float x, float y) {
    definition.position.set(x, y);
    return this;
  }
  
  public BodyBuilder assignType(BodyDef.BodyType type) {
    definition.type = type;
    return this;
  }
  
  public BodyBuilder assignBullet(boolean bullet) {
    definition.bullet = bullet;
    return this;
  }
  
  public BodyDef end() {
    return definition;
  }
  
  /**
   * Created on first call and returned on every later call.
   */
  public static BodyBuilder getInstance() {
    if (instance == null) {
      instance = new BodyBuilder();
    }
    
    return instance;
  }
  
}
