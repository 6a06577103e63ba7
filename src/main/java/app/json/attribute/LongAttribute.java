/*
 * Long-valued attribute tagged long, with the number kept under value and included in equality and
 * hash beside the base name.
 */
package app.json.attribute;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * JSON long attribute.
 *
 */
public final class LongAttribute extends Attribute {
    public long longValue;

    @Override
    public String getType() {
        return "long";
    }

    @Override
    public void readFrom(JSONObject json) throws JSONException {
        super.readFrom(json);

        // getLong throws when value is missing or cannot be turned into a long.
        longValue = json.getLong("value");
    }

    @Override
    public void writeTo(JSONStringer stringer) throws JSONException {
        super.writeTo(stringer);

        stringer.key("value").value(longValue);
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

        LongAttribute that = (LongAttribute) o;

        return longValue == that.longValue;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();

        // Xors the high 32 bits into the low ones, so 1L<<32 contributes 1, the same as 1 does.
        result = 31 * result + (int) (longValue ^ (longValue >>> 32));

        return result;
    }
}
