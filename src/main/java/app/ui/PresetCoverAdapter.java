/*
 * RecyclerView adapter for choosing one cover from the default_cover list in app.configJson. Each
 * cell shows the cover image, its URL and a selection mark. selectedFlags holds one Boolean per
 * cover, and after any tap at most one of them is true. CoverLoadTask and CoverBindTask bind each
 * cell and attach a CoverClickListener. A tap toggles the flag, moves the mark, records the mark
 * in app.selectedCoverMark, and starts a Picasso load whose bitmap goes to app.selectedCover if
 * that cover is still selected. Taps are spaced at least 300 ms apart through app.clickEnabled.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PresetCoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public final Activity          activity;
  public final App               app;
  /**
   * Stays null if configJson has no default_cover array; the exception is printed and construction
   * finishes.
   */
  public       JSONArray         coverArray = null;
  public       String[]          coverUrls  = null;
  public       String[]          coverUids  = null;
  public       View              cellView   = null;
  /**
   * Holds Boolean values by cover index; because the type is raw, reads are cast to boolean.
   */
  public       ArrayList selectedFlags;
  /**
   * Kept in a field because Picasso holds targets weakly; without this reference the target could
   * be collected before onBitmapLoaded. Each tap replaces it.
   */
  private      com.squareup.picasso.Target coverTarget = null;

  public PresetCoverAdapter(@NonNull FragmentActivity activity) {
    this.activity = activity;
    this.app      = (App) this.activity.getApplication();

    JSONObject defaultCover = this.app.configJson;
    try {
      this.coverArray = defaultCover.getJSONArray("default_cover");
      this.coverUrls  = new String[this.coverArray.length()];
      this.coverUids     = new String[this.coverArray.length()];
      // Every cover starts unselected, with one flag added per URL read.
      this.selectedFlags = new ArrayList<Boolean>();
      for (int i = 0; i < this.coverArray.length(); i++) {
        this.coverUrls[i] = this.coverArray.getJSONObject(i).getString("url");
        this.selectedFlags.add(false);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public int getItemCount() {
    return this.coverArray.length();
  }

  @Override
  public int getItemViewType(int position) {
    int type = 0;
    return type;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof PresetCoverViewHolder) {
      // CoverLoadTask only posts the binding to the UI thread.
      new CoverLoadTask(this, position, holder).run();
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;
    switch (viewType) {
      case 0:
        this.cellView =
            InflateAndTextHelpers.inflate(parent, R.layout.adapter_editorbookinformation_presetcover, parent, false);
        holder = new PresetCoverViewHolder(cellView);
        break;
    }
    return holder;
  }

  public final class PresetCoverViewHolder extends RecyclerView.ViewHolder {
    public final RelativeLayout allLayout;
    public final ImageView      imageView;
    public final ImageView      selectView;
    public final TextView       urlText;
    public final TextView       uidText;

    public PresetCoverViewHolder(@NonNull View itemView) {
      super(itemView);
      this.allLayout  = itemView.findViewById(R.id.editorbookinformation_presetcover_all);
      this.imageView  = itemView.findViewById(R.id.editorbookinformation_presetcover_image);
      this.selectView = itemView.findViewById(R.id.editorbookinformation_presetcover_select);
      this.urlText    = itemView.findViewById(R.id.editorbookinformation_presetcover_url);
      this.uidText    = itemView.findViewById(R.id.editorbookinformation_presetcover_uid);

      WindowManager wm = (WindowManager) PresetCoverAdapter.this.activity.getSystemService(Context.WINDOW_SERVICE);
      int           w  = wm.getDefaultDisplay().getWidth();
      int           h  = wm.getDefaultDisplay().getHeight();

      // The image is a square a quarter of the display width, in pixels: on a 1080-pixel-wide
      // display it is 270 by 270.
      int     dpWidth  = w / 4;
      int     dpHeight = dpWidth;

      this.imageView.measure(0, 0);
      int imv_w = this.imageView.getMeasuredWidth();
      int imv_h = this.imageView.getMeasuredHeight();

      RelativeLayout.LayoutParams nLayoutParams = new RelativeLayout.LayoutParams(dpWidth, dpHeight);
      imageView.setLayoutParams(nLayoutParams);
    }
  }

  final class CoverLoadTask implements Runnable {
    PresetCoverAdapter      adapter;
    RecyclerView.ViewHolder holder;
    int                     position;

    CoverLoadTask(PresetCoverAdapter _adapter, int _position, RecyclerView.ViewHolder _holder) {
      this.adapter  = _adapter;
      this.position = _position;
      this.holder   = _holder;
    }

    /**
     * runOnUiThread runs the task at once when called on the UI thread, as it is from
     * onBindViewHolder, so binding completes before onBindViewHolder returns.
     */
    public void run() {
      // 讀取覆查圖
      PresetCoverAdapter.this.activity.runOnUiThread(new CoverBindTask(this));
    }

    final class CoverBindTask implements Runnable {
      CoverLoadTask loadTask;

      CoverBindTask(CoverLoadTask _loadTask) {
        this.loadTask = _loadTask;
      }

      /**
       * A new CoverClickListener is attached on each bind, capturing this position and holder.
       */
      public void run() {
        // The image is fitted to the cell and bypasses Picasso's memory cache; a failed load shows
        // defaultcover.
        Picasso.get()
            .load(this.loadTask.adapter.coverUrls[this.loadTask.position])
            .error(R.drawable.defaultcover)
            .fit()
            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            .config(Bitmap.Config.RGB_565)
            .into(((PresetCoverViewHolder) this.loadTask.holder).imageView);
        ((PresetCoverViewHolder) this.loadTask.holder).urlText.setText(this.loadTask.adapter.coverUrls[this.loadTask.position]);
        ((PresetCoverViewHolder) this.loadTask.holder).uidText.setText(this.loadTask.adapter.coverUids[this.loadTask.position]);
        // Both branches are needed because a recycled holder keeps the mark visibility of the
        // cover it showed before.
        if ((boolean) loadTask.adapter.selectedFlags.get(this.loadTask.position)) {
          // 目前 cell 被選中
          ((PresetCoverViewHolder) this.loadTask.holder).selectView.setVisibility(View.VISIBLE);
        }
        else {(
            (PresetCoverViewHolder) this.loadTask.holder).selectView.setVisibility(View.GONE);
        }

        ((PresetCoverViewHolder) this.loadTask.holder).allLayout.setOnClickListener(new CoverClickListener(this));
      }

      final class CoverClickListener implements android.view.View.OnClickListener {
        CoverBindTask bindTask;

        CoverClickListener(CoverBindTask _bindTask) {
          this.bindTask = _bindTask;
        }

        public void onClick(View view) {
          // This load starts on every tap, even while clicks are disabled, and skips the memory
          // cache and the disk cache, so the bitmap is fetched again from the network.
          this.bindTask.loadTask.adapter.coverTarget = new CoverBitmapTarget(this);
          Picasso.get()
              .load(this.bindTask.loadTask.adapter.coverUrls[this.bindTask.loadTask.position])
              .priority(Picasso.Priority.HIGH)
              .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
              .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
              .into(this.bindTask.loadTask.adapter.coverTarget);

          // Only one toggle is accepted until ClickResetTask turns clicks back on.
          if (this.bindTask.loadTask.adapter.app.clickEnabled) {
            this.bindTask.loadTask.adapter.app.clickEnabled = false;
            // Tapping the selected cover deselects it and clears the stored mark.
            if ((boolean) this.bindTask.loadTask.adapter.selectedFlags.get(this.bindTask.loadTask.position)) {

              this.bindTask.loadTask.adapter.selectedFlags.set(this.bindTask.loadTask.position, false);
              ((PresetCoverViewHolder) this.bindTask.loadTask.holder).selectView.setVisibility(View.GONE);
              this.bindTask.loadTask.adapter.app.selectedCoverMark = null;
            } else {
              // Clearing every flag first keeps at most one selected: with flags [false, true,
              // false], tapping position 0 leaves [true, false, false].
              for (int ii = 0; ii < this.bindTask.loadTask.adapter.selectedFlags.size(); ii++) {
                this.bindTask.loadTask.adapter.selectedFlags.set(ii, false);
              }
              this.bindTask.loadTask.adapter.selectedFlags.set(this.bindTask.loadTask.position, true);
              // The previous mark is hidden directly because its cell may not be rebound. It is
              // hidden first, as a recycled cell's previous mark is this cell's own mark.
              if (this.bindTask.loadTask.adapter.app.selectedCoverMark != null) {
                this.bindTask.loadTask.adapter.app.selectedCoverMark.setVisibility(View.GONE);
              }
              ((PresetCoverViewHolder) this.bindTask.loadTask.holder).selectView.setVisibility(View.VISIBLE);
              this.bindTask.loadTask.adapter.app.selectedCoverMark = ((PresetCoverViewHolder) this.bindTask.loadTask.holder).selectView;
            }

            Handler handler1 = new Handler();
            // Clicks are enabled again 300 ms after an accepted toggle.
            handler1.postDelayed(new ClickResetTask(this), 300);
          }
        }

        final class CoverBitmapTarget implements com.squareup.picasso.Target {
          CoverClickListener clickListener;

          CoverBitmapTarget(CoverClickListener _clickListener) {
            this.clickListener = _clickListener;
          }

          /**
           * A failed load leaves app.selectedCover unchanged.
           */
          @Override public void onBitmapFailed(Exception e, Drawable errorDrawable) {

          }

          @Override public void onPrepareLoad(Drawable placeHolderDrawable) {

          }

          /**
           * Runs when the load completes and checks the flag as the tap left it, so a deselecting
           * tap stores no bitmap.
           */
          @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Written only if this cover is still selected when the load finishes.
            if ((boolean) this.clickListener.bindTask.loadTask.adapter.selectedFlags.get(this.clickListener.bindTask.loadTask.position)) {
              this.clickListener.bindTask.loadTask.adapter.app.selectedCover = bitmap;
            }
          }
        }

        final class ClickResetTask implements Runnable {
          CoverClickListener clickListener;

          ClickResetTask(CoverClickListener _clickListener) {
            this.clickListener = _clickListener;
          }

          public void run() {
            this.clickListener.bindTask.loadTask.adapter.app.clickEnabled = true;
          }
        }
      }
    }
  }
}
