/*
 * Holds the parsed materials of one ad kind, tied to the ad-level metadata given at construction.
 * from(List<String>) asks the subclass for an empty element through prtNewChild, lets that element
 * parse its own JSON string, and appends it, so the list keeps ad_list order. Elements are
 * inner-class instances, so each one can reach its owning list's ad metadata and combine it with
 * its own material metadata into an UdnAdMetaData. Lookup by material id scans the list and
 * returns the first match.
 */
package com.galmebex.lib.hybridad.addata;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 廣告素材物件的清單。<br>
 * <p>
 * 新增廣告類別時，對應廣告類別由 XXXAdData 繼承 AbsAdData，各素材清單則 繼承此類別並個別實作。<br>
 * 
 * <ul>
 * <li>from :
 * 透過傳入的adList，把其內容解析放入自己的成員清單內(實為呼叫 ..+MatterData.from()) 。</li>
 * <li>prtNewChild() : 回傳自己的 .. + MatterData。</li>
 * <li>素材物件固定屬性為MetaData，屬性名與對應JSON的key相同(參考 ..+MatterData)。
 * 僅能透過解析取得，沒有setter。</li>
 * </ul>
 */
public abstract class AbsMatterDataList<C extends AbsMatterDataList<C>.AbsMatterData> extends
        ArrayList<C> {

    private static final long serialVersionUID = -8774159084866252053L;

    /**
     * 廣告素材之行銷資訊。
     */
    public static class MetaData {

        /**
         * All four keys must be present in the metaData object; a missing one throws JSONException
         * up through the element's from().
         */
        public static MetaData from(JSONObject object) throws JSONException {

            MetaData metaData = new MetaData();
            metaData.mCampaignName = object.getString("campaign_name");
            metaData.mGroupName = object.getString("group_name");
            metaData.mId = object.getString("id");
            metaData.mMaterialName = object.getString("material_name");

            return metaData;
        }

        //---------------------------------------------------------------------------------------
        // 欄位
        //---------------------------------------------------------------------------------------

        private String mCampaignName; // 廣告活動名稱(campaign_name)。
        private String mGroupName; // 廣告商名稱。
        private String mId; // 廣告素材編號。
        private String mMaterialName; // 廣告素材名稱。

        //---------------------------------------------------------------------------------------
        // 覆寫Method
        //---------------------------------------------------------------------------------------

        /**
         * 當所有參數都相同時，回傳 true。
         * 
         * @param arg0 : 外部傳入物件。
         * @return true if 所有參數皆相同。
         * @see Object#equals(Object)
         */
        @Override
        public boolean equals(Object arg0) {

            // Two MetaData objects are equal when all four strings match by value. Any other kind
            // of argument falls back to identity comparison.
            if (arg0 instanceof MetaData) {
                MetaData obj = (MetaData) arg0;
                return obj.getMaterialName().equals(this.getMaterialName())
                        && obj.getCampaignName().equals(this.getCampaignName())
                        && obj.getGroupName().equals(this.getGroupName())
                        && obj.getId().equals(this.getId());
            } else
                return super.equals(arg0);
        }

        //---------------------------------------------------------------------------------------
        // 新增Method
        //---------------------------------------------------------------------------------------

        /**
         * 回傳 campaign_name。
         */
        public String getCampaignName() {
            return mCampaignName;
        }

        /**
         * 回傳 group_name。
         */
        public String getGroupName() {
            return mGroupName;
        }

        /**
         * 回傳 id。
         */
        public String getId() {
            return mId;
        }

        /**
         * 回傳 material_name。
         */
        public String getMaterialName() {
            return mMaterialName;
        }

        @Override
        public String toString() {
            // Prints the fields in the order campaign, group, id, material, for example "{spring,
            // shopA, 17, banner1}". A null field prints as "null".
            StringBuilder s = new StringBuilder();
            s.append("{");
            s.append(mCampaignName);
            s.append(", ");
            s.append(mGroupName);
            s.append(", ");
            s.append(mId);
            s.append(", ");
            s.append(mMaterialName);
            s.append("}");

            return s.toString();
        }
    }

    //=======================================================================================
    // 對應本類欄位
    //=======================================================================================

    /**
     * 廣告(總體)之行銷資訊。
     */
    private final AbsAdData.MetaData mAdMetaData;

    //=======================================================================================
    // 內部類別, 廣告素材的抽象類別
    //=======================================================================================

    /**
     * 廣告素材。
     */
    public abstract class AbsMatterData {

        /**
         * 廣告素材之行銷資訊。
         */
        protected MetaData mMetaData;

        //--------------------------------------------------------------------------
        // Overridden Methods
        //--------------------------------------------------------------------------

        /**
         * 當 MetaData 相同時，回傳 true。
         * 
         * @param obj : 外部傳入物件。
         * @return true if MetaData 相同。
         * @see Object#equals(Object)
         */
        @Override
        @SuppressWarnings("rawtypes")
        public boolean equals(Object obj) {

            // At this level, two materials are equal when their metadata are equal; subclasses
            // override this to compare their own fields as well. Raw types are used because
            // instanceof cannot test a parameterized inner type.
            if (obj instanceof AbsMatterDataList.AbsMatterData)
                return ((AbsMatterDataList.AbsMatterData) obj).getMetaData().equals(this.getMetaData());
            else
                return super.equals(obj);
        }

        //--------------------------------------------------------------------------
        // Methods
        //--------------------------------------------------------------------------

        /**
         * 由傳入的素材 JSON, 把其內容解析並放入自己的成員內。
         * 
         * @param matStr : 單一素材的JSON字串(取自 ad_list)。
         * @throws JSONException if any exception happens in parsing.
         */
        public void from(String matStr) throws JSONException {

            // Reads only metaData; each concrete subclass overrides this to read its own keys and
            // sets mMetaData itself.
            JSONObject obj = new JSONObject(matStr);
            mMetaData = AbsMatterDataList.MetaData.from(obj.getJSONObject("metaData"));
        }

        /**
         * 回傳整合的行銷資訊。
         */
        public UdnAdMetaData getAdMetaData() {
            // Builds a new object on every call from the owning list's ad metadata and this
            // material's metadata. The material part is null until from() has run.
            return new UdnAdMetaData(AbsMatterDataList.this.mAdMetaData, this.mMetaData);
        }

        /**
         * 回傳 MetaData。
         */
        public MetaData getMetaData() {
            return mMetaData;
        }

        //--------------------------------------------------------------------------
        // Overridden
        //--------------------------------------------------------------------------

        @Override
        public String toString() {
            // Requires from() to have run first; otherwise mMetaData is null and this throws
            // NullPointerException.
            return this.mMetaData.toString();
        }
    }

    //=======================================================================================
    // 建構子
    //=======================================================================================

    public AbsMatterDataList(AbsAdData.MetaData adMetaData) {

        // Keeps the reference it is given. The AbsAdData subclasses pass getMetaData(), which is
        // the parsed ad_metaData by the time prtParseAdListStr runs.
        mAdMetaData = adMetaData;
    }

    //=======================================================================================
    // 抽象方法
    //=======================================================================================

    /**
     * 產生新的 C 成員。
     */
    public abstract C prtNewChild();

    //=======================================================================================
    // 被 AbsAdData<?>.from()呼叫的方法
    //=======================================================================================

    /**
     * 由傳入的List<String>，把其內容逐一解析並依序加入本清單。
     * 
     * @param adList : 廣告的素材清單(透過 ad_list 取得)。
     * @throws JSONException if any exception happens in parsing.
     */
    public void from(List<String> adList) throws JSONException {

        C data;

        for (String s : adList) {
            // Each string gets a fresh element. If one fails to parse, the JSONException
            // propagates and the elements already added remain in the list.
            data = this.prtNewChild();
            data.from(s);
            this.add(data);
        }
    }

    //=======================================================================================
    // 新增的方法
    //=======================================================================================

    /**
     * 若不存在id為指定字串的Data物件，則回傳null。
     * 
     * @param id : 指定 C.MetaData 的 id。
     * @return C if exists/回傳找到的第一個。
     */
    public AbsMatterDataList<C>.AbsMatterData get(String id) {
        // Linear scan in list order that returns the first element whose id equals the argument.
        // It returns null when nothing matches, including on an empty list. Subclasses override it
        // only to narrow the return type.
        for (C data : this)
            if (data.getMetaData().getId().equals(id)) return data;
        return null;
    }

    /**
     * 回傳本物件的所有ID。
     * 
     * @return 依清單順序的所有ID。
     */
    public List<String> getIdList() {
        // Ids come back in list order, and duplicates are kept.
        List<String> result = new ArrayList<String>();
        for (C data : this)
            result.add(data.getMetaData().getId());
        return result;
    }
}
