package app.project;

import org.json.JSONObject;

/** The editor's current work as dcstore ShowProject returns it. */
public final class ProjectInfo {
    public final JSONObject json;

    public ProjectInfo(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    /** The content type, which is also the id of the channel the work is shown in. */
    public String channelType() {
        return json.optString("contenttype");
    }

    public String bookName() {
        return json.optString("title");
    }

    public String authorName() {
        return json.optString("author");
    }
}
