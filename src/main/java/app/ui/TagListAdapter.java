/*
 * Lists sticky note tags from app.stickyNoteTags in a RecyclerView. loadTags copies each entry's
 * tag string into tagNames. onBindViewHolder sets that name both as the row text and as the view
 * tag. Tapping a row reads the view tag back, sets tagAdded on the editor reached through the
 * listener, which is cast to TagClickHandler, and appends the name as a hashtag to the editor's
 * content input. A footer holder with load-state text is defined alongside the tag rows.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONException;

public final class TagListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Overwritten on each onCreateViewHolder call, so it holds only the most recently created row
     * view.
     */
    public View inflatedView;
    public final App app;
    public String[] tagNames;
    /**
     * Chooses the footer text in onBindViewHolder. Its starting value of 0 matches none of the
     * footer cases.
     */
    public int loadState = 0;
    public JSONArray tagArray;

    public interface OnTagClickListener {
    }

    /**
     * When set, it must be a TagClickHandler, because the click code casts it. While it is null,
     * tag taps do nothing.
     */
    public OnTagClickListener listener = null;

    /**
     * The first activity becomes the context and the second supplies the App. Tags are loaded at
     * once, without notifying the adapter.
     */
    public TagListAdapter(FragmentActivity fragmentActivity, FragmentActivity activity) {
        this.context = fragmentActivity;
        this.app = (App) activity.getApplication();
        this.loadTags(Boolean.FALSE);
    }

    /**
     * Rebuilds tagNames from app.stickyNoteTags. An entry whose tag cannot be read leaves a null
     * at its index, and later entries keep their positions. Pass TRUE to refresh the list
     * afterwards.
     */
    public final void loadTags(Boolean notify) {
        // tagArray refers to the app's own array. getItemCount reads its length directly, so
        // loadTags must run again for tagNames to match it.
        this.tagArray = this.app.stickyNoteTags;
        // Sized to the current length. For example, 4 entries give slots 0 to 3.
        this.tagNames = new String[this.tagArray.length()];
        for (int i = 0; i < this.tagArray.length(); i++) {
            try {
                this.tagNames[i] = this.tagArray.getJSONObject(i).getString("tag");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (notify) this.notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        // Counts tag entries only. No extra position is added for a footer.
        return this.tagArray.length();
    }

    @Override
    public final int getItemViewType(int position) {
        // Every position reports type 3, so onCreateViewHolder builds tag rows.
        return 3;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TagViewHolder) {
            // The name is stored on itemView so the click listener can read it back with getTag at
            // tap time.
            holder.itemView.setTag(this.tagNames[position]);
            ((TagViewHolder) holder).tagText.setText(this.tagNames[position]);
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).progressBar.setVisibility(View.GONE);
            // 996: everything loaded, 997: loading, 998: loading more
            switch (this.loadState) {
                // The progress bar is hidden before the switch. A loadState matching none of these
                // cases keeps the holder's previous text and shows no spinner.
                case 996:
                    ((FooterViewHolder) holder).loadMoreText.setText("已全數載完!");
                    ((FooterViewHolder) holder).progressBar.setVisibility(View.GONE);
                    break;
                case 997:
                    ((FooterViewHolder) holder).loadMoreText.setText("載入中請稍候...");
                    ((FooterViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                    break;
                case 998:
                    ((FooterViewHolder) holder).loadMoreText.setText("載入新資料");
                    ((FooterViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                    break;
            }
            this.getItemCount();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 3 builds a tag row and 999 builds a footer row. Any other type returns null.
        if (viewType == 3) {
            this.inflatedView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_editorcreativetoolsstickynotesedittag, parent, false);
            TagViewHolder viewHolder = new TagViewHolder(this.inflatedView);
            // One listener is attached per created row view, not per bind. It reads the view tag
            // when tapped, so it stays correct after the holder is rebound to another position.
            this.inflatedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    OnTagClickListener listener = TagListAdapter.this.listener;
                    if (listener != null) {
                        String tagName = (String) view.getTag();
                        TagClickHandler handler = (TagClickHandler) listener;
                        Log.d("EditCreToolStiNoteEdTag", "\u9ede\u64ca\u6a19\u7c64 : " + tagName);
                        Boolean tagAdded = Boolean.TRUE;
                        // For example, input "note" and tag "a" become "note #a". An empty input
                        // gives " #a", with a leading space.
                        StickyNoteTagFragment editor = handler.editor;
                        editor.tagAdded = tagAdded;
                        // Append the tapped tag to the note text as a hashtag
                        editor.contentInput.setText(editor.contentInput.getText().toString() + " #" + tagName);
                    }
                }
            });
            return viewHolder;
        } else if (viewType == 999) {
            // The footer holder looks up the load-more text and progress bar views inside this
            // layout.
            View footerView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_pulluploading_footer, parent, false);
            RecyclerView.ViewHolder footerViewHolder = new FooterViewHolder(footerView);
            Log.d("Footer", "開始載入");
            return footerViewHolder;
        }
        return null;
    }

    /**
     * Holds the footer's text and progress bar, which onBindViewHolder sets from loadState.
     */
    public final class FooterViewHolder extends RecyclerView.ViewHolder {
        public final TextView loadMoreText;
        public final ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.search_refresh_loadmore_text);
            this.loadMoreText = (TextView) findViewById;
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.search_refresh_load_progress);
        }
    }

    public final class TagViewHolder extends RecyclerView.ViewHolder {
        public final TextView tagText;

        public TagViewHolder(View itemView) {
            super(itemView);
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.adapter_EditorCreativeToolsStickyNotesEditTag_layout);
            this.tagText = (TextView) itemView.findViewById(R.id.adapter_EditorCreativeToolsStickyNotesEditTag_content);
            View line = (TextView) itemView.findViewById(R.id.adapter_EditorCreativeToolsStickyNotesEditTag_line);
            // On large screens, the divider line gets full width and a height of 1.5dp, rounded by
            // Math.round to a whole pixel count. Otherwise the layout's own size is kept.
            if (TagListAdapter.this.app.isLargeScreen) {
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(App.dpToPx(TagListAdapter.this.context, 1.5f)));
                line.setLayoutParams(params2);
            }
        }
    }
}
