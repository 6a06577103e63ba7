/*
 * Orders JSONObject items by the string stored under key, compared with a Traditional Chinese
 * Collator fetched on each call; if either getString fails, for example on a missing key, the pair
 * counts as equal.
 */
package app.cover;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONObject;

public final class JsonKeyComparator implements Comparator
{
    public final String key;

    public JsonKeyComparator(String key)
    {
        this.key = key;
    }

    public final int compare(Object obj, Object obj1)
    {
        JSONObject first = (JSONObject)obj;
        JSONObject second = (JSONObject)obj1;
		int result;
        try
		{
            result = Collator.getInstance(Locale.TRADITIONAL_CHINESE).compare(first.getString(key), second.getString(key));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			result = 0;
		}
        return result;
    }
}
