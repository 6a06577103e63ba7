/*
 * Shows a book's chapter list in a RecyclerView together with whole-book download and delete
 * controls. onCreateView inflates the layout and takes the App instance. onActivityCreated then
 * runs init, which builds the list and adapter and finds the controls, and initHandler, which
 * reads the book id from app.chapterResponse and wires the clicks. Most state lives on App: login
 * cookie and account, bookInfo, downloadTasks, the downloadReady gate, and the per-book
 * downloadedFlags and pendingFlags that decide which taps act. Download taps go through
 * downloadAll and delete taps through the confirmDeleteAll dialog.
 */
package app.ui;

import app.navigation.BundleAndLogHelpers;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

import app.model.AnalyticsTracker;

public class ChapterListFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    public ImageView allDeleteImage;
    public RelativeLayout allDeleteLayout;
    public TextView allDeleteText;
    public ImageView allDownloadImage;
    public RelativeLayout allDownloadLayout;
    public TextView allDownloadText;
    /**
     * Application object, set in onCreateView; init and initHandler read it, so they must run
     * after it.
     */
    public App app;
    public BookCaseCloudSync adapter;
    /**
     * Book id as text, taken from chapterResponse "id" in initHandler; it is the key for the flag
     * maps and, parsed as an int, for downloadTasks.
     */
    public String itemId;
    public TextView lineView;
    public RecyclerView recyclerView;
    public View rootView;

    /**
     * Starts a whole-book download of itemId for the logged-in account. It refuses with a toast
     * when not logged in, sends an analytics event naming the book and the chapter title shown by
     * the NovelChapterContent fragment, and starts MainActivity.downloadAllChapters only while the
     * downloadReady gate is open. Last, it logs a Firebase event. An exception before the inner
     * try, such as a missing bookInfo key or another fragment at fragment_layout, skips both the
     * download and the Firebase event.
     */
    public static void downloadAll(ChapterListFragment chapterListFragment) {
        try {
            Log.d("NovelChapterContentList", "全書下載功能 novelchaptercontentlist_alldownload_action ");
            String loginToken = chapterListFragment.app.cookie;
            if (loginToken == null || loginToken.equals("")) {
                chapterListFragment.app.showToast("請先登入會員");
                return;
            }
            // With the login check above passed, this picks app.account rather than "GUEST".
            String currentToken = chapterListFragment.app.cookie;
            String account = currentToken != null && !currentToken.equals("") ? chapterListFragment.app.account : "GUEST";
            // Content-type label for the analytics path, mapped by MainActivity from the bookInfo
            // contenttype value.
            String contentTypeName = MainActivity.getContentTypeName(chapterListFragment.app.bookInfo.getString("contenttype"));
            // Chapter title text from the reader fragment; the cast throws if fragment_layout
            // holds a different fragment.
            TextView titleView = (TextView) ((NovelChapterContent) chapterListFragment.app.fragmentManager.findFragmentById(R.id.fragment_layout)).getView().findViewById(R.id.fragment_novelchaptercontent_title);
            // The label is title/chapter title. The path joins market, content type, article page,
            // main category, sub category, title and chapter title with slashes.
            AnalyticsTracker.sendEvent(chapterListFragment.getContext(), "文章頁", "全書下載", chapterListFragment.app.bookInfo.getString("title") + "/" + titleView.getText().toString(), "市集/" + contentTypeName + "/文章頁/" + chapterListFragment.app.bookInfo.getString("main_category") + "/" + chapterListFragment.app.bookInfo.getString("sub_category") + "/" + chapterListFragment.app.bookInfo.getString("title") + "/" + titleView.getText().toString());
            try {
                // The book's running downloads (app.downloadTasks); itemId must parse as an int.
                // Parse failures land in the inner catch, and the Firebase event is still logged.
                Object bookCache = chapterListFragment.app.downloadTasks.get(Integer.parseInt(chapterListFragment.itemId));
                // Set only while the downloadReady gate is open. Closing the gate at the same
                // moment keeps a second tap from starting another download until other code
                // reopens it.
                boolean startDownload = false;
                // No running entry for this book and the gate open: start.
                if (bookCache == null && chapterListFragment.app.downloadReady) {
                    chapterListFragment.app.downloadReady = false;
                    startDownload = true;
                } else if (chapterListFragment.app.downloadTasks.get(Integer.parseInt(chapterListFragment.itemId)).get(Integer.parseInt(chapterListFragment.itemId + chapterListFragment.app.downloadTasks.get(Integer.valueOf(Integer.parseInt(chapterListFragment.itemId))).size())) == null) {
                    if (chapterListFragment.app.downloadReady) {
                        chapterListFragment.app.downloadReady = false;
                        startDownload = true;
                    }
                }
                // Passes book id, account, title and content type; a failure here is only printed.
                if (startDownload) {
                    try {
                        ((MainActivity) chapterListFragment.getContext()).downloadAllChapters(chapterListFragment.itemId, account, chapterListFragment.app.bookInfo.getString("title"), chapterListFragment.app.bookInfo.getString("contenttype"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // Firebase parameters go as two parallel lists, so the name at each index must match
            // the value at the same index.
            ArrayList eventNames = new ArrayList();
            ArrayList eventValues = new ArrayList();
            eventNames.add("item_name");
            eventValues.add(chapterListFragment.app.bookInfo.getString("title"));
            ((MainActivity) chapterListFragment.getActivity()).logFirebaseEvent("article_download_entire_works", eventNames, eventValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when a whole-book download of bookId has finished ("update") or was deleted
     * ("delete"): the rows' download marks are read again from the stored chapters and drawn.
     */
    public final void updateChapters(String bookId, java.util.List<Object> positions, String action) {
        // Without an adapter (init not yet run) nothing is reloaded and the arguments have no
        // effect.
        if (this.adapter != null) {
            new PageCatalogLoader(this.adapter).start();
        }
    }

    /**
     * Asks before clearing the locally stored chapter content. Only the positive button, handled
     * by DeleteAllClickListener, deletes; the cancel and dismiss listeners do nothing.
     */
    public static void confirmDeleteAll(ChapterListFragment chapterListFragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(chapterListFragment.getActivity());
        builder.setTitle("");
        builder.setMessage("是否清除儲存在本機的文章內容？");
        builder.setPositiveButton("確定", new DeleteAllClickListener(chapterListFragment));
        builder.setNegativeButton("取消", new NoOpDialogListener());
        builder.setOnDismissListener(new DismissNoOpListener2());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Buttons exist only after show().
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(chapterListFragment.getActivity().getResources().getColor(R.color.orange));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(chapterListFragment.getActivity().getResources().getColor(R.color.orange));
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(chapterListFragment.getActivity().getResources().getColor(R.color.orange));
    }

    /**
     * Builds the list with a vertical LinearLayoutManager and a BookCaseCloudSync adapter, stores
     * both on App so other code can reach the list, and finds the download and delete controls.
     * rootView and app must already be set by onCreateView.
     */
    public final void init() {
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.novelchaptercontentlist_recyclerView);
        this.adapter = new BookCaseCloudSync(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
        App app = this.app;
        app.chapterListView = this.recyclerView;
        app.chapterListAdapter = this.adapter;
        this.allDownloadLayout = (RelativeLayout) this.rootView.findViewById(R.id.novelchaptercontentlist_alldownload_layout);
        this.allDownloadImage = (ImageView) this.rootView.findViewById(R.id.novelchaptercontentlist_alldownload_image);
        this.allDownloadText = (TextView) this.rootView.findViewById(R.id.novelchaptercontentlist_alldownload);
        this.allDeleteLayout = (RelativeLayout) this.rootView.findViewById(R.id.novelchaptercontentlist_alldelete_layout);
        this.allDeleteImage = (ImageView) this.rootView.findViewById(R.id.novelchaptercontentlist_alldelete_image);
        this.allDeleteText = (TextView) this.rootView.findViewById(R.id.novelchaptercontentlist_alldelete);
        this.lineView = (TextView) this.rootView.findViewById(R.id.novelchaptercontentlist_line);
        App app2 = this.app;
        // The divider's layout is replaced only when App.adjustDivider is set; otherwise the
        // inflated layout stays as it is.
        if (app2.adjustDivider) {
            // The divider is full width and 1.5dp tall, rounded to whole pixels.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Math.round(App.dpToPx(getContext(), 1.5f)));
            // The divider sits directly above the action layout.
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.novelchaptercontentlist_actionLayout);
            this.lineView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Publishes the controls on App and attaches the click listeners. A download tap calls
     * downloadAll whenever pendingFlags for itemId is true, whatever downloadedFlags says. A
     * delete tap opens confirmDeleteAll whenever downloadedFlags is true, whatever pendingFlags
     * says. Example: downloaded true and pending false means download taps do nothing and delete
     * taps ask to clear.
     */
    public final void initHandler() {
        try {
            // chapterResponse must already hold "id". If it does not, the catch skips every listener
            // below. itemId is the key into downloadedFlags and pendingFlags.
            this.itemId = this.app.chapterResponse.get("id").toString();
            this.allDownloadLayout = (RelativeLayout) this.rootView.findViewById(R.id.novelchaptercontentlist_alldownload_layout);
            this.allDownloadImage = (ImageView) this.rootView.findViewById(R.id.novelchaptercontentlist_alldownload_image);
            // App holds these views too; they point at this fragment's views until another
            // initHandler call replaces them.
            this.app.downloadAllImageView = this.allDownloadImage;
            this.allDownloadText = (TextView) this.rootView.findViewById(R.id.novelchaptercontentlist_alldownload);
            this.app.downloadAllTextView = this.allDownloadText;
            this.app.downloadAllDotView = (ImageView) this.rootView.findViewById(R.id.novelchaptercontentlist_alldownload_image_dotorange);
            this.allDeleteLayout = (RelativeLayout) this.rootView.findViewById(R.id.novelchaptercontentlist_alldelete_layout);
            this.allDeleteImage = (ImageView) this.rootView.findViewById(R.id.novelchaptercontentlist_alldelete_image);
            this.app.deleteAllImageView = this.allDeleteImage;
            this.allDeleteText = (TextView) this.rootView.findViewById(R.id.novelchaptercontentlist_alldelete);
            this.app.deleteAllTextView = this.allDeleteText;
            // Layout, image and text each get a listener with the same rule, so a tap anywhere on
            // the control acts the same. Both flag maps must hold a Boolean for itemId when
            // tapped: the listeners run later, outside this try, and a missing entry fails when
            // unboxed.
            this.allDownloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    StringBuilder builder = new StringBuilder("全書下載功能 ");
                    ChapterListFragment chapterListFragment = ChapterListFragment.this;
                    BundleAndLogHelpers.appendAndLog(builder, chapterListFragment.itemId, "NovelChapterContentList");
                    if (((Boolean) chapterListFragment.app.downloadedFlags.get(chapterListFragment.itemId)).booleanValue() && ((Boolean) chapterListFragment.app.pendingFlags.get(chapterListFragment.itemId)).booleanValue()) {
                        ChapterListFragment.downloadAll(chapterListFragment);
                    } else if (!((Boolean) chapterListFragment.app.downloadedFlags.get(chapterListFragment.itemId)).booleanValue() && ((Boolean) chapterListFragment.app.pendingFlags.get(chapterListFragment.itemId)).booleanValue()) {
                        ChapterListFragment.downloadAll(chapterListFragment);
                    }
                }
            });
            this.allDownloadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    StringBuilder builder = new StringBuilder("全書下載功能 ");
                    ChapterListFragment chapterListFragment = ChapterListFragment.this;
                    BundleAndLogHelpers.appendAndLog(builder, chapterListFragment.itemId, "NovelChapterContentList");
                    if (((Boolean) chapterListFragment.app.downloadedFlags.get(chapterListFragment.itemId)).booleanValue() && ((Boolean) chapterListFragment.app.pendingFlags.get(chapterListFragment.itemId)).booleanValue()) {
                        ChapterListFragment.downloadAll(chapterListFragment);
                    } else if (!((Boolean) chapterListFragment.app.downloadedFlags.get(chapterListFragment.itemId)).booleanValue() && ((Boolean) chapterListFragment.app.pendingFlags.get(chapterListFragment.itemId)).booleanValue()) {
                        ChapterListFragment.downloadAll(chapterListFragment);
                    }
                }
            });
            this.allDownloadText.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    StringBuilder builder = new StringBuilder("全書下載功能 ");
                    ChapterListFragment chapterListFragment = ChapterListFragment.this;
                    BundleAndLogHelpers.appendAndLog(builder, chapterListFragment.itemId, "NovelChapterContentList");
                    if (((Boolean) chapterListFragment.app.downloadedFlags.get(chapterListFragment.itemId)).booleanValue() && ((Boolean) chapterListFragment.app.pendingFlags.get(chapterListFragment.itemId)).booleanValue()) {
                        ChapterListFragment.downloadAll(chapterListFragment);
                        return;
                    }
                    if (!((Boolean) chapterListFragment.app.downloadedFlags.get(chapterListFragment.itemId)).booleanValue() && ((Boolean) chapterListFragment.app.pendingFlags.get(chapterListFragment.itemId)).booleanValue()) {
                        ChapterListFragment.downloadAll(chapterListFragment);
                    } else if (((Boolean) chapterListFragment.app.downloadedFlags.get(chapterListFragment.itemId)).booleanValue()) {
                        ((Boolean) chapterListFragment.app.pendingFlags.get(chapterListFragment.itemId)).booleanValue();
                    }
                }
            });
            // The delete listeners follow the same pattern, keyed on downloadedFlags.
            this.allDeleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    StringBuilder builder = new StringBuilder("全書刪除功能 ");
                    ChapterListFragment chapterListFragment = ChapterListFragment.this;
                    BundleAndLogHelpers.appendAndLog(builder, chapterListFragment.itemId, "NovelChapterContentList");
                    if (((Boolean) chapterListFragment.app.downloadedFlags.get(chapterListFragment.itemId)).booleanValue() && ((Boolean) chapterListFragment.app.pendingFlags.get(chapterListFragment.itemId)).booleanValue()) {
                        ChapterListFragment.confirmDeleteAll(chapterListFragment);
                        return;
                    }
                    if (((Boolean) chapterListFragment.app.downloadedFlags.get(chapterListFragment.itemId)).booleanValue() && !((Boolean) chapterListFragment.app.pendingFlags.get(chapterListFragment.itemId)).booleanValue()) {
                        ChapterListFragment.confirmDeleteAll(chapterListFragment);
                    }
                }
            });
            this.allDeleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    StringBuilder builder = new StringBuilder("全書刪除功能 ");
                    ChapterListFragment chapterListFragment = ChapterListFragment.this;
                    BundleAndLogHelpers.appendAndLog(builder, chapterListFragment.itemId, "NovelChapterContentList");
                    if (((Boolean) chapterListFragment.app.downloadedFlags.get(chapterListFragment.itemId)).booleanValue() && ((Boolean) chapterListFragment.app.pendingFlags.get(chapterListFragment.itemId)).booleanValue()) {
                        ChapterListFragment.confirmDeleteAll(chapterListFragment);
                        return;
                    }
                    if (((Boolean) chapterListFragment.app.downloadedFlags.get(chapterListFragment.itemId)).booleanValue() && !((Boolean) chapterListFragment.app.pendingFlags.get(chapterListFragment.itemId)).booleanValue()) {
                        ChapterListFragment.confirmDeleteAll(chapterListFragment);
                    }
                }
            });
            // Unlike the other two delete listeners, this one makes no log call before checking
            // the flags.
            this.allDeleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ChapterListFragment chapterListFragment = ChapterListFragment.this;
                    if (((Boolean) chapterListFragment.app.downloadedFlags.get(chapterListFragment.itemId)).booleanValue() && ((Boolean) chapterListFragment.app.pendingFlags.get(chapterListFragment.itemId)).booleanValue()) {
                        ChapterListFragment.confirmDeleteAll(chapterListFragment);
                        return;
                    }
                    if (((Boolean) chapterListFragment.app.downloadedFlags.get(chapterListFragment.itemId)).booleanValue() && !((Boolean) chapterListFragment.app.pendingFlags.get(chapterListFragment.itemId)).booleanValue()) {
                        ChapterListFragment.confirmDeleteAll(chapterListFragment);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        try {
            init();
            initHandler();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("NovelChapterContentList", "onActivityCreated Exception");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_novelchaptercontent_list, viewGroup, false);
        this.app = (App) getActivity().getApplication();
        return this.rootView;
    }
}
