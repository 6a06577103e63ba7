/*
 * Floating-ad data with no extra top-level fields: the ad_list strings become a
 * FloatMatterDataList bound to this ad's metadata.
 */
package com.galmebex.lib.hybridad.addata;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浮貼廣告的廣告資料物件<br>
 * <p>
 * 繼承自 {@link AbsAdData}
 */
public class FloatAdData extends AbsAdData {

    private FloatMatterDataList mFloatMatDataList;

    /**
     * 回傳浮貼廣告的素材
     * 
     * @return FloatMatterDataList
     */
    public FloatMatterDataList getMatDataList() {
        // Null until from() reaches ad_list, so it stays null when status is false or parsing
        // failed earlier.
        return mFloatMatDataList;
    }

    @Override
    public void prtParseAdListStr(List<String> adStrList) throws JSONException {

        // Because this runs after ad_metaData is parsed, getMetaData() here returns the parsed ad
        // metadata that every material will combine with its own.
        mFloatMatDataList = new FloatMatterDataList(this.getMetaData());
        mFloatMatDataList.from(adStrList);
    }

    @Override
    public void prtParseExtraData(JSONObject jsonObject) throws JSONException,
            UdnAdParseJsonException {

    }

}
