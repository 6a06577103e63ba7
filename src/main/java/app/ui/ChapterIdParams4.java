/*
 * Supplies the single form field chapter_id for a chapter request, paired by position with the
 * value from getValues.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ChapterIdParams4 implements OkHttpTask.FormParamProvider {
	public final ChapterAdapter adapter;
	public final String chapterId;

	public ChapterIdParams4(ChapterAdapter adapter, String chapterId) {
		this.adapter = adapter;
		this.chapterId = chapterId;
	}

	@Override
	public String[] getValues() {
		if (adapter.app.keyword != null) {
			return new String[]{chapterId};
		}
		return new String[]{chapterId};
	}

	@Override
	public String[] getNames() {
		return new String[]{"chapter_id"};
	}
}
