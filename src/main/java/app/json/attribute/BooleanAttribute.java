/*
 * Boolean attribute whose flag travels under the key value after the base type and name; equality
 * and hash also cover the flag.
 */
package app.json.attribute;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * JSON boolean attribute.
 *
 */
public final class BooleanAttribute extends Attribute {
    public boolean booleanValue;

    @Override
    public String getType() {
        return "boolean";
    }

    @Override
    public void readFrom(JSONObject json) throws JSONException {
        // The base read runs first and throws on a wrong type tag, so value is never read from
        // another kind's object.
        super.readFrom(json);

        booleanValue = json.getBoolean("value");
    }

    @Override
    public void writeTo(JSONStringer stringer) throws JSONException {
        super.writeTo(stringer);

        stringer.key("value").value(booleanValue);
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

        BooleanAttribute that = (BooleanAttribute) o;

        return booleanValue == that.booleanValue;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();

        // Folds the flag into the name hash as 1 or 0: a name hashing to 5 with true gives 31*5+1
        // = 156.
        result = 31 * result + (booleanValue ? 1 : 0);

        return result;
    }
}
