package app.ui

import android.view.View

/** 客製的 OnClickListener
 *
 */
class MaskClickListener : View.OnClickListener {
    /**
     * 覆蓋預設的 onClick 方法
     */
    override fun onClick(v: View) {
        //無作用
    }
}
