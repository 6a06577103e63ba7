/*
 * Handles the shelf-list response for HomeFragment. On status "200" it stores the "list" array as
 * the shared shelfList and calls HomeFragment.requestScore with the stored context and the shared
 * book id. Any other status hides loading. A null result or an exception also shows a connection
 * toast.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class HomeFragmentResponseHandler implements OkHttpTask.ResultCallback {

    public final HomeFragment fragment;
    public final Context      context;

    public HomeFragmentResponseHandler(HomeFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onResult(String result) {
        HomeFragment fragment = this.fragment;
        try {
            if (result != null) {
                // Logs the raw body before parsing, so malformed responses still appear in the
                // log.
                Log.d( "HomeFragment", "result : " + result );

                // Malformed JSON or a missing status or list key is caught below;
                // loading is hidden on that path.
                JSONObject json = new JSONObject( result );
                String status = json.get( "status" ).toString();

                if (status.equals( "200" )) {
                    fragment.app.shelfList = json.getJSONArray( "list" );

                    // Loading is not hidden on this path.
                    HomeFragment.requestScore( context, fragment, fragment.app.bookId );
                } else {

                    fragment.app.loadingView.setVisibility( View.GONE );
                    fragment.app.hideLoading();
                }
            } else {
                // Uses App.currentActivity instead of the fragment's activity for the toast.
                Toast.makeText( App.currentActivity,
                        "\u8ACB\u78BA\u8A8D\u7DB2\u8DEF\u9023\u7DDA\u72C0\u614B",   /*請確認網路連線狀態*/
                        Toast.LENGTH_SHORT ).show();
                fragment.app.loadingView.setVisibility( View.GONE );
                fragment.app.hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText( App.currentActivity,
                    "\u8ACB\u78BA\u8A8D\u7DB2\u8DEF\u9023\u7DDA\u72C0\u614B",   /*請確認網路連線狀態*/
                    Toast.LENGTH_SHORT ).show();
            fragment.app.loadingView.setVisibility( View.GONE );
            fragment.app.hideLoading();
        }
    }
}
