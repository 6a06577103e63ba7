/*
 * Callback interface through which a consumer receives its Subscription, each item of type T, and
 * an error or completion signal.
 */
package stream;

public abstract interface Subscriber<T>
{
  public abstract void onSubscribe(Subscription subscription);
  
  public abstract void onNext(T item);
  
  public abstract void onError(Throwable error);
  
  public abstract void onComplete();
}
