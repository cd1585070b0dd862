/*
 * Chooses the layout for ResourceText.render; only SINGLE_LINE exists.
 */
package app.style;

/**
 * How ResourceText.render lays out a style rule: SINGLE_LINE writes "selector { a: b; c: d; }".
 */
public enum RenderMode {
  SINGLE_LINE
}
