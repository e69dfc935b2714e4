/*
 * A fluent builder for Box2D fixture definitions that works like the body builder. begin clears
 * density, friction, restitution, shape and the sensor flag on one reused FixtureDef, the assign
 * calls set them, and end returns that same object. Each shape call allocates a new native Box2D
 * shape and replaces the previous one in the definition.
 */
package uk.me.diskthrasher.sigma.actors.support;

import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class FixtureBuilder {
  
  /**
   * Shared across builds; end returns this instance, so a caller holding it sees changes made by
   * later calls.
   */
  private FixtureDef definition;
  private static FixtureBuilder instance;
  
  public FixtureBuilder() {
    definition = new FixtureDef();
  }
  
  public FixtureBuilder begin() {
    definition.density = 0f;
    definition.friction = 0f;
    definition.restitution = 0f;
    // A null shape after begin means a shape call is needed before the definition can make a
    // fixture.
    definition.shape = null;
    definition.isSensor = false;
    return this;
  }
  
  public FixtureBuilder assignDensity(float density) {
    definition.density = density;
    return this;
  }
  
  public FixtureBuilder assignFriction(float friction) {
    definition.friction = friction;
    return this;
  }
  
  public FixtureBuilder assignRestitution(float restitution) {
    definition.restitution = restitution;
    return this;
  }
  
  /**
   * Every shape method builds a fresh shape object rather than reusing one.
   */
  public FixtureBuilder assignCircleShapeRadius(float radius) {
    CircleShape shape = new CircleShape();
    shape.setRadius(radius);
    definition.shape = shape;
    return this;
  }
  
  public FixtureBuilder assignBoxShapeWidthHeight(float width, float height) {
    PolygonShape shape = new PolygonShape();
    // setAsBox takes half-extents, so a width of 4 and a height of 2 give a box from -2 to 2 by -1
    // to 1 around the body origin.
    shape.setAsBox(width / 2, height / 2);
    definition.shape = shape;
    return this;
  }
  
  public FixtureBuilder assignEdgeShapeXY(float x1, float y1, float x2, float y2) {
    EdgeShape shape = new EdgeShape();
    shape.set(x1, y1, x2, y2);
    definition.shape = shape;
    return this;
  }
  
  public FixtureBuilder assignPolygonShapeVertices(float[] vertices) {
    PolygonShape shape = new PolygonShape();
    // The flat array holds x,y pairs, so six floats give a triangle.
    shape.set(vertices);
    definition.shape = shape;
    return this;
  }

  public FixtureBuilder assignSensor(boolean sensor) {
    definition.isSensor = sensor;
    return this;
  }

  public FixtureDef end() {
    return definition;    
  }
  
  public static FixtureBuilder getInstance() {
    if (instance == null) {
      instance = new FixtureBuilder();
    }
    
    return instance;
  }
  
}
