/*
 * Material list for text-link ads. Each element holds a title, an image URL, a link, a summary and
 * material metadata, all read from one ad_list JSON string. The base from() fills empty elements
 * obtained through prtNewChild and appends them in order, and get(id) narrows the base lookup
 * result to NativeMatterData. Equality between two text-link materials compares all four strings
 * plus the metadata.
 */
package com.galmebex.lib.hybridad.addata;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文字連結廣告之素材清單。
 */
public class NativeMatterDataList extends AbsMatterDataList<NativeMatterDataList.NativeMatterData> {

    private static final long serialVersionUID = 5778009559564621275L;

    /**
     * 文字連結廣告之素材物件。<br>
     * <br>
     * {<br>
     * title:標題<br>
     * image:圖片網址<br>
     * link:廣告連結<br>
     * summary:廣告摘要<br>
     * metaData:{<br>
     * campaign_name:廣告活動名稱<br>
     * group_name:廣告商名稱<br>
     * id:素材Id<br>
     * material_name:素材名稱<br>
     * };<br>
     * }<br>
     */
    public class NativeMatterData extends
            AbsMatterDataList<NativeMatterData>.AbsMatterData {

        //---------------------------------------------------------------------------------------
        // 欄位
        //---------------------------------------------------------------------------------------

        private String mTitle; // 標題。
        private String mImage; // 廣告圖網址。
        /**
         * Ad link, read from the "link" key.
         */
        private String mLink;
        /**
         * Ad summary, read from the "summary" key.
         */
        private String mSummary;

        //---------------------------------------------------------------------------------------
        // 覆寫方法
        //---------------------------------------------------------------------------------------

        /**
         * 當所有參數都相同時，回傳 true。
         * 
         * @param arg0 : 外部傳入物件。
         * @return true if 所有參數皆相同。
         * @see AbsMatterDataList.AbsMatterData#equals(Object)
         */
        @Override
        public boolean equals(Object arg0) {

            // Value equality over title, image, link, summary and metadata. Any other kind of
            // argument goes to the base rule.
            if (arg0 instanceof NativeMatterData) {
                NativeMatterData obj = (NativeMatterData) arg0;
                return obj.getTitle().equals(this.getTitle())
                        && obj.getImage().equals(this.getImage())
                        && obj.getLink().equals(this.getLink())
                        && obj.getSummary().equals(this.getSummary())
                        && obj.getMetaData().equals(this.getMetaData());
            } else
                return super.equals(arg0);
        }

        //---------------------------------------------------------------------------------------
        // 新增方法
        //---------------------------------------------------------------------------------------

        @Override
        public void from(String matStr) throws JSONException {

            // Replaces the base parse entirely. title, image, link, summary and metaData are all
            // required, and a missing key throws JSONException.
            JSONObject obj = new JSONObject(matStr);
            mTitle = obj.getString("title");
            mImage = obj.getString("image");
            mLink = obj.getString("link");
            mSummary = obj.getString("summary");
            // MetaData here resolves to the inherited AbsMatterDataList.MetaData.
            mMetaData = MetaData.from(obj.getJSONObject("metaData"));
        }

        /**
         * 回傳廣告的圖片網址。
         * 
         * @return return the image url
         */
        public String getImage() {
            return mImage;
        }

        /**
         * 回傳標題。
         * 
         * @return return title of banner
         */
        public String getTitle() {
            return mTitle;
        }

        /**
         * 回傳廣告連結網址。
         * 
         * @return return link of banner
         */
        public String getLink() {
            return mLink;
        }

        /**
         * 回傳廣告摘要。
         * 
         * @return return summary of banner
         */
        public String getSummary() {
            return mSummary;
        }
    }

    //=======================================================================================
    // 建構子
    //=======================================================================================

    public NativeMatterDataList(AbsAdData.MetaData adMetaData) {
        super(adMetaData);
    }

    //---------------------------------------------------------------------------------------
    // Overridden Methods
    //---------------------------------------------------------------------------------------

    /**
     * Derived method from AbsMatterDataList.
     * 
     * @return the result.
     * @see AbsMatterDataList#prtNewChild()
     */
    @Override
    public NativeMatterData prtNewChild() {
        // Creates an inner instance bound to this list, so its combined metadata uses this list's
        // ad metadata.
        return new NativeMatterData();
    }

    //=======================================================================================
    // Methods
    //=======================================================================================

    @Override
    public NativeMatterData get(String id) {
        // The cast holds because the type parameter limits elements to NativeMatterData; a null
        // result passes through unchanged.
        return (NativeMatterData) super.get(id);
    }
}
