/*
 * Reads the stored web member record for one account from a WebMemberDBHelper on a background
 * thread and hands a WebMemberData, or null, to the listener. The helper and the account both come
 * from the constructor, so the execute arguments play no part in the lookup.
 */
package com.galmebex.tools.snslogin.member;

import android.database.Cursor;
import android.os.AsyncTask;

import com.galmebex.tools.snslogin.sqlite.WebMemberDBHelper;

public class GetWebMemberDataTask extends AsyncTask<String, Void, WebMemberData> {

    private WebMemberDBHelper webMemberDBHelper;

    //帳號ID
    private String mAccount;

    public GetWebMemberDataTask(WebMemberDBHelper webMemberDBHelper, String mAccount){
        this.webMemberDBHelper = webMemberDBHelper;
        this.mAccount = mAccount;
    }

    //Listener
    public interface OnGetMemberDataListener{
        void onFinished(WebMemberData webMemberData);
    }

    private OnGetMemberDataListener mListener;
    public void setOnGetMemberDataListener(OnGetMemberDataListener mListener){
        this.mListener = mListener;
    }

    @Override
    public WebMemberData doInBackground(String... params) {
        Cursor mCursor = null;
        try{
            mCursor = webMemberDBHelper.getMemberData(mAccount);

            WebMemberData mWebMemberData = null;

            // With no matching row the method returns null, the same value that an exception
            // produces.
            if (mCursor.moveToFirst() && mCursor.getCount() != 0) {
                mWebMemberData = new WebMemberData();
                mWebMemberData.setAccount(mAccount);
                mWebMemberData.setEmail(mCursor.getString(mCursor.getColumnIndexOrThrow("email")));
                mWebMemberData.setUm2(mCursor.getString(mCursor.getColumnIndexOrThrow("um2")));
                mWebMemberData.setCookies(mCursor.getString(mCursor.getColumnIndexOrThrow("cookies")));
                mWebMemberData.setActiveService(mCursor.getString(mCursor.getColumnIndexOrThrow("active_service")));
                mWebMemberData.setTokenBusiness(mCursor.getString(mCursor.getColumnIndexOrThrow("token_business")));
                mWebMemberData.setAvatar(mCursor.getString(mCursor.getColumnIndexOrThrow("avatar")));
                mWebMemberData.setBindingMember(mCursor.getString(mCursor.getColumnIndexOrThrow("binding_member")));
                mWebMemberData.setName(mCursor.getString(mCursor.getColumnIndexOrThrow("name")));

                // member_from gates the status, message and source fields; when it is null, those
                // fields stay unset on the returned object.
                String mMemberForm = mCursor.getString(mCursor.getColumnIndexOrThrow("member_from"));
                if (mMemberForm != null) {
                    mWebMemberData.setStatus(mCursor.getString(mCursor.getColumnIndexOrThrow("status")));
                    mWebMemberData.setMessage(mCursor.getString(mCursor.getColumnIndexOrThrow("messaage")));
                    mWebMemberData.setFrom(WebMemberData.WebMemberFrom.getFromForString(mMemberForm));
                }
            }

            return mWebMemberData;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (mCursor != null)
                mCursor.close();
        }

        return null;
    }

    @Override
    public void onPostExecute(WebMemberData webMemberData) {
        super.onPostExecute(webMemberData);
        if (mListener != null)
            mListener.onFinished(webMemberData);
    }
}
