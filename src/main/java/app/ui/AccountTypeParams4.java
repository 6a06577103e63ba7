package app.ui;

import app.net.OkHttpTask;

public final class AccountTypeParams4 implements OkHttpTask.ParamsProvider {
        public final String type;
        public final String account;

        /**
         * type is always "10". account is sent exactly as given, including null.
         */
        public AccountTypeParams4(String account) {
            this.account = account;
            this.type = "10";
        }

        @Override
        public final String[] getValues() {
            return new String[]{account, type};
        }

        @Override
        public final String[] getNames() {
            return new String[]{"account", "type"};
        }
    }
