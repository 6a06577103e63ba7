/*
 * Click listener that only writes one fixed debug log line per click and changes no state.
 */
package app.ui;

import android.util.Log;
import android.view.View;

public final class ChapterAddClickListener implements View.OnClickListener
{
    public ChapterAddClickListener()
    {

    }

    @Override
    public void onClick(View view)
    {
        String text = "\u65b0\u589e\u7ae0\u7bc0";
        Log.d("\u89f8\u767c\u52d5\u4f5c\u4e8b\u4ef6\uff1a", text);
    }
}
