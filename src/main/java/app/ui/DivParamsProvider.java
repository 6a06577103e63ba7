/*
 * Supplies the form fields for a see-more list request, taking contenttype, div_type and div_id
 * from the fragment's data.
 */
package app.ui;

import app.net.OkHttpTask;

public final class DivParamsProvider implements OkHttpTask.FormParamProvider {

    public final HomeSeeMoreFragment fragment;

    public DivParamsProvider(HomeSeeMoreFragment homeSeeMoreFragment) {
        this.fragment = homeSeeMoreFragment;
    }

    @Override
    public final String[] getValues() {
        // The values must stay in the same order as getNames. fragment.data is read at call time
        // and must be non-null by then.
        return new String[]{this.fragment.data.contType, this.fragment.data.divType, this.fragment.data.divId, "998", "1"};
    }

    @Override
    public final String[] getNames() {
        return new String[]{"contenttype", "div_type", "div_id", "data_size", "platform"};
    }
}
