/*
 * Parses a category list reply into a ShowCategoryEBookResult and then opens a page chosen by
 * sourceTag. OkHttpTask hands the raw body to onResult, and when status is "200" each list entry
 * and its member array are read into nested objects with five string fields each. The
 * EditorHomeFragment tag opens the editor home once, guarded by the activity's initialized flag,
 * while ViewFragment1_LeaderboardFilter opens the leaderboard filter page every time. A null body,
 * any other status or a parse error opens nothing, and exceptions are printed rather than
 * rethrown.
 */
package app.ui

import app.navigation.FragmentNavigator
import app.model.PageType
import app.net.OkHttpTask
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.app.App
import com.galmebex.ccstore.myresult.ShowCategoryEBookResult
import org.json.JSONObject

/**
 * sourceTag names the requesting screen; any value other than the two checked below parses the
 * reply but opens nothing.
 */
class CategoryResponseHandler2(val activity: MainActivity, val sourceTag: String) : OkHttpTask.ResultCallback {
    override fun onResult(s: String?) {
        if (s != null) {
            try {
                val rootJson = JSONObject(s)
                if (rootJson.getString("status") == "200") {
                    val result = ShowCategoryEBookResult()
                    result.status = rootJson.getString("status")
                    result.status = rootJson.getString("message")
                    val dataList = ArrayList<ShowCategoryEBookResult.List>()
                    val listArray = rootJson.getJSONArray("list")
                    // A missing key in any entry or member throws JSONException, caught at the
                    // outer level, so one bad entry drops the whole reply.
                    for (i in 0 until listArray.length()) {
                        val item = ShowCategoryEBookResult.List()
                        val obj = listArray.getJSONObject(i)
                        item.id = obj.getString("id")
                        item.name = obj.getString("name")
                        item.num_title = obj.getString("num_title")
                        item.weight = obj.getString("weight")
                        item.level = obj.getString("level")
                        val memberList = ArrayList<ShowCategoryEBookResult.List.Member>()
                        val memberArray = obj.getJSONArray("member")
                        for (j in 0 until memberArray.length()) {
                            val member = ShowCategoryEBookResult.List.Member()
                            val memberObj = memberArray.getJSONObject(j)
                            member.id = memberObj.getString("id")
                            member.name = memberObj.getString("name")
                            member.num_title = memberObj.getString("num_title")
                            member.weight = memberObj.getString("weight")
                            member.level = memberObj.getString("level")
                            memberList.add(member)
                        }
                        item.member = memberList
                        dataList.add(item)
                    }
                    result.list = dataList
                    val pageType = this.sourceTag
                    try {
                        if (pageType == "EditorHomeFragment") {
                            // initialized stays true after the first open, so later replies with
                            // this tag open nothing.
                            if (!activity.initialized) {
                                activity.initialized = true
                                val defaultPageType = App.currentPage
                                FragmentNavigator.open(activity, defaultPageType, EditorHomeFragment(), EditorHomeFragment.pageType)
                            }
                        } else if (pageType == "ViewFragment1_LeaderboardFilter") {
                            val type = PageType.HomeFragment
                            FragmentNavigator.open(activity, type, LeaderboardFilterFragment(), PageType.ViewFragment1_LeaderboardFilter)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
