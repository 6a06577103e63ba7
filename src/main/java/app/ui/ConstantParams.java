/*
 * Supplies a form with fixed values only: contenttype "3", store "Y" and platform "1", the same on
 * every call.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ConstantParams implements OkHttpTask.FormParamProvider {
        public ConstantParams() {
        }

        @Override
        public final String[] getValues() {
            return new String[]{"3", "Y", "1"};
        }

        @Override
        public final String[] getNames() {
            return new String[]{"contenttype", "store", "platform"};
        }
    }
