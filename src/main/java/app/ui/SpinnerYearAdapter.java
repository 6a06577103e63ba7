/*
 * An ArrayAdapter for a year spinner. It shows each item padded with spaces and a 年 suffix, both
 * in the closed spinner and in its dropdown. The dropdown row matching the spinner's current
 * selection gets the frame colour as its background.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.galmebex.ccstore.R;

public final class SpinnerYearAdapter extends ArrayAdapter<CharSequence> {

    public final Context context;
    public final LayoutInflater inflater;
    public final Spinner spinner;

    public SpinnerYearAdapter( final Context context, String[] words, Spinner spinner) {
        super( context, R.layout.spinner_item, words );
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        this.spinner = spinner;
    }

    @Override
    public View getDropDownView ( int position, View convertView, ViewGroup parent ) {

        // A new view is inflated on each call instead of reusing convertView. Only the selected
        // row has its background set, so a recycled row could otherwise keep a stale highlight.
        convertView = inflater.inflate(R.layout.spinner_dropdown_item, parent, false);
        TextView spnTitle = (TextView) convertView.findViewById(R.id.txt_SpnDropDown);
        // The text is a space, the item, 年 and a space. A null item would throw on toString().
        spnTitle.setText( " "+getItem( position ).toString() +"年 ");

        // Compared against the spinner's live selection, so the highlight follows the current
        // choice each time the dropdown is built.
        if ( position == spinner.getSelectedItemPosition() ) {
            convertView.setBackgroundColor( context.getResources().getColor( R.color.frame ) );
        }
        return convertView;
    }

    @Override
    public View getView ( int position, View convertView, ViewGroup parent ) {

        // Also inflates fresh rather than reusing convertView.
        convertView = inflater.inflate( R.layout.spinner_item, parent, false );
        TextView _title = (TextView) convertView.findViewById( R.id.txtSpn_getView);
        _title.setText( " "+getItem( position ).toString() +"年 ");

        return convertView;
    }
}
