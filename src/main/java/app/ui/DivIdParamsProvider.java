/*
 * Supplies the form fields for a request that lists a topic's content. Values and names line up by
 * index, and contenttype is fixed at "4".
 */
package app.ui;

import app.net.OkHttpTask;

public final class DivIdParamsProvider implements OkHttpTask.FormParamProvider {

    public final TopicNovelFragment fragment;
    public final String contentType;

    public DivIdParamsProvider(TopicNovelFragment topicNovelFragment) {
        this.fragment = topicNovelFragment;
        this.contentType = "4";
    }

    @Override
    public final String[] getValues() {
        // divType and divId are read from the fragment on each call, so values set after
        // construction are used.
        return new String[]{this.contentType, this.fragment.divType, this.fragment.divId, "998", "1"};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"contenttype", "div_type", "div_id", "data_size", "platform"};
    }
}
