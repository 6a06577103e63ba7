package com.galmebex.tools.snslogin.viewmodel;

import android.app.Activity;

/**
 * The member pages' top bar: whether the page shows on a tablet, the view the title sits right
 * of, and closing the login screen.
 */
public class MemberPageBarViewModel {
    private boolean isTable;
    private int titleRightOfRid;

    public void setTable(boolean table) {
        isTable = table;
    }

    public void setTitleRightOfRid(int rid) {
        titleRightOfRid = rid;
    }

    public void onClose(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }
}
