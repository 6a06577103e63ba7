/*
 * Shows the device-side bookshelf from App state and routes taps either to selection toggling or
 * to the SecondBookCaseFragment currently in fragment_layout. loadBooks copies each book's fields
 * from app.shelfBooks into parallel arrays, derives an update-time label from the last chapter of
 * its stored chapter list, and seeds one checked state per book. Binding reads those arrays by
 * position, loads the cover from a per-user file in external storage, and applies edit-mode check
 * marks and unavailable overlays. The adapter shares mutable state with App: isEditMode,
 * isSelectAll, selectionReset, clickLocked, selectedCount with its two views, and selectedBookIds.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.store.ChapterSummary;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Local bookcase list backed by app.shelfBooks. All per-book arrays and checkedStates are
 * indexed by list position. In edit mode, taps toggle checkedStates and mirror them into
 * app.selectedBookIds and app.selectedCount.
 */
public final class SecondBookcaseLocalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public final Context context;
    /**
     * Application cast once here; loadBooks, binding and the holder constructor all read the
     * shared flags through it.
     */
    public final App app;

    // 書本資訊
    public JSONArray bookList;
    /**
     * Parallel arrays sized to bookList in loadBooks and read by adapter position; an entry stays
     * null when its key, or a key read before it in the same book, is missing.
     */
    public String[] bookIds;
    public String[] titles;
    public String[] coverUrls;
    public String[] authors;
    public String[] statusTexts;
    public String[] lastUpdateTexts;
    public String[] mainCategories;
    public String[] subCategories;
    public String[] contentTypes;
    public String[] contentRatings;
    public String[] itemKeys;
    public String[] publishTimes;
    /**
     * One Boolean per position for edit-mode checks; it is a raw list, so every read is cast.
     */
    public ArrayList checkedStates;
    /**
     * Ids of the checked books, rebuilt from checkedStates; app.selectedBookIds is pointed at this
     * same list object, so clear() here also empties what App holds.
     */
    public ArrayList checkedIds;
    public String[] isShelfFlags, readProhibitionFlags;
    public String[] lastReadChapterIds;

    /**
     * Root view of the most recently created row; only the latest one is kept.
     */
    public View inflatedView;

    public SecondBookcaseLocalAdapter(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;

        app = (App) activity.getApplication();

        // getItemCount and binding dereference bookList and the arrays, so they are built here; no
        // notify is needed before any row has been bound.
        loadBooks(false);
    }


    /**
     * Call with true after app.shelfBooks changes to rebuild the arrays and refresh the rows.
     * Selection state and checkedIds are recreated on every call, so earlier checks are lost.
     */
    public final void loadBooks(Boolean isNotify) {

        try {
            bookList = new JSONArray(); // 書本列表
            checkedStates = new ArrayList<>(); //編輯模式時打勾狀態
            checkedIds = new ArrayList();

            // bookList holds the same JSONArray object as app.shelfBooks, not a copy.
            bookList = app.shelfBooks; // 書本列表

            bookIds = new String[bookList.length()]; // 書本編號

            // 書本資訊初始化
            titles = new String[bookList.length()];
            coverUrls = new String[bookList.length()];
            authors = new String[bookList.length()];
            statusTexts = new String[bookList.length()];
            mainCategories = new String[bookList.length()];
            subCategories = new String[bookList.length()];
            contentTypes = new String[bookList.length()];
            contentRatings = new String[bookList.length()];
            publishTimes = new String[bookList.length()];
            itemKeys = new String[bookList.length()];
            isShelfFlags = new String[bookList.length()];
            readProhibitionFlags = new String[bookList.length()];
            lastUpdateTexts = new String[bookList.length()];
            lastReadChapterIds = new String[bookList.length()];
            String userId;
            // A non-empty cookie selects the signed-in account as the key for chapter-store
            // lookups; otherwise everything is keyed under GUEST.
            String loginToken = app.cookie;

            if (loginToken != null && !loginToken.equals("")) {
                userId = app.account;
            } else {
                userId = "GUEST";
            }

            for (int i = 0; i < bookList.length(); i++) {

                try {
                    // All keys are read inside one try in this order, so a missing key skips the
                    // rest of this book, leaving its later entries null and its lastUpdateTexts
                    // entry unset.
                    bookIds[i] = bookList.getJSONObject(i).getString("id");           // 書本編號
                    titles[i] = bookList.getJSONObject(i).getString("title");         // 書名
                    titles[i] = Html.fromHtml(titles[i]).toString();
                    coverUrls[i] = bookList.getJSONObject(i).getString("imgcover");   // 封面照片網址

                    mainCategories[i] = bookList.getJSONObject(i).getString("main_category");              // 主分類
                    subCategories[i] = bookList.getJSONObject(i).getString("sub_category");                // 子分類
                    contentTypes[i] = bookList.getJSONObject(i).getString("contenttype");                  // 類型
                    isShelfFlags[i] = bookList.getJSONObject(i).getString("is_shelf");
                    readProhibitionFlags[i] = bookList.getJSONObject(i).getString("read_prohibition");

                    // 取得書目 Json
                    if (app.chapterStore.findChapters(bookIds[i], userId).size() > 0) {
                        // 取得章節清單Json字串
                        String jsonValue = ((ChapterSummary) app.chapterStore.findChapters(bookIds[i], userId).get(0)).jsonObjectString;
                        // Only the first stored summary found for this book and user is used.
                        JSONObject chapterListJson = new JSONObject(jsonValue);

                        // The list length is the last index plus one, for example 12 chapters read
                        // index 11. An empty list asks for index -1, which throws and skips this
                        // book's remaining keys.
                        int thisBookLastSortOrder = chapterListJson.getJSONArray("list").length();

                        // 最後章節的發佈日期
                        String lastUpdate = chapterListJson.getJSONArray("list").getJSONObject(thisBookLastSortOrder - 1).getString("publishtime");
                        lastUpdateTexts[i] = Html.fromHtml(lastUpdate).toString();
                        // After entity decoding, publishtime must parse as a long; the result of
                        // App.formatDate is cut to its first 10 characters and prefixed with the
                        // label. A non-numeric value or a shorter formatted string throws into the
                        // per-book catch.
                        lastUpdateTexts[i] = "更新時間 " + App.formatDate(Long.parseLong(lastUpdateTexts[i])).substring(0, 10);
                        Log.d("SecBookCaseLocListAdpt", "20191212 : " + lastUpdateTexts[i]);
                    } else {
                        // No stored chapter list leaves the update line blank instead of failing
                        // the book.
                        lastUpdateTexts[i] = "";
                        Log.d("SecBookCaseLocListAdpt", "20191212 : 沒有目錄");
                    }

                    //TextType判斷//
                    switch (contentTypes[i]) {

                        case "1":
                            break;

                        case "2":
                            break;

                        case "3":
                            break;
                    }

                    switch (contentTypes[i]) {

                        case "4":
                            break;

                        default:
                            break;
                    }

                    // These keys are read after the chapter lookup, so a failure there leaves
                    // author, status, rating, publish time, item key and last chapter id null for
                    // this book.
                    authors[i] = bookList.getJSONObject(i).getString("author");                         // 書本作者
                    statusTexts[i] = bookList.getJSONObject(i).getString("status_status");              // 完結狀態
                    contentRatings[i] = bookList.getJSONObject(i).getString("contentrating");           // 內容分級
                    publishTimes[i] = bookList.getJSONObject(i).getString("publishtime");               // 發布時間
                    // shelfIds is read by the same index, so it must be aligned with
                    // shelfBooks and at least as long.
                    itemKeys[i] = app.shelfIds[i]; //項目key
                    lastReadChapterIds[i] = bookList.getJSONObject(i).getString("last_reading_chapter_id"); // 最後讀過的章節編號
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //page取得bookList長度 > 0 追加 或 不追加checkedStates true/false
            if (bookList.length() > 0) {

                // One state per book: all true under isSelectAll, otherwise all false.
                if (app.isSelectAll) {
                    for (int i = 0; i < bookList.length(); i++) {
                        checkedStates.add(true);
                    }
                } else {

                    for (int i = 0; i < bookList.length(); i++) {
                        checkedStates.add(false);
                    }
                }

            } else {

                // An empty shelf still gets five states so the empty-list tap path has entries for
                // positions 0 to 4: all true under isSelectAll, otherwise true only at indexes 0
                // and 2.
                if (app.isSelectAll) {
                    for (int i = 0; i < 5; i++) {
                        checkedStates.add(true);
                    }
                } else {

                    for (int i = 0; i < 5; i++) {
                        if (i == 0 || i == 2 || i == 5 || i == 9 || i == 10) {
                            checkedStates.add(true);
                        } else {
                            checkedStates.add(false);
                        }
                    }
                }
            }

            // Only when the caller asks; the constructor passes false.
            if (isNotify) { // data 是否重新整理
                notifyDataSetChanged();
            }

        } catch (Exception e) {
            // A failure outside the per-book loop, such as app.shelfBooks being null, ends the
            // rebuild here and leaves any arrays not yet replaced as they were.
            e.printStackTrace();
        }
    }

    @Override
    public final int getItemViewType(final int position) {

        // Every row uses type 0, the only case onCreateViewHolder handles.
        int viewType = 0;

        return viewType;
    }

    @Override
    public final int getItemCount() {

        // Same value as bookList.length(); an empty shelf shows no rows.
        if (bookList.length() > 0) { //書本清單>0

            return bookList.length();

        } else { //書本清單<=0

            return 0;
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {

            case 0: //書本
                //____取得view____//
                inflatedView = InflateAndTextHelpers.inflate(parent, R.layout.adapter_secondbookcase_local_line, parent, false);
                // Row taps that change state come from the listener that onBindViewHolder attaches
                // to allLayout on each bind, not from the root view.
                holder = new LocalViewHolder(inflatedView);

                //____單個點擊事件____//
                View.OnClickListener erasePurchaseItemListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                    }
                };

                inflatedView.setOnClickListener(erasePurchaseItemListener);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof LocalViewHolder) { //書本
            // The tag is the prefix plus the position, for example position 3 gives
            // "SecondBookCaseLocalListAdapter3".
            holder.itemView.setTag("SecondBookCaseLocalListAdapter" + position);

            // 編輯模式更新已選本數
            if (app.selectionReset) { // 是否有編輯模式更新已選本數

                // One-shot: the first bind after selectionReset is set applies isSelectAll to every
                // state and rebuilds the selected ids. It then clears the flag, so later binds
                // keep individual toggles.
                if (app.isSelectAll) {
                    for (int i = 0; i < checkedStates.size(); i++) {
                        checkedStates.set(i, true);
                    }

                    // Under select-all every state was just set to true, so this loop refills
                    // checkedIds with all of bookIds in order.
                    checkedIds.clear();

                    for (int i = 0; i < checkedStates.size(); i++) {
                        if ((Boolean) checkedStates.get(i)) { //get i目前是否打勾
                            checkedIds.add(bookIds[i]);
                        }
                    }

                    // App receives the adapter's own list object, so later tap rebuilds of
                    // checkedIds are visible to it.
                    app.selectedBookIds = checkedIds;

                } else {
                    for (int i = 0; i < checkedStates.size(); i++) {
                        checkedStates.set(i, false);
                    }

                    checkedIds.clear();
                    app.selectedBookIds = checkedIds;

                }

                app.selectionReset = false;

            }

            //____封面圖片____//
            if (bookList.length() > 0) {

                // A non-empty imgcover only decides whether a cover is attempted; the picture
                // itself comes from the locally stored BookCover.jpg, never from the URL.
                if (coverUrls[position].length() > 0) { // 有封面?

                    // Unshelved, read-prohibited books show the default cover, and NO_CACHE with
                    // NO_STORE keeps Picasso from reading or writing its memory cache for it.
                    if (isShelfFlags[position].equals("N") && readProhibitionFlags[position].equals("Y")) {

                        ((LocalViewHolder) holder).coverImage.setVisibility(View.VISIBLE);
                        ((LocalViewHolder) holder).coverImage4.setVisibility(View.GONE);

                        Picasso
                                .get()
                                .load(R.drawable.defaultcover)
                                .error(R.drawable.defaultcover)
                                .fit()
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .config(Bitmap.Config.RGB_565)
                                .into(((LocalViewHolder) holder).coverImage);

                    } else {

                        String userId;
                        String loginToken = app.cookie;

                        // Same user choice as in loadBooks, so covers are looked up in the folder
                        // of the current login or of GUEST.
                        if (loginToken != null && !loginToken.equals("")) {
                            userId = app.account;
                        } else {
                            userId = "GUEST";
                        }

                        // For example user GUEST and book 123 give the app's external files
                        // subfolder GUEST/BookCover/123/ holding BookCover.jpg.
                        String subDir = userId + "/BookCover/" + bookIds[position] + "/";
                        File mediaStorageDir = new File(activity.getExternalFilesDir(subDir).getPath() + "/");
                        final File jpgCoverFile = new File(mediaStorageDir, "BookCover.jpg");


                        // 類型4
                        if (contentTypes[position].equals("4")) {

                            ((LocalViewHolder) holder).coverImage.setVisibility(View.GONE);
                            ((LocalViewHolder) holder).coverImage4.setVisibility(View.VISIBLE);

                            // Content type "4" shows the cover in coverImage4 scaled with
                            // fitCenter; a missing or unreadable file falls back to the default
                            // cover through error().
                            RequestBuilder comicGlide = (RequestBuilder) Glide.with(context).load(jpgCoverFile).error(R.drawable.defaultcover);
                            ((RequestBuilder) comicGlide.fitCenter()).into(((LocalViewHolder) holder).coverImage4);

                            // 其他類型
                        } else {

                            ((LocalViewHolder) holder).coverImage.setVisibility(View.VISIBLE);
                            ((LocalViewHolder) holder).coverImage4.setVisibility(View.GONE);

                            ((RequestBuilder) Glide.with(context).load(jpgCoverFile).error(R.drawable.defaultcover)).into(((LocalViewHolder) holder).coverImage);
                        }
                    }

                } else { // 沒封面?

                    ((LocalViewHolder) holder).coverImage.setVisibility(View.VISIBLE);
                    ((LocalViewHolder) holder).coverImage4.setVisibility(View.GONE);

                    // Rows without a cover URL also use the default cover; coverImage is re-shown
                    // because a recycled holder may still have coverImage4 visible.
                    Picasso
                            .get()
                            .load(R.drawable.defaultcover)
                            .fit()
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .config(Bitmap.Config.RGB_565)
                            .into(((LocalViewHolder) holder).coverImage);
                }

                ((LocalViewHolder) holder).titleText.setText(titles[position]);     // 小說標題
                ((LocalViewHolder) holder).authorText.setText(authors[position]);   // 作者

                // 章節更新日期
                ((LocalViewHolder) holder).lastUpdateText.setText(lastUpdateTexts[position]);

            } else {

                Picasso.get().load(R.drawable.defaultcover).into(((LocalViewHolder) holder).coverImage);
                ((LocalViewHolder) holder).titleText.setText("魔神仙王");
                ((LocalViewHolder) holder).authorText.setText("作者／青山客");
            }


            // 編輯模式是否開啟
            if (app.isEditMode) { //開
                ((LocalViewHolder) holder).tempLayout.setVisibility(View.GONE);
                ((LocalViewHolder) holder).checkImage.setVisibility(View.VISIBLE);

                // The check mark is reloaded on every bind because a recycled holder may still
                // show another position's state.
                if ((boolean) checkedStates.get(position)) { //是否打勾
                    Picasso.get().load(2131231107).into(((LocalViewHolder) holder).checkImage);
                } else {
                    Picasso.get().load(2131231106).into(((LocalViewHolder) holder).checkImage);
                }

            } else { //關
                ((LocalViewHolder) holder).tempLayout.setVisibility(View.VISIBLE);
                ((LocalViewHolder) holder).checkImage.setVisibility(View.GONE);
            }


            //____view click____//
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Taps are ignored while clickLocked is set; a bind that sees the lock
                    // schedules its release after 500 ms.
                    if (!app.clickLocked) { // 是否鎖定點擊

                        // 書本清單
                        if (bookList.length() > 0) {

                            // 編輯模式
                            if (app.isEditMode) { //編輯模式 開

                                // position and holder are captured when this listener is created,
                                // and a new listener is attached on every bind, so they match the
                                // row currently shown. Each toggle moves selectedCount by exactly
                                // one and reloads the mark.
                                if (((boolean) checkedStates.get(position))) { //打勾

                                    checkedStates.set(position, false);
                                    Picasso.get().load(2131231106).into(((LocalViewHolder) holder).checkImage);
                                    app.selectedCount -= 1;
                                } else { //沒打勾

                                    checkedStates.set(position, true);
                                    Picasso.get().load(2131231107).into(((LocalViewHolder) holder).checkImage);
                                    app.selectedCount += 1;
                                }

                                // Both count views live in App and are written directly from the
                                // running count.
                                app.selectedCountText.setText("已選擇 " + app.selectedCount + " 本");
                                app.selectedCountBadge.setText("" + app.selectedCount);

                                // 更新已選清單
                                checkedIds.clear();

                                // Rebuilt from scratch on each tap, for example states true,
                                // false, true give the ids of books 0 and 2.
                                for (int i = 0; i < checkedStates.size(); i++) {
                                    if ((Boolean) checkedStates.get(i)) { //get i目前是否打勾
                                        checkedIds.add(bookIds[i]);
                                    }
                                }

                                app.selectedBookIds = checkedIds;

                            } else { // 編輯模式 關

                                if (bookList.length() > 0) {

                                    // The tapped book's id and last read chapter id become App's
                                    // current values before the fragment is called.
                                    app.currentBookId = bookIds[position];
                                    app.lastReadingChapterId = lastReadChapterIds[position];

                                    // is_shelf "N" leads to showUnavailableDialog, any other value
                                    // to markChapterRead. Either call happens only when the
                                    // fragment in fragment_layout is a SecondBookCaseFragment;
                                    // otherwise the tap has no effect.
                                    if (isShelfFlags[position].equals("N")) {

                                        if (app.fragmentManager.findFragmentById(R.id.fragment_layout) instanceof SecondBookCaseFragment) {

                                            ((SecondBookCaseFragment) app.fragmentManager.findFragmentById(R.id.fragment_layout)).showUnavailableDialog(1,
                                                    titles[position],
                                                    itemKeys[position],
                                                    readProhibitionFlags[position]);
                                        }

                                    } else {


                                        if (app.fragmentManager.findFragmentById(R.id.fragment_layout) instanceof SecondBookCaseFragment) {

                                            ((SecondBookCaseFragment) app.fragmentManager.findFragmentById(R.id.fragment_layout)).markChapterRead(context,
                                                    itemKeys[position],
                                                    readProhibitionFlags[position]);
                                        }
                                    }
                                }
                            }
                        } else {

                            // With an empty shelf the tap toggles the placeholder state and the
                            // count but leaves checkedIds and selectedBookIds unchanged.
                            if (((boolean) checkedStates.get(position))) {

                                checkedStates.set(position, false);
                                Picasso.get().load(2131231106).into(((LocalViewHolder) holder).checkImage);
                                app.selectedCount -= 1;

                            } else {

                                checkedStates.set(position, true);
                                Picasso.get().load(2131231107).into(((LocalViewHolder) holder).checkImage);
                                app.selectedCount += 1;
                            }

                            app.selectedCountText.setText("已選擇 " + app.selectedCount + " 本");
                            app.selectedCountBadge.setText("" + app.selectedCount);
                        }
                    }
                }
            };

            ((LocalViewHolder) holder).allLayout.setOnClickListener(listener);

            ///_____編輯模式更新選擇數量_____///
            if (app.isEditMode) {
                app.selectedCount = 0;// 重新計數

                // Recounts from checkedStates on every bind in edit mode, replacing the changes made
                // by taps; otherwise the cloud shelf's delete mode owns the count.
                for (int i = 0; i < checkedStates.size(); i++) {
                    if ((boolean) checkedStates.get(i)) {
                        app.selectedCount += 1;
                    }

                    // The texts are set inside the loop, so when checkedStates is empty they are
                    // not refreshed even though the count is now zero.
                    app.selectedCountText.setText("已選擇 " + app.selectedCount + " 本");
                    app.selectedCountBadge.setText("" + app.selectedCount);
                }
            }


            // 預設都先GONE
            ((LocalViewHolder) holder).isShelfLayout.setVisibility(View.GONE);
            ((LocalViewHolder) holder).readProhibitionLayout.setVisibility(View.GONE);

            // 這本是否已被下架?
            if (isShelfFlags[position].equals("N") && readProhibitionFlags[position].equals("N")) {
                ((LocalViewHolder) holder).isShelfLayout.setVisibility(View.VISIBLE);

                // 禁止閱讀
            } else if (isShelfFlags[position].equals("N") && readProhibitionFlags[position].equals("Y")) {
                ((LocalViewHolder) holder).readProhibitionLayout.setVisibility(View.VISIBLE);
            }

            // 500ms 後解除點擊鎖定
            if (app.clickLocked) {
                // new Handler() uses the looper of the binding thread; every bind that sees the
                // lock posts another release, so several may be queued at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        app.clickLocked = false;
                    }
                }, 500);
            }
        }
    }

    // 本地書櫃列表 ViewHolder
    public final class LocalViewHolder extends RecyclerView.ViewHolder {
        /**
         * Inner class, so the constructor reads the enclosing adapter's app and context when
         * sizing the row.
         */
        public final ImageView coverImage, coverImage4, checkImage;
        public final TextView titleText, authorText, lastUpdateText;
        public final RelativeLayout allLayout, isShelfLayout, readProhibitionLayout;
        public final LinearLayout tempLayout;

        public LocalViewHolder(View itemView) {
            super(itemView);

            coverImage = (ImageView) itemView.findViewById(R.id.adapter_secondbookcase_img);
            coverImage4 = (ImageView) itemView.findViewById(R.id.adapter_secondbookcase_img_4);
            // imageLayout and layout are needed only for the large-screen sizing below.
            RelativeLayout imageLayout = (RelativeLayout) itemView.findViewById(R.id.adapter_secondbookcase_img_layout);
            isShelfLayout = (RelativeLayout) itemView.findViewById(R.id.adapter_secondbookcase_img_is_shelf);
            readProhibitionLayout = (RelativeLayout) itemView.findViewById(R.id.adapter_secondbookcase_img_read_prohibition);

            titleText = (TextView) itemView.findViewById(R.id.adapter_secondbookcase_tv1);
            authorText = (TextView) itemView.findViewById(R.id.adapter_secondbookcase_tv2);
            LinearLayout examineLayout = (LinearLayout) itemView.findViewById(R.id.adapter_secondbookcase_L);
            allLayout = (RelativeLayout) itemView.findViewById(R.id.adapter_secondbookcase_all);
            tempLayout = (LinearLayout) itemView.findViewById(R.id.adapter_secondbookcase_temp);
            checkImage = (ImageView) itemView.findViewById(R.id.adapter_secondbookcase_check);

            LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.adapter_secondbookcase_layout);
            lastUpdateText = (TextView) itemView.findViewById(R.id.adapter_secondbookcase_last_update_chapter_time);

            // 大圖判斷
            if (app.isLargeScreen) {

                // Sizes are fixed when the holder is created, so a change to isLargeScreen only
                // affects new holders. Large rows are 150 dp tall, the inner layout is 118 dp with
                // 15 dp top and bottom and 25 dp right margins, and the cover is 90 × 118 dp.
                LinearLayout.LayoutParams allLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(App.dpToPx(context, 150)));
                // Sizes go through Math.round while the margins below go through an int cast, so a
                // fractional pixel value such as 65.6 becomes 66 as a size but 65 as a margin.
                allLayout.setLayoutParams(allLayoutParams);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(App.dpToPx(context, 118)));
                layoutParams.setMargins(0, (int) App.dpToPx(context, 15), (int) App.dpToPx(context, 25), (int) App.dpToPx(context, 15));
                layout.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(Math.round(App.dpToPx(context, 90)), Math.round(App.dpToPx(context, 118)));
                imageLayout.setLayoutParams(imageLayoutParams);

            }
        }
    }
}
