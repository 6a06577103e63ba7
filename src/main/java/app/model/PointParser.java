/*
 * Parses a points response: status, message and the udnPoints array must be present, and only
 * array entries whose enable is exactly Y become PointItems, in array order. Any missing key or
 * malformed JSON makes parse print the error and return null instead of a partial result; an empty
 * array yields an empty list.
 */
package app.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PointParser {
	public static final class PointItem {
		public String pointId;
		public String title;
		public String subTitle;
		public String price;
		public String productId;
	}
	
	public ArrayList<PointItem> points;
	
	public static PointParser parse(String jsonData) {
		try {
			JSONObject jo = new JSONObject(jsonData);
			PointParser p = new PointParser();
			
			String status = jo.getString("status");
			String message = jo.getString("message");
			JSONArray pointArray = jo.getJSONArray("udnPoints");
			
			ArrayList<PointItem> points = new ArrayList<>();
			for (int i=0,size=pointArray.length(); i<size; i++) {
				JSONObject ja = pointArray.getJSONObject(i);
				String enable = ja.getString("enable");
				if (enable.equals("Y")) {
					JSONObject point = pointArray.getJSONObject(i);
					PointItem pointItem = new PointItem();
					
					// Values read but not kept, such as appId, point and description, are still
					// required, since getString throws when any is absent.
					String appId = point.getString("appId");
					pointItem.pointId = point.getString("pointId");
					String pointValue = point.getString("point");
					pointItem.title = point.getString("title");
					pointItem.subTitle = point.getString("subTitle");
					String description = point.getString("description");
					pointItem.price = point.getString("price");
					enable = point.getString("enable");
					pointItem.productId = point.getString("productId");
					
					points.add(pointItem);
				}
			}
			p.points = points;
			
			return p;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
