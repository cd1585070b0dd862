/*
 * Implementations decide what counts as an item; nothing else is required.
 */
package markers;

/**
 * Something that can report how many items it holds.
 */
public interface Sized {
  int size();
}
