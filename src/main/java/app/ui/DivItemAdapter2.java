/*
 * RecyclerView adapter built from the div_item array in app.divData. The constructor copies each
 * item's fields into parallel arrays indexed by position, and binding reads only those arrays.
 * With viewType as the constructor leaves it, every row uses the see-more layout. That layout
 * shows a cover, title, author or issue line and summary, and passes the row's item or topic id to
 * listener on click. Phone-type holders are filled from a worker thread that posts
 * ButtonRowBuilder back to the UI thread.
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
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DivItemAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public final Context context;
    public final Activity activity;

    /**
     * Row count in see-more mode is this array's length.
     */
    public JSONArray divItems;
    public ItemClickListener listener;
    /**
     * Parallel arrays with one slot per div_item; a slot stays null when its item's branch in the
     * constructor does not fill it.
     */
    public final String[] imageUrls;
    public final String[] titles;
    public final String[] summaries;
    public final String[] itemIds;
    public final String[] topicIds;
    public final String[] authors;
    public final String[] issueNumbers;
    public final String[] fromNames;

    /**
     * getItemViewType and getItemCount compare this by reference with string literals, so it must
     * hold one of those literal instances to match.
     */
    public String viewType;
    public String contentType;
    /**
     * PhoneTypeHolder looks up its children in this view, which is correct only because
     * onCreateViewHolder assigns it just before creating the holder.
     */
    public View currentView;

    public DivItemAdapter2(Context context, FragmentActivity activity, String type) {
        listener = null;
        viewType = "";
        contentType = "";
        this.activity = activity;
        this.context = context;
        viewType = "SeeMore_Type";
        contentType = type;
        App app = ((App) activity.getApplication());

        JSONObject jsonObject = app.divData;
        divItems = new JSONArray();
        // If app.divData is null or has no div_item, the catch leaves divItems empty and the
        // adapter reports zero rows.
        try {
            divItems = jsonObject.getJSONArray("div_item");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }

        // All eight arrays are sized once from divItems here, so positions past that length have
        // no slot.
        itemIds = new String[divItems.length()];
        titles = new String[divItems.length()];
        imageUrls = new String[divItems.length()];
        authors = new String[divItems.length()];
        summaries = new String[divItems.length()];
        issueNumbers = new String[divItems.length()];
        fromNames = new String[divItems.length()];
        topicIds = new String[divItems.length()];

        for(int i = 0 ; i < divItems.length() ; i++){
            // A missing key stops filling the rest of that item, leaving its remaining slots null;
            // the loop then goes on to the next item.
            try{
                titles[i] = divItems.getJSONObject(i).getString("title");
                // Titles and summaries are stored as plain text after Html.fromHtml strips their
                // markup.
                titles[i] = Html.fromHtml(titles[i]).toString();
                imageUrls[i] = divItems.getJSONObject(i).getString("imgcover");
                summaries[i] = Html.fromHtml(divItems.getJSONObject(i).getString("summary")).toString();

                // Topic-style items are every item when type is "4", and under type "0" only items
                // carrying topic_id or issue_no. Example: type "0" with {id, issue_no "12"} fills
                // itemIds and issueNumbers "12"; type "2" fills id and author.
                if (type.equals("4") || (type.equals("0") && (divItems.getJSONObject(i).has("topic_id") || divItems.getJSONObject(i).has("issue_no")))) {
                    // topic_id takes precedence over id, so at most one of topicIds and itemIds is
                    // set for a topic-style item.
                    if (divItems.getJSONObject(i).has("topic_id")) {
                        topicIds[i] = divItems.getJSONObject(i).getString("topic_id");
                    } else if(divItems.getJSONObject(i).has("id")){
                        itemIds[i] = divItems.getJSONObject(i).getString("id");
                    }

                    // Absent issue_no and from_name become "" rather than null.
                    if (divItems.getJSONObject(i).has("issue_no")) {
                        issueNumbers[i] = divItems.getJSONObject(i).getString("issue_no");
                    } else {
                        issueNumbers[i] = "";
                    }

                    if (divItems.getJSONObject(i).has("from_name")) {
                        fromNames[i] = divItems.getJSONObject(i).getString("from_name");
                    } else {
                        fromNames[i] = "";
                    }
                } else {
                    // Other items must have both id and author, or the catch leaves those slots
                    // null.
                    itemIds[i] = divItems.getJSONObject(i).getString("id");
                    authors[i] = divItems.getJSONObject(i).getString("author");
                }
            }catch (JSONException e){
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Layout kind maps to view type as phone 0, pad 1, see-more 2 and anything else 0, so
        // every row gets the same type.
        if(viewType == "PHONE_TYPE"){
            return 0;
        }else if(viewType == "PAD_TYPE"){
            return 1;
        }else if(viewType == "SeeMore_Type"){
            return 2;
        }else{
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 0){
            currentView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_phone_type, parent, false);
            return new PhoneTypeHolder(currentView);
        }else if(viewType == 1){
            currentView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_pad_type, parent, false);
            return new PadTypeHolder(currentView);
        }else if(viewType == 2){
            currentView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_novelseemore_type, parent, false);
            ImageTextHolder holder = new ImageTextHolder(currentView);
            // The click reads the tag set in onBindViewHolder, so it passes the id last bound to
            // that row; with listener null the click is ignored.
            currentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onItemClick((String)(v.getTag()));
                    }
                }
            });
            return holder;
        }else{
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof PhoneTypeHolder){
            // Each phone row bind starts a new thread, which only posts ButtonRowBuilder back to
            // the UI thread.
            new Thread(new ViewHolderUpdater(this, holder, position)).start();
        }else if(holder instanceof PadTypeHolder){

        }else if(holder instanceof ImageTextHolder){
            // The tag uses the item id and falls back to the topic id; both are null for an item
            // whose parse failed early.
            if(itemIds[position] != null){
                holder.itemView.setTag(itemIds[position]);
            } else {
                holder.itemView.setTag(topicIds[position]);
            }

            if (divItems != null) {
                // Covers load through Picasso without memory caching, fitted to the view in
                // RGB_565; a failed load and an empty URL both show defaultcover.
                if (imageUrls[position] != null && imageUrls[position].length() > 0) {
                    Picasso.get().load(imageUrls[position].toString()).error(R.drawable.defaultcover).fit().memoryPolicy(MemoryPolicy.NO_CACHE , MemoryPolicy.NO_STORE).config(Bitmap.Config.RGB_565).into(((ImageTextHolder) holder).image);
                } else {
                    Picasso.get().load(R.drawable.defaultcover).fit().config(Bitmap.Config.RGB_565).into(((ImageTextHolder) holder).image);
                }
            }

            // This is the constructor's topic test applied to the stored arrays: under type "0" a
            // non-null topic id or issue number marks a topic item, whose second line shows the
            // issue number instead of the author.
            if (contentType.equals("4") || (contentType.equals("0") && (topicIds[position] != null || issueNumbers[position] != null))) {
                ((ImageTextHolder)holder).title.setText(titles[position]);
                ((ImageTextHolder)holder).author.setText(""  +  issueNumbers[position]);
                ((ImageTextHolder)holder).summary.setText("" + summaries[position]);
            } else {
                ((ImageTextHolder)holder).title.setText(titles[position]);
                ((ImageTextHolder)holder).author.setText(""  +  authors[position]);
                ((ImageTextHolder)holder).summary.setText("" + summaries[position]);
            }
        }
    }

    @Override
    public int getItemCount() {
        // viewType == "PHONE"直接寫死
        if(viewType == "PHONE_TYPE"){
            // Phone and pad layouts report a fixed four rows, while see-more reports one row per
            // div_item.
            return 4;
        }else if(viewType == "PAD_TYPE"){
            return 4;
        }else if(viewType == "SeeMore_Type"){
            return divItems.length();
        }else{
            return 4;
        }
    }

    /**
     * Receives the tag string of a clicked see-more row, which is either an item id or a topic id.
     */
    public interface ItemClickListener {
        void onItemClick(String itemId);
    }

    /**
     * Views of a see-more row; author shows the writer for normal items and the issue number for
     * topic items.
     */
    public final class ImageTextHolder extends RecyclerView.ViewHolder{
        public final ImageView image;
        public final TextView title;
        public final TextView author;
        public final TextView summary;

        public ImageTextHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.adapter_image_text_img);
            title = (TextView) itemView.findViewById(R.id.adapter_image_text_tv1);
            author = (TextView) itemView.findViewById(R.id.adapter_image_text_tv2);
            summary = (TextView) itemView.findViewById(R.id.adapter_image_text_tv3);
        }
    }

    public final class PhoneTypeHolder extends RecyclerView.ViewHolder{
        public final TextView titleText;
        public final LinearLayout leftLayout;
        public final LinearLayout rightLayout;

        public PhoneTypeHolder(View itemView) {
            super(itemView);
            titleText = (TextView) currentView.findViewById(R.id.adapter_phone_type_tv1);
            leftLayout = (LinearLayout) currentView.findViewById(R.id.adapter_phone_type_LinearLayout1);
            rightLayout = (LinearLayout) currentView.findViewById(R.id.adapter_phone_type_LinearLayout2);
        }
    }

    /**
     * Holds no views, and onBindViewHolder leaves pad rows unbound.
     */
    public final class PadTypeHolder extends RecyclerView.ViewHolder{
        public PadTypeHolder(View itemView) {
            super(itemView);
        }
    }
}
