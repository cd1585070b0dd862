/*
 * Abstract subclass of ValueSource that adds no members of its own.
 */
package util.error;

public abstract class BaseValueHolder extends ValueSource
{
}
