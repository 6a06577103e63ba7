package app.ui;

public final class ChapterLoader$UiPoster implements Runnable {
    public final ChapterLoader loader;

    public ChapterLoader$UiPoster(ChapterLoader chapterLoader) {
        this.loader = chapterLoader;
    }

    public final void run() {
        this.loader.fragment.getActivity().runOnUiThread(new ChapterLoader$UiPoster$ContentLoader(this));
    }
}
