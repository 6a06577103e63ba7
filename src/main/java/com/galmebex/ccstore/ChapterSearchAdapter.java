/*
 * Builds a RecyclerView list of chapter search hits from the JSON array held on the App, and marks
 * each occurrence of the search key in every hit's HTML snippet in colour. The constructor calls
 * loadItems, which copies each JSON object into parallel string arrays indexed by adapter
 * position; getItemCount and getItemViewType decide whether a trailing footer row follows them,
 * and onBindViewHolder reads the arrays by position. Each content row's tag packs publish status,
 * page and anchor, and its click handler splits that tag to turn the reading fragment's pager to
 * the page and scroll its WebView to the anchor. loadState picks the footer's text and spinner.
 */
package com.galmebex.ccstore;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ChapterContentFragment;
import app.ui.NovelChapterContent;
import app.ui.ChapterScrollTask;
import app.ui.ScrollToAnchorRunnable;
import app.ui.ClearLoadingFlagTask;

import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONException;

public final class ChapterSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public final App app;
    public final Context context;
    public View v;

    /**
     * Parallel arrays sized to jaObj.length() by loadItems: CTarry plain-text title, IDarry
     * chapter id, TSarry publish status, PIarry page position, ICarry div anchor, HTarry snippet
     * HTML with highlight tags.
     */
    public String[] CTarry, IDarry, TSarry, PIarry, ICarry, HTarry;

    /**
     * Read only by the row click handler, which casts it to MainActivity.SearchJumpListener; while
     * it is null, clicks do nothing.
     */
    public SearchResultListener listener = null;

    public final class ContentViewHolder extends RecyclerView.ViewHolder{

        public final TextView txv_title;
        public final TextView txv_subTitle;


        public ContentViewHolder(View v){
            super(v);
            this.txv_title = (TextView) v.findViewById(R.id.adapter_text_tv1);
            this.txv_subTitle = (TextView) v.findViewById(R.id.adapter_text_tv2);

            // Uses the enclosing adapter's app and context; with app.narrowDivider set, this
            // divider view is forced to a 1.5 dp height.
            TextView linearLayout = (TextView) v.findViewById(R.id.adapter_novelchaptercontentsearch_type_Layout);
            if(app.narrowDivider) {
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(App.dpToPx(context,1.5f))));
            }

        }
    }

    public final class FooterViewHolder extends RecyclerView.ViewHolder{

        public final ProgressBar progress;
        public final TextView txv_loadMore;


        public FooterViewHolder(View v){
            super(v);
            this.txv_loadMore = (TextView) v.findViewById(R.id.search_refresh_loadmore_text);
            this.progress = (ProgressBar) v.findViewById(R.id.search_refresh_load_progress);
        }
    }

    /**
     * Footer codes: 996 shows the all-loaded text, 997 the please-wait text with spinner, 998 the
     * load-new text with spinner; any other value hides the spinner and leaves the text as it was.
     */
    public int loadState = 0;
    public String searchType = "";
    public JSONArray jaObj;
    @Override
    public int getItemViewType(final int position) {
        // Type 999 (footer) only for the last position when there are at least 10 results,
        // matching the extra row getItemCount adds; e.g. 12 results give 13 rows and position 12
        // is the footer.
        if((jaObj.length()>=10)&&(position+1 == getItemCount())){
            return 999;
        }else {
            return 2;
        }
    }


    /**
     * The activity's Application must be App; items load without notify because no observer is
     * attached yet.
     */
    public ChapterSearchAdapter(Context context, Activity activity, String searchKey) {
        this.context = context;
        searchType = "Search_Type";
        this.app = (App) activity.getApplication();
        loadItems(false,searchKey);
    }

    /**
     * Rebuilds every array from app.searchResults. Each object needs publishStatus, Chapter_ID,
     * PagePosition, divTag, contentTemp and contentTitle; when one is missing, the exception is
     * caught for that item only, and its slots assigned after the failing key stay null.
     */
    public void loadItems(Boolean notify,String search_Key) {

        jaObj = app.searchResults;
        CTarry = new String[jaObj.length()];
        IDarry = new String[jaObj.length()];
        PIarry = new String[jaObj.length()];
        ICarry = new String[jaObj.length()];
        HTarry = new String[jaObj.length()];
        TSarry = new String[jaObj.length()];

        for (int i = 0; i < jaObj.length(); ++i) {
            try {

                TSarry[i] = jaObj.getJSONObject(i).getString("publishStatus");
                IDarry[i] = jaObj.getJSONObject(i).getString("Chapter_ID");
                PIarry[i] = jaObj.getJSONObject(i).getString("PagePosition");
                ICarry[i] = jaObj.getJSONObject(i).getString("divTag");

                /* 判斷是否重複 */
                String HTTMP = jaObj.getJSONObject(i).getString("contentTemp");
                HTarry[i] = HTTMP;

                if((i!=0)&&(IDarry[i].equals(IDarry[i-1]))&&(PIarry[i].equals(PIarry[i-1]))&&(ICarry[i].equals(ICarry[i-1]))){
                    // same entry as the previous one; nothing is done with it
                }

                // indexStart marks where the next search begins in the already marked string, so
                // inserted tags and the just-marked key are not searched again.
                int indexStart = 0;
                int indexEnd   = 0;
                while(true){
                    String origin = HTTMP.substring(indexStart,HTTMP.length());
                    int index = origin.indexOf(search_Key);
                    if(index != -1){
                        indexEnd = indexStart + index;
                        String tmp = HTTMP.substring(0, indexEnd);
                        int start = tmp.length();
                        // Example with snippet "abcab" and key "ab": the hit at 0 gives "<font
                        // color='#FF5A19'>ab</font>cab" and indexStart 0+22+2+7 = 31, just past
                        // the closing tag; the next search finds "ab" at 32. Matching is
                        // case-sensitive and runs over the raw HTML.
                        HTTMP = HTTMP.substring(0, start) + "<font color='#FF5A19'>" + search_Key + "</font>" + HTTMP.substring(start + search_Key.length(), HTTMP.length());
                        indexStart = indexEnd + 22 + search_Key.length()+7; //(<font color='#FF5A19'> = 22)  (</font> = 7)
                        // Updated after each occurrence. Otherwise the slot keeps the unmarked
                        // content.
                        HTarry[i] = HTTMP;
                    }else{
                        break;
                    }
                }

                CTarry[i] = jaObj.getJSONObject(i).getString("contentTitle");
                // The title may contain markup; fromHtml followed by toString keeps only its text.
                CTarry[i] = Html.fromHtml(CTarry[i]).toString();

            } catch (final JSONException e) {
                // Catching inside the loop lets the remaining results still load after one bad
                // entry.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Identity comparison with the literal, which holds because the constructor assigns that
        // same literal. For example, 9 results give 9 rows and 10 give 11 (one footer).
        if(searchType == "Search_Type"){
            if(jaObj.length()>=10){
                return jaObj.length()+1;
            }else {
                return jaObj.length();
            }
        }else {
            return 4;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if( holder instanceof ContentViewHolder){

            // Tag is "publishStatus,page,divTag", with page taken from PagePosition, or from the
            // row position when PagePosition is -1; e.g. "Y,3,p12". PagePosition must parse as an
            // integer.
            holder.itemView.setTag(TSarry[position] + "," + ((Integer.parseInt((PIarry[position])) == -1 ? position : PIarry[position]) + "") + "," + ICarry[position]);

            // HTarry holds the font-tagged HTML, so rendering it turns each marked key into
            // coloured text.
            Spanned sp = Html.fromHtml(HTarry[position]);
            ((ContentViewHolder) holder).txv_title.setText(sp);

                ((ContentViewHolder) holder).txv_subTitle.setText(CTarry[position]);

        } else if(holder instanceof FooterViewHolder){
            ((FooterViewHolder) holder).progress.setVisibility(View.GONE);
            switch (loadState) {
                case 996:
                    ((FooterViewHolder) holder).txv_loadMore.setText("已全數載完!");
                    ((FooterViewHolder) holder).progress.setVisibility(View.GONE);
                    break;
                case 997:
                    ((FooterViewHolder) holder).txv_loadMore.setText("載入中請稍候...");
                    ((FooterViewHolder) holder).progress.setVisibility(View.VISIBLE);
                    break;
                case 998:
                    ((FooterViewHolder) holder).txv_loadMore.setText("載入新資料");
                    ((FooterViewHolder) holder).progress.setVisibility(View.VISIBLE);
                    break;
                default:
            }

            getItemCount();

        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 2 yields a content row and 999 a footer; any other type returns null.
        if((viewType == 2)){
            RecyclerView.ViewHolder tv_ViewHolder = null;

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_novelchaptercontentsearch, parent, false);
            tv_ViewHolder = new ContentViewHolder(v);
            // The click handler reads the tag at click time, so a recycled row acts on its current
            // binding.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at click time, so the listener may be set after the row is created.
                    SearchResultListener listener = ChapterSearchAdapter.this.listener;
                    if(listener != null) {
                        // tag is "publishStatus,page,divTag": show that page and scroll its WebView to the anchor
                        String tag = (String) view.getTag();
                        MainActivity.SearchJumpListener jumpListener = (MainActivity.SearchJumpListener) listener;
                        Log.d("MainActivity", "20180322 跳至 : " + tag);
                        MainActivity activity = jumpListener.activity;
                        // Acts only when fragment_layout holds a ChapterContentFragment, and it is
                        // then cast to NovelChapterContent, so that fragment must be both.
                        if (activity.fragmentManager.findFragmentById(R.id.fragment_layout) instanceof ChapterContentFragment) {
                            NovelChapterContent fragment = (NovelChapterContent) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
                            String[] parts = tag.split(",");
                            // Status "Y" targets the published pager chapterPager and webViews;
                            // any other status targets freshChapterPager and altWebViews, both
                            // indexed by parts[1].
                            if (parts[0].equals("Y")) {
                                fragment.app.publishedPosition = Integer.parseInt(parts[1]);
                                fragment.app.chapterPager.setVisibility(View.VISIBLE);
                                fragment.app.freshChapterPager.setVisibility(View.GONE);
                                int currentItem = fragment.app.chapterPager.getCurrentItem();
                                App fragmentApp = fragment.app;
                                int publishedPosition = fragmentApp.publishedPosition;
                                // When the pager already shows that page, setCurrentItem would not
                                // change it, so the adapters are notified and the title is set
                                // here directly; the other pager's position is reset to -1.
                                if (currentItem != publishedPosition) {
                                    fragmentApp.chapterPager.setCurrentItem(publishedPosition, true);
                                } else {
                                    Log.d("20180202", "位置相同  不換頁");
                                    try {
                                        fragment.app.publishedAdapter.notifyItemRangeChanged(fragment.app.publishedPosition + 1, 1);
                                        fragment.app.unpublishedPosition = -1;
                                        RecyclerView.Adapter unpublishedAdapter = fragment.app.unpublishedAdapter;
                                        if (unpublishedAdapter != null) {
                                            unpublishedAdapter.notifyItemRangeChanged(fragment.secondaryPager.getCurrentItem(), 1);
                                        }
                                        fragment.chapterTitleView.setText(Html.fromHtml(fragment.chapters.getJSONObject(fragment.app.publishedPosition).getString("title")));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                Log.d("NovelChapterContent", "20180313 準備跳到指定錨點");
                                // Runs jQuery in the page to find the element whose id is parts[2]
                                // and scroll to its top with a zero-length animation; the page
                                // must provide $.
                                fragment.webViews[Integer.parseInt(parts[1])]
                                        .loadUrl("javascript:var scroll_offset = $(\"#" + parts[2]
                                        + "\").offset();\n$(\"body,html\").animate({\nscrollTop:scroll_offset.top \n},0);");
                                Log.d("NovelChapterContent", "20180313 執行完畢");
                                // After 500 ms, ChapterScrollTask runs on this thread's Looper
                                // with the same tag parts.
                                new Handler().postDelayed(new ChapterScrollTask(fragment, parts), 500L);
                            } else {
                                // Mirrors the published branch for the unpublished pager, with
                                // ScrollToAnchorRunnable as the delayed step.
                                fragment.app.unpublishedPosition = Integer.parseInt(parts[1]);
                                fragment.app.chapterPager.setVisibility(View.GONE);
                                fragment.app.freshChapterPager.setVisibility(View.VISIBLE);
                                int currentItem = fragment.app.freshChapterPager.getCurrentItem();
                                App fragmentApp = fragment.app;
                                int unpublishedPosition = fragmentApp.unpublishedPosition;
                                if (currentItem != unpublishedPosition) {
                                    fragmentApp.freshChapterPager.setCurrentItem(unpublishedPosition, true);
                                } else {
                                    try {
                                        fragmentApp.unpublishedAdapter.notifyItemRangeChanged(unpublishedPosition, 1);
                                        fragment.app.publishedPosition = -1;
                                        // Refreshes the published adapter at
                                        // pager.getCurrentItem() + 1 and clears publishedPosition
                                        // to -1.
                                        fragment.app.publishedAdapter.notifyItemRangeChanged(fragment.pager.getCurrentItem() + 1, 1);
                                        fragment.chapterTitleView.setText(Html.fromHtml(fragment.chapters.getJSONObject(fragment.app.unpublishedPosition).getString("title")));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                fragment.altWebViews[Integer.parseInt(parts[1])]
                                        .loadUrl("javascript:var scroll_offset = $(\"#" + parts[2]
                                        + "\").offset();\n$(\"body,html\").animate({\nscrollTop:scroll_offset.top \n},0);");
                                new Handler().postDelayed(new ScrollToAnchorRunnable(fragment, parts), 500L);
                            }
                            // hide the top and bottom bars if they are showing
                            if (fragment.barsShown) {
                                // isPendingLoad stays true while the overlay slides up and the
                                // content slides down by their own heights over 200 ms;
                                // ClearLoadingFlagTask is posted at 400 ms, after both animations
                                // end.
                                fragment.isPendingLoad = Boolean.TRUE;
                                fragment.overlayLayout.animate().translationYBy(-fragment.overlayLayout.getMeasuredHeight()).setDuration(200L);
                                fragment.contentLayout.animate().translationYBy(fragment.contentLayout.getMeasuredHeight()).setDuration(200L);
                                fragment.barsShown = Boolean.FALSE;
                                fragment.scrollUpDistance = 0;
                                fragment.scrollAnchorY = 0;
                                new Handler().postDelayed(new ClearLoadingFlagTask(fragment), 400L);
                            }
                            ((MainActivity) fragment.getActivity()).setFilterPanelState("hide");
                        }
                    }
                }
            });

            return tv_ViewHolder;

        }else if((viewType == 999)){
            RecyclerView.ViewHolder holder = null;
            // Footer rows get no click listener; their text comes from loadState in
            // onBindViewHolder.
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pulluploading_footer,parent,false);
            holder = new FooterViewHolder(footerView);
            Log.d("Footer","開始載入");
            return holder;
        }

        return null;
    }

    /**
     * Declares no methods; the click handler reaches the activity by casting it to
     * MainActivity.SearchJumpListener.
     */
    public interface SearchResultListener {
    }

}
