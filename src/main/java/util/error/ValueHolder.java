/*
 * Interface with one method returning a value typed only as Object.
 */
package util.error;

public interface ValueHolder
{
   public Object getValue();
}
