/*
 * Handles the member-info response for the book comment screen. On status "200" it stores the JSON
 * as app.memberInfo and loads the user's avatar into the fragment's userImage with Picasso. Any
 * other status, or a null response, shows a toast. Any parse or lookup failure is only printed.
 */
package app.ui;

import android.widget.Toast;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.R;

import org.json.JSONObject;

import app.image.ImageTransform;
import app.net.OkHttpTask;

public final class AvatarLoadCallback implements OkHttpTask.ResultCallback {
    public final BookInformationCommentFragment fragment;

    public AvatarLoadCallback(BookInformationCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String response) {
        final BookInformationCommentFragment commentFragment = fragment;
        try {
            if (response != null) {
                JSONObject json = new JSONObject(response);
                if (json.get("status").toString().equals("200")) {
                    commentFragment.app.memberInfo = json;
                    // A random number from 1 to 999 is added as a query, so repeated loads ask for
                    // a different URL. For example, Math.random() of 0.5 gives (int)(499.5 + 1) =
                    // 500.
                    String avatarPart = json.getString("reader_avatar") + "?=" + (int)((Math.random()*999) + 1) + " ";
                    // When the signed-in account is the book's writer_account, the writer avatar
                    // replaces the reader avatar.
                    if (commentFragment.app.account.equals(commentFragment.app.bookInfo.get("writer_account").toString())) {
                        avatarPart = commentFragment.app.memberInfo.getString("writer_avatar") + "?=" + (int)((Math.random()*999) + 1) + " ";
                    }
                    // Falls back to default_member on error and skips the memory cache. The image
                    // is passed through ImageTransform and center-cropped to 300x300.
                    Picasso.get().load(avatarPart).error(R.drawable.default_member).memoryPolicy(MemoryPolicy.NO_CACHE).transform(new ImageTransform()).resize(300,300).centerCrop().into(commentFragment.userImage);
                } else {
                    android.widget.Toast.makeText(commentFragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                android.widget.Toast.makeText(commentFragment.getActivity(),"請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
