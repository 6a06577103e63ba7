/*
 * Fills one chapter row on the UI thread from the adapter's parallel arrays. The row's position is
 * mapped through the adapter's displayOrder list to an index string. That string is parsed and
 * used alike for titles, freeFlags, points and rightsFlags. The row takes one of three states
 * (free, paid with rights, paid without rights) and gets a click listener that reports the same
 * position back. In display mode "1" it also gets compact margins and icon sizing.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.json.JSONException;

public final class ChapterAdapter$BindChapterRunnable$BindItemRunnable implements Runnable {
    public final ChapterAdapter$BindChapterRunnable parent;

    public ChapterAdapter$BindChapterRunnable$BindItemRunnable(final ChapterAdapter$BindChapterRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Log.d("BookInfoDirAdpt", "title" + this.parent.adapter.titles[Integer.parseInt((String) this.parent.adapter.displayOrder.get(this.parent.position))]);
        // A freeFlags value of "1" or "Y" counts as free; any other value, including an empty one,
        // takes the paid branches below.
        boolean isFree = this.parent.adapter.freeFlags[Integer.parseInt((String) this.parent.adapter.displayOrder.get(this.parent.position))].equals("1");
        if (!isFree && !this.parent.adapter.freeFlags[Integer.parseInt((String) this.parent.adapter.displayOrder.get(this.parent.position))].equals("Y")) {
            // rightsFlags holds one Boolean per loaded chapter index, built in loadChapterList
            // from the "right" field being "Y"; true selects the rights label.
            if ((Boolean) this.parent.adapter.rightsFlags.get(Integer.parseInt((String) this.parent.adapter.displayOrder.get(this.parent.position)))) {
                ((ChapterAdapter.ChapterViewHolder) this.parent.holder).coverImage.setVisibility(View.VISIBLE);
                ((ChapterAdapter.ChapterViewHolder) this.parent.holder).coverImage.setImageResource(R.drawable.reading_label_right);
                ((ChapterAdapter.ChapterViewHolder) this.parent.holder).titleText.setText(this.parent.adapter.titles[Integer.parseInt((String) this.parent.adapter.displayOrder.get(this.parent.position))]);
                ((ChapterAdapter.ChapterViewHolder) this.parent.holder).pointText.setVisibility(View.INVISIBLE);
                // For a chapter with rights the point text is still filled with the 點 suffix, for
                // example "30" becomes "30點", but the view stays hidden.
                TextView pointText = ((ChapterAdapter.ChapterViewHolder) this.parent.holder).pointText;
                StringBuilder builder = new StringBuilder();
                pointText.setText(builder.append(this.parent.adapter.points[Integer.parseInt((String) this.parent.adapter.displayOrder.get(this.parent.position))]).append("點").toString());
            } else {
                ((ChapterAdapter.ChapterViewHolder) this.parent.holder).coverImage.setVisibility(View.VISIBLE);
                ((ChapterAdapter.ChapterViewHolder) this.parent.holder).coverImage.setImageResource(R.drawable.reading_label_paid);
                ((ChapterAdapter.ChapterViewHolder) this.parent.holder).titleText.setText(this.parent.adapter.titles[Integer.parseInt((String) this.parent.adapter.displayOrder.get(this.parent.position))]);

                try {
                    // charge_type is read from the book JSON. When it is "2" the point view is not
                    // touched, so a recycled row keeps the visibility and text from its previous
                    // bind. A missing key throws JSONException, which is only logged and has the
                    // same effect.
                    if (!this.parent.adapter.app.bookInfo.get("charge_type").toString().equals("2")) {
                        ((ChapterAdapter.ChapterViewHolder) this.parent.holder).pointText.setVisibility(View.VISIBLE);
                        ((ChapterAdapter.ChapterViewHolder) this.parent.holder).pointText.setText(this.parent.adapter.points[Integer.parseInt((String) this.parent.adapter.displayOrder.get(this.parent.position))] + "點");
                    }
                } catch (JSONException e) {
                    Log.d("BookInfoDirAdpt", "20190813 : Error");
                    e.printStackTrace();
                }
            }
        } else {
            ((ChapterAdapter.ChapterViewHolder) this.parent.holder).coverImage.setVisibility(View.INVISIBLE);
            ((ChapterAdapter.ChapterViewHolder) this.parent.holder).titleText.setText(this.parent.adapter.titles[Integer.parseInt((String) this.parent.adapter.displayOrder.get(this.parent.position))]);
            ((ChapterAdapter.ChapterViewHolder) this.parent.holder).pointText.setVisibility(View.INVISIBLE);
        }

        ((ChapterAdapter.ChapterViewHolder) this.parent.holder).itemLayout.setOnClickListener(new ChapterAdapter$BindChapterRunnable$BindItemRunnable$ItemClickListener(this));
        // Display mode "1" is the short list that getItemCount caps at five rows, and only that
        // mode resizes the row. Mode "2" and any other mode leave the inflated layout as it is.
        if (this.parent.adapter.displayMode.equals("1")) {
            // LinearLayout params require itemLayout's parent to be a LinearLayout.
            ViewGroup.MarginLayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are converted from dp with App.dpToPx and rounded to whole pixels: 7 above
            // and below, 25 on the right and none on the left.
            itemParams.setMargins(0, Math.round(App.dpToPx(this.parent.adapter.context, 7.0F)), Math.round(App.dpToPx(this.parent.adapter.context, 25.0F)), Math.round(App.dpToPx(this.parent.adapter.context, 7.0F)));
            ((ChapterAdapter.ChapterViewHolder) this.parent.holder).itemLayout.setLayoutParams(itemParams);
            // The status icon becomes a 15 by 15 dp square with 5 dp on each side, centred
            // vertically in its RelativeLayout parent.
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(Math.round(App.dpToPx(this.parent.adapter.context, 15.0F)), Math.round(App.dpToPx(this.parent.adapter.context, 15.0F)));
            iconParams.setMargins(Math.round(App.dpToPx(this.parent.adapter.context, 5.0F)), 0, Math.round(App.dpToPx(this.parent.adapter.context, 5.0F)), 0);
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            ((ChapterAdapter.ChapterViewHolder) this.parent.holder).coverImage.setLayoutParams(iconParams);
            ((ChapterAdapter.ChapterViewHolder) this.parent.holder).lineView.setVisibility(View.GONE);
            switch (this.parent.position) {
                case 0: {
                    TextView titleText = ((ChapterAdapter.ChapterViewHolder) this.parent.holder).titleText;
                    titleText.setText(titleText.getText());
                    break;
                }
                case 1: {
                    TextView titleText = ((ChapterAdapter.ChapterViewHolder) this.parent.holder).titleText;
                    titleText.setText(titleText.getText());
                    break;
                }
                case 2: {
                    TextView titleText = ((ChapterAdapter.ChapterViewHolder) this.parent.holder).titleText;
                    titleText.setText(titleText.getText());
                    break;
                }
                case 3: {
                    TextView titleText = ((ChapterAdapter.ChapterViewHolder) this.parent.holder).titleText;
                    titleText.setText(titleText.getText());
                    break;
                }
                case 4: {
                    TextView titleText = ((ChapterAdapter.ChapterViewHolder) this.parent.holder).titleText;
                    titleText.setText(titleText.getText());
                    break;
                }
                default:
                    break;
            }
        } else if (this.parent.adapter.displayMode.equals("2")) {
        }
    }
}
