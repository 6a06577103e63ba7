/*
 * Keeps the ChapterListSetup that attached it to the row's AdImageAdapter.
 */
package app.ui;

/**
 * 內容廣告(顯示章節)Adapter的Click事件
 * */
public final class ChapterAdapterListener implements AdImageAdapter.AdClickListener {

    public final ChapterListSetup setup;

    public ChapterAdapterListener(ChapterListSetup setup) {
        this.setup = setup;
    }
}
