/*
 * Describes one selectable course by id, name and difficulty, loaded from JSON and ordered by
 * difficulty. The display title is transient, so save leaves it out and load leaves it null until
 * it is set.
 */
package uk.me.diskthrasher.sigma.course;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class CourseDescriptor implements Comparable<CourseDescriptor> {

  private int id;
  private String name;
  /**
   * Excluded from JSON; it stays null until setTitle is called.
   */
  private transient String title;
  private int difficulty;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public int getDifficulty() {
    return difficulty;
  }

  public void setDifficulty(int difficulty) {
    this.difficulty = difficulty;
  }

  @Override
  public String toString() {
    // Returns null until a title has been set.
    return title;
  }

  @Override
  public int compareTo(CourseDescriptor other) {
    
    // Orders by difficulty alone; equal difficulties compare as 0, so Collections.sort, being
    // stable, keeps their original order.
    if (difficulty < other.difficulty) {
      return -1;
    }
    else if (difficulty > other.difficulty) {
      return 1;
    }
    else {
      return 0;
    }
    
  }

  public static CourseDescriptor load(String filename) {
    // Resolved under the internal courses directory, like course data.
    FileHandle file = Gdx.files.internal("courses/" + filename);

    if (!file.exists()) {
      throw new IllegalArgumentException("Course descriptor not found");
    }
    
    Json json = new Json();

    try {
      return json.fromJson(CourseDescriptor.class, file);
    } catch (Exception e) {
      throw new RuntimeException("Error loading course descriptor");
    }
    
  }
  
  /**
   * Writes id, name and difficulty; the transient title is not stored.
   */
  public void save(String path) {
    Json json = new Json();

    File file = new File(path);
    BufferedWriter bw = null;

    try {
      bw = new BufferedWriter(new FileWriter(file));
      json.toJson(this, bw);
    } catch (Exception e) {
      throw new RuntimeException("Error saving course descriptor", e);
    } finally {
      if (bw != null) {
        try {
          bw.close();
        } catch (Exception e) {
          // ignore
        }

      }

    }

  }

}
