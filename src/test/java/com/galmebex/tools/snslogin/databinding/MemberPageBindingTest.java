package com.galmebex.tools.snslogin.databinding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.galmebex.tools.snslogin.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemberPageBindingTest {

    @Test
    public void loginButtonsAndIncludedCloseButtonReachThePresenter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_member_list, null);
        FragmentMemberListBinding binding = DataBindingUtil.bind(root);
        final List<Integer> clicked = new ArrayList<>();
        binding.setPresenter(view -> clicked.add(view.getId()));
        binding.memberPageBar.setPresenter(view -> clicked.add(view.getId()));
        shadowOf(Looper.getMainLooper()).idle();

        binding.memberListLineBtn.performClick();
        binding.memberPageBar.memberPageBarCloseBtn.performClick();

        assertEquals(R.id.member_list_line_btn, (int) clicked.get(0));
        assertEquals(R.id.member_page_bar_close_btn, (int) clicked.get(1));
    }
}
