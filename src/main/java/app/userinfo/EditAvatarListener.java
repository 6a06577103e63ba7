package app.userinfo;

import android.view.View;

import app.model.PageType;
import app.navigation.FragmentNavigator;
import app.ui.WriterModifyFragment;

/**
 * The edit mark on the writer's avatar: opens the page for editing the pen name, introduction
 * and avatar.
 */
public final class EditAvatarListener implements View.OnClickListener {
    public final WriterInfoFragment fragment;

    public EditAvatarListener(WriterInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentNavigator.open(fragment.getActivity(), PageType.UserInformation_v1, new WriterModifyFragment(), WriterModifyFragment.PAGE_TYPE);
    }
}
