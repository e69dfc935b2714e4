package uk.me.diskthrasher.sigma.course;

/**
 * A straight piece of ground between two neighbouring ground points.
 */
public class GroundSectionDef extends Feature {

  private float x1;
  private float y1;
  private float x2;
  private float y2;

  public GroundSectionDef(float x1, float y1, float x2, float y2) {
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
  }

  public float getX1() {
    return x1;
  }

  public float getY1() {
    return y1;
  }

  public float getX2() {
    return x2;
  }

  public float getY2() {
    return y2;
  }

  /**
   * Within when the section overlaps [min, max].
   */
  @Override
  public boolean within(float min, float max) {
    // Both ends count and x1 is taken to be no more than x2, so a section from 0 to 10 is within
    // [9, 30] but not within [10.5, 30].
    return x1 <= max && x2 >= min;
  }

}
