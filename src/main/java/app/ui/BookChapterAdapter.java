/*
 * The constructor reads "div_item" once into parallel arrays indexed by item position, plus a
 * per-topic "chapters" list. Binding reads those arrays by position, and each row's tag carries
 * the id and title to the click handler. The click handler reaches BookDetailFragment through the
 * listener's setup chain.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import app.image.ImageTransform;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feeds a horizontal strip of book topics taken from the response's "div_item" array. Each row
 * shows a cover, a title and the summary, and a tap opens that topic through BookAdapterListener.
 */
public final class BookChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds only the most recently inflated row; each new view holder overwrites it.
     */
    public View root;
    public final Context context;
    /**
     * Stays an empty array when "div_item" is missing, so getItemCount returns 0.
     */
    public JSONArray idlist = new JSONArray();
    /**
     * Gets an entry only when every field of a topic parsed, so after a failed entry its indexes
     * no longer line up with the arrays below.
     */
    public final JSONArray list;
    public OnItemClickListener listener = null;
    /**
     * A field that fails to parse leaves null at that index in this array and in the arrays filled
     * after it.
     */
    public final String[] title, topic_id, summary, imgcover;

    /**
     * Only fcon is kept, as the context for dp conversions; the first argument is used just to
     * reach the App.
     */
    public BookChapterAdapter(MainActivity context, MainActivity fcon, JSONObject responseJObj) {
        super();
        this.context = fcon;
        final App app = (App) context.getApplication();

        try {
            idlist = responseJObj.getJSONArray("div_item");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sized to the whole array, though getItemCount shows at most ten rows.
        topic_id = new String[idlist.length()];
        title = new String[idlist.length()];
        imgcover = new String[idlist.length()];
        summary = new String[idlist.length()];
        list = new JSONArray();
        JSONObject list_tmp;

        for (int i = 0; i < idlist.length(); i++) {
            try {
                topic_id[i] = idlist.getJSONObject(i).getString("topic_id");
                title[i] = idlist.getJSONObject(i).getString("title");
                // Html.fromHtml drops markup and decodes entities, so "A &amp; B" is shown as "A &
                // B".
                title[i] = Html.fromHtml(title[i]).toString();
                imgcover[i] = idlist.getJSONObject(i).getString("imgcover");
                summary[i] = Html.fromHtml((idlist.getJSONObject(i).getString("summary"))).toString();

                list_tmp = new JSONObject();
                list_tmp.put("chapters", idlist.getJSONObject(i).getJSONArray("chapters"));
                list.put(list_tmp);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns 0 for every position, so this branch builds every row.
        if (viewType == 0) {
            root = InflateAndTextHelpers.inflate(parent, R.layout.adapter_tc, parent, false);
            ItemViewHolder holder = new ItemViewHolder(root);

            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast to BookAdapterListener means any other OnItemClickListener set here throws
                    // ClassCastException on tap.
                    if (BookChapterAdapter.this.listener != null) {
                        // The tag is set in onBindViewHolder as {topic_id, title}, so tag[0] is
                        // the topic id and tag[1] the title.
                        String[] tag = (String[]) view.getTag();
                        String book = tag[0];
                        String topic = tag[1];
                        BookAdapterListener bl = (BookAdapterListener) BookChapterAdapter.this.listener;
                        BookDetailFragment fragment = bl.setup.rowPoster.helper;
                        // The section id comes from the row poster's position in the host
                        // fragment's sectionIds.
                        BookDetailFragment.openTopic(fragment, fragment.sectionIds[bl.setup.rowPoster.position], book, topic);
                    }
                }
            });

            return holder;
        }

        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {

            holder.itemView.setTag(new String[]{topic_id[position], title[position]});

            // Each card is 110 by 160 dp.
            ViewGroup.MarginLayoutParams _lp = new LinearLayout.LayoutParams((int) App.dpToPx(context, 110), (int) App.dpToPx(context, 160));

            // Margins in dp: the first card gets 25 left and 20 right, the last 25 right, the
            // others 20 right. A single-item list takes the first branch.
            if (position == 0) {
                _lp.setMargins((int) App.dpToPx(context, 25), 0, (int) App.dpToPx(context, 20), 0);
                ((ItemViewHolder) holder).container.setLayoutParams(_lp);
            } else if (position == getItemCount() - 1) {
                _lp.setMargins(0, 0, (int) App.dpToPx(context, 25), 0);
                ((ItemViewHolder) holder).container.setLayoutParams(_lp);
            } else {
                _lp.setMargins(0, 0, (int) App.dpToPx(context, 20), 0);
                ((ItemViewHolder) holder).container.setLayoutParams(_lp);
            }


            if (idlist != null) {// 抽取dataList里面的数据出来并显示在Item里面。
                // A missing or empty URL shows the default cover. Otherwise the image skips the
                // memory cache, goes through ImageTransform and a 300 by 300 centre crop, and
                // falls back to the default cover on error.
                if (imgcover[position] != null && imgcover[position].length() > 0) {

                    Picasso.get()
                            .load(String.valueOf(imgcover[position]))
                            .error(R.drawable.defaultcover)
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .transform(new ImageTransform())
                            .resize(300, 300)
                            .centerCrop()
                            .into((((ItemViewHolder) holder).cover));

                } else {
                    Picasso.get()
                            .load(R.drawable.defaultcover)
                            .fit()
                            .config(Bitmap.Config.RGB_565)
                            .into((((ItemViewHolder) holder).cover));
                }
            }
            ((ItemViewHolder) holder).title.setText(title[position]);
            ((ItemViewHolder) holder).subtitle.setText(summary[position]);
        }
    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * 自定義監聽器
     */
    public interface OnItemClickListener {
    }

    @Override
    public int getItemCount() {
        // Caps the strip at ten cards, so with 14 topics only indexes 0 to 9 are bound.
        if (idlist.length() > 10)
            return 10;
        else
            return idlist.length();
    }

    /**
     * container is the view whose size and margins are set per position in onBindViewHolder.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout container;
        public final ImageView cover;
        public final TextView title;
        public final TextView subtitle;

        public ItemViewHolder(View itemView) {
            super(itemView);

            cover = (ImageView) itemView.findViewById(R.id.adapter_image_text_img);
            title = (TextView) itemView.findViewById(R.id.adapter_image_text_tv1);
            subtitle = (TextView) itemView.findViewById(R.id.adapter_image_text_tv2);
            container = (LinearLayout) itemView.findViewById(R.id.adapter_image_text);
        }
    }

}
