/*
 * Handles the media-list response for the chapter editor. On a 200 status it shows either the
 * empty-media layout or a four-column grid of the media library, and in both cases it then
 * restores the editor content. A null response or any other status only shows a toast, and any
 * parse failure is printed in the catch.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.galmebex.ccstore.app.App;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class ChapterListCallback implements OkHttpTask.ResultCallback {
    public final EditorChapterFragment fragment;
    public ChapterListCallback(EditorChapterFragment editorChapterFragment)
    {
        fragment=editorChapterFragment;
    }

    @Override
    public void onResult(String content) {
        try {
            if (content != null) {
                Log.d("EditorChapter", "content : " + content);

                //利用JSONObject去parse json data
                JSONObject postObject = new JSONObject(content);
                if (postObject.get("status").toString().equals("200")) {

                    //如果圖片為空圖片就顯示以下
                    if(postObject.getJSONArray("media").length()== 0){
                        fragment.noImageLayout.setVisibility(View.VISIBLE);
                        fragment.haveImageLayout.setVisibility(View.GONE);
                    }
                    //有圖片就顯示MediaLibrary
                    else{
                        fragment. app.mediaData = postObject;

                        fragment.noImageLayout.setVisibility(View.GONE);
                        fragment.haveImageLayout.setVisibility(View.VISIBLE);

                        int pos=0;
                        GridLayoutManager mediaLibraryManager=new GridLayoutManager(fragment.getContext(), 4);
                        fragment.mediaRecycler.setLayoutManager(mediaLibraryManager);
                        // The new adapter is kept on the shared App as well as set on the
                        // recycler.
                        fragment.app.mediaAdapter=new ChapterMediaLibraryAdapter(fragment.getContext(),fragment.getActivity());
                        fragment.mediaRecycler.setAdapter(fragment.app.mediaAdapter);

                        // pos is 0, so dpToPx gives 0 and the decoration's spacing rounds to 0 px.
                        int spacing = Math.round(App.dpToPx(fragment. getContext(), pos));
                        fragment.mediaRecycler.addItemDecoration(new EditorChapterFragment.SpacingDecoration(spacing));

                    }

                    EditorChapterFragment.restoreEditorContent(fragment);

                } else {
                    Toast.makeText(App.mainActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(App.mainActivity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
