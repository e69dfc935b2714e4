package uk.me.diskthrasher.sigma.course;

/**
 * A feature placed at a single x position.
 */
public abstract class XDef extends Feature {

  private float x;

  public XDef() {
    super();
  }

  public XDef(float x) {
    this.x = x;
  }

  public float getX() {
    return x;
  }

  @Override
  public boolean within(float min, float max) {
    // Both ends count, so a feature at 0 is within [-1, 0].
    return min <= x && x <= max;
  }

}
