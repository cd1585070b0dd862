/*
 * Names what an anchored element is positioned against: the whole screen or its parent element.
 */
package app.access;

/**
 * What an anchored element is placed against.
 */
public enum AnchorTarget {
  SCREEN,
  PARENT
}
