/*
 * Builds one page of a three-page introduction. It inflates the page layout, looks up six views,
 * and fills or hides them according to the "position" int in the fragment's arguments.
 * InstructionPagerAdapter.getItem stores that int before the fragment is attached, and it must do
 * so before onCreateView runs.
 */
package app.model;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galmebex.ccstore.R;

/**
 * 說明頁 instructionFragment
 */
public class InstructionFragment extends Fragment {

    /**
     * Public handles to the page's views, assigned only in onCreateView and valid only while that
     * view exists.
     */
    public ImageView iconImage;
    public ImageView dotImage;
    public TextView titleView;
    public TextView captionView;
    public TextView secondLineView;
    public TextView thirdLineView;

    @SuppressLint("SetJavaScriptEnabled")
    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View gestureTutorialView = inflater.inflate(R.layout.fragment_instruction, container, false);

        iconImage = gestureTutorialView.findViewById(R.id.instruction_pv_imageView);
        titleView = gestureTutorialView.findViewById(R.id.instruction_pv_t1);
        dotImage = gestureTutorialView.findViewById(R.id.instruction_pv_t1_imageView);
        captionView = gestureTutorialView.findViewById(R.id.instruction_pv_t1_1);
        secondLineView = gestureTutorialView.findViewById(R.id.instruction_pv_t2);
        thirdLineView = gestureTutorialView.findViewById(R.id.instruction_pv_t3);

        // Bundle.getInt returns 0 when "position" is absent, so such a fragment renders as the
        // first page.
        int position = getArguments().getInt("position");

        // Each case sets visibility on every view that another case hides, because reused layouts
        // would otherwise keep stale states. Any position outside 0 to 2 leaves the layout's own
        // defaults.
        switch (position) {
            case 0:
                iconImage.setImageResource(R.drawable.coverpage_1_icon);
                titleView.setText("歡迎來到");
                // Only page 0 shows the dot and caption. Its title is short and relies on the
                // caption line below it.
                dotImage.setVisibility(View.VISIBLE);
                captionView.setVisibility(View.VISIBLE);
                secondLineView.setVisibility(View.GONE);
                thirdLineView.setVisibility(View.GONE);
                break;
            case 1:
                iconImage.setImageResource(R.drawable.coverpage_2_icon);
                titleView.setText("閱讀記錄   分類清晰");
                dotImage.setVisibility(View.GONE);
                captionView.setVisibility(View.GONE);
                // Page 1 uses three stacked lines (title, second, third) and hides the dot and
                // caption row.
                secondLineView.setText("雲端書房   匯集所愛");
                secondLineView.setVisibility(View.VISIBLE);
                thirdLineView.setText("離線書櫃   隨時回味");
                thirdLineView.setVisibility(View.VISIBLE);
                break;
            case 2:
                iconImage.setImageResource(R.drawable.coverpage_3_icon);
                titleView.setText("靈感一有");
                dotImage.setVisibility(View.GONE);
                captionView.setVisibility(View.GONE);
                secondLineView.setText("隨處創作");
                secondLineView.setVisibility(View.VISIBLE);
                thirdLineView.setVisibility(View.GONE);
                break;
        }

        return gestureTutorialView;
    }
}
