/*
 * Material list for floating ads. Each element holds a main image URL, a button image URL, a link
 * and material metadata, all read from one ad_list JSON string. prtNewChild supplies empty
 * elements that the base from() fills and appends, and get(id) narrows the base lookup result to
 * FloatMatterData. Equality between two floating materials compares all three strings plus the
 * metadata.
 */
package com.galmebex.lib.hybridad.addata;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浮貼廣告之素材清單。
 */
public class FloatMatterDataList extends AbsMatterDataList<FloatMatterDataList.FloatMatterData> {

    private static final long serialVersionUID = 7239546115462509544L;

    /**
     * 浮貼廣告之素材物件。<br>
     * <br>
     * {<br>
     * main_image:圖片網址<br>
     * button_image:圖片網址(廣告按鈕圖)<br>
     * link:廣告連結<br>
     * metaData:{<br>
     * campaign_name:廣告活動名稱<br>
     * group_name:廣告商名稱<br>
     * id:素材Id<br>
     * material_name:素材名稱<br>
     * };<br>
     * }<br>
     */
    public class FloatMatterData extends AbsMatterDataList<FloatMatterData>.AbsMatterData {

        //---------------------------------------------------------------------------------------
        // 欄位
        //---------------------------------------------------------------------------------------

        private String mMainImg; // 廣告主圖網址
        private String mButtonImg; // 廣告按鈕網址。
        private String mLink;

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

            // Value equality over main image, button image, link and metadata. Any other kind of
            // argument goes to the base rule.
            if (arg0 instanceof FloatMatterData) {
                FloatMatterData obj = (FloatMatterData) arg0;
                return obj.getMainImg().equals(this.getMainImg())
                        && obj.getButtonImg().equals(this.getButtonImg())
                        && obj.getLink().equals(this.getLink())
                        && obj.getMetaData().equals(this.getMetaData());
            } else
                return super.equals(arg0);
        }

        //---------------------------------------------------------------------------------------
        // 新增方法
        //---------------------------------------------------------------------------------------

        @Override
        public void from(String matStr) throws JSONException {

            // Replaces the base parse entirely. main_image, button_image, link and metaData are
            // all required, and a missing key throws JSONException.
            JSONObject obj = new JSONObject(matStr);
            mMainImg = obj.getString("main_image");
            mButtonImg = obj.getString("button_image");
            mLink = obj.getString("link");
            // MetaData here resolves to the inherited AbsMatterDataList.MetaData, the
            // material-level metadata.
            mMetaData = MetaData.from(obj.getJSONObject("metaData"));
        }

        /**
         * 回傳廣告按鈕圖片網址。
         * 
         * @return return the button image url
         */
        public String getButtonImg() {
            return mButtonImg;
        }

        /**
         * 回傳廣告主圖網址。
         * 
         * @return return the main image url
         */
        public String getMainImg() {
            return mMainImg;
        }

        /**
         * 廣告連結。
         * 
         * @return return link of banner
         */
        public String getLink() {
            return mLink;
        }
        
        /**
         * 判斷是否有主廣告圖
         * 
         * @return true if 主圖網址不為空。
         */
        public boolean hasMainView(){
            // True only for a non-null, non-empty URL: "" gives false. It also gives false before
            // from() has run, when the field is still null.
            return (this.mMainImg != null && !this.mMainImg.isEmpty());
        }
    }

    //=======================================================================================
    // 建構子
    //=======================================================================================

    public FloatMatterDataList(AbsAdData.MetaData adMetaData) {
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
    public FloatMatterData prtNewChild() {
        // Creates an inner instance bound to this list, so its getAdMetaData reads this list's ad
        // metadata.
        return new FloatMatterData();
    }

    //=======================================================================================
    // Methods
    //=======================================================================================

    @Override
    public FloatMatterData get(String id) {
        // The cast holds because the type parameter limits elements to FloatMatterData; a null
        // result passes through unchanged.
        return (FloatMatterData) super.get(id);
    }
}
