/*
 * Shows the writer's profile screen: pen name, an introduction with an expand toggle, the avatar,
 * and a list from UserInfoAdapter. createView inflates the layout and takes the App from the
 * activity. onActivityCreated then calls init, which finds the views and fills them from
 * app.userInfo, and attaches the avatar-edit and expand listeners. init posts MeasureLayoutTask to
 * size the introduction after layout. ExpandToggleListener and MeasureLayoutTask read and change
 * the views and state that init stores in public fields.
 */
package app.userinfo;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.BaseActivity;
import app.analytics.BaseFragment;
import app.image.ImageTransform;
import app.log.Logger2;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.Calendar;

import org.json.JSONObject;

public class WriterInfoFragment extends BaseFragment<MainActivity> {

    public TextView nameView;
    public TextView introView;
    public RecyclerView recycler;
    public RelativeLayout introContainer;
    /**
     * "down" means collapsed and "up" means expanded; ExpandToggleListener switches between them
     * and checks only these two strings.
     */
    public String toggleState = "down";
    public View rootView;
    public Calendar calendar;
    public FrameLayout introFrame;
    public TextView introShort;
    public TextView introTemp;
    public RelativeLayout animContainer;
    public TextView showMoreButton;
    /**
     * 展開/收合動畫進行中時為 false，避免重複點擊。
     */
    public Boolean clickable = true;
    /**
     * The extra height in pixels that expanding the introduction adds. MeasureLayoutTask sets it,
     * and a value of zero or less turns the toggle off.
     */
    public int collapsedHeightDiff;
    public ImageView userImage;
    public ImageView editImage;
    /**
     * The avatar address with a query suffix that changes on each call; it is built in init.
     */
    public String avatarUrl;
    public App app;

    @Override
    public View createView(BaseActivity activity, LayoutInflater inflater,
                           ViewGroup container) {
        // createView only inflates the layout and keeps the App; the view lookups wait for init.
        rootView = inflater.inflate(
                R.layout.fragment_userinformation_v1_writer, container, false
        );
        app = ((MainActivity) activity).app;
        return rootView;
    }

    /**
     * 每次呼叫產生一字串，格式為 "YYYY-MM-DD HH:mm:59"。
     */
    public final String currentTimestamp() {
        String mm, dd, hh;
        String yy;
        String mn = "";
        // Each call replaces the shared calendar field with the current local time.
        calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        yy = year + "";

        // Calendar months count from zero, so one is added to get 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        mm = "" + month;
        // Month, day, hour and minute are each zero-padded: 3 becomes "03" and 12 stays "12".
        if(month < 10) {
            mm = "0" + month;
        }

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        dd = "" + day;
        if(day < 10) {
            dd = "0" + day;
        }

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        hh = "" + hour;
        if(hour < 10) {
            hh = "0" + hour;
        }

        int minute = calendar.get(Calendar.MINUTE);
        mn = "" + minute;
        if (minute < 10) {
            mn = "0" + minute;
        }

        StringBuilder show = new StringBuilder("");
        show.append(yy)
                .append("-").append(mm)
                .append("-").append(dd)
                .append(" ").append(hh)
                .append(":").append(mn)
                .append(":").append("59");

        return show.toString();
    }

    @SuppressWarnings("ConstantConditions")
    public final void init() {
        MainActivity act = this.getHostActivity();
        // With no host activity, init returns before it looks up any view, so the view fields stay
        // unset.
        if (act == null) {
            Logger2.warn("UserInformation_v1_writer.init(): act == null");
            return;
        }
        userImage = (ImageView) rootView.findViewById(R.id.userinformation_v1_userimage);
        editImage
                = (ImageView) rootView.findViewById(R.id.userinformation_v1_userimage_edit);
        nameView = (TextView) rootView.findViewById(R.id.userinformation_v1_name);
        TextView fansView = (TextView) rootView.findViewById(R.id.userinformation_v1_fans_count);
        fansView.setText("5890");
        introView =
                (TextView) rootView.findViewById(R.id.userinformation_v1_tv_introduction);
        introFrame = (FrameLayout) rootView.findViewById(R.id.userinformation_v1_tv_introduction_framlayout);
        introShort =
                (TextView) rootView.findViewById(R.id.userinformation_v1_tv_introduction_all);
        introTemp =
                (TextView) rootView.findViewById(R.id.userinformation_v1_tv_introduction_all_temp);


        introContainer = (RelativeLayout) rootView.findViewById(R.id.userinformation_v1_introduction_r);
        animContainer = (RelativeLayout) rootView.findViewById(R.id.userinformation_v1_anim);

        showMoreButton = (TextView) rootView.findViewById(R.id.userinformation_v1_tv_showmore);
        recycler = (RecyclerView) rootView.findViewById(R.id.userinformation_v1_recycle);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(layoutManager);
        // Each call to init builds a new UserInfoAdapter from the host activity.
        UserInfoAdapter adapter = new UserInfoAdapter(act);
        recycler.setAdapter(adapter);

        try {
            JSONObject user = app.userInfo;

            // A blank pen name shows placeholder text instead. A missing key throws and skips the
            // rest of the try block, including the avatar load and hiding the loading view.
            if(user.get("writer_nickname").toString().equals("")) {
                nameView.setText("筆名/出版單位名稱");
            } else {
                nameView.setText(user.get("writer_nickname").toString());
            }

            if (user.get("writer_description").toString().equals("")) {
                introView.setText("請變更您的作者簡介");
                introShort.setText("請變更您的作者簡介");
                introTemp.setText("請變更您的作者簡介");
            } else {
                // The same text goes into all three intro views so MeasureLayoutTask can compare
                // their heights; U+FFFD replacement characters are removed first.
                String intro = user.get("writer_description").toString().replace("\uFFFD", "");
                introView.setText(intro);
                introShort.setText(intro);
                introTemp.setText(intro);
            }

            (new Handler()).postDelayed(new MeasureLayoutTask(this), 500);

            // With no avatar address, the bundled default image is loaded. Both branches skip the
            // memory cache, apply ImageTransform and center-crop to 300 by 300.
            if (user.get("writer_avatar").toString().equals("")
            ) {
                Picasso.get().
                        load(R.drawable.default_member).
                        memoryPolicy(MemoryPolicy.NO_CACHE).
                        transform(new ImageTransform()).
                        resize(300, 300).
                        centerCrop().
                        into(userImage);
            } else {
                String rawUrl = user.get("writer_avatar").toString();
                String converted = App.toTimestamp(currentTimestamp());
                // The suffix drops the last three characters of the converted timestamp, then
                // appends a random whole number from 1 to 999 and a space. So each call yields a
                // different address.
                avatarUrl = rawUrl + "?=" + converted
                        .substring(0, converted.length() - 3)
                        + (int)((Math.random() * 999) + 1) + " ";

                // If the download fails, the default member image is shown instead.
                Picasso.get().
                        load(avatarUrl).
                        error(R.drawable.default_member).
                        memoryPolicy(MemoryPolicy.NO_CACHE).
                        transform(new ImageTransform()).
                        resize(300, 300).
                        centerCrop().
                        into(userImage);
            }
            userImage.setVisibility(View.VISIBLE);
            // The loading view is hidden only when every user field above was read without error.
            app.loadingView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // init must run before the listeners are set, because it assigns editImage and
            // showMoreButton. Any exception here only prints its trace.
            init();
            editImage.setOnClickListener(new EditAvatarListener(this));
            showMoreButton.setOnClickListener(new ExpandToggleListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
