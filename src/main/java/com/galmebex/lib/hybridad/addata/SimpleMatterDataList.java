/*
 * Material list whose elements carry only a URL plus material metadata; both sponsored ads and
 * page ads use it. The base from() fills elements obtained through prtNewChild and appends them in
 * ad_list order, and get(id) narrows the base lookup result to SimpleMatterData.
 */
package com.galmebex.lib.hybridad.addata;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 只含網址的素材清單(贊助廣告、分頁廣告使用)。
 */
public class SimpleMatterDataList extends AbsMatterDataList<SimpleMatterDataList.SimpleMatterData> {

    private static final long serialVersionUID = 5372953728330996974L;

    /**
     * 只含網址的素材物件。<br>
     * <br>
     * {<br>
     *     url:網址<br>
     *     metaData:{<br>
     *         campaign_name:廣告活動名稱<br>
     *         group_name:廣告商名稱<br>
     *         id:素材Id<br>
     *         material_name:素材名稱<br>
     *     };<br>
     * }<br>
     */
    public class SimpleMatterData extends AbsMatterDataList<SimpleMatterData>.AbsMatterData {

        //---------------------------------------------------------------------------------------
        // 欄位
        //---------------------------------------------------------------------------------------

        private String mUrl;    // 網址。



        //---------------------------------------------------------------------------------------
        // 覆寫方法
        //---------------------------------------------------------------------------------------

        /**
         * 當所有參數都相同時，回傳 true。
         * @param arg0 : 外部傳入物件。
         * @return true if 所有參數皆相同。
         * @see AbsMatterDataList.AbsMatterData#equals(Object)
         */
        @Override
        public boolean equals(Object arg0) {

            // Value equality over the URL and the metadata. Any other kind of argument goes to the
            // base rule.
            if ( arg0 instanceof SimpleMatterData ) {
                SimpleMatterData obj = (SimpleMatterData) arg0;
                return obj.getUrl().equals(this.getUrl())
                       && obj.getMetaData().equals(this.getMetaData());
            }
            else return super.equals(arg0);
        }

        //---------------------------------------------------------------------------------------
        // 新增方法
        //---------------------------------------------------------------------------------------

        @Override
        public void from(String matStr) throws JSONException {

            // Replaces the base parse. url and metaData are required, and a missing key throws
            // JSONException.
            JSONObject obj = new JSONObject(matStr);
            mUrl = obj.getString("url");
            mMetaData = MetaData.from(obj.getJSONObject("metaData"));
        }

        /**
         * 回傳網址。
         * @return return url of banner
         */
        public String getUrl() {
            return mUrl;
        }


        //---------------------------------------------------------------------------------------
        // 覆寫方法
        //---------------------------------------------------------------------------------------

        @Override
        public String toString() {
            // Nests the metadata text, for example "{u, {c, g, 5, m}}"; before from() runs, both
            // parts print as "null".
            return "{"+mUrl+", "+mMetaData+"}";
        }
    }

    //=======================================================================================
    // 建構子
    //=======================================================================================

    public SimpleMatterDataList(AbsAdData.MetaData adMetaData) {
        super(adMetaData);
    }

    //---------------------------------------------------------------------------------------
    // Overridden Methods
    //---------------------------------------------------------------------------------------

    /**
     * Derived method from AbsMatterDataList.
     * @return the result.
     * @see AbsMatterDataList#prtNewChild()
     */
    @Override
    public SimpleMatterData prtNewChild() {
        // Creates an inner instance bound to this list, so its combined metadata uses this list's
        // ad metadata.
        return new SimpleMatterData();
    }

    //=======================================================================================
    // Methods
    //=======================================================================================

    @Override
    public SimpleMatterData get(String id) {
        // The cast holds because the type parameter limits elements to SimpleMatterData; a null
        // result passes through unchanged.
        return (SimpleMatterData) super.get(id);
    }
}
