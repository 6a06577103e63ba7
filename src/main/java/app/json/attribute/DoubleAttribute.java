/*
 * Double-valued attribute tagged double; the number is written and read under value, and equality
 * and hash include it beside the base name.
 */
package app.json.attribute;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * JSON double attribute.
 *
 */
public final class DoubleAttribute extends Attribute {
    public double doubleValue;

    @Override
    public String getType() {
        return "double";
    }

    @Override
    public void readFrom(JSONObject json) throws JSONException {
        super.readFrom(json);

        doubleValue = json.getDouble("value");
    }

    @Override
    public void writeTo(JSONStringer stringer) throws JSONException {
        super.writeTo(stringer);

        stringer.key("value").value(doubleValue);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        DoubleAttribute that = (DoubleAttribute) o;

        // Double.compare, unlike ==, treats NaN as equal to NaN and 0.0 as different from -0.0,
        // which keeps equals consistent with the bit-based hash.
        return Double.compare(that.doubleValue, doubleValue) == 0;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        long temp;

        temp = Double.doubleToLongBits(doubleValue);

        // Folds the 64 raw bits into 32 by xoring the high and low halves, as Double.hashCode
        // does.
        result = 31 * result + (int) (temp ^ (temp >>> 32));

        return result;
    }
}
