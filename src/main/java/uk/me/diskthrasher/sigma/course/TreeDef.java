package uk.me.diskthrasher.sigma.course;

/**
 * Serialised under the "tree" class tag.
 */
public class TreeDef extends XDef {

  /**
   * A TreeDef made with no arguments has 0 here.
   */
  private int typeId;

  public int getTypeId() {
    return typeId;
  }

}
