/*
 * Collects the book edit form from a PublishFragment into a map of string fields and starts the
 * fragment's ProjectSubmitTask with it. run() can be called from any thread: it exits when the
 * fragment has no activity, then posts all the work to the UI thread. There it shows the cover,
 * reads the text fields and switches, and turns each into the string code the request uses. The
 * finished map and the cover are not passed to the task; they are left on the shared App object as
 * formMap and coverBitmap just before the task is executed.
 */
package app.ui;

import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.app.ui.PublishFragment;

import app.navigation.BundleAndLogHelpers;
import android.app.Activity;
import android.graphics.Bitmap;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;

import java.util.HashMap;

/**
 * Builds the edit request from the form and starts ProjectSubmitTask. All of it runs on the UI
 * thread because it reads widgets and sets the cover image.
 */
public final class BookEditSubmitTask implements Runnable {
    /**
     * Fragment whose widgets are read and whose App instance receives the form; the inner runnable
     * reaches it through BookEditSubmitTask.this.
     */
    public final PublishFragment fragment;
    /**
     * Cover shown in the fragment's image view and then stored as app.coverBitmap for the submit.
     */
    public final Bitmap cover;

    public BookEditSubmitTask(PublishFragment fragment, Bitmap cover) {
        this.fragment = fragment;
        this.cover = cover;
    }

    @Override
    public void run() {
        Activity activity = this.fragment.getActivity();
        // A detached fragment returns null here; the task then does nothing, so no request is
        // sent.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.coverImage.setImageBitmap(cover);
                final HashMap<String, String> params = new HashMap<String, String>(11);
                params.put("account", BookEditSubmitTask.this.fragment.app.account);

                // The type comes from the label text. It is compared to resource strings from
                // getLocalizedContext(0): Novel 1, Book 2, EBook 3, Topic 4. The placeholder or any unmatched
                // label stays "0".
                String contenttype = "0";
                if (!BookEditSubmitTask.this.fragment.classText.getText().toString().equals("請選擇書籍類別")) {
                    // App.currentActivity is cast to MainActivity, so this throws if the current
                    // activity is of any other type.
                    if (BookEditSubmitTask.this.fragment.classText.getText().toString().equals(((MainActivity) App.currentActivity).getLocalizedContext(0).getResources().getString(R.string.ContenttypeNovel))) {
                        contenttype = "1";
                    } else if (BookEditSubmitTask.this.fragment.classText.getText().toString().equals(((MainActivity) App.currentActivity).getLocalizedContext(0).getResources().getString(R.string.ContenttypeBook))) {
                        contenttype = "2";
                    } else if (BookEditSubmitTask.this.fragment.classText.getText().toString().equals(((MainActivity) App.currentActivity).getLocalizedContext(0).getResources().getString(R.string.ContenttypeEBook))) {
                        contenttype = "3";
                    } else if (BookEditSubmitTask.this.fragment.classText.getText().toString().equals(((MainActivity) App.currentActivity).getLocalizedContext(0).getResources().getString(R.string.ContenttypeTopic))) {
                        contenttype = "4";
                    }
                }
                // The restriction switch chooses between the two rating strings; unchecked sends
                // the first one.
                String contentrating = "普級";
                if (BookEditSubmitTask.this.fragment.restrictionSwitch.isChecked()) {
                    contentrating = "限制級";
                }
                String status = "0";
                if (BookEditSubmitTask.this.fragment.endSwitch.isChecked()) {
                    status = "1";
                }
                String isfree = "1";
                // Toll on means the book is not free: isfree becomes "0" and app.tollEnabled is
                // set to true. Off gives isfree "1" and false, so the flag always follows the
                // switch.
                if (BookEditSubmitTask.this.fragment.tollSwitch.isChecked()) {
                    BookEditSubmitTask.this.fragment.app.tollEnabled = true;
                    isfree = "0";
                } else {
                    BookEditSubmitTask.this.fragment.app.tollEnabled = false;
                }
                BundleAndLogHelpers.appendAndLog(new StringBuilder("20190813 購買方式 : "), BookEditSubmitTask.this.fragment.app.chargeType, "EditBookInfoData");
                String ispublished = "1";
                // ispublished follows statusSwitch: checked sends "1", unchecked sends "0".
                if (!BookEditSubmitTask.this.fragment.statusSwitch.isChecked()) {
                    ispublished = "0";
                }
                params.put("title", BookEditSubmitTask.this.fragment.nameEdit.getText().toString());
                params.put("author", BookEditSubmitTask.this.fragment.authorEdit.getText().toString());
                params.put("summary", BookEditSubmitTask.this.fragment.introText.getText().toString());
                params.put("contenttype", contenttype);
                params.put("contentrating", contentrating);
                params.put("isfree", isfree);
                // projectUid is sent as the text String.valueOf gives for it.
                params.put("project_uid", String.valueOf(BookEditSubmitTask.this.fragment.app.projectUid));
                params.put("status", status);
                params.put("ispublished", ispublished);
                params.put("main_category", BookEditSubmitTask.this.fragment.app.mainCategory);
                params.put("sub_category", BookEditSubmitTask.this.fragment.app.subCategory);
                params.put("language", BookEditSubmitTask.this.fragment.app.language);
                // chapterpoint is sent only for pay types "2" and "3". editorContentType must not be
                // null, since equals is called on it.
                if (BookEditSubmitTask.this.fragment.app.editorContentType.equals("2") || BookEditSubmitTask.this.fragment.app.editorContentType.equals("3")) {
                    params.put("chapterpoint", BookEditSubmitTask.this.fragment.chapterPoint);
                }
                params.put("charge_type", BookEditSubmitTask.this.fragment.app.chargeType);
                // formMap and coverBitmap must be set before the task starts, since execute is
                // given only an empty argument array.
                BookEditSubmitTask.this.fragment.app.formMap = params;
                BookEditSubmitTask.this.fragment.app.coverBitmap = BookEditSubmitTask.this.cover;
                BookEditSubmitTask.this.fragment.new ProjectSubmitTask(false).execute(new String[0]);
            }
        });
    }
}
