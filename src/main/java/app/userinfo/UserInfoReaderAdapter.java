/*
 * Fills the reader-side user information list with one row per entry in itemTypes. Each entry is a
 * code for a menu item such as purchase history, top-up, terms, guide, becoming a writer, FAQ or
 * account deletion. The constructor picks the codes from the user's writer-terms field, and
 * onBindViewHolder maps each code to an icon, title and click listener. Static helpers start
 * background HTTP requests for point records, the product list and the terms; each sends the app
 * cookie and passes the reply to a callback class.
 */
package app.userinfo;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger2;
import app.net.OkHttpTask;
import app.ui.AppIdParams;
import app.ui.DefaultFlags;
import app.ui.SelectParamProvider;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

public final class UserInfoReaderAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so getItemCount is zero until the constructor fills it. The order of codes is
     * the order of rows on screen.
     */
    public int[] itemTypes = new int[0];
    public final App app;
    public final MainActivity activity;

    /**
     * Holds the icon, title, value text and clickable container of one inflated row.
     */
    public static final class ReaderItemHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView titleView;
        public final TextView valueView;
        public final LinearLayout container;

        public ReaderItemHolder(MainActivity activity, View v) {
            super(v);

            container = (LinearLayout) v.findViewById(R.id.adapter_userinformaion_v1_ALLlayout);
            RelativeLayout itemLayout = (RelativeLayout) v.findViewById(
                    R.id.adapter_userinformaion_v1_layout
            );
            icon = (ImageView) v.findViewById(R.id.adapter_userinformaion_v1_img);
            titleView = (TextView) v.findViewById(R.id.adapter_userinformaion_v1_textview1);
            valueView = (TextView) v.findViewById(R.id.adapter_userinformaion_v1_textview2);
            View line = v.findViewById(R.id.adapter_userinformaion_v1_line);

            // With thickDivider set, the divider line becomes 1.5 dp tall, rounded to whole pixels
            // (3 px at a density of 2), and stays pinned to the bottom.
            if (activity.app.thickDivider) {
                RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Math.round(App.dpToPx(activity, 1.5f)));
                lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                line.setLayoutParams(lineParams);
            }
        }
    }

    public UserInfoReaderAdapter(MainActivity activity) {
        this.activity = activity;
        this.app = activity.app;

        // 尚未同意作家條款時多列出「我要成為作家」
        try {
            // A missing field, or a missing userInfo, throws here, and the catch leaves the list
            // empty, so no rows show.
            String agreeTermVer = app.userInfo.get("agree_w_term_ver").toString();
            switch (agreeTermVer) {
                // Both "" and "0" insert code 4 after code 2; every other value leaves it out,
                // giving six rows instead of seven.
                case "":
                case "0":
                    itemTypes = new int[]{0, 1, 2, 4, 3, 5, 6};
                    break;

                default:
                    itemTypes = new int[]{0, 1, 2, 3, 5, 6};
            }
        } catch (Exception e) {
            Logger2.warn("UserInformation_v1_reader_adapter.prvComposeItemArr(): e = " + e);
            itemTypes = new int[0];
        }
    }

    /**
     * Requests the owner's point records. The form fields come from PointRecordHandler, and the
     * reply goes to ReaderListCallback along with the given context. It runs on the shared thread
     * pool, so several requests can run at once.
     */
    public static void requestPointRecord(UserInfoReaderAdapter owner, Context context) {
        OkHttpTask httpTask = new OkHttpTask(
                App.currentActivity, new PointRecordHandler(owner), 0);

        httpTask.resultCallback = new ReaderListCallback(owner, context);
        // Sets the status code "0" and the app cookie before executing, as all three request
        // helpers here do.
        httpTask.setStatusCode("0");
        httpTask.cookie = owner.app.cookie;
        httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "https://story.bookstore.example/dcstore/PointRecord");
    }

    /**
     * Requests the purchasable point products, posting the fields from AppIdParams and passing the
     * reply to ProductListCallback.
     */
    public static void requestProductList(UserInfoReaderAdapter owner) {
        OkHttpTask httpTask = new OkHttpTask(
                App.currentActivity, new AppIdParams(owner.activity), 0);

        httpTask.resultCallback = new ProductListCallback(owner);
        httpTask.setStatusCode("0");
        httpTask.cookie = owner.app.cookie;

        // DefaultFlags.defaultFlag chooses between two product endpoints; when it is true, the
        // query string also names the store.
        String url = DefaultFlags.defaultFlag
                ? "https://points.bookstore.example/upt/GetGtUPointProduct.jsp?store=google"
                : "https://points.bookstore.example/upt/GetIAPUPointProduct.jsp";
        httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    /**
     * Fetches the terms using the fields from SelectParamProvider. ReaderTermsCallback receives
     * the activity, the adapter and the saved string to act on the reply.
     */
    public static void requestTerms(MainActivity activity, UserInfoReaderAdapter adapter,
                                    String saved) {
        OkHttpTask terms = new OkHttpTask(App.currentActivity, new SelectParamProvider(), 0);

        terms.resultCallback = new ReaderTermsCallback(activity, adapter, saved);
        terms.setStatusCode("0");
        terms.cookie = adapter.app.cookie;
        terms.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "https://story.bookstore.example/dcstore/Terms");
    }
    @Override
    public int getItemCount() {
        return itemTypes.length;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ReaderItemHolder itemHolder = (ReaderItemHolder) holder;

        // An out-of-range position is logged, and the recycled row keeps whatever it showed
        // before.
        if (position < 0 || position >= itemTypes.length) {
            Logger2.warn("UserInformation_v1_reader_adapter.onBindViewHolder(): Unexpected position <"
                    + position + ">");
            return;
        }

        // Holders are reused, so every code from 0 to 6 sets its own icon, title and listener.
        // Codes other than 1 hide the value text, so text left from an earlier code-1 bind does
        // not stay visible.
        switch (itemTypes[position]) {
            case 0:
                itemHolder.icon.setImageResource(2131231262);
                itemHolder.titleView.setText("消費紀錄");
                itemHolder.valueView.setVisibility(View.GONE);

                View.OnClickListener pointRecordListener = new ProductListTask(this);
                itemHolder.container.setOnClickListener(pointRecordListener);
                break;

            case 1:
                itemHolder.icon.setImageResource(2131231214);
                itemHolder.titleView.setText("我要儲值");
                // Shows app.pointBalance as stored. The text only changes when the adapter is notified,
                // as RemainPointCallback does.
                itemHolder.valueView.setText(app.pointBalance + "點");
                itemHolder.valueView.setVisibility(View.VISIBLE);

                View.OnClickListener rechargeListener = new RechargeListener(this);
                itemHolder.container.setOnClickListener(rechargeListener);
                break;

            case 2:
                itemHolder.icon.setImageResource(2131231252);
                itemHolder.titleView.setText("服務條款");
                itemHolder.valueView.setVisibility(View.GONE);

                View.OnClickListener termsListener = new ReaderTermsClickListener(this);
                itemHolder.container.setOnClickListener(termsListener);
                break;

            case 3:
                itemHolder.icon.setImageResource(2131231074);
                itemHolder.titleView.setText("新手上路");
                itemHolder.valueView.setVisibility(View.GONE);

                View.OnClickListener guideListener = new GuideClickListener(this);
                itemHolder.container.setOnClickListener(guideListener);
                break;

            case 4:
                itemHolder.icon.setImageResource(2131231118);
                itemHolder.titleView.setText("我要成為作家");
                itemHolder.valueView.setVisibility(View.GONE);

                BecomeAuthorListener authorListener = new BecomeAuthorListener(this);
                itemHolder.container.setOnClickListener(authorListener);
                break;

            case 5:
                itemHolder.icon.setImageResource(2131231217);
                itemHolder.titleView.setText("常見問題");
                itemHolder.valueView.setVisibility(View.GONE);

                View.OnClickListener faqListener = new FaqClickListener(this);
                itemHolder.container.setOnClickListener(faqListener);
                break;

            case 6:
                itemHolder.icon.setImageResource(2131231065);
                itemHolder.titleView.setText("申請刪除帳號");
                itemHolder.valueView.setVisibility(View.GONE);

                // Unlike the other rows, the delete listener is built from the activity rather
                // than the adapter.
                View.OnClickListener deleteListener = new DeleteAccountListener(activity);
                itemHolder.container.setOnClickListener(deleteListener);
                break;

            // Codes outside 0 to 6 are only logged; the row's previous icon, text and listener
            // stay in place.
            default:
                Logger2.warn("UserInformation_v1_reader_adapter.onBindViewHolder(): position = "
                        + position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever the view type. The parent supplies layout
        // parameters but the view is not attached to it, since RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_userinformaion_v1, parent, false);
        return new ReaderItemHolder(activity, itemView);
    }
}
