/*
 * A course feature built from one x position, stored under the "finishLine" tag in course JSON.
 */
package uk.me.diskthrasher.sigma.course;

public class FinishLineDef extends XDef {

  public static final String ALIAS = "finishLine";
  
  public FinishLineDef() {
    super();
  }
  
  public FinishLineDef(float x) {
    super(x);
  }

}
