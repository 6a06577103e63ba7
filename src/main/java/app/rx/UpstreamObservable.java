/*
 * Base for operators that wrap one source; subclasses subscribe to upstream from their
 * subscribeActual.
 */
package app.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public abstract class UpstreamObservable<Source, Result> extends Observable<Result>
{
	public final ObservableSource<Source> upstream;

	public UpstreamObservable(final ObservableSource<Source> source)
	{
		super();
		upstream = source;
	}
}
