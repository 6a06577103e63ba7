package app.ui;

import com.galmebex.ccstore.R;

/**
 * Mode 0 posts a ChapterLoadRunnable in mode 1 to the UI thread. Any other mode sets the italic
 * button from content.
 */
public final class UiUpdateRunnable implements Runnable {
    public final int mode;
    public final StickyNoteEditFragment.JsBridge bridge;
    public final String content;

    public UiUpdateRunnable(StickyNoteEditFragment.JsBridge jsBridge, String string, int i) {
        this.mode = i;
        this.bridge = jsBridge;
        this.content = string;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        String content = this.content;
        StickyNoteEditFragment.JsBridge jsBridge = this.bridge;
        switch (mode) {
            case 0:
                jsBridge.fragment.getActivity().runOnUiThread(new  ChapterLoadRunnable(jsBridge, content, 1));
                break;
            default:
                // Only the exact string "true" turns italic on. Any other value turns it off.
                if(content.equals("true")){
                    jsBridge.fragment.italicButton.setImageResource(R.drawable.selector_editor_italic_show);
                    jsBridge.fragment.italicState = true;
                }else{
                    jsBridge.fragment.italicButton.setImageResource(R.drawable.selector_editor_italic_normal); 
                    jsBridge.fragment.italicState = false;
                }
        }
    }
}
