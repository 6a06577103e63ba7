/*
 * Onboarding dialog that pages through instruction screens in a ViewPager with skip and confirm
 * buttons. onCreateView wires the views and listeners, onStart dims the background, and onResume
 * and configuration changes resize the window to nearly the full screen. On dismissal, a set
 * callback that is a PreferenceEditorHolder records the show_onboarding flag and asks MainActivity
 * for two tips.
 */
package app.model;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.ui.PreferenceEditorHolder;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

public class InstructionDialogFragment extends DialogFragment {

    public ViewPager pager;
    public ImageView pageDot1;
    public ImageView pageDot2;
    public ImageView pageDot3;
    public Button skipButton;
    public Button confirmButton;
    /**
     * Set by the caller before the dialog closes; null skips all dismissal work, and any other
     * value must be a PreferenceEditorHolder or onDismiss throws ClassCastException.
     */
    public InstructionDialogFragment.DismissCallback callback;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = getResources().getConfiguration().orientation;
        adjustDialogSize();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The custom dialog dismisses directly on back press, bypassing the non-cancelable flag
        // set in adjustDialogSize.
        Dialog dialog = new FullscreenDialog(getActivity(), getTheme());
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dialog_instruction, container);
        pageDot1 = (ImageView) root.findViewById(R.id.page_dot1);
        pageDot2 = (ImageView) root.findViewById(R.id.page_dot2);
        pageDot3 = (ImageView) root.findViewById(R.id.page_dot3);

        skipButton = (Button) root.findViewById(R.id.skipBtn);
        skipButton.setOnClickListener(new SkipClickListener(this));
        confirmButton = (Button) root.findViewById(R.id.confirmBtn);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));

        pager = (ViewPager) root.findViewById(R.id.dialog_viewPager);
        pager.addOnPageChangeListener(new PageChangeListener(this));
        InstructionPagerAdapter adapter = new InstructionPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        // Keeps up to four pages on each side of the current one alive, so the instruction pages
        // are not rebuilt while swiping.
        pager.setOffscreenPageLimit(4);

        isAdded();
        App app = (App) getActivity().getApplication();

        return root;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets the dialog be shown even after the host saved its state,
        // where commit would throw IllegalStateException; the add may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        DismissCallback callback = this.callback;
        if (callback != null) {
            PreferenceEditorHolder holder = (PreferenceEditorHolder) callback;
            // getActivity returns the host only while the fragment is added, so the isAdded check
            // guards the MainActivity casts below.
            Fragment fragment = holder.fragment;
            // Remember that the onboarding was shown before moving on in the main screen
            if (fragment.isAdded()) {
                // commit writes the preference synchronously before tip 1 and then tip 2 are
                // requested.
                holder.editor.putString("show_onboarding", "true").commit();
                ((MainActivity) fragment.getActivity()).showInstructionTip(1);
                ((MainActivity) fragment.getActivity()).showInstructionTip(2);
            }
        }
    }

    @Override
    public void onResume() {
        int orientation = getResources().getConfiguration().orientation;
        // Resizing here as well as on configuration change keeps the window matched to the current
        // screen after rotation.
        adjustDialogSize();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Half-strength dimming of the content behind the dialog.
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

    public void adjustDialogSize() {
        Window window = getDialog().getWindow();

        if (window != null) {

            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int mScreenWidth = dm.widthPixels;
            int mScreenHeight = dm.heightPixels;

            // The margins are raw pixels, not dp: a 1080x1920 display gives a 1040x1880 window.
            params.width = mScreenWidth - 40;
            params.height = mScreenHeight - 40;
            getDialog().getWindow().setAttributes(params);
            // Stops outside touches and default back handling from cancelling; FullscreenDialog's
            // onBackPressed still dismisses.
            getDialog().setCancelable(false);

        }
    }

    public static final class FullscreenDialog extends Dialog {

        public FullscreenDialog(FragmentActivity context, int theme) {
            super(context, theme);
        }

        @Override
        public void onBackPressed() {
            dismiss();
        }
    }

    /**
     * Empty marker type; onDismiss requires the implementation to be a PreferenceEditorHolder.
     */
    public interface DismissCallback {
    }
}
