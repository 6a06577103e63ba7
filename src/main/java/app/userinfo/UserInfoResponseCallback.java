/*
 * Fills the reader section of UserInfoActivityFragment when the user-info reply arrives. On status
 * 200 it shows the nickname and avatar from app.userInfo. It then stores remain_u_point, rounded
 * to one decimal, in app.pointBalance and attaches a new UserInfoReaderAdapter, also kept in
 * app.readerAdapter. The content layout appears 200 ms later. Without a host activity the reply is
 * dropped before any parsing.
 */
package app.userinfo;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;
import app.image.ImageTransform;
import app.log.Logger2;
import app.net.OkHttpTask;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONObject;

public final class UserInfoResponseCallback implements OkHttpTask.ResultCallback {
	public final UserInfoActivityFragment owner;

	public UserInfoResponseCallback(UserInfoActivityFragment userInfoActivityFragment) {
		owner = userInfoActivityFragment;
	}

	@Override
	public final void onResult(String s) {
		MainActivity mainActivity = owner.getHostActivity();
		if(mainActivity == null){
			Logger2.log("onCustomPostExecute(): act == null");
			return;
		}

        try{
            if(s != null){
                JSONObject JSON = new JSONObject(s);
                // getString also accepts a numeric status and returns its text, so 200 and "200"
                // both match.
                String status = JSON.getString("status");
                if(status.equals("200")){
                    // 讀者 頭像與暱稱
                    try {
                        // Nickname and avatar come from app.userInfo, not from this response.
                        JSONObject reader_info = owner.app.userInfo;
                        // A missing reader_nickname or a null app.userInfo throws to the outer
                        // catch below.
                        if( reader_info.get("reader_nickname").toString().equals("") ) {
                            owner.nicknameText.setText("設定暱稱及肖像");
                        }
                        else{
                            owner.nicknameText.setText(reader_info.get("reader_nickname").toString());
                        }

                        owner.levelText.setText("37");

                        try{
                            if( reader_info.get("reader_avatar").toString().equals("") ){
                                // 預設頭像
                                Picasso.get().load( R.drawable.default_member ).memoryPolicy( MemoryPolicy.NO_CACHE ).transform(new ImageTransform()).resize(300,300).centerCrop().into(owner.avatarView);
                            }
                            else {
                                // 載入頭像，網址加上帳號雜湊與亂數以避開快取
                                String avatar = reader_info.get("reader_avatar").toString();
                                // A hash shorter than three characters throws in the next line;
                                // the inner catch logs it and skips the visibility, edit-icon and
                                // avatarLoaded updates.
                                String hashed = App.hashString(UserInfoActivityFragment.getAccountId(owner));
                                // The random part ranges from 1 to 999. For example, a hash of
                                // "abcdef12" and a random 42 give avatar + "?=abcde42 ", trailing
                                // space included.
                                owner.avatarUrl = avatar + "?=" + hashed.substring(0, hashed.length()-3 ) + ((int) ((Math.random() * 999) + 1)) + " ";
                                Log.d("UserInfoV1Reader", "20180522 R : " + owner.avatarUrl);

                                // NO_CACHE skips the lookup in Picasso's memory cache; the
                                // default_member drawable is shown if the load fails.
                                Picasso.get().load( owner.avatarUrl ).error( R.drawable.default_member ).memoryPolicy( MemoryPolicy.NO_CACHE ).transform(new ImageTransform()).resize(300,300).centerCrop().into(owner.avatarView);
                            }
                            owner.avatarView.setVisibility(View.VISIBLE);
                            owner.editIcon.setImageResource( R.drawable.icon_revisebig );
                            // Set only when every avatar step above finishes without an exception.
                            owner.app.avatarLoaded = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // This return leaves app.pointBalance unchanged, leaves the list
                        // unattached and keeps the content layout from being shown.
                        return;
                    }

                    // UDN點數
                    try{
                        // A missing or non-numeric remain_u_point throws to the catch below, so
                        // the adapter is not attached and the content is not revealed.
                        String remain_u_point = JSON.getString("remain_u_point");
                        double point = Double.parseDouble(remain_u_point);
                        DecimalFormat twoDForm = new DecimalFormat("##.0", new DecimalFormatSymbols(Locale.US));
                        // For example, "12.345" formats to "12.3", and "0.04" formats to ".0",
                        // which parses to 0.0. Locale.US keeps the decimal separator a dot, so
                        // parseDouble can read the result back.
                        point = Double.parseDouble(twoDForm.format(point));
                        owner.app.pointBalance = point + "";

                        owner.recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));

                        UserInfoReaderAdapter userInfoReaderAdapter = new UserInfoReaderAdapter(mainActivity);
                        owner.app.readerAdapter = userInfoReaderAdapter;
                        owner.recyclerView.setAdapter(userInfoReaderAdapter);

                        // 延遲 0.2 秒後再將內容顯示出來
                        Handler handler = new Handler();
                        // new Handler() binds to the current thread's Looper, so onResult must run
                        // on a thread that has one, such as the UI thread.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                owner.contentLayout.setVisibility(View.VISIBLE);
                            }
                        }, 200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else{ // !status.equals("200")
                    Toast.makeText(owner.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Toast.makeText(owner.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
	}
}
