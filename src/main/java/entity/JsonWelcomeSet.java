package entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The welcome settings (welcome_settings.json) as far as the event tab needs them: the page it
 * opens.
 */
public final class JsonWelcomeSet {
    public String url;

    public void fromJson(JSONObject json) throws JSONException {
        url = json.getString("url");
    }
}
