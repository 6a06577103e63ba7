/*
 * Fills a three-row RecyclerView list with fixed book statistics: a title, a usage count and an
 * amount per row. The phoneType string given to the constructor picks one view type for every row.
 * onCreateViewHolder inflates the same layout for either type, and onBindViewHolder writes one of
 * two fixed text sets depending on which holder class it gets. The shared rowView field carries
 * each freshly inflated row into the holder constructor, so holder creation must follow the
 * inflate that sets it.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

public final class PhoneTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Last inflated row. It is overwritten on each onCreateViewHolder call and read by the holder
     * field initializers, so it is valid only while a holder is being created.
     */
    public View				rowView;
    /**
     * Only "PHONE_TYPE1" changes behavior; any other value, including the empty default, selects
     * view type 0.
     */
    public String            phoneType                    = "";

    public PhoneTypeAdapter( final Activity pActivity, final String pPhoneType ) {
        phoneType = pPhoneType;

        final App app = (App) pActivity.getApplication();
    }

    @Override
    public final int getItemViewType( final int postion ) {

        if      ( "PHONE_TYPE".equals( phoneType ) ){
            return 0;
        }else if( "PHONE_TYPE1".equals( phoneType ) ){
            return 1;
        }
        else{
            return 0;
        }
    }
    @Override
    public final int getItemCount() {
        return 3;
    }
    @Override
    public final void onBindViewHolder( final RecyclerView.ViewHolder holder, final int position ) {
        // The holder class, fixed by the view type, chooses the text set, and the position picks
        // the row within it.
        if ( holder instanceof ProgressRowHolder ) {

            switch (position){
                case 0:

                    //第一次
                    final ProgressRowHolder viewholder1 = (ProgressRowHolder) holder;

                    viewholder1.bookName.setText("俠客行");
                    viewholder1.cumulativeConsumption.setText("50次");
                    viewholder1.revenueAmount.setText("500元");

                    break;
                case 1:

                    //第二次
                    final ProgressRowHolder viewholder2 = (ProgressRowHolder) holder;

                    viewholder2.bookName.setText("瑯狽榜");
                    viewholder2.cumulativeConsumption.setText("200次");
                    viewholder2.revenueAmount.setText("2000元");

                    break;
                case 2:

                    //第三次
                    final ProgressRowHolder viewholder3 = (ProgressRowHolder) holder;

                    viewholder3.bookName.setText("菲利斯多");
                    viewholder3.cumulativeConsumption.setText("10次");
                    viewholder3.revenueAmount.setText("2400元");

                    break;
            }

        }
        else if ( holder instanceof ProgressRowAltHolder ) {

            // These rows repeat the first set with a trailing 1 on each title; the counts and
            // amounts are the same.
            switch (position){
                case 0:

                    //第一次
                    final ProgressRowAltHolder viewholder1 = (ProgressRowAltHolder) holder;

                    viewholder1.bookName.setText("俠客行1");
                    viewholder1.cumulativeConsumption.setText("50次");
                    viewholder1.revenueAmount.setText("500元");

                    break;
                case 1:

                    //第二次

                    final ProgressRowAltHolder viewholder2 = (ProgressRowAltHolder) holder;

                    viewholder2.bookName.setText("瑯狽榜1");
                    viewholder2.cumulativeConsumption.setText("200次");
                    viewholder2.revenueAmount.setText("2000元");

                    break;
                case 2:

                    //第三次
                    final ProgressRowAltHolder viewholder3 = (ProgressRowAltHolder) holder;

                    viewholder3.bookName.setText("菲利斯多1");
                    viewholder3.cumulativeConsumption.setText("10次");
                    viewholder3.revenueAmount.setText("2400元");

                    break;
            }
        }
    }
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder( final ViewGroup parent, final  int viewType ) {
        // Stays null for a view type other than 0 or 1, which getItemViewType never returns.
        RecyclerView.ViewHolder viewHolder = null;
        if      ( viewType == 0 ) {
            // Both branches inflate the same layout and differ only in the holder class. The
            // holder is built right after rowView is assigned, so its fields find this row's
            // views.
            rowView = InflateAndTextHelpers.inflate( parent, R.layout.adapter_userinformation_v1_progressquery_mydialog, parent, false );
            viewHolder = new ProgressRowHolder( rowView );
        }else if( viewType == 1 ) {
            rowView = InflateAndTextHelpers.inflate( parent, R.layout.adapter_userinformation_v1_progressquery_mydialog, parent, false );
            viewHolder = new ProgressRowAltHolder( rowView );
        }

        return viewHolder;
    }

    // Holders read their views from the row that was inflated just before they are created.
    public final class ProgressRowHolder extends RecyclerView.ViewHolder {

        public final TextView bookName                          = rowView.findViewById( R.id.UserInformation_v1_progressquery_mydialog_BookName );
        public final TextView cumulativeConsumption             = rowView.findViewById( R.id.UserInformation_v1_progressquery_mydialog_CumulativeConsumption );
        public final TextView revenueAmount                     = rowView.findViewById( R.id.UserInformation_v1_progressquery_mydialog_RevenueAmount );

        public ProgressRowHolder( final View itemView ) {
            super( itemView );
        }
    }
    /**
     * Same fields as ProgressRowHolder; onBindViewHolder uses the class alone to choose the
     * alternate text.
     */
    public final class ProgressRowAltHolder extends RecyclerView.ViewHolder {

        public final TextView bookName                          = rowView.findViewById( R.id.UserInformation_v1_progressquery_mydialog_BookName );
        public final TextView cumulativeConsumption             = rowView.findViewById( R.id.UserInformation_v1_progressquery_mydialog_CumulativeConsumption );
        public final TextView revenueAmount                     = rowView.findViewById( R.id.UserInformation_v1_progressquery_mydialog_RevenueAmount );

        public ProgressRowAltHolder( final View itemView ) {
            super( itemView );
        }
    }
}
