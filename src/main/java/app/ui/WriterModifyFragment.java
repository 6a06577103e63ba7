/*
 * Edit screen for a writer's profile, set up in a fixed order: createView inflates the layout,
 * blocks back and logs a screen view. onActivityCreated installs a page handler, runs init (find
 * views, size the status-bar spacer, start the avatar load) and initHandler (attach listeners,
 * start the profile fill), then posts InitDelayRunnable to reopen back. A gallery pick comes back
 * through onActivityResult and starts the album chain, which delivers into picassoTarget.
 * app.clickEnabled and app.backPressCount gate the back button and are shared with the rest of the
 * app.
 */
package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.squareup.picasso.Target;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import app.analytics.BaseActivity;
import app.analytics.BaseFragment;
import app.log.Logger2;
import app.model.PageType;
import app.net.OkHttpTask;
import app.photo.CameraPermissionHelper;
import app.tracking.Analytics2;
import app.tracking.AnalyticsEvent;
import app.tracking.AnalyticsParams;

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

/**
 * Screen for editing a writer's name, introduction and avatar. The user ID and account fields are
 * shown but disabled. The name must pass App.isValidName before anything is submitted. The avatar
 * is sent by SaveWriterTask as a multipart POST.
 */
public class WriterModifyFragment extends BaseFragment<MainActivity>{
	 public ImageView backButton;
	 public ImageView searchButton;
	 public Button submitButton;
	 public TextView submitText;
	 public EditText  nameInput;		 //作家名稱input()
	 public TextView  nameCounter;		 //作家名稱字數()
	 public EditText introInput;		 //作家介紹input()
	 public TextView introCounter;      //作家介紹字數()
	 public EditText  userIdInput;		 //會員ID input()
	 public EditText accountInput;		 //會員帳號input()
	 public ImageView avatarView;  // 大頭貼照片view
	 public TextView avatarEditView; // 大頭貼修改字樣

	 /**
	  * Used for App.currentPage in init and for the page event stored by prvGa4ScrView.
	  */
	 public static final PageType PAGE_TYPE = PageType.UserInformation_v1_writer_Modify;

	 /**
	  * Holds the current Picasso target for both the album and file-path chains; Picasso keeps
	  * only a weak reference to a Target, so this field keeps it alive, and a new pick replaces
	  * the previous target.
	  */
	 public Target picassoTarget;
	 /**
	  * Written by AvatarUrlThread on a background thread and read by AvatarPicassoRunnable on the
	  * UI thread.
	  */
	 public String avatarUrl;

	 /**
	  * Read by SaveWriterTask.doInBackground, which compresses it to PNG for the upload.
	  */
	 public Bitmap avatarBitmap; // 大頭貼 bitmap

	 public View rootView;
	 /**
	  * Set in createView; every other method here that uses app depends on createView having run.
	  */
	 public App app;

	/**
	 * Inflates the layout, turns clickEnabled off until FillProfileRunnable, message 1001 or
	 * InitDelayRunnable turns it on again, and sends one screen-view event.
	 */
	@Override
	public final View createView(BaseActivity act, LayoutInflater inflater, ViewGroup container) {
		 MainActivity mainact = (MainActivity) act;
		app=mainact.app;

		rootView = inflater.inflate(R.layout.fragment_userinformation_v1_writer_modify, container, false);
        app.clickEnabled = false;// 按鈕 back 結束前 暫時停留在該畫面
		// The screen name and reference values depend on where the user came from:
		// EditorHomeFragment gets the app_writer labels, any other page the app_other labels.
		if(app.previousPage == PageType.EditorHomeFragment){
			// 作家中心     app_writer  0 作家按鈕, 若為設定則 app_other  0 其它按鈕
			String pageRef = "app_writer";
			String btnRef = "0,設定";
			prvGa4ScrView("創作/編輯作家資料",new AnalyticsParams(pageRef,btnRef));
		}else {
			// 作家中心     app_writer  0 作家按鈕, 若為設定則 app_other  0 其它按鈕
			String pageRef = "app_other";
			String btnRef = "0,會員";
			prvGa4ScrView("我的/作家/編輯作家資料",new AnalyticsParams(pageRef,btnRef));
		}

		return rootView;
	}

	/**
	 * Sends one screen-view event; with no host activity it logs a warning and tracks nothing.
	 */
	public final void prvGa4ScrView(String screenName,AnalyticsParams params){

		MainActivity act = (MainActivity)getHostActivity();
		if (act==null){ Logger2.warn("UserInformation_v1_writer_Modify.prvGa4ScrView(): act == null"); return;}

		AnalyticsEvent scrEvent = new AnalyticsEvent("" +
				screenName, "writer_event",
				Analytics2.SITE,
				"讀創故事_channel_Android",
				params);
		// Default parameters are added before tracking, and the same event is then recorded as the
		// current page event for PAGE_TYPE.
		act.applyDefaultParams(scrEvent);
		act.trackScreen(scrEvent);
		PageType.setCurrentPageEvent(act.app,PAGE_TYPE,scrEvent);
	}

    /**
     * Must run before initHandler, which attaches listeners to the views found here; message 1001
     * runs it again, re-finding the views in the same rootView and restarting the avatar load.
     */
    public final void init() {
		App.currentPage = PAGE_TYPE;
		app.bottomView.setVisibility(View.GONE);

		// 狀態列佔位區塊的高度
		int resourceId = (int)getActivity().getResources()
				.getIdentifier("status_bar_height", "dimen", "android");
		// 根据资源ID获取响应的尺寸值
		int statusBarHeight = (int)getActivity().getResources()
				.getDimensionPixelSize(resourceId);//狀態欄高度

		// The placeholder frame gets exactly the system status-bar height, read from the android
		// package's status_bar_height dimension, so the content below starts under the status bar.
		FrameLayout StoryDescription_statusbar = (FrameLayout) rootView.findViewById(R.id.UserInformation_v1_writer_Modify_statusbar);
		RelativeLayout.LayoutParams LPtopic = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
		StoryDescription_statusbar.setLayoutParams(LPtopic);

		App.setupStatusBar(getActivity());
        backButton = rootView.findViewById(R.id.UserInformation_v1_writer_Modify_TopLayout_back);
		App.setTouchFeedback(backButton);
		searchButton = rootView.findViewById(R.id.UserInformation_v1_writer_Modify_TopLayout_search);
		submitButton = rootView.findViewById(R.id.UserInformation_v1_writer_Modify_submit);
		submitText = rootView.findViewById(R.id.UserInformation_v1_writer_Modify_submit_tv);
		nameInput = rootView.findViewById(R.id.UserName_et);
		nameCounter = rootView.findViewById(R.id.UserName_tv3);
		introInput = rootView.findViewById(R.id.UserIntroduction_et);
		introCounter = rootView.findViewById(R.id.UserIntroduction_tv3);
		userIdInput = rootView.findViewById(R.id.UserID_et);
		// Both disabled fields are filled by FillProfileRunnable from app.account and app.email.
		userIdInput.setEnabled(false); //設定為不可輸入
		accountInput = rootView.findViewById(R.id.UserAccount_et);
		accountInput.setEnabled(false); //設定為不可輸入
		//設定動畫
		AlphaAnimation anim = new AlphaAnimation(1.0f,0.0f);
		AnimationSet animSet = new AnimationSet(true);
		animSet.addAnimation(anim);
		animSet.setDuration(1);//動畫播放時間
		animSet.setFillAfter(true);//執行完後停留在最後一幀動畫狀態
		//輸入軟鍵盤
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 設定大頭貼
		avatarView = (ImageView) rootView.findViewById(R.id.UserInformation_v1_writer_Modify_image);
		avatarEditView = rootView.findViewById(R.id.UserInformation_v1_writer_Modify_image_edit);
		//取得使用者頭像並顯示
		Thread t = new Thread(new AvatarLoadRunnable(this));
		// Avatar chain: AvatarLoadRunnable, then on the UI thread AvatarStartRunnable, then
		// AvatarUrlThread builds avatarUrl, then AvatarShowRunnable, and finally
		// AvatarPicassoRunnable on the UI thread.
		t.start();
	}

	/**
	 * Static and given the fragment, so click listeners pass WriterModifyFragment.this; the
	 * keyboard is hidden first, and an invalid name only opens a dialog while a valid one starts
	 * EditorSubmitRunnable on a new thread.
	 */
	public static void checkAndSubmit(WriterModifyFragment self) {
		InputMethodManager imm = (InputMethodManager) self.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(self.rootView.getWindowToken(), 0);
		//判斷作家名稱是否含空白或特殊符號
		if (!App.isValidName(self.nameInput.getText().toString())) {

			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(self.getContext());
				builder.setTitle("");
				builder.setMessage("作家名稱不得使用空白及各種特殊符號");
				builder.setPositiveButton("確定", new UserInfoOkListener());
				// AlertDialog hides a button whose label is empty, so the dialog shows only the
				// confirm button.
				builder.setNegativeButton("", new CancelDialogClickListener2());
				builder.setOnDismissListener(new NoOpDismissListener());

				AlertDialog ad = builder.create();
				ad.show();
				// getButton returns views that exist only after show(), so the colors are set
				// after showing the dialog.
				ad.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(self.getResources().getColor(R.color.orange));
				ad.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(self.getResources().getColor(R.color.orange));
				ad.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(self.getResources().getColor(R.color.orange));

			} catch (Exception e) {
				// If building or showing the dialog fails, the exception is printed and nothing is
				// submitted.
				e.printStackTrace();
			}
		}
		else {
			Thread t = new Thread(new EditorSubmitRunnable(self));
			t.start();
		}
	};

	/**
	 * 66 is the value of KeyEvent.KEYCODE_ENTER; a null event returns false instead of throwing.
	 */
	public static Boolean isEnterKey(KeyEvent event) {
		return ((null != event) && (66 == event.getKeyCode()));
	}

    /**
     * Needs the views found by init; it ends by starting the profile fill, which runs after every
     * listener here is attached, so FillProfileRunnable's setText calls also pass through the
     * counter watchers.
     */
    public final void initHandler() {
		backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("UserInfoV1WriterMod","onClick --> "+"左上角返回 ");
				//防止返回鍵快速點按會退回MainActivity中的其他頁面
				app.backPressCount+=1;//每點按一次返回鍵就+1
				// Only the first tap after a reset passes: taps 1 and 2 in quick succession give
				// backPressCount 1 then 2, so the second is ignored; a tap made while clickEnabled
				// is still false also counts and is cleared by the reset in InitDelayRunnable.
				if(app.clickEnabled && app.backPressCount ==1) {  //按鈕 back 結束前 暫時停留在該畫面
					// Turning the flag off at once makes any tap during the delay fail the first
					// test as well.
					app.clickEnabled = false;
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					// After app.clickDelay ms the flag is set back to true before onBackPressed
					// runs, so back is not left disabled.
					KeyboardAndTextHelpers.hideKeyboardAndNewHandler(rootView, imm, 0).postDelayed(new Runnable() {
						public void run() {
							app.clickEnabled = true;
							MainActivity mainAct = (MainActivity)getActivity();
							mainAct.onBackPressed();

						}
					}, app.clickDelay);
				}
            }
        });
        searchButton.setOnClickListener(new SearchClickListener());

		avatarEditView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Request code 2 must match the check in onActivityResult; tapping the avatar or
				// its edit label opens the same picker.
				CameraPermissionHelper.openGallery(getActivity(), 2);
			}
		});

		avatarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CameraPermissionHelper.openGallery(getActivity(), 2);
			}
		});
		// 按照ENTER鍵
		nameInput.setOnEditorActionListener(new NameEditorActionListener());

		//作家名稱焦點監聽器
		nameInput.setOnFocusChangeListener(new NameFocusListener());
		//輸入字數監聽器
		nameInput.addTextChangedListener(new TextWatcher() {
            // In beforeTextChanged and onTextChanged the parameter named count shadows the field
            // below; only afterTextChanged reads the limit of 30.
            CharSequence temp;//监听前的文本
            int editStart;//光标开始位置
			int editEnd;//光标结束位置
			int count = 30;

			@Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // temp is the changed text itself, so its length is already the new length when
                // afterTextChanged runs.
                temp = s;
			}

            @Override
            public void afterTextChanged(Editable s) {
				// Example: a 31st character typed at the end sets the counter to "31/30", then
				// delete(30, 31) removes the character before the cursor; the setText call fires
				// the watcher again with 30 characters, which writes "30/30" and skips the trim.
				String inputText = s.length() + "/" + count;
				nameCounter.setText(inputText);
				editStart = nameInput.getSelectionStart();
				editEnd = nameInput.getSelectionEnd();
				if (temp.length() > count) {
                    s.delete(editStart - 1, editEnd);
					int tempSelection = nameInput.getSelectionStart();
					// setText moves the cursor, so the position read just before is restored right
					// after.
					nameInput.setText(s);
					nameInput.setSelection(tempSelection);
				}
            }
        });
		//作家介紹焦點監聽器
		introInput.setOnFocusChangeListener(new DescriptionFocusListener());
		//輸入字數監聽器
		introInput.addTextChangedListener(new TextWatcher() {
            CharSequence temp;//监听前的文本
            int editStart;//光标开始位置
            int editEnd;//光标结束位置
			// Same trimming as the name watcher, with a limit of 300 characters for the
			// introduction.
			int count = 300;

			@Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
			}

            @Override
            public void afterTextChanged(Editable s) {
				String inputText = s.length() + "/" + count;
				introCounter.setText(inputText);
				editStart = introInput.getSelectionStart();
				editEnd = introInput.getSelectionEnd();
				if (temp.length() > count) {
                    s.delete(editStart - 1, editEnd);
					int tempSelection = introInput.getSelectionStart();
					introInput.setText(s);
					introInput.setSelection(tempSelection);
				}
            }
        });

		// These fields are disabled, but they still get focus and editor-action listeners.
		userIdInput.setOnFocusChangeListener(new UserIdFocusListener());
		// 按照ENTER鍵
		userIdInput.setOnEditorActionListener(new UserIdEditorActionListener());
		accountInput.setOnFocusChangeListener(new AccountFocusListener());
		// 按照ENTER鍵
		accountInput.setOnEditorActionListener(new AccountEditorActionListener());

		// The submit label and the submit button run the same validation and submit path.
		submitText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.e("UserInfoV1WriterMod","onClick --> "+"確認修改 ");
				checkAndSubmit(WriterModifyFragment.this);
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.e("UserInfoV1WriterMod","onClick --> "+"確認修改 ");
				checkAndSubmit(WriterModifyFragment.this);
			}
		});

		// Started last so that FillProfileRunnable, which also sets clickEnabled to true, runs
		// after all listeners are in place.
		Thread t = new Thread(new LoadProfileRunnable(this));
		t.start();
    }

	// 延遲後重新開放返回鍵
	private class InitDelayRunnable implements Runnable{
    	/**
    	 * Posted once from onActivityCreated; setting backPressCount to 0 also drops taps counted
    	 * while back was blocked.
    	 */
    	public void run(){
			app.clickEnabled = true;
			app.backPressCount = 0;
			app.resetState();
		}
	}

	@Override
	public void onActivityCreated(Bundle saveInstanceState) {
		super.onActivityCreated(saveInstanceState);
        try{
            // The no-argument Handler binds to the main looper, as onActivityCreated runs on the
            // UI thread; message 1001 hides the loading view and reruns the full setup, and every
            // other what value is ignored.
            app.pageHandler = new Handler(){
				public void handleMessage(Message msg) {
					if (msg.what == 1001){
						app.loadingView.setVisibility(View.GONE);
						app.clickEnabled = true;//按鈕 back 結束前 暫時停留在該畫面
						init();
						initHandler();
						app.resetState();
					}
				}
			};
            // An exception from init or initHandler is printed, and InitDelayRunnable is then not
            // posted.
            init();
            initHandler();
			// Back opens again after app.clickDelay ms even if filling the profile failed.
			new Handler().postDelayed(new InitDelayRunnable(), app.clickDelay);
        }catch(Exception e){
            e.printStackTrace();
            Log.d("UserInfoV1WriterMod","onActivityCreated Exception");
        }
    }

    /**
     * Uploads avatarBitmap, which must be set before execute. Any failure in doInBackground is
     * caught and gives an empty result. onPostExecute then tells the failure and stays on the
     * page instead of sending its follow-up request.
     */
    public final class SaveWriterTask extends AsyncTask<String, Integer, String> {
		/**
		 * Created in onPreExecute; onPostExecute dismisses it if it is set.
		 */
		public ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please Wait....");
			// Shown on the UI thread before the upload; onPostExecute hides it only on the failure
			// path.
			app.loadingView.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... strings) {
			String result = "";

			try{
				//大頭貼轉PNG並轉Inputstream

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// PNG is lossless, so the quality argument of 100 has no effect.
				avatarBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				byte[] byte_arr = stream.toByteArray();
				// The whole image stays in memory and is streamed from a ByteArrayInputStream.
				InputStream img_in = new ByteArrayInputStream(byte_arr);

				// FirebasePerfUrlConnection.instrument wraps the connection so Firebase
				// Performance records this request.
				HttpURLConnection conn2 = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL("https://story.reader.example/dcstore/AccountData").openConnection());

				// Only a non-empty cookie is sent: the first cookie parsed from app.cookie goes
				// into a new CookieManager under a null URI, and the store's cookies, here just
				// that one, are joined with ";" into the Cookie header.
				if(app.cookie != null && !app.cookie.isEmpty()){
					CookieManager manager = new CookieManager();
					manager.getCookieStore().add(null, HttpCookie.parse(app.cookie).get(0));
					conn2.setRequestProperty("Cookie", TextUtils.join(";", manager.getCookieStore().getCookies()));
					Log.d("getCookieum2"," 有帶著 cookie 去要資料");
				}


				conn2.setDoInput(true);
				conn2.setDoOutput(true);
				conn2.setUseCaches(false);
				conn2.setRequestMethod("POST"); // Post方式
				conn2.setRequestProperty("Connection", "Keep-Alive"); // 保持長連接
				conn2.setRequestProperty("Charset", "UTF-8"); // 设置编码

				// Every part opens with "--" + BOUNDARY + CRLF, and the body ends with "--" +
				// BOUNDARY + "--" + CRLF, as written below.
				String BOUNDARY = "Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32"; // 設定分割線
				String PREFIX = "--" , LINE_END = "\r\n";
				conn2.setRequestProperty("ENCTYPE", "multipart/form-data");
				conn2.setRequestProperty("Content-Type", "multipart/form-data; boundary="+ BOUNDARY);

				// 先寫入大頭貼圖片的部分
				DataOutputStream outputStream = new DataOutputStream(conn2.getOutputStream());
				// The avatar part is written first, followed by one text part per app.postParams
				// entry.
				outputStream.writeBytes(PREFIX + BOUNDARY + LINE_END);
				outputStream.writeBytes( "Content-Disposition: form-data; name=\"writer_avatar\";"
						+ " filename=\"writer_avatar" + ".jpg\"" + LINE_END);
				outputStream.writeBytes( "Content-Type: image/" + "jpg" + LINE_END);
				outputStream.writeBytes(LINE_END);

				// Chunks are capped at 262144 bytes; for a 300000-byte image the reads are 262144,
				// then 37856, then available() is 0, so read returns 0 and the loop ends. A
				// ByteArrayInputStream returns exactly the available count, so bytesRead and
				// bytesAvailable stay equal.
				int bytesAvailable = Math.min(img_in.available(), 262144); // 可用的資料
				byte[] buffer = new byte[bytesAvailable];
				int bytesRead = img_in.read(buffer, 0, bytesAvailable);
				while (bytesRead > 0) {
					outputStream.write(buffer, 0, bytesAvailable);

					bytesAvailable = Math.min(img_in.available(), 262144); // 可用的資料
					bytesRead = img_in.read(buffer, 0, bytesAvailable);
				}
				// CRLF ends the image data before the next boundary line.
				outputStream.writeBytes(LINE_END);
				// postParams repeats the body text, without the image bytes, only for the log
				// lines below.
				String postParams = PREFIX + BOUNDARY + LINE_END +
						"Content-Disposition: form-data; name=\"writer_avatar\";"
						+ " filename=\"writer_avatar" + ".jpg\"" + LINE_END +
						"Content-Type: image/" + "jpg" + LINE_END +
						LINE_END;

				// 寫入其餘文字欄位
				for (String key : app.postParams.keySet()) {
					// Each entry becomes its own form-data part; getBytes uses the platform
					// default charset, which is UTF-8 on Android.
					String value = app.postParams.get(key);
					outputStream.writeBytes(PREFIX + BOUNDARY + LINE_END);
					outputStream.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + LINE_END);
					outputStream.writeBytes(LINE_END);
					outputStream.write(value.getBytes());
					outputStream.writeBytes(LINE_END);

					postParams += PREFIX + BOUNDARY + LINE_END;
					postParams += "Content-Disposition: form-data; name=\"" + key + "\"" + LINE_END;
					postParams += LINE_END;
					postParams += value;
					postParams += LINE_END;
				}
				// Closing boundary: the boundary followed by "--" marks the end of the multipart
				// body.
				outputStream.writeBytes(PREFIX + BOUNDARY + PREFIX + LINE_END);
				postParams += PREFIX + BOUNDARY + PREFIX + LINE_END;

				// getResponseCode sends the written body and waits for the reply; a status other
				// than 200 is only logged here.
				int responseCode = conn2.getResponseCode(); // 回應值
				if (HttpURLConnection.HTTP_OK != responseCode) {
					Log.d("UserInfoV1WriterMod"," 失敗狀態 "+ conn2.getResponseCode());
				}
				Log.d("UserInfoV1WriterMod"," 狀態 "+ conn2.getResponseCode());
				Log.d("UserInfoV1WriterMod","summit : "+postParams);

				InputStream is;
				// getInputStream throws IOException for error statuses of 400 and above; the
				// connection is then closed and the exception is rethrown to the outer catch, so
				// result stays "".
				try {
					is = conn2.getInputStream();
				} catch (IOException e) {
					conn2.disconnect();
					outputStream.close();
					throw e;
				}
				Log.d("UserInfoV1WriterMod","summit : "+"1");
				// readStream closes the stream itself, so the later is.close() has no further
				// effect.
				result = readStream(is);//調用readStream方法
				Log.d("UserInfoV1WriterMod","summit : "+"2");
				Log.d("UserInfoV1WriterMod"," result "+ result);
				Log.d("UserInfoV1WriterMod","summit : "+postParams);

				img_in.close();
				is.close();
				// 丟出資料
				outputStream.flush();
				outputStream.close();
			}catch (Exception e){
				// Any failure in the block is only logged; result keeps "" unless the reply had
				// already been read.
				Log.d("UserInfoV1WriterMod","error :"+e);
			}


			return result;
		}

		/**
		 * Reads line by line and joins the lines without their line endings, so a multi-line reply
		 * becomes one string; on IOException it returns what was read so far, and the stream is
		 * closed in every case.
		 */
		public static String readStream(InputStream inputStream) {//自定義readStream()方法
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuilder response = new StringBuilder();
			String line;
			try {
				while ((line = reader.readLine()) != null) {//按行讀取流中的內容
					response.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					inputStream.close();//關閉流
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return response.toString();//返回接口地址中的內容String

		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
			// A reply of {"status":200} gives Integer 200 and {"status":"200"} gives a String,
			// both producing "200"; an empty result, non-JSON text or a missing status key throws
			// JSONException and leaves status as "".
			String status = "";
			try {
				status = new org.json.JSONObject(s).get("status").toString();
			} catch (org.json.JSONException e) {
				// "" or a reply that is not JSON: nothing was saved
			}
			// Any status other than "200" hides the loading view, shows the save-failed toast and
			// stops before the follow-up request.
			if (!status.equals("200")) {
				app.loadingView.setVisibility(View.GONE);
				android.widget.Toast.makeText(getActivity(), "儲存失敗", android.widget.Toast.LENGTH_SHORT).show();
				return;
			}
			// 成功送出後 更新大頭貼
			OkHttpTask updatePhoto = new OkHttpTask(App.currentActivity, new AccountActionParams6(WriterModifyFragment.this), 0);
			updatePhoto.resultCallback = new UserInfoResponseCallback2(WriterModifyFragment.this);
			updatePhoto.setStatusCode("1");
			updatePhoto.cookie = app.cookie;
			// THREAD_POOL_EXECUTOR runs it in parallel instead of queuing it behind other
			// AsyncTasks on the default serial executor.
			updatePhoto.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://story.reader.example/dcstore/AccountData"});

		}

	}

	/**
	 * Request code 2 is the one the gallery listeners use, and -1 is Activity.RESULT_OK; a
	 * cancelled pick, a null intent or any other request goes to super.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// 照片選擇的結果
		Intent returnFromGalleryIntent = intent;
		if (requestCode == 2 && resultCode == -1 && returnFromGalleryIntent != null) {

			// Shown before the album chain starts; it is hidden by HideProgressRunnable after a
			// successful load, or by ShowAlbumBitmapRunnable when the bitmap cannot be decoded.
			app.loadingView.setVisibility(View.VISIBLE);

			Thread t = new Thread(new AlbumImageRunnable(this, returnFromGalleryIntent));
			t.start();

		}
		else if  (requestCode == 2 && resultCode == -1 && returnFromGalleryIntent != null) { //Read the resutl from gallary

			Uri uriFromGallery = returnFromGalleryIntent.getData(); //Get Guri path to the image
			String[] filePathColumn = { MediaStore.Images.Media.DATA };  //Create an array where MediaStore will return the local path to the image
			Cursor cursor = getActivity().getContentResolver().query(uriFromGallery, filePathColumn, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]); //Get the URI of the local path to the image
			String picturePath = "file://" + cursor.getString(columnIndex);
			Uri uri = Uri.parse(picturePath);
			cursor.close();


			Thread t = new Thread(new CameraUriRunnable(this, uri));
			t.start();
		}
		else
			super.onActivityResult(requestCode, resultCode, intent);
	}

}
