package app.model;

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
}
