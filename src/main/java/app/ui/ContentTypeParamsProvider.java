package app.ui;

import org.json.JSONException;

import app.net.ApiTask;

public final class ContentTypeParamsProvider implements ApiTask.ParamsProvider {
    public final HomeFragment2 holder;

    public ContentTypeParamsProvider(HomeFragment2 holder) {
        this.holder = holder;
    }

    @Override
    public final String[] getValues() {
        HomeFragment2 owner = holder;
        // contenttype is read when the request is built. If it is missing, null is returned
        // instead of values. A null account becomes the text "null".
        try {
            return new String[]{
                owner.app.account + "",
                owner.app.contentTypeData.getString("contenttype")
            };
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final String[] getNames() {
        return new String[]{"account", "contenttype"};
    }
}
