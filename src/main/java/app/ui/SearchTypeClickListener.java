/*
 * Opens the shared search-type dialog of a SearchFragment. It refills the dialog's radio group
 * from typeNames, checks the button for the current search_type, lays out the button row and shows
 * the dialog. A one-element array, shared by TypeRadioCheckListener and TypeOkClickListener,
 * carries the checked name from the radio group to the OK button.
 */
package app.ui;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

public final class SearchTypeClickListener implements View.OnClickListener {

    public final SearchFragment fragment;

    public SearchTypeClickListener(SearchFragment searchFragment) {
        fragment =searchFragment;
    }

    @Override
    public final void onClick(View view) {
        final ArrayList<String> stringArray = fragment.typeNames;
        // Holds the name picked during this opening of the dialog. A fresh array is made on each
        // tap, and it is filled only when a radio button's check changes.
        final String selectedItem[] = {""};

        fragment.radioGroup = (RadioGroup) fragment.typeDlg.findViewById(R.id.radio_group);
        // The dialog is reused, so old buttons are removed before new ones are added.
        fragment.radioGroup.removeAllViews();

        for (int i = 0; i < stringArray.size(); i++) {
            RadioButton radioBtn = new RadioButton(fragment.getActivity());
            radioBtn.setButtonDrawable(R.drawable.radio);
            radioBtn.setPadding(40, 20, 0, 20);//相距原點 (左 上 右 下)
            radioBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, fragment.getActivity().getResources().getDimension(R.dimen.H3));
            radioBtn.setText(stringArray.get(i));
            // The id equals the index, which TypeRadioCheckListener relies on when it calls
            // getChildAt(checkedId).
            radioBtn.setId(i);
            fragment.radioGroup.addView(radioBtn);
            // Preselects the button for the current mode: mode 1 is index 0 and mode 2 is index 1.
            if (fragment.search_type.equals("1") && i == 0) {
                radioBtn.setChecked(true);
            } else if (fragment.search_type.equals("2") && i == 1) {
                radioBtn.setChecked(true);
            } else if (fragment.search_type.equals("3") && i == 2) {
                radioBtn.setChecked(true);
            }
        }

        TextView tvDialog = (TextView) fragment.typeDlg.findViewById(R.id.dialog_tv);
        tvDialog.setVisibility(View.VISIBLE);

        RelativeLayout rl = (RelativeLayout) fragment.typeDlg.findViewById(R.id.radio_button_layout);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); //創建LayoutParams
        layoutParams.setMargins(0, Math.round(App.dpToPx(fragment.getContext(), 10)), 0, 0); //設定間距
        layoutParams.addRule(RelativeLayout.BELOW, R.id.radio_group); //添加layout的規則
        rl.setLayoutParams(layoutParams);

        fragment.typeDlg.show();

        // Attached after the preselection, so that initial check does not fill this selectedItem;
        // OK changes the type only after the user changes the checked button.
        fragment.radioGroup.setOnCheckedChangeListener(new TypeRadioCheckListener(selectedItem));

        TextView tvCancel = (TextView) fragment.typeDlg.findViewById(R.id.radio_group_cancle);
        tvCancel.setVisibility(View.VISIBLE);
        tvCancel.setOnClickListener(new TypeCancelClickListener(this));

        TextView tvOk = (TextView) fragment.typeDlg.findViewById(R.id.radio_group_ok);
        tvOk.setOnClickListener(new TypeOkClickListener(this, selectedItem));
    }
}
