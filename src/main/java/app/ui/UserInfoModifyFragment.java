/*
 * Screen for editing the reader profile: the avatar, a nickname capped at 30 characters, an
 * introduction, and read-only id and account fields. onActivityCreated runs init, which finds the
 * views and starts the avatar URL chain, and then initHandler, which wires the listeners and
 * starts the profile-fill chain. It also stores a handler in app.pageHandler so that message 1001
 * repeats this setup. A new avatar arrives through onActivityResult and the AvatarResultRunnable
 * chain; saving checks the nickname and then runs ProfileSaveRunnable. UploadProfileTask sends the
 * avatar and profileParams as one multipart POST and, on status 200, requests the account data
 * again. The shared app flags clickEnabled and clickCount guard against repeated taps.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.navigation.KeyboardAndTextHelpers;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Toast;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.squareup.picasso.Target;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import app.analytics.BaseActivity;
import app.analytics.BaseFragment;
import app.photo.CameraPermissionHelper;
import app.model.PageType;
import app.net.OkHttpTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class UserInfoModifyFragment extends BaseFragment<MainActivity>
{
	/**
	 * Stored in App.currentPage by init and passed to screen tracking in createView.
	 */
	public static final PageType pageId = PageType.UserInformation_v1_reader_Modify;
	public View rootView;
	public ImageView backButton;
	public ImageView searchButton;
	public Button submitButton;
	public TextView submitLabel;
	public EditText nicknameEdit;
	public TextView nicknameCounter;
	public EditText introEdit;
	public EditText idEdit;
	public EditText accountEdit;
	public ImageView avatarImage;
	public TextView avatarEditLabel;
	/**
	 * Application object taken from MainActivity in createView; it holds userInfo, cookie, the
	 * loading view and the click flags used here.
	 */
	public App app;

	/**
	 * Held in a field so the Picasso target set by AvatarDecodeRunnable stays strongly reachable
	 * while it loads.
	 */
	public Target avatarTarget;
	/**
	 * Written off the UI thread by AvatarUrlBuilderThread and read on the UI thread by
	 * AvatarImageApplyRunnable.
	 */
	public String avatarUrl;
	/**
	 * Compressed by UploadProfileTask; it must be non-null when that task runs, or the task logs
	 * the exception and returns "".
	 */
	public Bitmap avatarBitmap;

	/**
	 * Uploads avatarBitmap and every entry of app.profileParams as one multipart POST, then
	 * requests the account data again. Returns the reply body as one string, or "" when any step
	 * throws.
	 */
	public final class UploadProfileTask extends AsyncTask<String, Void, String>{

		/**
		 * Built in onPreExecute and dismissed in onPostExecute; the visible busy state is
		 * app.loadingView.
		 */
		public ProgressDialog dialog;

		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage("Please Wait....");
			// Shown before the upload starts; onPostExecute hides it only on the failure path.
			app.loadingView.setVisibility(View.VISIBLE);
		}



		@Override
		protected String doInBackground(String... params) {
			// Stays "" unless the whole reply is read, so any exception yields "" and
			// onPostExecute treats the result as a failure.
			String jsonString = "";
			HttpURLConnection conn = null;
			DataOutputStream outputStream = null;
			InputStream responseStream = null;
			try {
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				// The PNG format ignores the quality argument; 100 is passed because the method
				// requires one.
				UserInfoModifyFragment.this.avatarBitmap.compress(Bitmap.CompressFormat.PNG,100, byteArrayOutputStream);
				byte[] byteArray = byteArrayOutputStream.toByteArray();
				// Wrapping the bytes as a stream lets the copy loop below read them in chunks.
				ByteArrayInputStream fileInputStream = new ByteArrayInputStream(byteArray);
				URL connectURL = new URL("https://store.example/dcstore/AccountData");
				conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(connectURL.openConnection());
				String cookieHeader = "";
				// A Cookie header is added only when app.cookie is non-null and non-empty, and
				// only the first cookie that HttpCookie.parse returns is kept.
				if(null!=UserInfoModifyFragment.this.app.cookie && !"".equals(UserInfoModifyFragment.this.app.cookie)){
					//使用Java內建的CookieManager Class
					CookieManager cookieManager = new CookieManager();
					HttpCookie httpCookie;
					List<HttpCookie> parseList = HttpCookie.parse(UserInfoModifyFragment.this.app.cookie);
					httpCookie = parseList.get(0);
					CookieStore cookieStore =cookieManager.getCookieStore();
					// Adding with a null URI stores the cookie without tying it to a host, so
					// getCookies returns it.
					cookieStore.add(null, httpCookie);
					// The CookieManager is new, so its store holds just this one cookie and the
					// join yields one entry.
					cookieHeader = TextUtils.join(";", cookieManager.getCookieStore().getCookies());
					conn.setRequestProperty("Cookie", cookieHeader);
				}
				// Allow Inputs & Outputs.
				conn.setDoInput(true);
				// setDoOutput(true) must be set before getOutputStream is called below.
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				// Enable POST method.
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setRequestProperty("ENCTYPE", "multipart/form-data");
				// The boundary declared here must match every delimiter line written below,
				// including the closing line that ends in "--".
				conn.setRequestProperty(
						"Content-Type",
						"multipart/form-data; boundary=Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32");
				outputStream = new DataOutputStream(conn.getOutputStream());

				String log="";

				// First part: the avatar bytes as a file field named reader_avatar; the blank line
				// after its headers starts the data.
				outputStream.writeBytes("--Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32\r\n");
				outputStream.writeBytes("Content-Disposition: form-data; name=\"" + "reader_avatar" + "\"; filename=\"" + "reader_avatar.jpg" + "\"\r\n");
				outputStream.writeBytes("Content-Type: "+ "image/jpg" + "\r\n");
				outputStream.writeBytes("\r\n");
				// log mirrors the text headers and values that are written, leaving out the image
				// bytes.
				log+="--Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32\r\n"
						+"Content-Disposition: form-data; name=\"" + "reader_avatar" + "\"; filename=\"" + "reader_avatar.jpg" + "\"\r\n"
						+"Content-Type: "+ "image/jpg" + "\r\n";
				log+="\r\n";
				int bytesAvailable = fileInputStream.available();

				// Chunks are at most 256 KiB: a 600 KiB image, for example, goes out as 256, 256
				// and 88 KiB, and the loop ends once the stream is used up. An empty image writes
				// no bytes.
				int maxBufferSize = 256 * 1024;
				int bufferSize = Math.min(bytesAvailable, maxBufferSize);

				byte[] buffer = new byte[bufferSize];

				// Read file
				int bytesRead = fileInputStream.read(buffer, 0, bufferSize);

				while (bytesRead > 0){
					outputStream.write(buffer, 0, bufferSize);
					bytesAvailable = fileInputStream.available();
					bufferSize = Math.min(bytesAvailable, maxBufferSize);
					bytesRead = fileInputStream.read(buffer, 0, bufferSize);
				}
				// Ends the file data before the next delimiter.
				outputStream.writeBytes("\r\n");

				//Add parameters.
				for (String key : UserInfoModifyFragment.this.app.profileParams.keySet()) {
					// Each profileParams entry becomes its own text part. value.getBytes() uses
					// the default charset, which is UTF-8 on Android.
					String value = UserInfoModifyFragment.this.app.profileParams.get(key);
					outputStream.writeBytes("--Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32\r\n");
					outputStream.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
					outputStream.writeBytes("\r\n");
					outputStream.write(value.getBytes());
					outputStream.writeBytes("\r\n");
					log+="--Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32\r\n";
					log+="Content-Disposition: form-data; name=\"" + key + "\"\r\n";
					log+="\r\n";
					log+=value;
					log+="\r\n";
				}
				// Closing delimiter; the body is complete only after this line.
				outputStream.writeBytes("--Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32" + "--" + "\r\n");

				// getInputStream sends the request and waits for the reply; an HTTP error status
				// throws here, so jsonString stays "".
				responseStream = conn.getInputStream();
				// readStream closes responseStream itself before returning.
				jsonString = readStream(responseStream);
				fileInputStream.close();
				responseStream.close();
				outputStream.flush();
				outputStream.close();
			}
			catch (Exception exception) {
				LogAndDialogHelpers.logError("UserInformation_v1_reader_Modify.multipartAccountData.doInBackground(): e = ", exception);
			}
			finally {
				// Runs on every path, including when an exception skipped the closes above;
				// disconnect then releases the connection.
				CoverDownloadTask3.closeQuietly(outputStream);
				CoverDownloadTask3.closeQuietly(responseStream);
				if (conn != null) {
					conn.disconnect();
				}
			}
			return jsonString;
		}
		/**
		 * Reads the reply line by line and joins the lines with no separator, so line breaks are
		 * dropped. An IOException during the read returns what was read so far, and inputStream is
		 * closed in every case.
		 */
		public String readStream(InputStream inputStream){
			BufferedReader bufferReader = new BufferedReader(new InputStreamReader(inputStream));
			String buffer_line;
			StringBuilder sb = new StringBuilder();
			try {
				while ((buffer_line = bufferReader.readLine()) != null) {
					sb.append(buffer_line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return sb.toString();
		}
		@Override
		protected void onPostExecute(String result){
			// A failed upload ("" after a network error or an error status, or a status other than
			// 200) is told and the page stays with what was typed; a saved one asks for the account
			// data again with the same cookie.
			super.onPostExecute(result);
			if (dialog != null){
				dialog.dismiss();
			}
			// getActivity() is null once the fragment is detached, so the keyboard hide is skipped
			// in that case.
			if (getActivity() != null) {
				((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
			}
			String status = "";
			try {
				// Success needs a JSON object whose status value has the text "200"; a numeric 200
				// also passes, because toString gives "200".
				status = new org.json.JSONObject(result).get("status").toString();
			} catch (org.json.JSONException e) {
				// "" or a reply that is not JSON: nothing was saved
			}
			if (!status.equals("200")) {
				app.loadingView.setVisibility(View.GONE);
				if (getActivity() != null) Toast.makeText(getActivity(), "儲存失敗", Toast.LENGTH_SHORT).show();
				return;
			}

			// 再取得一次會員資料
			OkHttpTask okHttpTask;
			// The follow-up request uses AccountActionParams3 for the request and
			// UserInfoResponseCallback2 for the reply, both bound to this fragment.
			okHttpTask = new OkHttpTask(App.currentActivity,new AccountActionParams3(UserInfoModifyFragment.this));
			okHttpTask.resultCallback = new UserInfoResponseCallback2(UserInfoModifyFragment.this);
			okHttpTask.setStatusCode("1");
			okHttpTask.cookie = UserInfoModifyFragment.this.app.cookie;
			// THREAD_POOL_EXECUTOR runs the task in parallel instead of waiting behind other
			// AsyncTasks on the default serial executor.
			okHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://store.example/dcstore/AccountData");
		}
	}

	/**
	 * Hides the keyboard, then checks the nickname with App.isValidName. An invalid nickname
	 * shows an alert and nothing is saved. A valid one starts ProfileSaveRunnable on a new thread.
	 */
	public static void submitProfile(UserInfoModifyFragment fragment)
	{
		((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(fragment.rootView.getWindowToken(), 0);
		//不允許空白
		if(!App.isValidName(fragment.nicknameEdit.getText().toString())){
			// 暱稱不得使用空白及各種 特殊字元
			try {
				// Built inside a try, so a failure while building or showing the alert is only
				// printed and the method still returns without saving.
				AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
				builder.setTitle("");
				builder.setMessage("暱稱不得使用空白及各種特殊符號");
				builder.setPositiveButton("確定", new UserInfoOkListener());
				builder.setNegativeButton("", new CancelDialogClickListener2());
				builder.setOnDismissListener(new NoOpDismissListener());
				AlertDialog dialog = builder.create();
				dialog.show();
				Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				// getButton is used after show(), because the dialog creates its buttons then; all
				// three buttons are coloured orange.
				negativeButton.setTextColor(fragment.getResources().getColor(R.color.orange));
				Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				positiveButton.setTextColor(fragment.getResources().getColor(R.color.orange));
				Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
				neutralButton.setTextColor(fragment.getResources().getColor(R.color.orange));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An invalid nickname returns here, before any save thread starts.
			return;
		}
		// The save runs off the UI thread.
		new Thread(new ProfileSaveRunnable(fragment)).start();
	}

	/**
	 * Returns true only for a non-null event with KEYCODE_ENTER. IME actions that arrive with a
	 * null event give false, so the editor keeps its default handling.
	 */
	public static Boolean isEnterKey(KeyEvent event)
	{
		return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
	}

	/**
	 * Inflates the layout without attaching it and takes app from MainActivity. Clicks are turned
	 * off here until onActivityCreated's delayed task or ProfileFillRunnable turns them back on.
	 */
	@Override
	public final View createView(BaseActivity activity, LayoutInflater inflater, ViewGroup container) {
		MainActivity mainActivity = (MainActivity) activity;
		rootView = inflater.inflate(R.layout.fragment_userinformation_v1_reader_modify, container, false);
		this.app = mainActivity.app;
		app.clickEnabled = false;
		UserInformationFragment.trackScreen(this, "我的/讀者/編輯讀者資料", "member_event", pageId);
		return rootView;
	}

	/**
	 * Finds the views and sets up the window; it must run before initHandler, which sets listeners
	 * on these fields. It ends by starting the avatar URL chain on a new thread.
	 */
	public final void init() {
		App.currentPage = pageId;
		this.app.bottomView.setVisibility(View.GONE);
		int statusBarHeight;
		// Looks up the platform status_bar_height dimension so the status-bar frame gets the same
		// height; a resource id of 0 would make getDimensionPixelSize throw.
		int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
		statusBarHeight = getActivity().getResources().getDimensionPixelSize(resourceId);
		FrameLayout layout = (FrameLayout)rootView.findViewById(R.id.UserInformation_v1_reader_Modify_statusbar);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
		layout.setLayoutParams(layoutParams);
		App.setupStatusBar(getActivity());
		this.backButton = rootView.findViewById(R.id.UserInformation_v1_reader_Modify_TopLayout_back);
		App.setTouchFeedback(backButton);
		this.searchButton = rootView.findViewById(R.id.UserInformation_v1_reader_Modify_TopLayout_search);
		this.submitButton = rootView.findViewById(R.id.UserInformation_v1_reader_Modify_submit);
		this.submitLabel = rootView.findViewById(R.id.UserInformation_v1_reader_Modify_submit_tv);
		this.nicknameEdit = rootView.findViewById(R.id.UserName_et);
		this.nicknameCounter = rootView.findViewById(R.id.UserName_tv3);
		this.introEdit = rootView.findViewById(R.id.UserIntroduction_et);
		this.idEdit = rootView.findViewById(R.id.UserID_et);
		// The id and account fields are shown but cannot be edited.
		this.idEdit.setEnabled(false);
		this.accountEdit = rootView.findViewById(R.id.UserAccount_et);
		this.accountEdit.setEnabled(false);
		AlphaAnimation alphaAnimation= new AlphaAnimation(1.0F, 0.0F);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setDuration(1);//以ms為單位
		animationSet.setFillAfter(true);
		// ADJUST_RESIZE shrinks the window when the keyboard opens, so the lower fields stay
		// reachable.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.avatarImage = rootView.findViewById(R.id.UserInformation_v1_reader_Modify_image);
		this.avatarEditLabel = rootView.findViewById(R.id.UserInformation_v1_reader_Modify_image_edit);
		// Starts AvatarInitRunnable, which hands off through AvatarUrlRunnable,
		// AvatarUrlBuilderThread and AvatarLoadPostRunnable to AvatarImageApplyRunnable, switching
		// between background and UI threads.
		new Thread(new AvatarInitRunnable(UserInfoModifyFragment.this)).start();
	}
	/**
	 * Wires listeners onto the views that init found; calling it before init would hit null
	 * fields. Both submit views call submitProfile, and tapping the avatar or its label opens the
	 * gallery with request code 1.
	 */
	public final void initHandler()
	{
		this.backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Log.e("UserInfoV1ReaderMod","onClick --> 左上角返回 ");
				app.clickCount += 1;//當使用者連續點擊時做防呆，app.clickEnabled = true;在onActivityCreated至裡
				// Only the first tap while clicks are enabled does anything; a second quick tap
				// makes clickCount 2 and is ignored. Here clickCount goes back to 0 in
				// onActivityCreated's delayed task.
				if(app.clickEnabled==true&&app.clickCount==1){
					app.clickEnabled = false;
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					// hideKeyboardAndNewHandler returns the handler that runs the back press
					// app.clickDelay ms later.
					KeyboardAndTextHelpers.hideKeyboardAndNewHandler(rootView,imm,0).postDelayed(new Runnable() {
						@Override
						public void run() {
							app.clickEnabled = true;
							((MainActivity)getActivity()).onBackPressed();
						}
					}, app.clickDelay); //延遲多久執行
				}
			}
		});
		this.searchButton.setOnClickListener(new SearchClickListener());
		this.avatarEditLabel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Request code 1 is the value onActivityResult tests for.
				CameraPermissionHelper.openGallery(UserInfoModifyFragment.this.getActivity(),1);
			}
		});
		this.avatarImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				CameraPermissionHelper.openGallery(UserInfoModifyFragment.this.getActivity(),1);
			}
		});
		this.nicknameEdit.setOnEditorActionListener(new NameEditorActionListener());
		this.nicknameEdit.setOnFocusChangeListener(new NameFocusListener());
		this.nicknameEdit.addTextChangedListener(new TextWatcher()
		{
			CharSequence beforeText;
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps the text as it stands after the change, for afterTextChanged to check.
				this.beforeText = s;
			}
			@Override
			public void afterTextChanged(Editable editable)
			{
				// Shows the current length against the 30-character limit, for example 12/30.
				nicknameCounter.setText("" + editable.length() + "/" + 30);
				int selectionStart = UserInfoModifyFragment.this.nicknameEdit.getSelectionStart();
				int selectionEnd = UserInfoModifyFragment.this.nicknameEdit.getSelectionEnd();
				// 超過30字時刪掉最後輸入的字
				if(30<this.beforeText.length()){
					editable.delete(selectionStart-1,selectionEnd);
					UserInfoModifyFragment.this.nicknameEdit.setText(editable);
					// Clamped so the cursor never passes the new end of the text.
					UserInfoModifyFragment.this.nicknameEdit.setSelection(Math.min(selectionEnd, editable.length()));
				}
			}
		});
		this.introEdit.setOnFocusChangeListener(new IntroFocusListener());
		this.idEdit.setOnFocusChangeListener(new UserIdFocusListener());
		this.idEdit.setOnEditorActionListener(new UserIdEditorActionListener());
		this.accountEdit.setOnFocusChangeListener(new AccountFocusListener());
		this.accountEdit.setOnEditorActionListener(new AccountEditorActionListener());
		this.submitLabel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				UserInfoModifyFragment.submitProfile(UserInfoModifyFragment.this);
			}
		});
		this.submitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Log.e("UserInfoV1ReaderMod","onClick --> 確認修改 ");
				UserInfoModifyFragment.submitProfile(UserInfoModifyFragment.this);
			}
		});
		// Fills the fields from app.userInfo on the main thread.
		new Thread(new ProfileLoadRunnable(UserInfoModifyFragment.this)).start();
	}
	/**
	 * Runs the setup once: it installs the page handler, runs init and then initHandler, and
	 * re-enables clicks after app.clickDelay ms. An exception at any step is logged and the
	 * remaining steps are skipped.
	 */
	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		try{
			// Created on the main thread, so messages sent to app.pageHandler are handled there.
			Handler handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					// Message 1001 hides the loading view and runs init and initHandler again,
					// which restarts the avatar and profile chains, then calls app.resetState.
					if (msg.what == 1001) {
						app.loadingView.setVisibility(View.GONE);
						app.clickEnabled = true;
						init();
						initHandler();
						app.resetState();
					}
				}
			};
			// Stored on app, so any code that holds app can send 1001 to this screen.
			app.pageHandler = handler;

			// init
			init();
			initHandler();

			// After app.clickDelay ms clicks are re-enabled and the back-button counter is reset.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					app.clickEnabled = true;
					app.clickCount = 0;
					app.resetState();
				}
			}, app.clickDelay); //延遲多久執行
		} catch (Exception e) {
			Log.d("UserInfoV1ReaderMod", "onActivityCreated Exception");
		}
	}
	/**
	 * Handles only the gallery pick from initHandler: request 1, RESULT_OK and non-null data.
	 * Everything else goes to the superclass. The loading view shown here is hidden by
	 * AvatarTarget after Picasso finishes, or by AvatarBitmapApplyRunnable if no bitmap loads.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode -1 為 RESULT_OK
		if(requestCode==1 && resultCode==-1 && null!=data){
			//讀取彈出式
			app.loadingView.setVisibility(View.VISIBLE);
			// The picked image is handled off the UI thread by AvatarResultRunnable, which hands
			// the work back to the UI thread.
			new Thread(new AvatarResultRunnable(UserInfoModifyFragment.this, data)).start();
		}else{
			super.onActivityResult(requestCode,resultCode,data);
		}
	}

}
