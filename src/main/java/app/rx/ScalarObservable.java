/*
 * Observable of one fixed value: each subscriber gets its own ScalarDisposable in onSubscribe,
 * then run() pushes the value and completes unless the subscriber fused or disposed during
 * onSubscribe.
 */
package app.rx;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.internal.fuseable.ScalarCallable;

public final class ScalarObservable<T> extends Observable<T> implements ScalarCallable<T>
{

	public final T value;

	public ScalarObservable(final T value)
	{
		super();
		this.value = value;
	}

	@Override
	public final T call()
	{
		return this.value;
	}

	@Override
	public final void subscribeActual(final Observer<? super T> observer)
	{
		final ScalarDisposable<T> sd = new ScalarDisposable<>(observer, this.value);
		observer.onSubscribe(sd);
		sd.run();
	}

}
