/*
 * String attribute tagged string; the text is kept in stringValue, read and written under value,
 * and compared null-safely together with the base name.
 */
package app.json.attribute;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * JSON string attribute.
 *
 */
public final class StringAttribute extends Attribute {
    public String stringValue;

    @Override
    public String getType() {
        return "string";
    }

    @Override
    public void readFrom(JSONObject json) throws JSONException {
        super.readFrom(json);

        // getString throws when value is absent, so readFrom fails with name already overwritten
        // by the base read while stringValue keeps its old content.
        stringValue = json.getString("value");
    }

    @Override
    public void writeTo(JSONStringer stringer) throws JSONException {
        super.writeTo(stringer);

        stringer.key("value").value(stringValue);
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

        StringAttribute that = (StringAttribute) o;

        return stringValue != null ? stringValue.equals(that.stringValue) : that.stringValue == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();

        // Null text contributes 0; a name hash of 2 and a text hash of 3 give 31*2+3 = 65.
        result = 31 * result + (stringValue != null ? stringValue.hashCode() : 0);

        return result;
    }
}
