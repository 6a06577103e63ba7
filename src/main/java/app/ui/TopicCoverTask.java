package app.ui;

/**
 * Topic-page counterpart of CoverDownloadTask. The fragment must be attached when this runs,
 * because getActivity() is used directly.
 */
public final class TopicCoverTask implements Runnable {

    public final TopicNovelFragment fragment;
    public final String imageUrl;
    public final String baseDir;
    public final String bookId;

    public TopicCoverTask(TopicNovelFragment fragment, String imageUrl, String baseDir, String bookId) {
        this.fragment = fragment;
        this.imageUrl = imageUrl;
        this.baseDir = baseDir;
        this.bookId = bookId;
    }

    @Override
    public void run() {
        fragment.getActivity().runOnUiThread(new TopicCoverSaver(this));
    }
}
