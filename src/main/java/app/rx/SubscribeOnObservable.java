/*
 * Moves the subscription to the upstream onto the given scheduler, while events pass through on
 * whatever thread the upstream emits them. subscribeActual first hands the downstream the parent
 * observer on the caller's thread, then schedules a SubscribeTask that subscribes the upstream to
 * that parent. The parent keeps the scheduled work's disposable in itself and the upstream's
 * disposable in its task field, and dispose clears both, so cancelling works before and after the
 * upstream subscription starts.
 */
package app.rx;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class SubscribeOnObservable<T> extends UpstreamObservable<T, T>
{

	public final Scheduler scheduler;

	public SubscribeOnObservable(final ObservableSource<T> source, final Scheduler scheduler)
	{
		super(source);
		this.scheduler = scheduler;
	}

	@Override
	public final void subscribeActual(final Observer<? super T> observer)
	{
		final SubscribeOnObserver<T> parent = new SubscribeOnObserver<>(observer);
		observer.onSubscribe(parent);
		final SubscribeTask task = new SubscribeTask(parent);
		// setOnce: if the downstream has already disposed the parent, the newly scheduled work is
		// disposed at once.
		DisposableHelper.setOnce(parent, scheduler.scheduleDirect(task));
	}

	public final class SubscribeTask implements Runnable
	{

		public final SubscribeOnObserver<T> observer;

		public SubscribeTask(final SubscribeOnObserver<T> observer)
		{
			super();
			this.observer = observer;
		}

		@Override
		public final void run()
		{
			upstream.subscribe(observer);
		}

	}

	public static final class SubscribeOnObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable
	{

		private static final long serialVersionUID = 8094547886072529208L;

		public final Observer<? super T> downstream;

		public final AtomicReference<Disposable> task;

		public SubscribeOnObserver(final Observer<? super T> downstream)
		{
			super();
			this.downstream = downstream;
			task = new AtomicReference<>();
		}

		@Override
		public final void dispose()
		{
			DisposableHelper.dispose(task);
			DisposableHelper.dispose(this);
		}

		@Override
		public final boolean isDisposed()
		{
			// Checks only the scheduler slot held by the observer itself.
			return DisposableHelper.isDisposed(get());
		}

		@Override
		public final void onComplete()
		{
			downstream.onComplete();
		}

		@Override
		public final void onError(final Throwable error)
		{
			downstream.onError(error);
		}

		@Override
		public final void onNext(final T v)
		{
			downstream.onNext(v);
		}

		@Override
		public final void onSubscribe(final Disposable d)
		{
			DisposableHelper.setOnce(task, d);
		}

	}

}
