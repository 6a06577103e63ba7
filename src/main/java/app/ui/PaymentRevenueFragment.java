/*
 * Shows a revenue and payment-request page whose layout depends on two status strings held by App.
 * onCreateView inflates the layout and stores the App. onActivityCreated then runs init, which
 * looks up every view, writes fixed texts and amounts, attaches a CurrentRevenueAdapter list and
 * picks what to show from app.paymentStatus and app.paymentSubStatus. Only after that are click
 * listeners attached, and they receive this fragment.
 */
package app.ui;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

public class PaymentRevenueFragment
        extends Fragment {
    public static final int NONE = 0;
    /**
     * Root inflated in onCreateView; init finds every child through it, so init must not run
     * before onCreateView has returned.
     */
    public View view;
    public App app;

    public RecyclerView revenueList;
    public Button actionButton;
    public TextView descriptionText, infoText, moneyText;
    public RelativeLayout checkLayout;
    public LinearLayout remittanceLayout;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_userinformation_v1_payment_currentrevenue, container, false);
        app = (App) getActivity().getApplication();


        return view;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init has to run first because it assigns checkLayout, actionButton and descriptionText.
        // Any exception from it or from the listener setup is only printed and logged, so
        // listeners after the failing step stay unattached.
        try {
            init();
            checkLayout.setOnClickListener(new VerificationClickListener());
            actionButton.setOnClickListener(new PaymentTypeClickListener(
                    this
            ));
            descriptionText.setOnClickListener(new PaymentDialogClickListener(
                    this
            ));


        } catch (Exception e) {
            e.printStackTrace();
            Log.d("UserInfoV1PayCurtRev", "onActivityCreated Exception");
        }

    }

    public final void init() {

        checkLayout = view.findViewById(R.id.fragment_UserInformation_v1_Payment_CheckPaymentData);
        infoText = view.findViewById(R.id.fragment_UserInformation_v1_Payment_InformationLayout_text);
        // Default first-time message; the status branches below may replace it or hide the text.
        infoText.setText("首次請款，請填寫請款資料，審核通過，即可進行請款作業。");
        RelativeLayout dateLayout = (RelativeLayout) view.findViewById(R.id.fragment_UserInformation_v1_Payment_InformationLayout_AsOfDateLayout);
        TextView dateText = (TextView) view.findViewById(R.id.fragment_UserInformation_v1_Payment_InformationLayout_AsOfDate);
        dateText.setText("截至 2017/08/31，累計營收：");
        moneyText = (TextView) view.findViewById(R.id.fragment_UserInformation_v1_Payment_InformationLayout_money);
        moneyText.setText("4900");
        TextView moneyTextTemp = (TextView) view.findViewById(R.id.fragment_UserInformation_v1_Payment_InformationLayout_money_temp);
        moneyTextTemp.setText(" 元");
        remittanceLayout = (LinearLayout) view.findViewById(R.id.fragment_UserInformation_v1_Payment_InformationLayout_Remittance);
        TextView remittanceText = (TextView) view.findViewById(R.id.fragment_UserInformation_v1_Payment_InformationLayout_Remittance_text);
        remittanceText.setText("實際匯款：");
        TextView remittanceMoney = (TextView) view.findViewById(R.id.fragment_UserInformation_v1_Payment_InformationLayout_RemittanceMoney);
        remittanceMoney.setText("4870");
        TextView remittanceMoneyTemp = (TextView) view.findViewById(R.id.fragment_UserInformation_v1_Payment_InformationLayout_RemittanceMoneyTemp);
        remittanceMoneyTemp.setText(" 元 ");
        descriptionText = (TextView) view.findViewById(R.id.fragment_UserInformation_v1_Payment_InformationLayout_Description);
        // fromHtml renders the <u> markup, so the label appears underlined.
        descriptionText.setText(Html.fromHtml("<u>(說明)</u>"));
        revenueList = (RecyclerView) view.findViewById(R.id.fragment_UserInformation_v1_Payment_CurrentRevenue_recycle);
        // One vertical column, so the revenue rows stack as a plain list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        revenueList.setLayoutManager(staggeredGridLayoutManager);
        CurrentRevenueAdapter adapter = new CurrentRevenueAdapter(getActivity(), getContext());
        revenueList.setAdapter(adapter);
        actionButton = (Button) view.findViewById(R.id.fragment_UserInformation_v1_Payment_InformationLayout_Button);

        // Status "" or "2" goes to the fill-in form in the else branch. Otherwise "0" is the
        // review state and "1" is split by paymentSubStatus "", "0" or "1". Any other pair, such
        // as "1" with sub-status "2", keeps the defaults set above. For example, status "1" with
        // sub-status "0" shows the check layout and hides the button and list.
        if (!app.paymentStatus.equals("") && !app.paymentStatus.equals("2")) {
            if (app.paymentStatus.equals("0")) {
                checkLayout.setVisibility(View.VISIBLE);
                infoText.setText("正在審核您的請款資料，約2-3個工作天，完成後將寄發email通知。");
                // The button is hidden here but still gets its click listener in
                // onActivityCreated.
                actionButton.setVisibility(View.GONE);
                revenueList.setVisibility(View.VISIBLE);
            } else if (app.paymentStatus.equals("1") && app.paymentSubStatus.equals("")) {
                // Approved with no request yet: the button is relabelled and resized so the user
                // can withdraw.
                checkLayout.setVisibility(View.VISIBLE);
                revenueList.setVisibility(View.VISIBLE);
                infoText.setText("您的請款資料已審核通過，請點按提領現金營收按鈕，進行請款作業。");
                actionButton.setText("提領現金營收");
                // App.dpToPx returns a float, since Math.round must give an int here. The button
                // is 140 by 40 with a 15 top margin, centred horizontally.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Math.round(App.dpToPx(getContext(), 140)), Math.round(App.dpToPx(getContext(), 40)));


                layoutParams.setMargins(0, Math.round(App.dpToPx(getContext(), 15)), 0, 0);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                actionButton.setLayoutParams(layoutParams);
            } else if (app.paymentStatus.equals("1") && app.paymentSubStatus.equals("0")) {
                // Request in progress: the list and button are hidden and only the message
                // changes.
                checkLayout.setVisibility(View.VISIBLE);
                infoText.setText("正在進行請款作業，約3~5個工作天，完成後將寄發email通知。");
                actionButton.setVisibility(View.GONE);
                revenueList.setVisibility(View.GONE);
            } else if (app.paymentStatus.equals("1") && app.paymentSubStatus.equals("1")) {
                // Sub-status "1": the amount shows "0", and the info text, remittance row, button
                // and list are hidden.
                checkLayout.setVisibility(View.VISIBLE);
                infoText.setVisibility(View.GONE);
                moneyText.setText("0");
                remittanceLayout.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                revenueList.setVisibility(View.GONE);
            }
        } else {
            // First request or status "2": the check layout is hidden and the button asks for the
            // request data.
            checkLayout.setVisibility(View.GONE);
            actionButton.setText("填寫資料");
            // LayoutParams take whole pixels, so Math.round turns the float from App.dpToPx into
            // ints; this button is 116 wide against 140 in the approved state.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Math.round(App.dpToPx(getContext(), 116)), Math.round(App.dpToPx(getContext(), 40)));


            layoutParams.setMargins(0, Math.round(App.dpToPx(getContext(), 15)), 0, 0);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            actionButton.setLayoutParams(layoutParams);
            revenueList.setVisibility(View.VISIBLE);
        }

    }


}
