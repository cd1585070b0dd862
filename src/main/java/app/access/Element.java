/*
 * Holds a mutable name and an x, y position. The no-argument constructor and reset both give an
 * empty name at the origin, so a reset element matches a fresh one field by field.
 */
package app.access;

/**
 * A named element at a position.
 */
public class Element {

  private String name;
  private int x;
  private int y;

  public Element() {
    this("", 0, 0);
  }

  public Element(String name, int x, int y) {
    this.name = name;
    this.x = x;
    this.y = y;
  }

  /**
   * Back to an empty name at 0, 0.
   */
  public void reset() {
    name = "";
    x = 0;
    y = 0;
  }

  public String getName() {
    return name;
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }
}
