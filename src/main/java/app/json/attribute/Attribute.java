/*
 * Base for typed JSON attributes. Each subclass supplies a type tag and a value, and this class
 * reads and writes the shared type and name keys and compares by name. Subclasses call super first
 * in readFrom and writeTo, so the tag is checked before any value is read.
 */
package app.json.attribute;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import json.JsonModel;

/**
 * Base JSON attribute.
 *
 */
public abstract class Attribute implements JsonModel {
    public String name;

    /**
     * Returns the type name of this attribute.
     *
     * @return type.
     */
    public abstract String getType();

    @Override
    public void readFrom(JSONObject json) throws JSONException {
        // Rejects an object tagged for another subclass; getString also throws when type or name
        // is missing.
        if (!json.getString("type").equals(getType())) {
            throw new JSONException("Invalid type");
        }

        name = json.getString("name");
    }

    @Override
    public void writeTo(JSONStringer stringer) throws JSONException {
        stringer.key("type").value(getType());
        stringer.key("name").value(name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Classes must match exactly, so attributes of different kinds with the same name are
        // never equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Attribute attribute = (Attribute) o;

        return name != null ? name.equals(attribute.name) : attribute.name == null;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}
