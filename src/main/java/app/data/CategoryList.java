package app.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The store's content types (categories: all, novels, books, e-books, topics) and the home page's
 * channels, each channel showing one content type.
 */
public final class CategoryList {
    static final String[] NAMES = {"全部", "原創小說", "一般圖書", "電子書", "主題"};

    /** One channel of the home page: its id, the content type it shows (code) and its name. */
    public static final class ChannelItem {
        public final int id;
        public final int code;
        public final String name;

        public ChannelItem(int id) {
            this.id = id;
            code = id == 5 ? 3 : id == 6 ? 4 : id;
            name = id == 0 ? "首頁" : id == 99 ? "排行" : code < NAMES.length ? NAMES[code] : "????????";
        }

        public JSONObject toJson() throws JSONException {
            // categoryType: "1" for the novels' two-level categories, "2" for the other stores (as ShowCategory says).
            return new JSONObject().put("id", id).put("code", code).put("name", name).put("categoryType", code == 1 ? "1" : "2");
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static final class ChannelList extends ArrayList<ChannelItem> {
    }

    /** The content types as {"id", "name", "categoryType"}; id "0" stands for all of them. */
    public static JSONArray getCategories() {
        JSONArray categories = new JSONArray();
        try {
            for (int i = 0; i < NAMES.length; i++)
                categories.put(new JSONObject().put("id", "" + i).put("name", NAMES[i]).put("categoryType", i == 1 ? "1" : "2"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categories;
    }

    /** The home page's channels, in tab order. */
    public static ChannelList getChannels() {
        ChannelList channels = new ChannelList();
        for (int id : new int[]{0, 1, 2, 5, 6}) channels.add(new ChannelItem(id));
        return channels;
    }
}
