package uk.me.diskthrasher.sigma.course;

/**
 * A course feature. Its data is the actor built for it while it is near the truck; it is never
 * saved.
 */
public abstract class Feature {

  /**
   * Being transient, the actor is left out when the course is serialised.
   */
  private transient Object data;

  public Object getData() {
    return data;
  }

  public void setData(Object data) {
    this.data = data;
  }

  /**
   * Whether the feature lies within the x range [min, max].
   */
  public abstract boolean within(float min, float max);

}
