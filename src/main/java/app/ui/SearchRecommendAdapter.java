/*
 * Shows up to eight ranked recommendations for one category key taken from the app's homeData. The
 * constructor resolves the key's JSON, extracts id, title and cover URL into parallel arrays, and
 * looks up a category name for reporting. Binding lays out the first two positions as cover cards
 * and the rest as numbered text rows. A row tap reads the position back from the view tag set
 * during binding, logs an analytics event through MainActivity, then hands the book id to the
 * registered ItemClickListener.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final Activity activity;
    /**
     * The "list" array of resultJson, or an empty array when it cannot be read, so it is non-null
     * once the constructor returns.
     */
    public JSONArray itemList;
    public JSONObject resultJson;
    public View recommendView;
    public ItemClickListener itemClickListener = null;
    /**
     * Category name sent as the origin of each click report; stays empty when customKey is not an
     * integer or the lookup throws.
     */
    public String originName = "";

    // 各JSON取得
    public String[] ids;
    /**
     * Parallel to itemList and indexed by position; an entry stays null when its item lacks that
     * key or a key read before it.
     */
    public String[] titles;
    public String[] coverUrls;


    public SearchRecommendAdapter(Context context, FragmentActivity fragmentActivity, String customKey) {
        activity = fragmentActivity;
        this.context = context;
        resultJson = ((App) activity.getApplication()).homeData.optJSONObject(customKey);

        try { //計算原始
            MainActivity mainActivity = (MainActivity) activity;
            // Integer.parseInt throws for a non-numeric key, and the catch below leaves originName
            // as the empty string.
            originName = MainActivity.getCategoryName(Integer.parseInt(customKey));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // resultJson is null when customKey has no map entry. Then itemList falls back to an
        // empty list below.
        try {
            itemList = resultJson.getJSONArray("list");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (itemList == null) {
            itemList = new JSONArray();
        }

        // 儲存各項目的JSON
        ids = new String[itemList.length()];
        // The arrays match the full list length even though getItemCount shows at most eight rows.
        titles = new String[itemList.length()];
        coverUrls = new String[itemList.length()];

        for (int i = 0; i < itemList.length(); i++) {

            try {
                // Keys are read in the order id, title, imgcover, so a missing key skips the rest
                // of that item; for example an item without "title" keeps its id but leaves its
                // title and cover null.
                ids[i] = itemList.getJSONObject(i).getString("id");              // 小說編號
                titles[i] = itemList.getJSONObject(i).getString("title");        // 小說名稱
                // Html.fromHtml turns markup and entities into plain text, for example "A &amp; B"
                // becomes "A & B".
                titles[i] = Html.fromHtml(titles[i]).toString();
                coverUrls[i] = itemList.getJSONObject(i).getString("imgcover");  // 封面照片網址
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every position reports type 1, so onCreateViewHolder always takes its only case; any other
     * type would return a null holder.
     */
    @Override
    public final int getItemViewType(int position) {
        //特色排行
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {

            case 1: //特色排行
                //____取得view____//
                recommendView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_search_recommend, parent, false);

                // recommendView keeps only the most recently inflated row; the click listener
                // works from the tapped view passed to it instead.
                holder = new RecommendViewHolder(recommendView);

                //____view click____//
                recommendView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps do nothing until a listener has been assigned to itemClickListener.
                        if (itemClickListener != null) {
                            try {
                                // The tag holds the position stored in onBindViewHolder; an
                                // unbound view has no Integer tag and the cast throws into the
                                // catch. reportItemClick catches its own errors, so a failed
                                // report still reaches onItemClick.
                                reportItemClick(SearchRecommendAdapter.this, (int) v.getTag()); //點擊報告

                                itemClickListener.onItemClick(ids[(int) v.getTag()]);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof RecommendViewHolder) {
            // Stored so the single click listener created per holder can recover which row was
            // tapped.
            holder.itemView.setTag(position);

            // json是否加載
            if (itemList != null) {
                // Positions 0 and 1 are cover cards with a plain rank number; positions 2 and
                // later are text rows.
                if (position == 0 || position == 1) {

                    ((RecommendViewHolder) holder).imageLayout.setVisibility(View.VISIBLE); //圖
                    ((RecommendViewHolder) holder).textLayout.setVisibility(View.GONE); //文

                    //____封面圖片____//
                    if (coverUrls[position] != null && coverUrls[position].length() > 0) {

                        ((RequestBuilder) Glide.with(context)
                                .load(coverUrls[position].toString())
                                .error(R.drawable.defaultcover))
                                .into(((RecommendViewHolder) holder).coverImage);
                    } else {
                        // A null or empty URL skips Glide and loads the bundled default cover
                        // directly.
                        Picasso.get()
                                .load(R.drawable.defaultcover)
                                .fit()
                                .config(Bitmap.Config.RGB_565)
                                .into(((RecommendViewHolder) holder).coverImage);
                    }

                    //____排行標示____//
                    String rankText = "" + (position + 1);
                    ((RecommendViewHolder) holder).numberText.setText(rankText);

                    // 小說標題
                    ((RecommendViewHolder) holder).titleText.setText(titles[position]);

                    // emptyImageLayout is shown only under position 0, and cover cards always hide
                    // emptyTextLayout.
                    if (position == 0) {
                        ((RecommendViewHolder) holder).emptyImageLayout.setVisibility(View.VISIBLE);
                        ((RecommendViewHolder) holder).emptyTextLayout.setVisibility(View.GONE);

                    } else {
                        ((RecommendViewHolder) holder).emptyImageLayout.setVisibility(View.GONE);
                        ((RecommendViewHolder) holder).emptyTextLayout.setVisibility(View.GONE);
                    }
                } else {

                    ((RecommendViewHolder) holder).imageLayout.setVisibility(View.GONE);

                    ((RecommendViewHolder) holder).textLayout.setVisibility(View.VISIBLE);
                    String rankText;

                    // Text ranks get a leading zero, for example position 2 shows "03" and
                    // position 7 shows "08". The even branch differs only in showing
                    // emptyTextLayout, so it appears under positions 2, 4 and 6.
                    if (position % 2 == 0) {
                        rankText = "0" + (position + 1);

                        ((RecommendViewHolder) holder).text1.setText(rankText);
                        ((RecommendViewHolder) holder).text2.setText(titles[position]);

                        ((RecommendViewHolder) holder).emptyImageLayout.setVisibility(View.GONE);
                        ((RecommendViewHolder) holder).emptyTextLayout.setVisibility(View.VISIBLE);

                    } else {
                        rankText = "0" + (position + 1);

                        ((RecommendViewHolder) holder).text1.setText(rankText);
                        ((RecommendViewHolder) holder).text2.setText(titles[position]);

                        ((RecommendViewHolder) holder).emptyImageLayout.setVisibility(View.GONE);
                        ((RecommendViewHolder) holder).emptyTextLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        // At most eight rows, fewer when the list is shorter, so binding stays within titles and
        // coverUrls.
        return Math.min(8, itemList.length());
    }

    // 特色排行 ViewHolder
    public final class RecommendViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout imageLayout, emptyImageLayout;
        public final TextView titleText, numberText;
        public final ImageView coverImage;

        public final RelativeLayout textLayout;
        public final LinearLayout emptyTextLayout;
        public final TextView text1, text2;

        /**
         * Both the cover and text layouts are looked up once per holder; binding only switches
         * which of them is visible.
         */
        public RecommendViewHolder(View itemView) {
            super(itemView);

            // 圖文區塊
            imageLayout = (LinearLayout) itemView.findViewById(R.id.adapter_search_recommend_image_layout);
            emptyImageLayout = (LinearLayout) itemView.findViewById(R.id.adapter_search_recommend_image_layout_empty);

            coverImage = (ImageView) itemView.findViewById(R.id.adapter_book_image);
            numberText = (TextView) itemView.findViewById(R.id.adapter_image_number_orange_tv);
            titleText = (TextView) itemView.findViewById(R.id.adapter_search_recommend_image_layout_title);

            // 純文區塊
            textLayout = (RelativeLayout) itemView.findViewById(R.id.adapter_search_recommend_text_layout);
            emptyTextLayout = (LinearLayout) itemView.findViewById(R.id.adapter_search_recommend_text_layout_empty);

            text1 = (TextView) itemView.findViewById(R.id.adapter_image_text_tv1);
            text2 = (TextView) itemView.findViewById(R.id.adapter_image_text_tv2);
            TextView text3 = (TextView) itemView.findViewById(R.id.adapter_image_text_tv3);
        }
    }

    //計算點擊 特色排行 報告
    public static void reportItemClick(SearchRecommendAdapter adapter, int index) {
        // Names and values are parallel lists passed to logFirebaseEvent: "origin" pairs with
        // originName and "item_name" with the tapped title, where the + "" turns a null title into
        // the text "null".
        try {
            ArrayList<String> customNames = new ArrayList<>();
            ArrayList<String> customValues = new ArrayList<>();

            customNames.add("origin"); //推薦place
            customValues.add(adapter.originName);

            customNames.add("item_name");
            customValues.add(adapter.titles[index] + "");

            // If the adapter's activity is not a MainActivity the cast throws, and the catch drops
            // the report after printing the stack trace.
            MainActivity mainActivity = (MainActivity) adapter.activity;
            mainActivity.logFirebaseEvent("search_recommend", customNames, customValues);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //====== ItemClick Interface ======//
    public interface ItemClickListener {

        /**
         * Receives ids at the tapped position, which is null when that item had no "id" key.
         */
        void onItemClick(String bookId); // 特色排行 bookId
    }
}
