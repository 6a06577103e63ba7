/*
 * Lists topic novels from App.topicNovelJson in a RecyclerView. The constructor takes the
 * top-level "list" when arg is "T" and otherwise the first entry's "div_item" array, copying seven
 * fields of each entry into parallel arrays indexed by adapter position. It also sets viewType to
 * "SeeMore_Type". While that stays unchanged, every row has view type 2, the count is the list
 * length, and rows are ImageTextViewHolders whose tap passes the tag from onBindViewHolder to
 * listener. View types 0 and 1 instead give a fixed four-row layout whose phone rows get a button
 * grid and whose pad rows stay empty.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主題輕小說 Adapter
 *
 * The Adapter class for the topic novel list
 */
public final class TopicNovelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Activity activity;
    public final Context context;
    public View inflatedView;
    public final String[] chapterIds; // Store data of the fields in the displayed item, in the same order
    public final String[] titles;
    public final String[] covers;
    public final String[] issueNos;
    public final String[] fromNames;
    public final String[] categories;
    public final String[] ids;
    public String[] tagArgs; // Tag of the last bound item: position, id, chapter id
    /**
     * getItemCount and getItemViewType test this against the literals "PHONE_TYPE", "PAD_TYPE" and
     * "SeeMore_Type"; any other value gives view type 0 and a count of 4.
     */
    public String viewType = "";
    /**
     * Starts as an empty array, so if the lookup in the constructor throws, every field array has
     * length 0 and no rows are shown.
     */
    public JSONArray list = new JSONArray();

    public TopicNovelAdapter(Context context, FragmentActivity activity, String arg) {
        this.activity = activity;
        this.context = context;

        viewType = "SeeMore_Type";

        final JSONObject object = ((App) activity.getApplication()).topicNovelJson;

        try {
            // A null arg throws here and lands in the Exception branch, which also leaves list
            // empty.
            if (arg.equals("T"))
                list = object.getJSONArray("list");
            else
                list = object.getJSONArray("list").getJSONObject(0).getJSONArray("div_item");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All seven field arrays share list's length, so any position valid for list indexes each
        // of them.
        chapterIds = new String[list.length()];
        titles = new String[list.length()];
        covers = new String[list.length()];
        issueNos = new String[list.length()];
        fromNames = new String[list.length()];
        categories = new String[list.length()];
        ids = new String[list.length()];
        String[] values = new String[list.length()];

        for (int i = 0; i < list.length(); i++) {
            // A missing key reads as an empty string, so every field of the item is still set and
            // the loop goes on with the next item.
            try {
                chapterIds[i] = list.getJSONObject(i).optString("chapter_id");
                titles[i] = list.getJSONObject(i).optString("title");
                covers[i] = list.getJSONObject(i).optString("imgcover");
                issueNos[i] = list.getJSONObject(i).optString("issue_no");
                fromNames[i] = list.getJSONObject(i).optString("from_name");
                categories[i] = list.getJSONObject(i).optString("main_category");
                ids[i] = list.getJSONObject(i).optString("id");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final int getItemCount() {
        if (viewType == "PHONE_TYPE")
            return 4;
        else if (viewType == "PAD_TYPE")
            return 4;
        else if (viewType == "SeeMore_Type")
            return list.length();
        else
            return 4;
    }

    @Override
    public final int getItemViewType(final int position) {
        if (viewType == "PHONE_TYPE")
            return 0;
        else if (viewType == "PAD_TYPE")
            return 1;
        else if (viewType == "SeeMore_Type")
            return 2;
        else
            return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Phone rows are bound by LoadItemsTask, which only posts the view work to the UI thread.
        if (holder instanceof PhoneViewHolder) {
            new LoadItemsTask(this, holder, position).run();
        } else if (holder instanceof PadViewHolder) {

        } else if (holder instanceof ImageTextViewHolder) {
            // A new array per bind gives each item view its own tag; for position 3 it is {"3",
            // ids[3], chapterIds[3]}. The click listener from onCreateViewHolder hands that array
            // on, and this field only keeps the latest one.
            tagArgs = new String[3];
            tagArgs[0] = "" + position;
            tagArgs[1] = ids[position];
            tagArgs[2] = chapterIds[position];
            holder.itemView.setTag(tagArgs);
            // 設定圖片 | Setting image
            if (list != null) {
                // A non-empty URL is loaded without reading or writing Picasso's memory cache,
                // decoded as RGB_565 at 2 bytes per pixel and fitted inside the view. A failed
                // load and an empty URL both end with defaultcover.
                if (covers[position].length() > 0) {
                    Picasso.get().load(covers[position].toString())
                            .error(R.drawable.defaultcover)
                            .fit()
                            .centerInside()
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .config(Bitmap.Config.RGB_565)
                            .into(((ImageTextViewHolder) holder).coverImage);
                } else
                    Picasso.get().load(R.drawable.defaultcover)
                            .fit()
                            .centerInside()
                            .config(Bitmap.Config.RGB_565)
                            .into(((ImageTextViewHolder) holder).coverImage);
            }

            // 設定文字 | Setting text
            ((ImageTextViewHolder) holder).titleText.setText(titles[position]);
            ((ImageTextViewHolder) holder).subtitleText.setText(fromNames[position]);
            ((ImageTextViewHolder) holder).issueText.setText(issueNos[position]);

            if (categories[position].equals(""))
                ((ImageTextViewHolder) holder).categoryLayout.setVisibility(View.GONE);
            else {
                ((ImageTextViewHolder) holder).categoryLayout.setVisibility(View.VISIBLE);
                String category = "　" + categories[position] + "　";
                ((ImageTextViewHolder) holder).categoryText.setText(category);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This viewType is the int from getItemViewType, not the field: 0 gives a phone row, 1 a
        // pad row, 2 an image-text row, and any other value returns null.
        if (viewType == 0) {
            // inflatedView has to be assigned before PhoneViewHolder is built, because its
            // constructor finds its children through this field rather than through itemView.
            inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_phone_type, parent, false);
            return new PhoneViewHolder(inflatedView);
        } else if (viewType == 1) {
            inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pad_type, parent, false);
            return new PadViewHolder(inflatedView);
        } else if (viewType == 2) {
            inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_homeseemore_topicnovel, parent, false);
            final ImageTextViewHolder viewHolder = new ImageTextViewHolder(inflatedView);

            inflatedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The tag read here is the String[] set by the latest bind of this view; with
                    // no listener the tap is ignored.
                    if (listener != null)
                        listener.onItemClick((String[]) v.getTag());
                }
            });
            return viewHolder;
        }
        return null;
    }

    /**
     * Load the items in a dynamic way
     */
    private final class LoadItemsTask implements Runnable {
        private final TopicNovelAdapter adapter;
        private final RecyclerView.ViewHolder holder;
        private final int position;

        LoadItemsTask(final TopicNovelAdapter adapter, final RecyclerView.ViewHolder holder, final int position) {
            this.adapter = adapter;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public final void run() {
            // Activity.runOnUiThread runs the builder at once when already on the UI thread and
            // posts it otherwise.
            activity.runOnUiThread(new ButtonGridBuilder(this));
        }

        /**
         * Generate the dynamic grid items
         *
         */
        private final class ButtonGridBuilder implements Runnable {
            private final LoadItemsTask loader;

            ButtonGridBuilder(final LoadItemsTask loader) {
                this.loader = loader;
            }

            @Override
            public final void run() {
                ((PhoneViewHolder) loader.holder).titleView.setText("test" + loader.position);
                WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                int phoneWidth = manager.getDefaultDisplay().getWidth();
                int phoneHeight = manager.getDefaultDisplay().getHeight();
                int itemWeight = Math.round(App.dpToPx(adapter.context, 42));
                // Each column gets half of the screen width left after the rounded App.dpToPx(42)
                // value: on a 1080-pixel-wide screen where that value is 126, width is (1080 -
                // 126) / 2 = 477.
                int width = (phoneWidth - itemWeight) / 2;

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                // 設置左右兩欄的 LinearLayout Params
                ((PhoneViewHolder) loader.holder).leftColumn.setLayoutParams(params);
                ((PhoneViewHolder) loader.holder).rightColumn.setLayoutParams(params);

                // Only indices 0 to 3 are created. Buttons 0 and 1 go to the left column and 2 and
                // 3 to the right, each labelled "藝術設計" plus its index and given that index as its
                // view id.
                Button[] button = new Button[9];
                for (int i = 0; i <= 3; i++) {
                    button[i] = new Button(adapter.context);
                    button[i].setText("藝術設計");
                    button[i].setId(i);
                    button[i].setBackgroundColor(Color.parseColor("#FFFFFF"));
                    button[i].setTextColor(Color.parseColor("#878787"));
                    button[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

                    if (i <= 1) {
                        button[i].setText(String.valueOf("藝術設計" + i));
                        ((PhoneViewHolder) loader.holder).leftColumn.addView(button[i]);
                    } else {
                        button[i].setText(String.valueOf("藝術設計" + i));
                        ((PhoneViewHolder) loader.holder).rightColumn.addView(button[i]);
                    }

                    // The label is read back after the final setText, so each toast names the text
                    // the button actually shows.
                    final String name = button[i].getText().toString();

                    button[i].setOnClickListener(new ToastClickListener(this, name));
                }
            }

            /**
             * Apply Toast to the grid items
             *
             */
            private final class ToastClickListener implements View.OnClickListener {
                private final ButtonGridBuilder builder;
                private final String label;

                ToastClickListener(final ButtonGridBuilder builder, final String label) {
                    this.builder = builder;
                    this.label = label;
                }

                @Override
                public final void onClick(View v) {
                    // Shows "點擊" followed by the button's label, using the adapter's activity as
                    // context.
                    Toast.makeText(builder.loader.adapter.activity, "點擊" + label, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public final class PadViewHolder extends RecyclerView.ViewHolder {
        public PadViewHolder(final View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds a title line and the two columns that ButtonGridBuilder sizes and fills with buttons.
     */
    public final class PhoneViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final LinearLayout leftColumn, rightColumn;

        public PhoneViewHolder(final View itemView) {
            super(itemView);
            titleView = inflatedView.findViewById(R.id.adapter_phone_type_tv1);
            leftColumn = inflatedView.findViewById(R.id.adapter_phone_type_LinearLayout1);
            rightColumn = inflatedView.findViewById(R.id.adapter_phone_type_LinearLayout2);
        }
    }

    public final class ImageTextViewHolder extends RecyclerView.ViewHolder {
        public final ImageView coverImage;
        public final TextView subtitleText;
        public final TextView titleText;
        public final TextView issueText;
        public final RelativeLayout categoryLayout;
        public final TextView categoryText;

        public ImageTextViewHolder(final View itemView) {
            super(itemView);
            // Child views are looked up once per holder, so each bind only sets their content.
            coverImage = itemView.findViewById(R.id.adapter_image_text_img);
            titleText = itemView.findViewById(R.id.adapter_image_text_tv1);
            subtitleText = itemView.findViewById(R.id.adapter_image_text_tv2);
            issueText = itemView.findViewById(R.id.adapter_image_text_tv3);
            categoryLayout = itemView.findViewById(R.id.adapter_book_main_category_layout);
            categoryText = itemView.findViewById(R.id.adapter_book_main_category);
        }
    }

    // onItemClickListener
    public interface OnItemClickListener {
        /**
         * Receives the tapped row's tag: its position as text, its id and its chapter id, in that
         * order.
         */
        void onItemClick(String[] value);
    }

    /**
     * Public and null until set from outside; while it is null, taps on image-text rows do
     * nothing.
     */
    public OnItemClickListener listener = null;
}
