/*
 * Marks where a resource text applies; APP_LEVEL is the only scope.
 */
package app.resources;

/**
 * Where a resource text applies.
 */
public enum ResourceScope {
  APP_LEVEL
}
