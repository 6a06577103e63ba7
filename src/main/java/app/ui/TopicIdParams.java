package app.ui;

import app.net.OkHttpTask;

/**
 * Keys and values are parallel arrays: index i of getValues pairs with index i of getNames.
 */
public final class TopicIdParams implements OkHttpTask.FormParamProvider {
    public final String topicId;

    public TopicIdParams(String topicId) {
        this.topicId = topicId;
    }

    @Override
    public final String[] getValues() {
        return new String[]{topicId};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"topic_id"};
    }
}
