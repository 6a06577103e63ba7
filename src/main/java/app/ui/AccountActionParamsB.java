/*
 * Builds the same account/"select" form for the book information screen. The account is taken from
 * the fragment's app at call time, not when the object is built.
 */
package app.ui;

import app.net.OkHttpTask;

public final class AccountActionParamsB implements OkHttpTask.FormParamProvider {
        public final BookInformationFragment presenter;

        public AccountActionParamsB(BookInformationFragment presenter) {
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
