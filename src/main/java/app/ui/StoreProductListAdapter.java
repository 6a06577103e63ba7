/*
 * Recycler adapter for a store product list taken from JSON objects cached on the shared App and
 * chosen by categoryId. loadData selects the object, reads its list array (sorted by publishtime
 * for category "5") and copies each item's fields into parallel string arrays indexed by position.
 * With searchType "Search_Type", which the constructor sets, there is one row per item plus a
 * trailing footer row once there are 10 or more items. Binding fills the cover, title, author,
 * summary and, in one case, rank badges, and the footer text follows the state set through
 * setState. A row click sends that item's id to itemClickListener.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StoreProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final App app;
    public final Context context;
    public String[] publishTimes;
    /**
     * The App object chosen for categoryId; list is its "list" array.
     */
    public JSONObject data;
    /**
     * The last inflated row view: onCreateViewHolder overwrites it for each new row, and
     * PhoneViewHolder reads it instead of its parameter.
     */
    public View view;
    public String[] collections;
    public String[] publishArticles;
    public String[] statuses;
    /**
     * getItemCount compares this field with ==, which matches because it holds the same string
     * literal and string literals are interned.
     */
    public String searchType = "";
    public String categoryId = "";
    /**
     * Footer state read in onBindViewHolder; it stays 0 until setState changes it.
     */
    public int state = 0;
    public String[] contentTypes;
    public String[] summaries;
    /**
     * Parallel arrays rebuilt by loadData, with one slot per list entry, read by position; a slot
     * stays null when its item lacks that key.
     */
    public String[] ids;
    public String[] authors;
    public String[] subCategories;
    public String[] shares;
    public String[] covers;
    /**
     * Six flags rebuilt by loadData: true at indexes 1 and 2, false everywhere else.
     */
    public ArrayList flags;
    public JSONArray list;
    public String[] titles;
    /**
     * When this is null, row clicks are ignored.
     */
    public OnItemClickListener itemClickListener = null;
    public String[] words;
    public String[] contentRatings;
    public String[] views;
    public String[] mainCategories;

    public interface OnItemClickListener {
        /**
         * Receives the clicked item's id.
         */
        void onItemClick(String str);
    }

    /**
     * Holds the loading text and progress bar of the footer row.
     */
    public final class FooterViewHolder extends RecyclerView.ViewHolder {
        public final TextView loadMoreText;
        public final ProgressBar loadProgress;

        public FooterViewHolder(View view) {
            super(view);
            this.loadMoreText = (TextView) view.findViewById(R.id.search_refresh_loadmore_text);
            this.loadProgress = (ProgressBar) view.findViewById(R.id.search_refresh_load_progress);
        }
    }

    /**
     * Row with no bound views; onBindViewHolder returns at once for it.
     */
    public final class PadViewHolder extends RecyclerView.ViewHolder {
        public PadViewHolder(final View view) {
            super(view);
        }
    }

    public final class PhoneViewHolder extends RecyclerView.ViewHolder {
        public PhoneViewHolder(View view) {
            super(view);
            // Looks up views through the adapter's view field, which onCreateViewHolder sets to
            // this holder's view just before construction.
            final TextView textView = (TextView) StoreProductListAdapter.this.view.findViewById(R.id.adapter_phone_type_tv1);
            final LinearLayout linearLayout = (LinearLayout) StoreProductListAdapter.this.view.findViewById(R.id.adapter_phone_type_LinearLayout1);
            final LinearLayout linearLayout2 = (LinearLayout) StoreProductListAdapter.this.view.findViewById(R.id.adapter_phone_type_LinearLayout2);
        }
    }

    public final class SearchViewHolder extends RecyclerView.ViewHolder {
        public final TextView authorText;
        public final ImageView coverImage;
        public final LinearLayout emptyLayout;
        public final RelativeLayout layout;
        public final ImageView numberImage;
        public final TextView numberText;
        public final TextView summaryText;
        public final TextView titleText;

        /**
         * Caches the search row's views so that binding does not look them up again.
         */
        public SearchViewHolder(View view) {
            super(view);
            this.layout = (RelativeLayout) view.findViewById(R.id.adapter_image_number_layout);
            this.emptyLayout = (LinearLayout) view.findViewById(R.id.adapter_search_type_Layout_empty);
            this.numberImage = (ImageView) view.findViewById(R.id.adapter_image_number_img);
            this.numberText = (TextView) view.findViewById(R.id.adapter_image_number_tv);
            this.coverImage = (ImageView) view.findViewById(R.id.adapter_image_text_img);
            this.titleText = (TextView) view.findViewById(R.id.adapter_image_text_tv1);
            this.authorText = (TextView) view.findViewById(R.id.adapter_image_text_tv2);
            this.summaryText = (TextView) view.findViewById(R.id.adapter_image_text_tv3);
        }
    }

    public StoreProductListAdapter(final Context context, final FragmentActivity activity, final String categoryId) {
        this.context = context;
        this.searchType = "Search_Type";
        this.categoryId = categoryId;
        // The App comes from the activity's application, which holds the storeList objects;
        // loadData(false) fills the arrays without notifying, since no observer is attached yet.
        this.app = (App) activity.getApplication();
        this.loadData(false);
    }

    /**
     * Reloads all row data from App for the current categoryId; passing true also redraws the
     * list.
     */
    public void loadData(final Boolean bl) {
        final String s = this.categoryId;
        int n = -1;
        // Maps "1" to "8" onto 0 to 7. Any other id leaves -1 and falls to storeListDefault: "6"
        // gives 5 and storeListType6, while "9" gives the default. A null categoryId throws
        // NullPointerException at this switch.
        switch (s) {
            case "1":
                n = 0;
                break;
            case "2":
                n = 1;
                break;
            case "3":
                n = 2;
                break;
            case "4":
                n = 3;
                break;
            case "5":
                n = 4;
                break;
            case "6":
                n = 5;
                break;
            case "7":
                n = 6;
                break;
            case "8":
                n = 7;
                break;
        }
        final App app = this.app;
        switch (n) {
            default:
                this.data = app.storeListDefault;
                break;
            case 7:
                this.data = app.storeListType8;
                break;
            case 6:
                this.data = app.storeListType7;
                break;
            case 5:
                this.data = app.storeListType6;
                break;
            case 4:
                this.data = app.storeListType5;
                break;
            case 3:
                this.data = app.storeListType4;
                break;
            case 2:
                this.data = app.storeListType3;
                break;
            case 1:
                this.data = app.storeListType2;
                break;
            case 0:
                this.data = app.storeListType1;
                break;
        }
        try {
            // Only category "5" goes through App.sortJsonArray on publishtime; other lists keep
            // the order of the data.
            if (s.equals("5")) {
                this.list = App.sortJsonArray(this.data.getJSONArray("list"), "publishtime", true);
            } else {
                Log.d("NovelCategoryStoreViewPagerAdapter", "ShowStoreProductListType : " + s);
                this.list = this.data.getJSONArray("list");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
        // All arrays are sized from the current list, so values from an earlier load are dropped.
        this.ids = new String[this.list.length()];
        this.titles = new String[this.list.length()];
        this.covers = new String[this.list.length()];
        this.authors = new String[this.list.length()];
        this.statuses = new String[this.list.length()];
        this.publishArticles = new String[this.list.length()];
        this.words = new String[this.list.length()];
        this.views = new String[this.list.length()];
        this.collections = new String[this.list.length()];
        this.shares = new String[this.list.length()];
        this.mainCategories = new String[this.list.length()];
        this.subCategories = new String[this.list.length()];
        this.contentTypes = new String[this.list.length()];
        this.contentRatings = new String[this.list.length()];
        this.publishTimes = new String[this.list.length()];
        this.summaries = new String[this.list.length()];
        for (int i = 0; i < this.list.length(); i++) {
            // Each item is read in its own try: a missing key leaves that field and the fields
            // after it null for that item, and the loop moves on to the next item.
            try {
                ids[i] = list.getJSONObject(i).getString("id");
                titles[i] = list.getJSONObject(i).getString("title");
                // Html.fromHtml strips markup, so a title such as "<b>A &amp; B</b>" becomes "A &
                // B".
                titles[i] = Html.fromHtml(titles[i]).toString();
                covers[i] = list.getJSONObject(i).getString("imgcover");
                authors[i] = list.getJSONObject(i).getString("author");
                statuses[i] = list.getJSONObject(i).getString("status_status");
                publishArticles[i] = list.getJSONObject(i).getString("publish_article");
                words[i] = list.getJSONObject(i).getString("words");
                views[i] = list.getJSONObject(i).getString("view");
                collections[i] = list.getJSONObject(i).getString("collection");
                shares[i] = list.getJSONObject(i).getString("share");
                mainCategories[i] = list.getJSONObject(i).getString("main_category");
                subCategories[i] = list.getJSONObject(i).getString("sub_category");
                contentTypes[i] = list.getJSONObject(i).getString("contenttype");
                contentRatings[i] = list.getJSONObject(i).getString("contentrating");
                publishTimes[i] = list.getJSONObject(i).getString("publishtime");
                summaries[i] = Html.fromHtml(list.getJSONObject(i).getString("summary")).toString();
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        flags = new ArrayList();
        for (int j = 0; j < 6; ++j) {
            if ((j == 1) || (j == 2)) {
                flags.add(true);
            } else {
                flags.add(false);
            }
        }
        // Redraws only when asked; the constructor passes false.
        if (bl) {
            notifyDataSetChanged();
        }
    }

    /**
     * Redraws every row, not only the footer, whenever the footer state changes.
     */
    public final void setState(int i) {
        this.state = i;
        this.notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        final String type = this.searchType;
        // PHONE_TYPE, PAD_TYPE and unknown types give 4 rows. With "Search_Type", 12 items give 13
        // rows, the last being the footer, and 9 items give 9 rows.
        if (type == "PHONE_TYPE") {
            return 4;
        }
        if (type == "PAD_TYPE") {
            return 4;
        }
        if (type == "Search_Type") {
            if (this.list.length() >= 10) {
                return this.list.length() + 1;
            }
            return this.list.length();
        }
        return 4;
    }

    @Override
    public final int getItemViewType(int position) {
        // Returns only 999 for the footer slot and 2 for item rows, so this method never produces
        // types 0 and 1.
        if ((this.list.length() >= 10) && ((position + 1) == this.getItemCount())) {
            return 999;
        }
        return 2;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Phone and pad rows have nothing to bind.
        if ((holder instanceof PhoneViewHolder)) {
            return;
        }
        if ((holder instanceof PadViewHolder)) {
            return;
        }
        if ((holder instanceof SearchViewHolder)) {
            // The tag carries the item id that the click listener set in onCreateViewHolder reads.
            holder.itemView.setTag(this.ids[position]);
            if (this.list != null) {
                // A non-empty cover URL loads through Glide, with defaultcover on error; a null or
                // empty one loads defaultcover through Picasso in RGB_565.
                if ((this.covers[position] != null) && (this.covers[position].length() > 0)) {
                    ((RequestBuilder) Glide.with(this.context).load(this.covers[position].toString())
                            .error(R.drawable.defaultcover)).into(((SearchViewHolder) holder).coverImage);
                } else {
                    Picasso.get().load(R.drawable.defaultcover).fit().config(Bitmap.Config.RGB_565).into(((SearchViewHolder) holder).coverImage);
                }
            }
            ((SearchViewHolder) holder).titleText.setText(this.titles[position]);
            // Concatenating with "" turns a null author into the text "null"; the summary below
            // behaves the same way.
            final String authorTextStr = "" + this.authors[position];
            ((SearchViewHolder) holder).authorText.setText(authorTextStr);
            final String summaryTextStr = "" + this.summaries[position];
            ((SearchViewHolder) holder).summaryText.setText(summaryTextStr);
            // Rank badges appear only in category "1" when fragmentManager.B for fragment_layout
            // returns a HomeStoreNoTabFragment. Otherwise these views keep their layout state.
            if ((this.categoryId.equals("1")) && (this.app.fragmentManager.findFragmentById(R.id.fragment_layout) instanceof HomeStoreNoTabFragment)) {
                ((SearchViewHolder) holder).layout.setVisibility(View.VISIBLE);
                ((SearchViewHolder) holder).emptyLayout.setVisibility(View.GONE);
                final TextView numberText = ((SearchViewHolder) holder).numberText;
                final ImageView numberImage = ((SearchViewHolder) holder).numberImage;
                // Position 0 loads the crown image and positions 1 and 2 load their number images;
                // later positions show text, so position 3 shows "4".
                if (position == 0) {
                    numberImage.setVisibility(View.VISIBLE);
                    numberText.setVisibility(View.GONE);
                    Picasso.get().load(R.drawable.upnumber_img_num_crown).into(numberImage);
                } else if (position == 1) {
                    numberImage.setVisibility(View.VISIBLE);
                    numberText.setVisibility(View.GONE);
                    Picasso.get().load(R.drawable.upnumber_img_num_1).into(numberImage);
                } else if (position == 2) {
                    numberImage.setVisibility(View.VISIBLE);
                    numberText.setVisibility(View.GONE);
                    Picasso.get().load(R.drawable.upnumber_img_num_3).into(numberImage);
                } else {
                    numberImage.setVisibility(View.GONE);
                    numberText.setVisibility(View.VISIBLE);
                    numberText.setText("" + (position + 1));
                }
            }
        } else if ((holder instanceof FooterViewHolder)) {
            ((FooterViewHolder) holder).loadProgress.setVisibility(View.GONE);
            final int footerState = this.state;
            final View progressView = ((FooterViewHolder) holder).loadProgress;
            final TextView loadText = ((FooterViewHolder) holder).loadMoreText;
            // 996: all loaded, 997: loading, 998: new data available
            switch (footerState) {
                case 996:
                    loadText.setText("已全數載完!");
                    progressView.setVisibility(View.GONE);
                    break;
                case 997:
                    loadText.setText("載入中請稍候...");
                    progressView.setVisibility(View.VISIBLE);
                    break;
                case 998:
                    loadText.setText("載入新資料");
                    progressView.setVisibility(View.VISIBLE);
                    break;
            }
            this.getItemCount();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // Each branch inflates a layout for its view type; an unknown type returns null.
        if (viewType == 0) {
            this.view = InflateAndTextHelpers.inflate(viewGroup, R.layout.adapter_phone_type, viewGroup, false);
            return new PhoneViewHolder(this.view);
        }
        if (viewType == 1) {
            this.view = InflateAndTextHelpers.inflate(viewGroup, R.layout.adapter_pad_type, viewGroup, false);
            return new PadViewHolder(this.view);
        }
        if (viewType == 2) {
            this.view = InflateAndTextHelpers.inflate(viewGroup, R.layout.adapter_search_type, viewGroup, false);

            final SearchViewHolder searchViewHolder = new SearchViewHolder(this.view);
            // The tag is read at click time, so a recycled row reports the id it was last bound
            // to.
            this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    final OnItemClickListener listener = itemClickListener;
                    if (listener != null) {
                        listener.onItemClick((String) view.getTag());
                    }
                }
            });
            return searchViewHolder;
        }
        if (viewType == 999) {
            // Footer rows are inflated without replacing the view field.
            final View loadPullUpView = InflateAndTextHelpers.inflate(viewGroup, R.layout.adapter_pulluploading_footer, viewGroup, false);
            final FooterViewHolder footerViewHolder = new FooterViewHolder(loadPullUpView);
            Log.d("Footer", "開始載入");
            return footerViewHolder;
        }
        return null;
    }
}
