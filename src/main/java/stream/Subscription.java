/*
 * Handle used to request a count of further items or to cancel.
 */
package stream;

public abstract interface Subscription
{
  public abstract void request(long count);
  
  public abstract void cancel();
}
