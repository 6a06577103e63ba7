/*
 * Builds the form fields for the member message request: the owning fragment's app account plus
 * the fixed action "select", matched by index between getNames and getValues.
 */
package app.ui;

import app.net.OkHttpTask;

/*********** action , account ************/
/*會員首頁-消息*/
public final class ActionAccountParams implements OkHttpTask.FormParamProvider {
    public final MessageFragment owner;

    public ActionAccountParams(MessageFragment messageFragment) {
        owner = messageFragment;
    }

    @Override
    public String[] getValues() {
        return new String[]{owner.app.account, "select"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "action"};

    }
}
