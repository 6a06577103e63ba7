/*
 * Sponsored-ad data with no extra top-level fields: the ad_list strings become a
 * SimpleMatterDataList bound to this ad's metadata.
 */
package com.galmebex.lib.hybridad.addata;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贊助廣告的廣告資料物件<br>
 * <p>
 * 繼承自 AbsAdData
 */
public class SimpleAdData extends AbsAdData {

    private SimpleMatterDataList mSimMatDataList;

    /**
     * 回傳贊助廣告的素材
     * 
     * @return SimpleMatterDataList
     */
    public SimpleMatterDataList getMatDataList() {
        // Null until from() reaches ad_list, so it stays null when status is false or parsing
        // failed earlier.
        return mSimMatDataList;
    }

    @Override
    public void prtParseAdListStr(List<String> adStrList) throws JSONException {
        // Runs after ad_metaData is parsed, so the list receives the parsed ad metadata through
        // getMetaData().
        mSimMatDataList = new SimpleMatterDataList(this.getMetaData());
        mSimMatDataList.from(adStrList);
    }

    @Override
    public void prtParseExtraData(JSONObject jsonObject) throws JSONException,
            UdnAdParseJsonException {

    }

}
