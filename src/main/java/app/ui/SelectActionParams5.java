/*
 * Builds the same account/"select" form as the fragment variants, here for the cloud shelf sync.
 * The account is read from its app on each getValues call.
 */
package app.ui;

import app.net.OkHttpTask;

public final class SelectActionParams5 implements OkHttpTask.FormParamProvider {
        public final BookCaseCloudSync presenter;

        public SelectActionParams5(BookCaseCloudSync presenter) {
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
