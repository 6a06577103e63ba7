/*
 * Back-arrow handler for the chapter point editor: every tap raises app.clickCount, even while
 * clicks are disabled, and only a tap that brings it to exactly 1 while enabled goes back.
 */
package app.ui;

import android.util.Log;
import android.view.View;

import com.galmebex.ccstore.MainActivity;

public final class ChapterPointBackClickListener implements View.OnClickListener {
    public final EditorChapterPointFragment fragment;

    public ChapterPointBackClickListener(EditorChapterPointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Log.e("EditorBookInformationChapterPoint", "onClick --> 左上角返回 ");
        ++fragment.app.clickCount;
        if (fragment.app.clickEnabled) {
            if (fragment.app.clickCount == 1) {
                ((MainActivity) fragment.getActivity()).onBackPressed();
            }
        }
    }
}
