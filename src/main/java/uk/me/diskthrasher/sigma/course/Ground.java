package uk.me.diskthrasher.sigma.course;

import java.util.ArrayList;

/**
 * The ground profile: a colour in RRGGBBAA hex and the points in order of x.
 */
public class Ground {

  private String color;
  private ArrayList<Point> points = new ArrayList<Point>();

  public String getColor() {
    return color;
  }

  public ArrayList<Point> getPoints() {
    return points;
  }

  public Point firstPoint() {
    // Throws on a ground with no points.
    return points.get(0);
  }

  public Point lastPoint() {
    // Throws on a ground with no points.
    return points.get(points.size() - 1);
  }

  public void insertPoint(Point point, int index) {
    // The index may run from 0 to the size, and the caller keeps the points in order of x.
    points.add(index, point);
  }

  public void addPoint(Point point) {
    points.add(point);
  }

}
