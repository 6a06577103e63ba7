package app.userinfo;

import app.net.OkHttpTask;

/**
 * Form of the reader's usage record query (PointRecord type "S", spent points, every period),
 * sent by UserInfoReaderAdapter.requestPointRecord after the bought records.
 */
public final class PointRecordHandler implements OkHttpTask.FormParamProvider {
    public final UserInfoReaderAdapter adapter;

    public PointRecordHandler(UserInfoReaderAdapter readerAdapter) {
        adapter = readerAdapter;
    }

    @Override
    public String[] getValues() {
        return new String[]{adapter.app.account, "S", "-1"};
    }

    @Override
    public String[] getNames() {
        return new String[]{"account", "type", "period"};
    }
}
