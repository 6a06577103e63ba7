/*
 * Date/time attribute tagged dateTime, whose value is stored as text produced and parsed by
 * JsonDateFormat; equality and hash add the date to the base name.
 */
package app.json.attribute;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import dates.JsonDateFormat;

/**
 * JSON date/time attribute.
 *
 */
public final class DateTimeAttribute extends Attribute {
    public Date dateValue;

    @Override
    public String getType() {
        return "dateTime";
    }

    @Override
    public void readFrom(JSONObject json) throws JSONException {
        super.readFrom(json);

        // getString throws when value is missing, before any parsing happens, and name has already
        // been replaced by then.
        dateValue = JsonDateFormat.parse(json.getString("value"));
    }

    @Override
    public void writeTo(JSONStringer stringer) throws JSONException {
        super.writeTo(stringer);

        stringer.key("value").value(JsonDateFormat.format(dateValue));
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

        DateTimeAttribute that = (DateTimeAttribute) o;

        // Null-safe: two attributes with the same name and both dates null are equal.
        return dateValue != null ? dateValue.equals(that.dateValue) : that.dateValue == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();

        // A null date adds 0, so it hashes like a date whose hash is 0.
        result = 31 * result + (dateValue != null ? dateValue.hashCode() : 0);

        return result;
    }
}
