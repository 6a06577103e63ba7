/*
 * Supplies a single form field, topic_id, holding the id given at construction, to an OkHttpTask
 * request.
 */
package app.ui;

import app.net.OkHttpTask;

public final class TopicChapterParams implements OkHttpTask.FormParamProvider {

    public final String topicId;

    public TopicChapterParams(String topicId) {
        this.topicId = topicId;
    }

    @Override
    public String[] getValues() {
        return new String[]{topicId};
    }

    @Override
    public String[] getNames() {
        return new String[]{"topic_id"};
    }

}
