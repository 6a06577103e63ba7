/*
 * RecyclerView holder that only wraps an item view, with no fields or binding.
 */
package app.analytics

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
