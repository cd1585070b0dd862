package util.error;

/**
 * A holder whose value may be missing.
 */
public abstract class ValueSource implements ValueHolder
{
}
