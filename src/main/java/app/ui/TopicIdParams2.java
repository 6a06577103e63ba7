/*
 * Supplies a single form field, topic_id, holding the id passed to the constructor.
 */
package app.ui;

import app.net.OkHttpTask;

public final class TopicIdParams2 implements OkHttpTask.FormParamProvider {
    @Override
    public final String[] getValues() {
        return new String[]{this.topicId};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"topic_id"};
    }

    public TopicIdParams2(String topicId) {
        this.topicId = topicId;
    }

    public final String topicId;
}
