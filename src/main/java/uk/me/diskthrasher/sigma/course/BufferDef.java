/*
 * A course feature built from one x position, stored under the "buffer" tag in course JSON.
 */
package uk.me.diskthrasher.sigma.course;

public class BufferDef extends XDef {

  public static final String ALIAS = "buffer";

  public BufferDef() {
    super();
  }

  public BufferDef(float x) {
    super(x);
  }

}
