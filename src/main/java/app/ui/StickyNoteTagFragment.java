/*
 * Runs the tag editing page for a note. A TextWatcher turns the typed tags in contentInput into
 * their stored form in previewText. A RecyclerView lists up to ten tags taken from
 * app.uniqueNoteTags, and ScrollLoadListener and SwipeRefreshHandler2 are handed the fragment.
 * Save starts NoteSaveRunner on a new thread. SaveNoteTask posts the note as multipart form data
 * and, on success, requests the project's note list again with EditCreToolNoteTagResponse as the
 * callback. createView must run before onActivityCreated, because it sets app, rootView, title and
 * content.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import app.analytics.BaseActivity;
import app.analytics.BaseFragment;
import app.model.PageType;
import app.net.OkHttpTask;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONArray;

/**
 * Tag page of the sticky note editor. The note's tags are typed as "#a #b" (a space starts the
 * next tag) or picked from the tags of the project's notes, ten at a time; "完成" saves the note
 * with the title and content handed over in the arguments.
 */
public class StickyNoteTagFragment extends BaseFragment<MainActivity> {
    public static final PageType TYPE = PageType.EditorCreativeToolsStickyNotesEditTag;

    public App app;
    public View rootView;
    public String title = "", content = "";
    /** The tags as typed, "#a #b". */
    public EditText contentInput;
    /** The same tags as they are stored, "a##b". */
    public TextView previewText;
    public ImageView noteImage;
    public Boolean tagAdded = false;
    /** Re-armed 200 ms after each page of tags is added, so one scroll adds one page. */
    public Boolean defaultFlag = true;
    public int lastVisiblePosition;
    public TagListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;

    @Override
    public View createView(BaseActivity activity, LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_editorcreativetoolsstickynotesedittag, container, false);
        app = ((MainActivity) activity).app;
        // With no arguments, or with a missing key, title and content stay "".
        if (getArguments() != null) {
            title = getArguments().getString("title", "");
            content = getArguments().getString("content", "");
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        App.currentPage = TYPE;
        previewText = rootView.findViewById(R.id.StickyNoteTag_preview);
        contentInput = rootView.findViewById(R.id.StickyNoteTag_input);
        // SpaceInputFilter sees every edit before the watcher below receives the text.
        contentInput.setFilters(new InputFilter[]{new SpaceInputFilter()});
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trace: "#a #b" trims to itself, drops one leading "#" to give "a #b", then each
                // whitespace run followed by "#" becomes "##", giving "a##b". A space that is not
                // followed by "#" is kept.
                previewText.setText(s.toString().trim().replaceFirst("^#", "").replaceAll("\\s*#", "##"));
            }
        });
        // setText fires the watcher, so previewText is filled from app.tagEditText before any
        // typing. A null tagEditText gives an empty input.
        contentInput.setText(app.tagEditText != null ? app.tagEditText.getText().toString() : "");
        noteImage = rootView.findViewById(R.id.StickyNoteTag_image);
        try {
            // The picture shows only when currentNote has a non-empty "pic". If the key is
            // missing, getString throws, the catch below handles it, and the image keeps its
            // layout visibility.
            if (app.currentNote != null && !app.currentNote.getString("pic").equals("")) {
                noteImage.setVisibility(View.VISIBLE);
                Picasso.get().load(app.currentNote.getString("pic")).into(noteImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The tags of the project's notes, gathered when the page was opened; ten are shown first.
        app.allTags = app.uniqueNoteTags != null ? app.uniqueNoteTags : new JSONArray();
        app.loadedTags = new JSONArray();
        // Copies the first min(10, length) tags. With 25 tags it copies indexes 0 to 9, and with 4
        // tags it copies all four.
        for (int i = 0; i < app.allTags.length() && i < 10; i++) app.loadedTags.put(app.allTags.opt(i));
        // stickyNoteTags now refers to the same JSONArray object as loadedTags, so anything put
        // into one also appears in the other.
        app.stickyNoteTags = app.loadedTags;
        adapter = new TagListAdapter(getActivity(), getActivity());
        adapter.listener = new TagClickHandler(this);
        RecyclerView list = rootView.findViewById(R.id.StickyNoteTag_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(manager);
        list.setAdapter(adapter);
        // The listener gets the layout manager so it can read the list's scroll positions.
        list.addOnScrollListener(new ScrollLoadListener(this, manager));
        refreshLayout = rootView.findViewById(R.id.StickyNoteTag_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshHandler2(this));

        rootView.findViewById(R.id.StickyNoteTag_back).setOnClickListener(v -> getActivity().onBackPressed());
        // Every tap starts a new thread running NoteSaveRunner, so the save work stays off the UI
        // thread.
        rootView.findViewById(R.id.StickyNoteTag_save).setOnClickListener(v -> new Thread(new NoteSaveRunner(this)).start());
    }

    /**
     * Posts the note with its picture as multipart form data to Note, then lists the project's
     * notes again for EditCreToolNoteTagResponse.
     */
    public final class SaveNoteTask extends AsyncTask<Void, Void, String> {
        private final Bitmap bitmap;
        private final HashMap<String, String> params;

        public SaveNoteTask(Bitmap bitmap, HashMap<String, String> params) {
            this.bitmap = bitmap;
            this.params = params;
        }

        @Override
        protected String doInBackground(Void... voids) {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // Each params entry becomes a text part of the form.
            for (Map.Entry<String, String> e : params.entrySet()) body.addFormDataPart(e.getKey(), e.getValue());
            // The picture part is added only for a non-null bitmap. It is encoded as JPEG at
            // quality 100 and sent as field "pic" with file name pic.jpg.
            if (bitmap != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                body.addFormDataPart("pic", "pic.jpg", RequestBody.create(MediaType.parse("image/jpg"), out.toByteArray()));
            }
            // A null cookie is sent as an empty Cookie header.
            Request request = new Request.Builder().url("https://api.example/store/Note")
                    .header("Cookie", app.cookie == null ? "" : app.cookie).post(body.build()).build();
            // try-with-resources closes the response. A non-2xx status or any exception returns
            // null, which onPostExecute treats as a failed save.
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful()) return null;
                return response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                // The failure toast is skipped when the fragment is no longer attached to an
                // activity.
                if (getActivity() != null) Toast.makeText(getActivity(), "儲存失敗", Toast.LENGTH_SHORT).show();
                return;
            }
            // The follow-up request sends type "select", the account and the project id as text.
            // For example, projectUid 42 becomes "42".
            OkHttpTask task = new OkHttpTask(App.currentActivity, new OkHttpTask.FormParamProvider() {
                @Override
                public String[] getNames() {
                    return new String[]{"type", "account", "project_id"};
                }

                @Override
                public String[] getValues() {
                    return new String[]{"select", app.account, app.projectUid + ""};
                }
            });
            task.resultCallback = new EditCreToolNoteTagResponse(StickyNoteTagFragment.this);
            task.cookie = app.cookie;
            // Uses the thread pool executor, so the request does not wait behind other AsyncTasks
            // queued on the default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/store/Note");
        }
    }
}
