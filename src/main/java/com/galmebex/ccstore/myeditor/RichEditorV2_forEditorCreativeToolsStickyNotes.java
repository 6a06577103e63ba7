package com.galmebex.ccstore.myeditor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui.StickyNoteEditFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import util.ImageEncoder;

public class RichEditorV2_forEditorCreativeToolsStickyNotes extends WebView {
    /**
     * Must be a StickyNoteEditFragment at runtime, because the callback handler casts it to that
     * type.
     */
    public OnTextChangeListener textChangeListener;

    /**
     * Set only by onPageFinished for the sticky-note asset URL. Until then, executeJs keeps
     * deferring scripts.
     */
    public boolean pageLoaded = false;
    /**
     * Holds the latest markup, from setHtml or from the page's re-callback.
     */
    public String html;

    public static final int NO_FORMAT = 0;

    /**
     * Creates a new editor
     *
     * @param context The Context of the application
     * @param attrs   The attributes of the XML editor tag
     */
    public RichEditorV2_forEditorCreativeToolsStickyNotes(Context context, AttributeSet attrs) {
        // The webViewStyle default attribute keeps standard WebView styling when inflated from
        // XML.
        super(context, attrs, android.R.attr.webViewStyle);

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        getSettings().setBlockNetworkImage(true);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        getSettings().setAllowFileAccess(true);

        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new EditorWebViewClient());
        // The asset loads asynchronously, so the gravity scripts below are deferred until
        // pageLoaded becomes true.
        loadUrl("file:///android_asset/editor_forEditorCreativeToolsStickyNotes.html");

        // Apply the gravity attribute of the XML tag to the editor
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.gravity
        });

        // A missing attribute reads as -1 and no script is sent. Only the exact values listed
        // match, so a combination such as top|left (51) sends nothing.
        switch (typedArray.getInt(0, -1)) {
            case Gravity.CENTER_HORIZONTAL:
                // center_horizontal
                executeJs("javascript:RE.setTextAlign(\"center\")");
                break;
            case Gravity.CENTER_VERTICAL:
                // center_vertical
                executeJs("javascript:RE.setVerticalAlign(\"middle\")");
                break;
            case Gravity.CENTER:
                // center
                executeJs("javascript:RE.setVerticalAlign(\"middle\")");
                executeJs("javascript:RE.setTextAlign(\"center\")");
                break;
            case Gravity.BOTTOM:
                // bottom
                executeJs("javascript:RE.setVerticalAlign(\"bottom\")");
                break;
            case Gravity.TOP:
                // top
                executeJs("javascript:RE.setVerticalAlign(\"top\")");
                break;
            case Gravity.RIGHT:
                // right
                executeJs("javascript:RE.setTextAlign(\"right\")");
                break;
            case Gravity.LEFT:
                executeJs("javascript:RE.setTextAlign(\"left\")");
                break;
        }

        typedArray.recycle();
    }

    /**
     * Alpha is discarded and the result is zero-padded: 0xFF00FF00 gives "#00FF00".
     */
    public static String toHexColor(int color) {
        return String.format("#%06X", 0xFFFFFF & color);
    }

    /**
     * Backslashes are escaped before the other characters so the added backslashes stay single.
     * The U+2028 and U+2029 separators are escaped because they terminate JavaScript string
     * literals.
     */
    private static String escapeJsString(String s) {
        return s.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * Before the page has loaded, the same script is retried every 100 ms with no limit. Once
     * loaded, it is evaluated with its result ignored.
     */
    public final void executeJs(final String stringBuilder) {
        if (pageLoaded) {
            evaluateJavascript(stringBuilder, null);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    executeJs(stringBuilder);
                }
            }, 100);
        }
    }

    /**
     * Posted straight to loadUrl, so it bypasses the pageLoaded gate. The height is not returned
     * by this method.
     */
    public void getBodyHeight() {
        post(new Runnable() {
            public void run() {
                loadUrl("javascript:getBodyHeight()");
            }
        });
    }

    public void getBodyHeight1() {
        post(new Runnable() {
            public void run() {
                loadUrl("javascript:getBodyHeight1()");
            }
        });
    }

    /**
     * May lag the page until the next re-callback arrives.
     */
    public String getHtml() {
        return html;
    }

    @Override
    public void setBackground(Drawable drawable) {
        // The drawable is encoded to a base64 PNG data URL, and the bitmap is recycled once its
        // string form exists.
        Bitmap bitmap = ImageEncoder.toBitmap(drawable);
        String backgroundImage = ImageEncoder.toBase64(bitmap);
        bitmap.recycle();

        executeJs("javascript:RE.setBackgroundImage('url(data:image/png;base64," + backgroundImage + ")');");
    }

    /**
     * The url goes into the script as-is, inside single quotes.
     */
    public void setBackground(String url) {
        executeJs("javascript:RE.setBackgroundImage('url(" + url + ")');");
    }

    @Override
    public void setBackgroundColor(int color) {
        // Affects only the native WebView background; setEditorBackgroundColor below routes here.
        super.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // The resource bitmap is encoded to base64 and recycled before the script is queued.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), resid);
        String backgroundImage = ImageEncoder.toBase64(bitmap);
        bitmap.recycle();

        executeJs("javascript:RE.setBackgroundImage('url(data:image/png;base64," + backgroundImage + ")');");
    }

    /**
     * Posted loadUrl, not gated on pageLoaded.
     */
    public void setCoverimage(final String url) {
        post(new Runnable() {
            public void run() {
                loadUrl("javascript:setCoverimage('" + url + "')");
            }
        });
    }
    public void setEditorBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setEditorFontColor(int color) {
        String hex = toHexColor(color);
        executeJs("javascript:RE.setBaseTextColor('" + hex + "');");
    }

    /**
     * Sizes are sent with a px suffix, e.g. 12 becomes '12px'; height and width below follow the
     * same form.
     */
    public void setEditorFontSize(int px) {
        executeJs("javascript:RE.setBaseFontSize('" + px + "px');");
    }

    public void setEditorHeight(int px) {
        executeJs("javascript:RE.setHeight('" + px + "px');");
    }

    public void setEditorWidth(int px) {
        executeJs("javascript:RE.setWidth('" + px + "px');");
    }

    public void setFontSize(int fontSize) {
        // Values outside 1 to 7 are logged but still passed to the page.
        if (fontSize > 7 || fontSize < 1) {
            Log.e("RichEditor", "Font size should have a value between 1-7");
        }
        executeJs("javascript:RE.setFontSize('" + fontSize + "');");
    }

    public void setHeading(int heading) {
        executeJs("javascript:RE.setHeading('" + heading + "');");

    }

    /**
     * Null is treated as empty. The contents are URL-encoded so they survive embedding in a
     * single-quoted literal, and html is updated even when encoding fails.
     */
    public void setHtml(String contents) {
        if (contents == null) {
            contents = "";
        }
        try {
            executeJs("javascript:RE.setHtml('" + URLEncoder.encode(contents, "UTF-8") + "');");
        } catch (UnsupportedEncodingException e) {
            Log.d("RichEditorV2.java", "setHtml Error");
        }
        html = contents;
    }

    /**
     * Neither this setter nor setOnInitialLoadListener keeps the listener; each only writes a log
     * line.
     */
    public void setOnDecorationChangeListener(OnDecorationChangeListener listener) {
        Log.d("20171202", "20171202 ");
    }

    public void setOnInitialLoadListener(OnInitialLoadListener listener) {
        Log.d("20171202", "20171202 ");
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        textChangeListener = listener;
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        // Pixel padding is set on the view and mirrored into the page. setPaddingRelative passes
        // start and end as left and right.
        super.setPadding(left, top, right, bottom);
        executeJs("javascript:RE.setPadding('" + left + "px', '" + top + "px', '" + right + "px', '" + bottom + "px');");
    }

    @Override
    public final void setPaddingRelative(int start, int top, int end, int bottom) {
        setPadding(start, top, end, bottom);
    }

    /**
     * Inserted without escaping into the script string.
     */
    public void setPlaceholder(String placeholder) {
        executeJs("javascript:RE.setPlaceholder('" + placeholder + "');");
    }

    public void setTextBackgroundColor(int color) {
        // prepareInsert is queued ahead of the colour so the page readies the selection first;
        // setTextColor below does the same.
        executeJs("javascript:RE.prepareInsert();");
        String hex = toHexColor(color);
        executeJs("javascript:RE.setTextBackgroundColor('" + hex + "');");
    }

    /**
     * Apply the selected color to the selected text
     *
     * @param color The color to use
     */
    public void setTextColor(int color) {
        executeJs("javascript:RE.prepareInsert();");
        String hex = toHexColor(color);
        executeJs("javascript:RE.setTextColor('" + hex + "');");
    }

    @Override
    public final ActionMode startActionMode(ActionMode.Callback callback, int type) {
        Log.d("20171202", "20171202 startActionMode2 ");
        return super.startActionMode(callback, type);
    }


    @Override
    public final ActionMode startActionMode(ActionMode.Callback callback) {
        Log.d("20171202", "20171202 startActionMode1 ");
        return super.startActionMode(callback);
    }

    /**
     * Matched by name as substrings of the upper-cased re-state payload.
     */
    public enum FormatType {
        BOLD,
        ITALIC,
        SUBSCRIPT,
        SUPERSCRIPT,
        STRIKETHROUGH,
        UNDERLINE,
        H1,
        H2,
        H3,
        H4,
        H5,
        H6
    }

    /**
     * These three listener interfaces declare no methods.
     */
    public interface OnInitialLoadListener {
    }

    public interface OnTextChangeListener {
    }

    public interface OnDecorationChangeListener {
    }

    public final class EditorWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // A case-insensitive match on the sticky-note asset URL marks the page ready. Any
            // other finished URL clears the flag.
            pageLoaded = url.equalsIgnoreCase("file:///android_asset/editor_forEditorCreativeToolsStickyNotes.html");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The URL is decoded before the scheme check. If decoding throws, false lets the
            // WebView load it normally.
            String decode;
            try {
                decode = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return false;
            }

            if (TextUtils.indexOf(url, "re-callback://") == 0) {
                // The decoded payload after the scheme is the note's markup.
                String text = decode.replaceFirst("re-callback://", "");
                html = text;
                if (textChangeListener != null) {

                    StickyNoteEditFragment stickyNoteFragment = (StickyNoteEditFragment) textChangeListener;

                    // Requests bold, italic and underline state from the page through the
                    // fragment's own editor.
                    stickyNoteFragment.richEditor.loadUrl("javascript:isBold()");
                    stickyNoteFragment.richEditor.loadUrl("javascript:isItalic()");
                    stickyNoteFragment.richEditor.loadUrl("javascript:isUnderline()");

                    // The fragment's content receives the plain text produced by Html.fromHtml.
                    stickyNoteFragment.content = Html.fromHtml(text).toString();

                    // Replace every line break form with a placeholder token before the content check
                    String textTemp = text
                            .replace("<br>", "qwjcc112321ah420170717164444jingmin15a1f0afa1f6a")
                            .replace("</br>", "qwjcc112321ah420170717164444jingmin15a1f0afa1f6a")
                            .replace("<br/>", "qwjcc112321ah420170717164444jingmin15a1f0afa1f6a")
                            .replace("<br />", "qwjcc112321ah420170717164444jingmin15a1f0afa1f6a");
                    stickyNoteFragment.richEditor.evaluateJavascript("javascript:checkHtml('" + escapeJsString(textTemp) + "')", null);
                    // The match succeeds only when no listed symbol remains; the token itself
                    // holds letters and digits only. For example, "x<br>y" matches and nothing
                    // changes, while "<i>x</i>" fails and tokens in content are turned into <br>.
                    if (!textTemp.matches("^[^<>`~!/@\\#}$%:;)(_^{&*=|'+]+$")) {
                        stickyNoteFragment.content = stickyNoteFragment.content.replace("qwjcc112321ah420170717164444jingmin15a1f0afa1f6a", "<br>");
                    }

                    // The counter is updated from the raw markup.
                    stickyNoteFragment.updateCounter(text);
                }
            } else if (TextUtils.indexOf(url, "re-state://") == 0) {
                // For example, "underline" upper-cases to "UNDERLINE" and yields UNDERLINE.
                String stateUrl = decode.replaceFirst("re-state://", "").toUpperCase(Locale.ENGLISH);
                List<FormatType> types = new ArrayList<>();
                for (FormatType type : FormatType.values()) {
                    if (TextUtils.indexOf(stateUrl, type.name()) != -1) {
                        types.add(type);
                    }
                }
                // Consumes the state URL so no navigation happens.
                return true;
            } else {
                // Every other URL uses the default WebViewClient behaviour.
                return super.shouldOverrideUrlLoading(view, url);
            }
            // re-callback URLs are consumed as well.
            return true;
        }
    }

}
