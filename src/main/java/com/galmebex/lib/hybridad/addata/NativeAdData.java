/*
 * Text-link ad data with no extra top-level fields: the ad_list strings become a
 * NativeMatterDataList bound to this ad's metadata.
 */
package com.galmebex.lib.hybridad.addata;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文字連結廣告的廣告資料物件<br>
 * <p>
 * 繼承自 AbsAdData
 */
public class NativeAdData extends AbsAdData {

    private NativeMatterDataList mNativeMatDataList;

    /**
     * 回傳文字連結廣告的素材
     * 
     * @return NativeMatterDataList
     */
    public NativeMatterDataList getMatDataList() {
        // Null until from() reaches ad_list, so it stays null when status is false or parsing
        // failed earlier.
        return mNativeMatDataList;
    }

    @Override
    public void prtParseAdListStr(List<String> adStrList) throws JSONException {

        // Runs after ad_metaData is parsed, so the list receives the parsed ad metadata through
        // getMetaData().
        mNativeMatDataList = new NativeMatterDataList(this.getMetaData());
        mNativeMatDataList.from(adStrList);
    }

    @Override
    public void prtParseExtraData(JSONObject jsonObject) throws JSONException,
            UdnAdParseJsonException {

    }

}
