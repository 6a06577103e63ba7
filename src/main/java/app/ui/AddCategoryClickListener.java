/*
 * Opens a dialog for naming a new role category when the fragment's add-category row is tapped.
 * The dialog hides its title text and shows the input field. OK is wired to
 * ConfirmCategoryClickListener, which sends the name through addGroup, and cancel to
 * CancelCategoryClickListener. After show(), the window may be lifted, and ShowKeyboardRunnable
 * runs 200 ms later to bring up the keyboard.
 */
package app.ui;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galmebex.ccstore.R;

public final class AddCategoryClickListener implements View.OnClickListener {
    public final RoleEditCategoryFragment fragment;

    public AddCategoryClickListener(final RoleEditCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        final Dialog dialog = new Dialog(this.fragment.getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.editorcreativetoolsroleseditcategory_dialog);
        final TextView textView = dialog.findViewById(R.id.editorcreativetoolsroleseditcategory_dialog_dialog_tv1);
        textView.setText("title");
        textView.setVisibility(View.GONE);
        final EditText editText = dialog.findViewById(R.id.editorcreativetoolsroleseditcategory_dialog_dialog_et);
        editText.setVisibility(View.VISIBLE);
        editText.setOnEditorActionListener(new EnterKeyListener());
        final TextView textView2 = dialog.findViewById(R.id.editorcreativetoolsroleseditcategory_dialog_dialog_ok);
        textView2.setText("確定");
        textView2.setOnClickListener(new ConfirmCategoryClickListener(this, editText, dialog));
        ((TextView) dialog.findViewById(R.id.editorcreativetoolsroleseditcategory_dialog_dialog_cancle)).setOnClickListener(new CancelCategoryClickListener(dialog));
        dialog.show();
        // The window attributes are changed after show(); with raiseDialog set, a y of -200 moves
        // the dialog up by 200 pixels from its default spot.
        if (fragment.app.raiseDialog) {
            final Window window = dialog.getWindow();
            final WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.y = -200;
            window.setAttributes(attributes);
        }
        // Delayed so that the keyboard is requested only after the dialog has been shown.
        new Handler().postDelayed(new ShowKeyboardRunnable(this), 200L);
    }
}
