/*
 * Screen for creating or editing a sticky note: a title capped at 50 characters, a rich-text body
 * counted against 500 plain characters, a tag field that takes no typing, and an optional picture.
 * onActivityCreated runs init to find and configure views, bindClickListeners for the style
 * buttons, then initHandler for listeners, the style poll and filling the form from
 * app.currentNote; a pageHandler message 1001 repeats these three calls. The web editor reports
 * bold, italic and underline state through JsBridge, each report handled on a new thread.
 * NoteUploadTask posts the picture and fields as multipart data, then starts an OkHttpTask whose
 * reply goes to NoteSavedCallback.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.navigation.LogAndDialogHelpers;
import app.navigation.BundleAndLogHelpers;
import app.navigation.KeyboardAndTextHelpers;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import com.galmebex.ccstore.customclass.SwipeBackLayout_V1;
import com.galmebex.ccstore.myeditor.RichEditorV2_forEditorCreativeToolsStickyNotes;

import app.analytics.BaseFragment;
import app.model.PageType;
import app.net.OkHttpTask;
import app.analytics.BaseActivity;
import app.photo.CameraPermissionHelper;
import callbacks.KeyboardCallback;
import com.galmebex.ccstore.app.keyboard.KeyboardVisibilityWatcher;
import app.log.Logger2;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered as the rich editor's text change listener in initHandler; also used as the fragment
 * passed to the toolbar, keyboard and image listeners.
 */
public class StickyNoteEditFragment extends BaseFragment<MainActivity> implements RichEditorV2_forEditorCreativeToolsStickyNotes.OnTextChangeListener {
    /**
     * Page type sent with each screen-view report made in initHandler.
     */
    public static final PageType TYPE = PageType.EditorCreativeToolsStickyNotesEdit;

    public View rootView;
    /**
     * App object of the hosting MainActivity; the note being edited is read from it and several
     * views of this form are stored on it.
     */
    public App app;
    public EditText titleEdit, tagEdit;
    public ImageView boldButton, italicButton, underlineButton, closeButton, imageView;
    public TextView saveTextView, titleCountTv, editorCountTv;
    public LinearLayout insertLayout;
    public RichEditorV2_forEditorCreativeToolsStickyNotes richEditor;
    /**
     * htmlQueryEnabled starts false and gates the style poll; the three style flags are null until
     * init sets them to false, so negating one before init would throw.
     */
    public Boolean htmlQueryEnabled = false, boldState, italicState, underlineState;
    public RelativeLayout imageLayout;
    /**
     * Image source for launchImagePicker: 0 starts a camera capture, 1 opens the gallery, and any
     * other value does nothing.
     */
    public int mode;
    public String pendingText;
    /** The editor's text without markup, set by the editor on each change. */
    public String content = "";

    /**
     * Set when a camera capture starts and read back in onActivityResult for request code 7 to
     * load the taken picture.
     */
    public CameraPermissionHelper.CaptureTarget imageTarget;
    /** Runs the style poll that initHandler starts. */
    public final Handler pollHandler = new Handler();

    @Override
    public final View createView(BaseActivity activity, LayoutInflater inflater, ViewGroup container) {
        this.rootView = inflater.inflate(R.layout.fragment_editorcreativetoolsstickynotesedit, container, false);
        this.app = ((MainActivity) activity).app;
        // pageReady stays false until pageHandler receives message 1001.
        this.app.pageReady = false;
        return this.rootView;
    }

    /**
     * Posts PermissionDialogRunnable 100 ms later on the handler that
     * KeyboardAndTextHelpers.hideKeyboardAndNewHandler returns, and StickyNotesAction 200 ms later
     * on a new handler; the two delays fix the order in which they run.
     */
    public final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        KeyboardAndTextHelpers.hideKeyboardAndNewHandler(rootView, imm, 0).postDelayed(new PermissionDialogRunnable(this, 0), 100);
        new Handler().postDelayed(new StickyNotesAction(this, 0), 200);
    }

    /**
     * Assembles year, month, day, hour and minute into a "year-MM-dd HH:mm:59" style string,
     * passing values below 10 to the helper with a "0" prefix; month 3, day 5 at 9:07 gives
     * "-03-05 09:07:59" after the year.
     */
    public final String currentTimestamp() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, so one is added to get the calendar month.
        int month = (calendar.get(Calendar.MONTH) + 1);
        String monthStr = month < 10 ? BundleAndLogHelpers.concat("0", month) : BundleAndLogHelpers.concat("", month);
        int day = calendar.get(Calendar.DATE);
        String dayStr = day < 10 ? BundleAndLogHelpers.concat("0", day) : BundleAndLogHelpers.concat("", day);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        String hoursStr = hours < 10 ? BundleAndLogHelpers.concat("0", hours) : BundleAndLogHelpers.concat("", hours);
        int minutes = calendar.get(Calendar.MINUTE);
        String minutesStr = minutes < 10 ? BundleAndLogHelpers.concat("0", minutes) : BundleAndLogHelpers.concat("", minutes);
        StringBuilder builder = new StringBuilder("");
        builder.append(year);
        builder.append("-");
        builder.append(monthStr);
        builder.append("-");
        InflateAndTextHelpers.append(builder, dayStr, " ", hoursStr, ":");
        return KeyboardAndTextHelpers.appendToString(builder, minutesStr, ":59");
    }

    /**
     * Removes script and style blocks with their contents, then every remaining tag, then
     * whitespace; updateCounter counts the length of what is left.
     */
    public static String stripHtml(String html) {
        // The lazy body match ends each block at its first closing tag, so two script blocks are
        // removed one at a time and text between them is kept.
        String scriptRegex = "<script[^>]*?>[\\s\\S]*?<\\/script>";
        Pattern pScript = Pattern.compile(scriptRegex, Pattern.CASE_INSENSITIVE);
        Matcher mScript = pScript.matcher(html);
        html = mScript.replaceAll("");
        String styleRegex = "<style[^>]*?>[\\s\\S]*?<\\/style>";
        Pattern pStyle = Pattern.compile(styleRegex, Pattern.CASE_INSENSITIVE);
        Matcher mStyle = pStyle.matcher(html);
        html = mStyle.replaceAll("");
        String htmlRegex = "<[^>]+>";
        Pattern pHtml = Pattern.compile(htmlRegex, Pattern.CASE_INSENSITIVE);
        Matcher mHtml = pHtml.matcher(html);
        html = mHtml.replaceAll("");
        // The "\s*" branch matches every whitespace run, so spaces between words are removed too.
        // "<b>a b</b>" becomes "ab" with length 2. Entities such as "&nbsp;" are not tags and stay
        // as literal characters.
        String tablineRegex = "\\s*|\t|\r|\n";
        Pattern pTableline = Pattern.compile(tablineRegex, Pattern.CASE_INSENSITIVE);
        Matcher mTableline = pTableline.matcher(html);
        html = mTableline.replaceAll("");
        return html.trim();
    }

    /**
     * Shows the plain-text length out of 500 and stores the markup in lastContent; only
     * lastContent is shortened, the editor keeps its content.
     */
    public final void updateCounter(String html) {
        if (stripHtml(html).length() > 500) {
            editorCountTv.setText("500/500");
            // Cuts as many characters from the end of the HTML string as the plain text exceeds
            // 500: with 520 plain characters, the last 20 characters of markup are removed,
            // whether they are text or tag.
            html = html.substring(0, html.length() - (stripHtml(html).length() - 500));
            lastContent = html;
        } else {
            editorCountTv.setText(stripHtml(html).length() + "/500");
            lastContent = html;
        }
    }

    /**
     * Latest editor HTML as kept by updateCounter; seeded from the note in initHandler before
     * updateCounter replaces it.
     */
    public String lastContent = "";

    /**
     * Registered on the editor under the name "JSInterface"; WebView calls these methods on its
     * own background thread, and each style report starts a further thread with the reported
     * string.
     */
    public final class JsBridge {
        public final StickyNoteEditFragment fragment = StickyNoteEditFragment.this;

        @JavascriptInterface
        public void readHTML(String html) {
        }

        @JavascriptInterface
        public void isBold(final String isBold) {
            new Thread(new BookmarkRunnable(this, isBold, 0)).start();
        }

        @JavascriptInterface
        public void isItalic(final String isItalic) {
            new Thread(new UiUpdateRunnable(this, isItalic, 0)).start();
        }

        @JavascriptInterface
        public void isUnderline(final String isUnderline) {
            new Thread(new UnderlineStateRunnable(this, isUnderline, 0)).start();
        }
    }

    /**
     * Must run after init, which finds the buttons: bold uses EditorToolbarListener mode 0, italic
     * SubscriptionActionListener mode 0, underline the inline listener below.
     */
    public final void bindClickListeners() {
        boldButton.setOnClickListener(new EditorToolbarListener(this, 0));
        italicButton.setOnClickListener(new SubscriptionActionListener(this, 0));
        underlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Icon and state flip before the script runs, as with bold and italic.
                underlineState = !underlineState;
                underlineButton.setImageResource(underlineState ? R.drawable.icon_underline_show : R.drawable.icon_underline_normal);
                richEditor.executeJs("javascript:RE.setUnderline();");
            }
        });
    }

    public final void launchImagePicker() {
        if (this.mode == 0) {
            // Request code 7 marks camera results and 6 gallery results in onActivityResult; the
            // capture target is kept so the taken picture can be read back.
            imageTarget = CameraPermissionHelper.createCaptureTarget(getActivity(), 7);
            return;
        }
        if (this.mode == 1) {
            CameraPermissionHelper.openGallery(getActivity(), 6);
        }
    }

    /**
     * Finds and configures views and stores the mask, progress bar, top name, title and tag views
     * on App; listeners are attached later by bindClickListeners and initHandler. Also sets the
     * three style flags to false.
     */
    public final void init() {
        App.currentPage = PageType.EditorCreativeToolsStickyNotesEdit;
        app.topStatusView.setVisibility(View.GONE);
        // Reads the platform "status_bar_height" dimension so the statusbar placeholder is exactly
        // as tall as the system status bar.
        int statusBarHeightId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = getActivity().getResources().getDimensionPixelSize(statusBarHeightId);
        FrameLayout statusbar = (FrameLayout) rootView.findViewById(R.id.StickyNote_statusbar);
        RelativeLayout.LayoutParams
                params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusbar.setLayoutParams(params1);
        App.setupStatusBar(getActivity());
        SwipeBackLayout_V1 baseSwipeBackLayout=(SwipeBackLayout_V1) rootView.findViewById(R.id.base_v1);
        baseSwipeBackLayout.attach(App.currentActivity);

        app.maskLayout = (RelativeLayout) rootView.findViewById(R.id.EditorCreativeToolsStickyNotesEdit_Mask);
        // Setting a click listener makes the mask clickable, so while it is shown it takes touches
        // meant for views under it.
        app.maskLayout.setOnClickListener(new EmptyClickListener2());
        app.maskProgressBar = (ProgressBar) rootView.findViewById(R.id.EditorCreativeToolsStickyNotesEdit_Mask_progressbar);
        app.topNameTextView = (TextView) rootView.findViewById(R.id.StickyNote_Top_Name);
        closeButton = rootView.findViewById(R.id.x_btn);
        App.setTouchFeedback(closeButton);
        // The save button is looked up among the activity's views, not in this fragment's layout,
        // so it must exist in the activity when init runs.
        saveTextView = getActivity().findViewById(R.id.save_tv);
        imageLayout = (RelativeLayout) rootView.findViewById(R.id.StickyNote_image_layout);
        imageView = (ImageView) rootView.findViewById(R.id.StickyNote_image);
        titleEdit = (EditText) rootView.findViewById(R.id.StickyNote_title);
        titleEdit.setHintTextColor(getResources().getColor(R.color.word));
        app.titleEditText = titleEdit;
        tagEdit = (EditText) rootView.findViewById(R.id.StickyNote_tag);
        // The tag field accepts no typing. Taps on it go to the listener set in initHandler. Its
        // text comes from the note only: back from the tag page, the form's saved state would
        // otherwise put back the tags shown before it over those just saved.
        tagEdit.setFocusable(false);
        tagEdit.setFocusableInTouchMode(false);
        tagEdit.setSaveEnabled(false);
        app.tagEditText = tagEdit;
        insertLayout = (LinearLayout) rootView.findViewById(R.id.StickyNote_insert_layout);

        boldButton = (ImageView) rootView.findViewById(R.id.action_bold_use);
        App.setTouchFeedback(boldButton);
        boldState = false;
        italicButton = (ImageView) rootView.findViewById(R.id.action_italic_use);
        App.setTouchFeedback(italicButton);
        italicState = false;
        underlineButton = (ImageView) rootView.findViewById(R.id.action_underline_use);
        App.setTouchFeedback(underlineButton);
        underlineState = false;

        richEditor = (RichEditorV2_forEditorCreativeToolsStickyNotes) rootView.findViewById(R.id.StickyNote_RichEditorV2_forEditorCreativeToolsStickyNotes);
        richEditor.setEditorHeight(Math.round(App.dpToPx(getContext(), 10)));
        richEditor.setEditorWidth(300);
        richEditor.setMinimumHeight(50);
        richEditor.setEditorFontSize(18);
        richEditor.setEditorFontColor(Color.argb(0, 0, 0, 0));
        richEditor.setPadding(5, 0, 0, 0);
        richEditor.setPlaceholder("請輸入簡述內容");
        // The page's script reaches JsBridge through the name "JSInterface"; only methods marked
        // @JavascriptInterface can be called from it.
        richEditor.addJavascriptInterface(new JsBridge(), "JSInterface");

        titleCountTv = (TextView) rootView.findViewById(R.id.StickyNote_title_tv3);
        editorCountTv = (TextView) rootView.findViewById(R.id.StickyNote_editor_tv3);
    }


    /**
     * Runs after init, which assigns every view used here: attaches listeners, starts the style
     * poll, then fills the form from app.currentNote or sets it up for a new note. A failure
     * reading the note's JSON is caught at the end, leaving the fields filled up to that point.
     */
    public final void initHandler() {
        saveTextView.setOnClickListener(new KeyboardToggleListener(this, 0));
        closeButton.setOnClickListener(new EditorToolbarListener(this, 1));
        tagEdit.setOnClickListener(new SubscriptionActionListener(this, 1));
        titleEdit.setOnEditorActionListener(new EnterKeyListener());
        titleEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                titleCountTv.setText(editable.length() + "/50");
                int editStart = titleEdit.getSelectionStart();
                int editEnd = titleEdit.getSelectionEnd();
                // Over 50 characters, the one before the cursor is removed: with the cursor at 51
                // in a 51-character title, index 50 goes, leaving 50. setText runs this watcher
                // again, which updates the counter to the new length.
                if (temp.length() > 50) {
                    editable.delete(editStart - 1, editEnd);
                    titleEdit.setText(editable);
                    titleEdit.setSelection(Math.min(editStart - 1, titleEdit.length()));
                }
            }
        });
        titleEdit.setOnFocusChangeListener(new ChapterNameFocusListener(this));
        KeyboardVisibilityWatcher.watch(getActivity(), new KeyboardCallback(this));

        // Starts after 100 ms and then reposts itself every 200 ms whether or not a query was
        // sent, until onDestroyView drops it. Queries go out only while the editor has focus and
        // htmlQueryEnabled is true.
        final Handler handler = pollHandler;
        // Polls the editor's style state while it has focus
        handler.postDelayed(new Runnable() {
            public void run() {
                if (richEditor.hasFocus()) {
                    if (htmlQueryEnabled) {
                        richEditor.loadUrl("javascript:isBold()");
                        richEditor.loadUrl("javascript:isItalic()");
                        richEditor.loadUrl("javascript:isUnderline()");
                    }
                }
                handler.postDelayed(this, 200);
            }
        }, 100);
        richEditor.setOnFocusChangeListener(new FocusChangeHandler(this));
        richEditor.setOnTextChangeListener(this);

        imageLayout.setOnClickListener(new KeyboardToggleListener(this, 1));
        imageView.setOnClickListener(new EditorToolbarListener(this, 2));

        try {
            // A null currentNote means a new note: the picture is hidden, the top title shows
            // "新增便利貼" and the new-note screen view is reported.
            if (app.currentNote == null) {
                imageView.setVisibility(View.GONE);
                app.topNameTextView.setText("新增便利貼");
                EditorRolesFragment.reportScreenView(this, new NewBookNoteUrlProvider(), TYPE);
            } else {
                app.topNameTextView.setText("編輯便利貼");
                titleEdit.setText(app.currentNote.getString("title"));
                titleCountTv.setText(titleEdit.getText().length() + "/50");
                richEditor.setHtml(app.currentNote.getString("content"));
                // Taken from the note, then replaced by updateCounter with the editor's own HTML,
                // cut if it is over 500 plain characters.
                lastContent = app.currentNote.getString("content");
                updateCounter(richEditor.getHtml());
                // Stored tags are joined by "##"; each piece gets "#" and pieces are separated by
                // a space, so "a##b" shows as "#a #b", and an empty tag string shows as a single
                // "#".
                String[] s = app.currentNote.getString("tag").split("##");
                String ss = "";
                for (int i = 0; i < s.length; i++) {
                    if (i == 0)
                        ss += "#" + s[i];
                    else
                        ss += " #" + s[i];
                }
                tagEdit.setText(ss);
                // An empty pic hides the image and shows the add-image layout; otherwise the image
                // is loaded and the layout's visibility is left unchanged.
                if (app.currentNote.getString("pic").equals("")) {
                    imageView.setVisibility(View.GONE);
                    imageLayout.setVisibility(View.VISIBLE);
                } else {
                    String url = app.currentNote.getString("pic");
                    String now = currentTimestamp();
                    now = App.toTimestamp(now);
                    // Time-based query keeps the image from being served from cache
                    url += "?=" + now.substring(0, now.length() - 3) + (int) (Math.random() * 999 + 1) + " ";
                    try {
                        Picasso.get().load(url).into(imageView, new ImageLoadCallback(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                EditorRolesFragment.reportScreenView(this, new DraftPathResolver(), TYPE);
            }
            try {
                app.topNameTextView.getText().equals("新增便利貼");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Posts the note as multipart form data on a background thread: a "pic" part first, then one
     * text part per param, with the reply read back as text. onPostExecute does not read that
     * reply; it starts an OkHttpTask and hands the outcome to NoteSavedCallback.
     */
    public final class NoteUploadTask extends AsyncTask<String, Void, String> {
        private ProgressDialog progressDialog;

        private final Bitmap bitmap;
        private final Map<String, String> params;
        /**
         * Passed on to NoteSavedCallback; the upload decides whether to send picture data by
         * whether bitmap is null.
         */
        private final Boolean hasImage;

        public NoteUploadTask(Bitmap bitmap, HashMap<String, String> params, Boolean hasImage) {
            this.bitmap = bitmap;
            this.params = params;
            this.hasImage = hasImage;
        }

        @Override
        protected String doInBackground(String... strings) {
            String response = "";
            HttpURLConnection conn = null;
            ByteArrayOutputStream byteArrayOutputStream;
            // Don't use too large file.
            final int maxBufferSize = 1024 * 256;
            // Fixed separator between parts; no part's content may contain it.
            final String boundary = "Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32";
            final String lineEnd = "\r\n";
            InputStream inputStream;
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
            } catch (Exception e) {
                LogAndDialogHelpers.logError("EditorCreativeToolsStickyNotesEdit_API_Note.doInBackground(): e = ", e);
                return response;
            }
            try {
                ByteArrayInputStream inputStream2 = null;
                if (this.bitmap != null) {
                    // PNG is lossless, so the quality argument of 100 has no effect on the bytes.
                    this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    inputStream2 = new ByteArrayInputStream(byteArray);
                }

                URL url = null;
                url = new URL("https://api.example/store/Note");
                conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                // Only the first cookie parsed from the stored string is sent. A string
                // HttpCookie.parse cannot read throws, which the outer catch logs, and the task
                // returns an empty response.
                if (app.cookie != null && !app.cookie.isEmpty()) {
                    CookieManager cookieManager = new CookieManager();
                    List<HttpCookie> cookielist = HttpCookie.parse(app.cookie);
                    HttpCookie cookie = cookielist.get(0);
                    cookieManager.getCookieStore().add(null, cookie);
                    String cookieString = TextUtils.join(";", cookieManager.getCookieStore().getCookies());
                    conn.setRequestProperty("Cookie", cookieString);
                }

                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("ENCTYPE", "multipart/form-data");
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                DataOutputStream request = new DataOutputStream(conn.getOutputStream());
                // The pic part header is written whether or not there is a bitmap.
                request.writeBytes("--" + boundary + lineEnd);
                request.writeBytes("Content-Disposition: form-data; name=\"pic\"; filename=\"" + "pic" + ".jpg" + "\"" + lineEnd);
                request.writeBytes("Content-Type: image/" + "jpg" + lineEnd);
                request.writeBytes(lineEnd);
                String content = "--" + boundary + lineEnd + "Content-Disposition: form-data; name=\"pic\"; filename=\"pic.jpg\"" + lineEnd + "Content-Type: image/jpg" + lineEnd;
                if (this.bitmap != null) {
                    int bytesRead, bytesAvailable, bufferSize;
                    byte[] buffer;
                    // Copies the PNG in chunks of at most 256 KB: 600,000 bytes are read as
                    // 262,144, 262,144 and 75,712, then a zero-length read ends the loop. The
                    // buffer keeps its first size and later chunks are no larger, so it is never
                    // overrun.
                    bytesAvailable = inputStream2.available();
                    bufferSize = Math.min(bytesAvailable, maxBufferSize);
                    buffer = new byte[bufferSize];
                    // read file and write it into form...
                    bytesRead = inputStream2.read(buffer, 0, bufferSize);
                    while (bytesRead > 0) {
                        request.write(buffer, 0, bufferSize);
                        bytesAvailable = inputStream2.available();
                        bufferSize = Math.min(bytesAvailable, maxBufferSize);
                        // read image data for the request
                        bytesRead = inputStream2.read(buffer, 0, bufferSize);
                    }
                    request.writeBytes(lineEnd);
                    content = "--" + boundary + lineEnd + "Content-Disposition: form-data; name=\"pic\"; filename=\"pic.jpg\"\r\nContent-Type: image/jpg\r\n" + "\r\n";
                }
                // writeBytes keeps only the low byte of each char, so keys must be ASCII, while
                // values go through getBytes in the default charset. A null value throws here and
                // ends the upload through the catch below.
                for (String key : this.params.keySet()) {
                    String value = this.params.get(key);

                    request.writeBytes("--" + boundary + lineEnd);
                    request.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + lineEnd);
                    request.writeBytes(lineEnd);
                    request.write(value.getBytes());
                    request.writeBytes(lineEnd);

                    content += "--" + boundary + lineEnd;
                    content += "Content-Disposition: form-data; name=\"" + key + "\"\r\n";
                    content += "\r\n";
                    content += value;
                    content += "\r\n";
                }

                // Closing delimiter; getInputStream then completes the request and waits for the
                // reply.
                request.writeBytes("--" + boundary + "--" + lineEnd);
                inputStream = conn.getInputStream();
                response = readStream(inputStream);
                if (this.bitmap != null) {
                    inputStream2.close();
                }
                inputStream.close();
                request.flush();
                request.close();
            } catch (Exception e) {
                // Any failure, including an error status that makes getInputStream throw, is
                // logged and leaves the response empty.
                LogAndDialogHelpers.logError("EditorCreativeToolsStickyNotesEdit_API_Note.doInBackground(): e = ", e);
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait....");
            app.loadingView.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            OkHttpTask task = new OkHttpTask(App.currentActivity, new RelationQueryParams(StickyNoteEditFragment.this, app.projectUid + ""), 0);
            task.resultCallback = new NoteSavedCallback(StickyNoteEditFragment.this, this.hasImage);
            task.setStatusCode("0");
            task.cookie = app.cookie;
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.example/store/Note"});
        }

        /**
         * Joins lines with their line breaks dropped, so a multi-line reply comes back as one
         * line; the stream is closed in finally even after a read error, and what was read so far
         * is returned.
         */
        public String readStream(InputStream is) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            try {
                String line = reader.readLine();
                while (line != null) {
                    sb.append(line);
                    line = reader.readLine();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return sb.toString();
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1001) {
                        app.loadingView.setVisibility(View.GONE);
                        app.pageReady = true;
                        init();
                        bindClickListeners();
                        initHandler();
                        app.resetState();
                    }
                }
            };
            app.pageHandler = handler;
            init();
            bindClickListeners();
            initHandler();
            new Handler().postDelayed(new StickyNotesAction(this, 0), app.clickDelay);
        } catch (Exception e) {
            // A setup failure is only logged; the form keeps whatever views and listeners were set
            // before it.
            e.printStackTrace();
            Log.d("EdCreToolStNotesEd", "onActivityCreated Exception");
        }
    }

    /** A form left (another page, or back) stops its style poll; initHandler starts it again with the view. */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending callback and message on this handler, including each
        // posted poll loop.
        pollHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap;
            if (requestCode == 7) {
                bitmap = CameraPermissionHelper.readBitmap(getActivity(), imageTarget);
            } else if (requestCode == 6) {
                bitmap = CameraPermissionHelper.loadBitmap(getActivity(), data.getData());
            } else {
                Logger2.log("EditorCreativeToolsStickyNotesEdit.onActivityResult(): requestCode = " +requestCode);
                bitmap = null;
            }
            if (bitmap == null) {
                Logger2.log("EditorCreativeToolsStickyNotesEdit.onActivityResult(): bitmap == null");
                return;
            }
            // Shows the picked picture at once, then starts UiUpdateRunnable in mode 8 with FALSE
            // on a new thread.
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);

            new Thread(new UiUpdateRunnable(
                    this,
                    Boolean.FALSE,
                    8)).start();
        } else {
            // Results other than OK, such as a cancelled capture or pick, go to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
