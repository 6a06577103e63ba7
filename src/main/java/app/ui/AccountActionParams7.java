/*
 * Supplies form fields for a request that sends the user's account with the action "select". The
 * account is read from the fragment's app each time getValues runs, so it reflects the latest
 * account.
 */
package app.ui;

import app.net.OkHttpTask;

public final class AccountActionParams7 implements OkHttpTask.FormParamProvider {
        public final UserInformationFragment presenter;

        public AccountActionParams7(UserInformationFragment presenter) {
            this.presenter = presenter;
        }

        @Override
        public final String[] getValues() {
            return new String[]{presenter.app.account, "select"};
        }

        @Override
        public final String[] getNames() {
            return new String[]{"account", "action"};
        }
    }
