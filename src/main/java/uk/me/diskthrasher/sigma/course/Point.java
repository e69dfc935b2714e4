/*
 * A mutable pair of float coordinates used for ground points, with a fixed serialVersionUID for
 * Java serialisation.
 */
package uk.me.diskthrasher.sigma.course;

import java.io.Serializable;

public class Point implements Serializable {

  private static final long serialVersionUID = 1L;

  public float x;
  public float y;

}
