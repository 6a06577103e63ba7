/*
 * Relays the source's items and, if the source completes without emitting any, subscribes the same
 * observer to the fallback instead. The downstream sees one SequentialDisposable for both sources,
 * and each onSubscribe swaps the current source's disposable into it.
 */
package app.rx;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.SequentialDisposable;

public final class SwitchIfEmptyObservable<T> extends UpstreamObservable<T, T>
{

	public final ObservableSource<? extends T> fallback;

	public SwitchIfEmptyObservable(final ObservableSource<T> source, final ObservableSource<? extends T> fallback)
	{
		super(source);
		this.fallback = fallback;
	}

	@Override
	public final void subscribeActual(final Observer<? super T> observer)
	{
		final SwitchIfEmptyObserver<T> parent = new SwitchIfEmptyObserver<>(observer, fallback);
		observer.onSubscribe(parent.arbiter);
		upstream.subscribe(parent);
	}

	public static final class SwitchIfEmptyObserver<T> implements Observer<T>
	{

		public final Observer<? super T> downstream;

		public final ObservableSource<? extends T> fallback;

		public boolean first;

		public final SequentialDisposable arbiter;

		public SwitchIfEmptyObserver(final Observer<? super T> downstream, final ObservableSource<? extends T> fallback)
		{
			super();
			this.downstream = downstream;
			this.fallback = fallback;
			first = true;
			arbiter = new SequentialDisposable();
		}

		@Override
		public final void onComplete()
		{
			// first is cleared before subscribing to the fallback, so the fallback's own
			// completion, empty or not, reaches the downstream.
			if (first)
			{
				first = false;
				fallback.subscribe(this);
			}
			else
			{
				downstream.onComplete();
			}
		}

		@Override
		public final void onError(final Throwable error)
		{
			// An error from either source ends the stream without any switch.
			downstream.onError(error);
		}

		@Override
		public final void onNext(final T t)
		{
			if (first)
			{
				first = false;
			}
			downstream.onNext(t);
		}

		@Override
		public final void onSubscribe(final Disposable d)
		{
			// update disposes the previous disposable, which belongs to the source that has
			// already completed.
			arbiter.update(d);
		}

	}

}
