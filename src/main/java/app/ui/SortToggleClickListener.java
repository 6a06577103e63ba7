/*
 * Toggles the chapter directory between "sort" and "reversesort". Each click flips the app's
 * sortOrder, marks sortChanged, swaps the arrow icon and installs a new ChapterAdapter with a new
 * LinearLayoutManager.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galmebex.ccstore.R;

public final class SortToggleClickListener implements View.OnClickListener {
    public final BookInfoDirectoryFragment owner;

    public SortToggleClickListener(BookInfoDirectoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        BookInfoDirectoryFragment bookInfoDirecto = this.owner;
        // Any value other than "sort", including "reversesort", falls through and switches back to
        // "sort".
        if (bookInfoDirecto.app.sortOrder.equals("sort")) {
            bookInfoDirecto.app.sortChanged = true;
            bookInfoDirecto.app.sortOrder = "reversesort";
            bookInfoDirecto.orderImage.setImageResource(R.drawable.order_down);
            // Both branches build the adapter with identical arguments; only sortOrder,
            // sortChanged and the icon differ between them.
            ChapterAdapter adapter = new ChapterAdapter(bookInfoDirecto.getContext(), bookInfoDirecto.getActivity(), "2");
            bookInfoDirecto.recyclerView.setLayoutManager(new LinearLayoutManager(bookInfoDirecto.getContext()));
            bookInfoDirecto.recyclerView.setAdapter(adapter);
            return;
        }
        bookInfoDirecto.app.sortChanged = true;
        bookInfoDirecto.app.sortOrder = "sort";
        bookInfoDirecto.orderImage.setImageResource(R.drawable.order_up);
        ChapterAdapter adapter2 = new ChapterAdapter(bookInfoDirecto.getContext(), bookInfoDirecto.getActivity(), "2");
        bookInfoDirecto.recyclerView.setLayoutManager(new LinearLayoutManager(bookInfoDirecto.getContext()));
        bookInfoDirecto.recyclerView.setAdapter(adapter2);
    }
}
