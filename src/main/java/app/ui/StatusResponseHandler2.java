/*
 * Handles the word-target response for EditorHomeFragment. Status 200 stores the reply as the
 * app's wordTarget and then picks a follow-up fetch from the editor content type. A non-200 status
 * or a null result shows a toast; exceptions are printed and swallowed.
 */
package app.ui;

import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class StatusResponseHandler2 implements OkHttpTask.ResultCallback {
  public final EditorHomeFragment fragment;

  public StatusResponseHandler2(EditorHomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(String result) {
    EditorHomeFragment f = fragment;
    try {
      if (result != null) {
        JSONObject jsonObject = new JSONObject(result);
        String status = jsonObject.get("status").toString();
        if (status.equals("200")) {
          f.app.wordTarget = jsonObject;
          // Types 2 and 3 both load the book list. Any other type stores wordTarget but
          // fetches nothing.
          switch (f.app.editorContentType) {
            // Type "1" fetches the novel list instead of the book list.
            case "1":
              f.getContext();
              EditorHomeFragment.fetchNovelList(f);
              break;
            case "2":
              f.getContext();
              EditorHomeFragment.fetchBookList(f);
              break;
            case "3":
              f.getContext();
              EditorHomeFragment.fetchBookList(f);
              break;
            // A null editorContentType makes the switch throw after wordTarget has already been
            // stored, and the catch swallows it.
            default :
          }
        } else {
          Toast.makeText(f.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
      } else {
        Toast.makeText(f.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();

      }
    } catch (Exception ignored) {ignored.printStackTrace();}
  }
}
