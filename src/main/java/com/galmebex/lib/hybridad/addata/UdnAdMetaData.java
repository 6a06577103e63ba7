/*
 * Read-only view that merges the ad-level metadata (ad name, material position) with one
 * material's metadata (campaign, group, id, material name). Each getter reads directly from
 * whichever of the two held objects owns that field, so the view reflects those objects rather
 * than copies of their values.
 */
package com.galmebex.lib.hybridad.addata;

/**
 * 整合廣告與廣告素材之行銷資訊。
 */
public class UdnAdMetaData {

    //---------------------------------------------------------------------------------------
    // 欄位
    //---------------------------------------------------------------------------------------

    private final AbsAdData.MetaData           mAdMetaData;
    private final AbsMatterDataList.MetaData mMatMetaData;

    //=======================================================================================
    // 建構子
    //=======================================================================================

    public UdnAdMetaData(AbsAdData.MetaData adMetaData,
            AbsMatterDataList.MetaData matMetaData) {
        // Keeps both references as given. AbsMatterData.getAdMetaData passes the owning list's ad
        // metadata and the material's own metadata, which is null until that material is parsed.
        mAdMetaData = adMetaData;
        mMatMetaData = matMetaData;
    }

    //---------------------------------------------------------------------------------------
    // 新增Method
    //---------------------------------------------------------------------------------------

    public String getAdName() {
        // Comes from the ad-level part; the remaining getters, apart from getMaterialPosition,
        // read the material part.
        return mAdMetaData.getAdName();
    }

    /**
     * 回傳 campaign_name。
     */
    public String getCampaignName() {
        return mMatMetaData.getCampaignName();
    }

    /**
     * 回傳 group_name。
     */
    public String getGroupName() {
        return mMatMetaData.getGroupName();
    }

    /**
     * 回傳 id。
     */
    public String getId() {
        return mMatMetaData.getId();
    }

    /**
     * 回傳 material_name。
     */
    public String getMaterialName() {
        return mMatMetaData.getMaterialName();
    }

    /**
     * 回傳 material_position。
     */
    public String getMaterialPosition() {
        return mAdMetaData.getMaterialPosition();
    }

}
