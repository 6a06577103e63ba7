/*
 * RecyclerView adapter for a list of ad images, each cell 260 by 130 dp. The constructor copies
 * each ad object's fields from the JSON array into parallel string arrays. Binding loads the cell
 * image with Glide for gif URLs and with Picasso otherwise, and retries with Glide if that throws.
 * Taps go through clickListener, which is cast to ChapterAdapterListener to reach the fragment and
 * row. The handler reads the tapped ad from the fragment's adItems and logs an mkt_ad_click event.
 * It then runs a panel action, opens a protocol, or shows an http URL in the in-app browser.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.eric.util.InAppBrowserAct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class AdImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public final Context          context;
  public final JSONArray        adArray;
  /**
   * Index i of every array below holds fields of adArray's i-th object, and getItemCount uses
   * adArray's length.
   */
  public final String[]         adIds;
  public final String[]         adTitles;
  public final String[]         adProtocols;
  public final String[]         adSummaries;
  public final String[]         adImageUrls;
  public final String[]         adUrls;
  public final String[]         adAuthors;
  public final String[]         adWeights;
  public View                   adView;
  /**
   * Read when a tap happens, so it can be set after cells exist; while it is null, taps do
   * nothing.
   */
  public AdClickListener        clickListener = null;//設定監聽器

  public AdImageAdapter(MainActivity context, JSONArray adArray) {
    this.context    = context;
    this.adArray    = adArray;
    this.adIds      = new String[adArray.length()];
    this.adSummaries = new String[adArray.length()];
    this.adProtocols = new String[adArray.length()];
    this.adTitles = new String[adArray.length()];
    this.adWeights = new String[adArray.length()];
    this.adImageUrls = new String[adArray.length()];
    this.adUrls = new String[adArray.length()];
    this.adAuthors = new String[adArray.length()];
    // Fields are read in the order id, summary, protocol, title, weight, imgcover, url, author. If
    // a key is missing, the exception is printed and that entry's later fields stay null. author
    // uses optString, so a missing author gives an empty string rather than an exception.
    for (int i = 0; i < this.adArray.length(); i++) {
      try {
        this.adIds[i]   = this.adArray.getJSONObject(i).getString("id");
        // Html.fromHtml decodes entities and drops tags, so "A &amp; <b>B</b>" becomes "A & B";
        // titles get the same treatment below.
        this.adSummaries[i] = Html.fromHtml(this.adArray.getJSONObject(i).getString("summary")).toString();
        this.adProtocols[i] = this.adArray.getJSONObject(i).getString("protocol");
        this.adTitles[i] = this.adArray.getJSONObject(i).getString("title");
        this.adTitles[i] = Html.fromHtml(this.adTitles[i]).toString();
        this.adWeights[i] = this.adArray.getJSONObject(i).getString("weight");
        this.adImageUrls[i] = this.adArray.getJSONObject(i).getString("imgcover");
        this.adUrls[i] = this.adArray.getJSONObject(i).getString("url");
        this.adAuthors[i] = this.adArray.getJSONObject(i).optString("author");
      } catch (JSONException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override public int getItemCount() {
    return this.adArray.length();
  }

  /**
   * Every position uses type 0, the only case onCreateViewHolder builds a holder for.
   */
  @Override public int getItemViewType(int position) {
    return 0;
  }

  @Override public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int i) {
    Context context1 = this.context;
    try {
      if (holder instanceof AdImageViewHolder) {
        // The position is stored as a string in the tag. The click handler parses it back to index
        // fragment.adItems[row].
        holder.itemView.setTag(i + "");
        // The first cell gets 25 dp on the left and 10 on the right, the last cell 25 on the
        // right, and the others 10 on the right. With a single ad, the first-cell rule wins.
        LinearLayout.LayoutParams nLayoutParams = new LinearLayout.LayoutParams((int) App.dpToPx(context1, 260), (int) App.dpToPx(context1, 130));
        if (i == 0) {
          nLayoutParams.setMargins((int) App.dpToPx(context1, 25), 0, (int) App.dpToPx(context1, 10), 0);
          ((AdImageViewHolder) holder).adLayout.setLayoutParams(nLayoutParams);
        } else if (i == this.adArray.length() - 1) {
          nLayoutParams.setMargins(0, 0, (int) App.dpToPx(context1, 25), 0);
          ((AdImageViewHolder) holder).adLayout.setLayoutParams(nLayoutParams);
        } else {
          nLayoutParams.setMargins(0, 0, (int) App.dpToPx(context1, 10), 0);
          ((AdImageViewHolder) holder).adLayout.setLayoutParams(nLayoutParams);
        }
        // The last three characters pick the loader, case-sensitively: "b.gif" goes to Glide,
        // while "b.GIF" or "b.png" go to Picasso. A null URL or one shorter than three characters
        // throws here and falls to the catch below.
        try {
          // 副檔名為 gif 時改用 Glide 載入
          if (this.adImageUrls[i].substring(this.adImageUrls[i].length() - 3).equals("gif")) {
            com.bumptech.glide.Glide.with(context1)
                   .load(this.adImageUrls[i])
                   .error(R.drawable.defaultcover)
                   .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                   .into((ImageView) ((AdImageViewHolder) holder).adImage);
          } else {
            // Picasso's memory cache is neither read nor written, and RGB_565 uses two bytes per
            // pixel instead of ARGB_8888's four.
            Picasso.get()
                .load(this.adImageUrls[i].toString())
                .error(R.drawable.defaultcover)
                .fit()
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .config(Bitmap.Config.RGB_565)
                .into(((AdImageViewHolder) holder).adImage);
          }
        } catch (Exception e1) {
          // Any exception from the loader choice or the Picasso setup gets one more attempt with
          // Glide.
          e1.printStackTrace();
          try {
            com.bumptech.glide.Glide.with(context1)
                   .load(this.adImageUrls[i])
                   .error(R.drawable.defaultcover)
                   .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                   .into((ImageView) ((AdImageViewHolder) holder).adImage);
          } catch (Exception e2) {
            e2.printStackTrace();
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;
    switch (viewType) {
      case 0:
        // adView keeps only the most recently inflated cell; the click handler uses the tapped
        // view v, not this field.
        this.adView    = InflateAndTextHelpers.inflate(parent, R.layout.adapter_image, parent, false);
        holder = new AdImageViewHolder(adView);
        adView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            AdClickListener listener = clickListener;
            if (listener != null) {
              // The tag was set in onBindViewHolder, so it gives the tapped ad's index within the
              // poster's row.
              String tag = (String) v.getTag();
              // clickListener must be a ChapterAdapterListener. This
              // cast sits outside any try.
              ChapterListSetup bindTask =
                  ((ChapterAdapterListener) listener).setup;
              ChapterListPoster rowTask;
              String                   title;
              BookDetailFragment       fragment;
              try {
                rowTask  = bindTask.poster;
                // The ad is read from the fragment's adItems for the poster's row, not from this
                // adapter's adArray. A null tag makes parseInt throw, which drops the tap, and so
                // does any other failed lookup.
                title    = rowTask.helper.adItems[rowTask.position].getJSONObject(Integer.parseInt(tag)).getString("title");
                fragment = rowTask.helper;
              } catch (Exception e) {
                e.printStackTrace();
                return;
              }
              int row = rowTask.position;
              try {
                // From here on, any failure, such as a non-numeric contentType at the parseInt
                // below, is printed by the outer catch and ends the tap.
                fragment.contentTypeName = MainActivity.getContentTypeName(fragment.contentType);
                if (tag != null) {
                  ArrayList<String> keys   = new ArrayList<>();
                  ArrayList<String> values = new ArrayList<>();
                  keys.add("item_name");
                  values.add(fragment.contentTypeName + "/\u6ed1\u52d5\u5ee3\u544a/" + title);
                  // The tap is logged before routing, so it is recorded even when neither protocol
                  // nor url leads anywhere.
                  fragment.activity.logFirebaseEvent("mkt_ad_click", keys, values);
                  // A non-empty protocol wins over url. If it contains "actiontype", it is parsed
                  // and handed to handlePanelAction. Otherwise it is stored in app.bookId and
                  // opened.
                  if (fragment.adItems[row].getJSONObject(Integer.parseInt(tag)).getString("protocol").length() > 0) {
                    // Category, row and the now-visible bottom and top bars are set for both
                    // protocol paths.
                    fragment.app.currentCategoryId = Integer.parseInt(fragment.contentType);
                    fragment.app.currentRow = row;
                    fragment.app.bottomView.setVisibility(View.VISIBLE);
                    fragment.app.topStatusView.setVisibility(View.VISIBLE);
                    if (fragment.adItems[row].getJSONObject(Integer.parseInt(tag)).getString("protocol")
                        .indexOf("actiontype") != -1) {
                      try {
                        // protocol 為 key=value&key=value 格式
                        String[] pairs = fragment.adItems[row].getJSONObject(Integer.parseInt(tag))
                            .getString("protocol").split("&");
                        // For example, "actiontype=2&id=5" puts actiontype→2 and id→5. A pair with
                        // no '=' throws, which skips handlePanelAction. Text after a second '=' is
                        // dropped. actionParams is not cleared, so keys from earlier clicks
                        // remain.
                        for (int n = 0; n < pairs.length; n++) {
                          String[] pair = pairs[n].split("=");
                          fragment.actionParams.put(pair[0], pair[1]);
                        }
                        // The return keeps the bookId path below from also running.
                        fragment.activity.handlePanelAction(fragment.actionParams);
                        return;
                      } catch (Exception e) {
                        e.printStackTrace();
                        return;
                      }
                    }
                    fragment.app.bookId = fragment.adItems[row].getJSONObject(Integer.parseInt(tag)).getString("protocol");
                    BookDetailFragment.openProtocol(fragment, fragment.mainActivity);
                    return;
                  }
                  // A url is used only when protocol is empty and the url contains "http" anywhere
                  // in it; with neither, the tap ends after logging.
                  if (fragment.adItems[row].getJSONObject(Integer.parseInt(tag)).getString("url").length() > 0
                      && fragment.adItems[row].getJSONObject(Integer.parseInt(tag)).getString("url")
                      .indexOf("http") != -1) {
                    ArrayList<String> keys2   = new ArrayList<>();
                    ArrayList<String> values2 = new ArrayList<>();
                    keys2.add("item_name");
                    values2.add("");
                    keys2.add("origin");
                    // origin joins a fixed prefix, the content type name, a fixed segment, the
                    // row's section title and the ad title with slashes.
                    values2.add("/\u5e02\u96c6/" + fragment.contentTypeName + "/\u5ee3\u544a/" + fragment.sectionTitles[row] + "/" + title);
                    fragment.activity.logFirebaseEvent("view_works", keys2, values2);
                    MainActivity activity = fragment.activity;
                    String       url      = fragment.adItems[row].getJSONObject(Integer.parseInt(tag)).getString("url");
                    InAppBrowserAct.UrlHelper.INSTANCE.showInBrowser(activity, url);
                    return;
                  }
                }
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


  public final class AdImageViewHolder extends RecyclerView.ViewHolder {
    public final ImageView    adImage;
    public final LinearLayout adLayout;

    public AdImageViewHolder(@NonNull View itemView) {
      super(itemView);
      // adLayout receives the size and margins set in onBindViewHolder.
      this.adImage = (ImageView) itemView.findViewById(R.id.adapter_image_img);
      this.adLayout = (LinearLayout) itemView.findViewById(R.id.adapter_image);
    }
  }

  //點擊監聽器
  public interface AdClickListener {
  }
}
