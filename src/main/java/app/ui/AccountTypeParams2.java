package app.ui;

import app.net.ApiTask;

public final class AccountTypeParams2 implements ApiTask.ParamsProvider {

    public final MessageFollowBookFragment owner;

    public AccountTypeParams2(final MessageFollowBookFragment owner) {
        this.owner = owner;
    }

    @Override
    public String[] getValues() {
        // Sends the owner's accountId with type "9". Values pair with the keys by position.
        return new String[]{owner.app.accountId, "9"};
    }

    @Override
    public String[] getKeys() {
        return new String[]{"account", "type"};
    }
}
