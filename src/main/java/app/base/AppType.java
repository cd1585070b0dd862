/*
 * Lists the app kinds a config can declare; KAB is the only value.
 */
package app.base;

/**
 * The kind of app a config describes.
 */
public enum AppType {
  KAB
}
