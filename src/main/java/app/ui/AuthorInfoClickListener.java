/*
 * Handles a tap on the author section of a book page. It shows the loading overlay, logs a
 * view_author analytics event, and then passes the writer's account from the shared book info to
 * the fragment's follow logic.
 */
package app.ui;

import android.view.View;

import com.galmebex.ccstore.MainActivity;

import java.util.ArrayList;

import org.json.JSONException;

public final class AuthorInfoClickListener implements View.OnClickListener {

    public AuthorInfoClickListener(BookInformationFragment f) {
        fragment = f;
    }

    public final BookInformationFragment fragment;

    @Override
    public final void onClick(View view) {
        try {
            // The loading view and mask are already shown and the event already logged if writer_account
            // later fails to read.
            this.fragment.app.loadingView.setVisibility(View.VISIBLE);
            this.fragment.app.maskLayout.setVisibility(View.VISIBLE);
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            arrayList.add("item_name");
            // The logged item name is the fragment's first authorizeFlags entry. The origin is the
            // channel name with a suffix, and each value pairs by index with its key in the first
            // list.
            arrayList2.add(this.fragment.authorizeFlags[0]);
            arrayList.add("origin");
            StringBuilder sb22 = new StringBuilder();
            sb22.append(this.fragment.channelName);
            sb22.append("_作者簡介");
            arrayList2.add(sb22.toString());
            ((MainActivity) this.fragment.getActivity()).logFirebaseEvent("view_author", arrayList, arrayList2);
            fragment.getContext();
            BookInformationFragment.followControl(this.fragment, this.fragment.app.bookInfo.get("writer_account").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
