/*
 * Delivers one item to one observer, either pushed by run() as onNext then onComplete or, after a
 * synchronous fusion request, pulled once by the observer through poll(). The inherited integer is
 * the state: 0 fresh, 1 fused with the item still waiting, 2 emitting through run, 3 finished or
 * disposed.
 */
package app.rx;

import io.reactivex.Observer;
import io.reactivex.internal.fuseable.QueueDisposable;

import java.util.concurrent.atomic.AtomicInteger;

public final class ScalarDisposable<T> extends AtomicInteger implements QueueDisposable<T>, Runnable
{

	private static final long serialVersionUID = 3880992722410194083L;

	public final Observer<? super T> downstream;

	public final T item;

	public ScalarDisposable(final Observer<? super T> downstream, final T item)
	{
		super();
		this.downstream = downstream;
		this.item = item;
	}

	@Override
	public final void dispose()
	{
		this.set(3);
	}

	@Override
	public final boolean isDisposed()
	{
		return this.get() == 3;
	}

	@Override
	public final void clear()
	{
		this.lazySet(3);
	}

	@Override
	public final int requestFusion(final int requestMode)
	{
		// Only the synchronous bit is granted; any other request gets 0 and the item is pushed by
		// run instead.
		if ((requestMode & 1) != 0)
		{
			this.lazySet(1);
			return 1;
		}
		return 0;
	}

	@Override
	public final boolean isEmpty()
	{
		return this.get() != 1;
	}

	@Override
	public final boolean offer(final T value)
	{
		throw new UnsupportedOperationException("Should not be called!");
	}

	@Override
	public final boolean offer(final T v1, final T v2)
	{
		throw new UnsupportedOperationException("Should not be called!");
	}

	@Override
	public final T poll() throws Exception
	{
		// Hands out the item once; a second poll returns null, which ends the fused stream.
		if (this.get() == 1)
		{
			this.lazySet(3);
			return this.item;
		}
		return null;
	}

	@Override
	public final void run()
	{
		if (this.get() == 0 && this.compareAndSet(0, 2))
		{
			final T v = this.item;
			final Observer<? super T> observer = this.downstream;
			observer.onNext(v);
			// A dispose during onNext moves the state to 3, which skips onComplete.
			if (this.get() == 2)
			{
				this.lazySet(3);
				observer.onComplete();
			}
		}
	}

}
