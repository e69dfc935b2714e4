/*
 * Holds one course: a background colour string, the ground, and a list of features. Both save and
 * load use libgdx Json with the same class tags, so feature subtypes are written and read back
 * under short names. save writes to a filesystem path, while load reads from the internal courses
 * folder.
 */
package uk.me.diskthrasher.sigma.course;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class Course {

  private String backColor;
  private final Ground ground;
  private final ArrayList<Feature> features;

  public Course() {
    super();
    this.ground = new Ground();
    this.features = new ArrayList<Feature>();
  }

  public String getBackColor() {
    return backColor;
  }

  public void setBackColor(String backColor) {
    this.backColor = backColor;
  }

  public Ground getGround() {
    return ground;
  }

  public ArrayList<Feature> getFeatures() {
    return features;
  }

  public void addFeature(Feature feature) {
    features.add(feature);
  }

  public void save(String path) {
    Json json = new Json();
    // Class tags replace full class names in the JSON; load registers the same three, so the two
    // methods must be changed together.
    json.addClassTag("tree", TreeDef.class);
    json.addClassTag(BufferDef.ALIAS, BufferDef.class);
    json.addClassTag(FinishLineDef.ALIAS, FinishLineDef.class);

    File file = new File(path);
    BufferedWriter bw = null;

    try {
      bw = new BufferedWriter(new FileWriter(file));
      // The whole course is serialised at once, including the ground and every feature in the
      // list.
      json.toJson(this, bw);
    } catch (Exception e) {
      // Any write or serialisation failure is wrapped, with its cause, in an unchecked exception.
      throw new RuntimeException("Error saving course data", e);
    } finally {
      if (bw != null) {
        try {
          // The writer is closed even after a failure, and close errors are swallowed so they
          // cannot mask the original exception.
          bw.close();
        } catch (Exception e) {
          // ignore
        }

      }

    }

  }

  public static Course load(String filename) {
    // The name is resolved under the internal courses directory, so for example "a.data" reads
    // courses/a.data.
    FileHandle file = Gdx.files.internal("courses/" + filename);

    if (!file.exists()) {
      throw new IllegalArgumentException("Course data not found");
    }

    Json json = new Json();
    json.addClassTag("tree", TreeDef.class);
    json.addClassTag(BufferDef.ALIAS, BufferDef.class);
    json.addClassTag(FinishLineDef.ALIAS, FinishLineDef.class);

    try {
      return json.fromJson(Course.class, file);
    } catch (Exception e) {
      // Parse errors surface as an unchecked exception.
      throw new RuntimeException("Error loading course data");
    }
  }

}
