/*
 * Wraps one chapter row's stored JSON text for ChapterStore.findChapters.
 */
package app.store;

import java.io.Serializable;

public final class ChapterSummary
		implements Serializable
{
	public String jsonObjectString;
}
