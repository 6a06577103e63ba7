package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;
import app.store.BookRecord;

import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * On success, the book detail is cached in app.f2 and the local shelf record for this book and
 * account is inserted or refreshed. Then chapter loading starts and chapter info is fetched.
 */
public final class BookDetailResponseCallback implements OkHttpTask.ResultCallback {

    private final ChapterContentFragment fragment;
    private final Context context;
    private final String chapterId;

    public BookDetailResponseCallback(Context context, ChapterContentFragment fragment, String chapterId) {
        this.fragment = fragment;
        this.context = context;
        this.chapterId = chapterId;
    }

    @Override
    public void onResult(String content) {
        ChapterContentFragment self = fragment;
        JSONObject jsonObject;
        ArrayList<BookRecord> books;
        try {
            // Both failure paths hide app.o and call app.j() before returning, so chapter loading
            // never starts.
            if (content == null) {
                Toast.makeText(self.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                self.app.o.setVisibility(View.GONE);
                self.app.j();
                return;
            }
            jsonObject = new JSONObject(content);
            if (!jsonObject.get("status").toString().equals("200")) {
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                self.app.o.setVisibility(View.GONE);
                self.app.j();
                return;
            }
            self.app.f2 = jsonObject;
            App app = self.app;
            String g1 = app.g1;
            String account;
            // A null or empty g1 counts as a guest. Otherwise the account is q1.
            if (g1 == null || g1.equals("")) {
                account = "GUEST";
            } else {
                account = self.app.q1;
            }
            app = self.app;
            // Records are looked up by book id e2 and account. An empty list means there is no
            // local record yet.
            ArrayList<BookRecord> list = app.x.a(app.e2, account);
            Log.d("size", "" + list.size());
            String nowdate = App.F();
            nowdate = App.l0(nowdate);
            // Drops the last three characters of the formatted time. For example, a 19-character
            // value keeps its first 16.
            String time = nowdate.substring(0, nowdate.length() - 3);
            books = list;
            int size = list.size();
            // Every key read from f2 below must exist. JSONObject.get throws for a missing key,
            // which skips the save and the chapter load.
            if (size == 0) {
                Log.d("NovelChapterContent", "本地書櫃如果看到這行表示有異常");
                // Arguments are positional and must follow x.e's parameter order. The cover path
                // is the account followed by "/BookCover/".
                self.app.x.e(self.app.e2, account, "true",
                        self.app.f2.get("title").toString(),
                        self.app.f2.get("imgcover").toString(),
                        account + "/BookCover/",
                        self.app.f2.get("author").toString(),
                        self.app.f2.get("status_status").toString(),
                        self.app.f2.get("publish_article").toString(),
                        self.app.f2.get("words").toString(),
                        self.app.f2.get("view").toString(),
                        self.app.f2.get("collection").toString(),
                        self.app.f2.get("share").toString(),
                        self.app.f2.get("main_category").toString(),
                        self.app.f2.get("sub_category").toString(),
                        self.app.f2.get("authorize").toString(),
                        self.app.f2.get("contenttype").toString(),
                        self.app.f2.get("contentrating").toString(),
                        self.app.f2.get("publishtime").toString(),
                        self.app.f2.get("summary").toString(),
                        self.app.f2.get("buy_point").toString(),
                        self.app.f2.get("promotag").toString(),
                        self.app.f2.get("is_charge").toString(),
                        self.app.f2.get("is_shelf").toString(),
                        "N",
                        self.app.f2.get("read_prohibition").toString(),
                        time,
                        self.app.f2.toString());
            } else {
                // Only the first matching record is refreshed. Unlike the insert, this path writes
                // neither the time value nor the "N" flag.
                books.get(0).g = self.app.f2.get("title").toString();
                books.get(0).h = self.app.f2.get("imgcover").toString();
                books.get(0).i = account + "/BookCover/";
                books.get(0).j = self.app.f2.get("author").toString();
                books.get(0).m = self.app.f2.get("status_status").toString();
                books.get(0).n = self.app.f2.get("publish_article").toString();
                books.get(0).o = self.app.f2.get("words").toString();
                books.get(0).p = self.app.f2.get("view").toString();
                books.get(0).q = self.app.f2.get("collection").toString();
                books.get(0).r = self.app.f2.get("share").toString();
                books.get(0).s = self.app.f2.get("main_category").toString();
                books.get(0).t = self.app.f2.get("sub_category").toString();
                books.get(0).u = self.app.f2.get("authorize").toString();
                books.get(0).v = self.app.f2.get("contenttype").toString();
                books.get(0).w = self.app.f2.get("contentrating").toString();
                books.get(0).x = self.app.f2.get("publishtime").toString();
                books.get(0).y = self.app.f2.get("summary").toString();
                books.get(0).z = self.app.f2.get("buy_point").toString();
                books.get(0).A = self.app.f2.get("promotag").toString();
                books.get(0).B = self.app.f2.get("is_charge").toString();
                books.get(0).C = self.app.f2.get("is_shelf").toString();
                books.get(0).E = self.app.f2.get("read_prohibition").toString();
                books.get(0).H = self.app.f2.toString();
                self.app.x.f(books.get(0));
            }
            // Re-queries only to log the resulting record count.
            String size2 = "" + self.app.x.a(self.app.e2, account).size();
            Log.d("size", size2);
            Log.d("NovelChapterContent", "20180625 imgcover : " + self.app.f2.get("imgcover").toString());
            String imgCover = "" + self.app.f2.get("imgcover").toString();
            // The chapter load starts with the cover string. Chapter info is then requested with
            // the chapterId given at construction.
            ChapterContentFragment.startChapterLoad(self, self.app.e2, account, imgCover);
            ChapterContentFragment.fetchChapterInfo(context, self, chapterId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
