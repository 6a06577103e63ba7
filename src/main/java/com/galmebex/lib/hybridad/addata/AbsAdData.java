/*
 * Parses one ad response JSON string into a typed ad object and reports every failure as
 * UdnAdParseJsonException. from() reads status and error_message and stops early when status is
 * false. Otherwise it checks ad_type against the expected type, lets the subclass read extra
 * top-level fields, reads ad_metaData, then collects every ad_list entry as a string and hands the
 * list to the subclass. That order matters: prtParseAdListStr runs after ad_metaData is stored, so
 * a subclass can pass getMetaData() into the matter list it builds from those strings.
 */
package com.galmebex.lib.hybridad.addata;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上層的廣告資料物件，包含所有廣告種類皆會有的資訊。
 * <ul>
 * <li>from(...)：解析傳入的廣告JSON檔字串，將資訊放入本物件內。</li>
 * <li>下屬子類別：每種廣告形式以一個子類別繼承本類別，
 * 例如：【贊助導引(SimpleAd)】、【浮貼廣告(FloatAd)】、 【文字連結(NativeAd)】和【分頁廣告(PageAd)】。</li>
 * </ul>
 * <p>
 * 子類別怎麼完成：<br>
 * ( 1 ) 實作 prtParseExtraData(...)，解析該廣告形式額外的欄位。<br>
 * ( 2 ) 實作 prtParseAdListStr(...)，建立對應的 ... + MatterDataList，並透過其 from(...) 逐一解析 ad_list 的素材。<br>
 */
public abstract class AbsAdData {
    /**
     * 廣告行銷資訊。
     */
    public static class MetaData {
        //---------------------------------------------------------------------------------------
        // 對應欄位
        //---------------------------------------------------------------------------------------

        private String       mAdName;
        private String       mMaterialPosition;

        //---------------------------------------------------------------------------------------
        // from
        //---------------------------------------------------------------------------------------

        public static MetaData from(JSONObject object) throws JSONException {
            // Both keys are required; getString throws JSONException when either is missing, and
            // AbsAdData.from wraps it.
            MetaData metaData = new MetaData();
            metaData.mAdName = object.getString("ad_name");
            metaData.mMaterialPosition = object.getString("material_position");

            return metaData;
        }

        //---------------------------------------------------------------------------------------
        // getter
        //---------------------------------------------------------------------------------------

        public String getAdName() {
            return mAdName;
        }

        /**
         * 回傳 material_position。
         */
        public String getMaterialPosition() {
            return mMaterialPosition;
        }
    }

    /**
     * Thrown by from() for malformed JSON, an unexpected ad_type, an empty ad_list, and validation
     * failures raised by subclasses in prtParseExtraData.
     */
    public static class UdnAdParseJsonException extends Exception {

        private static final long serialVersionUID = -2072139798036512715L;

        public UdnAdParseJsonException(String msg) {
            super(msg);
        }
    }

    //---------------------------------------------------------------------------------------
    // 對應欄位
    //---------------------------------------------------------------------------------------

    private boolean           mStatus;
    /**
     * Stays null until from() has read error_message.
     */
    private String            mErrMsg;
    /**
     * Starts empty and stays empty when status is false, because from() returns before reading
     * ad_type.
     */
    private String            mAdType    = "";
    /**
     * from() appends the ad_list strings here without clearing the list, so a second from() call
     * on the same object adds to the earlier entries.
     */
    private List<String>      mAdStrList = new ArrayList<String>();
    /**
     * Starts as an empty MetaData whose getters return null, so getMetaData() never returns null
     * even when status is false and ad_metaData was never read.
     */
    private MetaData          mMetaData  = new MetaData();

    //---------------------------------------------------------------------------------------
    // 覆寫Method
    //---------------------------------------------------------------------------------------

    /**
     * 解析傳入的廣告JSON檔字串，將資訊放入本物件內。<br>
     * 欄位：<br>
     * status <br>
     * error_message <br>
     * ad_type <br>
     * ad_metaData {<br>
     * ad_name <br>
     * material_position<br>
     * }<br>
     * ad_list[<br>
     * {...}<br>
     * ]
     * 
     * @param instr : 外部傳入的JSON字串。
     * @param htype : 預期的adType。"Float_" 與 "Interstitial_" 為前綴比對，其餘須完全相同。
     * @throws UdnAdParseJsonException 用於在JSON解析出現問題的時候。
     */
    public void from(String instr, String htype) throws UdnAdParseJsonException {
        int i;
        // Declared outside the first try block so the second block can still read ad_list from the
        // same parsed object.
        JSONObject param;

        try {
            param = new JSONObject(instr);

            //---------------------------------------------------------------------------------
            // 第一層欄位
            //---------------------------------------------------------------------------------
            // 放入status與errMsg。
            mStatus = param.getBoolean("status");
            // error_message is required even when status is true; a missing key throws and is
            // wrapped below.
            mErrMsg = param.getString("error_message");

            // 如果status為false，僅解析錯誤訊息，不解析後續訊息。
            if (!mStatus) return;

            // 放入adType，確認ad_type符合htype。
            mAdType = param.getString("ad_type");

            // htype "Float_" or "Interstitial_" accepts any ad_type starting with it, so
            // "Float_Top" passes for "Float_". Any other htype must match exactly, so "Native"
            // rejects "Native_2". A null htype makes the String switch throw NullPointerException.
            switch (htype) {
            case "Float_":
            case "Interstitial_":
                if (!mAdType.startsWith(htype)) throw new UdnAdParseJsonException(
                        "AbsAdData.from(): Unexpected Ad-Type. \nExpected Ad-Type = " + htype
                                + ", actual Ad-Type = " + mAdType);
                break;
            default:
                if (!mAdType.equals(htype)) throw new UdnAdParseJsonException(
                        "AbsAdData.from(): Unexpected Ad-Type. \nExpected Ad-Type = " + htype
                                + ", actual Ad-Type = " + mAdType);
                break;
            }

            // 由子類別解析額外欄位。
            prtParseExtraData(param);

            // 放入廣告行銷資訊。
            mMetaData = MetaData.from(param.getJSONObject("ad_metaData"));

        } catch (JSONException e) {
            // Only this first handler prints the stack trace; the ad_list handler below wraps its
            // errors without printing.
            e.printStackTrace();
            throw new UdnAdParseJsonException("AbsAdData.from(): " + e.toString());
        }

        // 放入廣告列表。
        try {
            // A missing or non-array ad_list throws JSONException. An empty array throws
            // UdnAdParseJsonException directly, which the JSONException handler does not catch.
            JSONArray jsonArr = param.getJSONArray("ad_list");

            if (jsonArr.length() == 0) throw new UdnAdParseJsonException(
                    "AbsAdData.from(): jsonArr.length() == 0");

            // Each entry is kept as the text returned by getString. The matter classes parse it
            // again with new JSONObject, so it must be JSON object text.
            for (i = 0; i < jsonArr.length(); i++)
                mAdStrList.add(jsonArr.getString(i));
            // Runs only after all strings are collected and the ad metadata is set. A
            // JSONException from the subclass's per-material parsing is wrapped by the handler
            // below.
            prtParseAdListStr(mAdStrList);

        } catch (JSONException e) {
            throw new UdnAdParseJsonException("AbsAdData.from(): " + e.getMessage());
        }
    }

    //---------------------------------------------------------------------------------------
    // 新增Method
    //---------------------------------------------------------------------------------------

    /**
     * 回傳 adType
     * 
     * @return String
     */
    public String getAdType() {
        return mAdType;
    }

    /**
     * 回傳 MetaData
     * 
     * @return MetaData
     */
    public MetaData getMetaData() {
        return mMetaData;
    }

    /**
     * 回傳 errMsg
     */
    public String getErrMsg() {
        return mErrMsg;
    }

    /**
     * 回傳 status
     */
    public boolean status() {
        // False both when the response reported failure and before from() has run, since the field
        // defaults to false.
        return mStatus;
    }

    //---------------------------------------------------------------------------------------
    // getter
    //---------------------------------------------------------------------------------------

    public List<String> getAdStrList() {
        // Returns the internal list itself, so changes made by a caller show up in later reads.
        return mAdStrList;
    }

    //---------------------------------------------------------------------------------------
    // 由子類別使用的工具
    //---------------------------------------------------------------------------------------

    /**
     * 解析出廣告的素材清單後，透過本方法放入自己的MatDataList(由繼承類別實作)。
     * 
     * @param adStrList : 廣告的素材清單(透過 ad_list 取得)。
     * @throws JSONException if any exception happens in parsing.
     */
    public abstract void prtParseAdListStr(List<String> adStrList) throws JSONException;

    /**
     * 在基礎解析完成後，透過本方法填入額外的欄位。
     * 
     * @param jsonObject : 整份廣告的 json。
     * @throws JSONException if any exception happens in parsing.
     * @throws UdnAdParseJsonException if an extra field is invalid.
     */
    public abstract void prtParseExtraData(JSONObject jsonObject) throws JSONException,
            AbsAdData.UdnAdParseJsonException;
}
