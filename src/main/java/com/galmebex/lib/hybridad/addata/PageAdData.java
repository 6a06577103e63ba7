/*
 * Page ad data: reads the required page count from ad_page_times as an extra field and reuses the
 * URL-only SimpleMatterDataList for its materials.
 */
package com.galmebex.lib.hybridad.addata;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分頁廣告(換頁廣告)的廣告資料物件<br>
 * <p>
 * 繼承自 AbsAdData
 */
public class PageAdData extends AbsAdData {

    /**
     * Stays -1 when status is false, because prtParseExtraData is never called in that case.
     */
    private int                    mPageTimes     = -1;
    private SimpleMatterDataList mSimpMatDataList;

    /**
     * 回傳分頁廣告(換頁廣告)的素材
     * 
     * @return SimpleMatterDataList
     */
    public SimpleMatterDataList getMatDataList() {
        return mSimpMatDataList;
    }

    /**
     * 回傳換頁廣告的換頁次數
     * 
     * @return int
     */
    public int getPageTimes() {
        return mPageTimes;
    }

    @Override
    public void prtParseAdListStr(List<String> adStrList) throws JSONException {

        // Runs after ad_metaData is parsed, so the materials combine with the parsed ad metadata.
        mSimpMatDataList = new SimpleMatterDataList(this.getMetaData());
        mSimpMatDataList.from(adStrList);
    }

    @Override
    public void prtParseExtraData(JSONObject jsonObject) throws JSONException,
            UdnAdParseJsonException {
        // Runs before ad_metaData is read. A missing key throws JSONException, which
        // AbsAdData.from wraps. A value of 1 is stored and then rejected, while 2 passes. The
        // rejection propagates out of from() as is, because the handler there catches only
        // JSONException.
        mPageTimes = jsonObject.getInt("ad_page_times");
        // 換頁次數至少為 2
        if (mPageTimes < 2) {
            throw new UdnAdParseJsonException(
                    "prtParseExtraData(): adData.mPageTimes < Const.MIN_PAGE_AD_PAGE_TIMES ( = "
                            + mPageTimes + ")");
        }
    }
}
