/*
 * Observable that emits nothing: each subscriber gets the no-op EmptyDisposable, then onComplete
 * right away. call() returns null, which the ScalarCallable contract reads as an empty source.
 */
package app.rx;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.fuseable.ScalarCallable;

public final class EmptyObservable extends Observable<Object> implements ScalarCallable<Object>
{

	static public final EmptyObservable INSTANCE = new EmptyObservable();

	public EmptyObservable()
	{
		super();
	}

	@Override
	public final Object call()
	{
		return null;
	}

	@Override
	public final void subscribeActual(final Observer<? super Object> observer)
	{
		observer.onSubscribe(EmptyDisposable.INSTANCE);
		observer.onComplete();
	}

}
