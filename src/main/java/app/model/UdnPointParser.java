package app.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The point packages of the U-point store (GetIAPUPointProduct / GetGtUPointProduct).
 */
public final class UdnPointParser {
    /** One package: its names, the store's product id, the point service's id, price and points. */
    public static final class UdnPoint {
        public String name;
        public String title;
        public String productId;
        public String pointId;
        public String price;
        public String readPoints;
    }

    /**
     * The packages on sale (enable "Y") of a reply: name is the package title, title its
     * description, readPoints the points it gives.
     */
    public static ArrayList<UdnPoint> parse(JSONObject reply) throws JSONException {
        ArrayList<UdnPoint> points = new ArrayList<>();
        JSONArray list = reply.getJSONArray("udnPoints");
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            if (item.getString("enable").equals("Y")) {
                UdnPoint point = new UdnPoint();
                point.name = item.getString("title");
                point.title = item.getString("description");
                point.productId = item.getString("productId");
                point.pointId = item.getString("pointId");
                point.price = item.getString("price");
                point.readPoints = item.getString("point");
                points.add(point);
            }
        }
        return points;
    }
}
