/*
 * Starts a ContentLoadTask for one chapter with a form-encoded POST body naming the chapter id,
 * the selected chapter entry and the app account. Each per-chapter value is read at run time.
 * activity.chapterIndexMap.get(chapterId) gives the index used into the chapterIdMap list for that
 * id and into the three passed lists, so all of them need an entry for the id. If building or
 * starting the task throws, the trace is printed and the task is rebuilt and started once more on
 * AsyncTask.THREAD_POOL_EXECUTOR. A second failure is only printed.
 */
package com.galmebex.ccstore;

import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import app.net.HttpPostTask;

public final class ChapterLoadRunnable implements Runnable {
    public final MainActivity activity;
    public final String chapterId;
    public final String title;
    public final String subtitle;
    /**
     * These are parallel lists read at the chapter's index, and the element found there is cast to
     * String. A non-String element throws ClassCastException inside run.
     */
    public final List firstList;
    public final List secondList;
    public final List thirdList;
    /**
     * Passed through unchanged to ContentLoadTask.
     */
    public final int position;

    public ChapterLoadRunnable(MainActivity activity, String chapterId,
                               String title, String subtitle, List firstList,
                               List secondList, List thirdList, int position) {
        this.activity = activity;
        this.chapterId = chapterId;
        this.title = title;
        this.subtitle = subtitle;
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
        this.position = position;
    }

    @Override
    public final void run() {
        try {
            // execute uses AsyncTask's default executor. With a missing map key or an out-of-range
            // index, the exception lands in the catch below before any task starts.
            activity.new ContentLoadTask(
                    activity,
                    "" + this.chapterId,
                    activity.chapterIdMap
                            .get(this.chapterId)
                            .get(activity.chapterIndexMap
                                    .get(this.chapterId)),
                    this.title,
                    this.subtitle,
                    (String) this.firstList
                            .get(activity.chapterIndexMap
                                    .get(this.chapterId)),
                    (String) this.secondList
                            .get(activity.chapterIndexMap
                                    .get(this.chapterId)),
                    (String) this.thirdList
                            .get(activity.chapterIndexMap
                                    .get(this.chapterId)), this.position)
                    .execute(
                            new HttpPostTask.PostRequest(activity, "id="
                                    + enc(this.chapterId) + "&chapter_id="
                                    + enc(activity.chapterIdMap.get(this.chapterId)
                                    .get(activity.chapterIndexMap
                                            .get(this.chapterId))) + "&account="
                                    + enc(activity.app.account) + "&ver="));
        } catch (Exception e) {
            try {
                e.printStackTrace();
                // Example: chapterId "12" whose selected entry is "3", with account "a b", gives
                // "id=12&chapter_id=3&account=a+b&ver=".
                String query = "id="
                        + enc(this.chapterId) + "&chapter_id="
                        + enc(activity.chapterIdMap.get(this.chapterId)
                        .get(activity.chapterIndexMap
                                .get(this.chapterId))) + "&account="
                        + enc(activity.app.account) + "&ver=";
                // The retry repeats the same lookups, so an error raised by them recurs and ends
                // in the inner catch.
                activity.new ContentLoadTask(
                        activity,
                        "" + this.chapterId,
                        activity.chapterIdMap
                                .get(this.chapterId)
                                .get(activity.chapterIndexMap
                                        .get(this.chapterId)),
                        this.title,
                        this.subtitle,
                        (String) this.firstList
                                .get(activity.chapterIndexMap
                                        .get(this.chapterId)),
                        (String) this.secondList
                                .get(activity.chapterIndexMap
                                        .get(this.chapterId)),
                        (String) this.thirdList
                                .get(activity.chapterIndexMap
                                        .get(this.chapterId)), this.position)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new HttpPostTask.PostRequest(activity, query));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * String.valueOf turns null into the text "null" before UTF-8 form encoding. For example,
     * "a&b" becomes "a%26b".
     */
    private static String enc(Object value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }
}
