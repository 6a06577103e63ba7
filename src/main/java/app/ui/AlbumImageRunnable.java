package app.ui;

import android.content.Intent;

// 處理相簿選取結果
final class AlbumImageRunnable implements Runnable{
	final Intent intent;
	final WriterModifyFragment fragment;
	AlbumImageRunnable(WriterModifyFragment f, Intent is){
		fragment=f;
		intent=is;
	}
	/**
	 * Keeps the picked intent; the display step reads its data URI.
	 */
	public void run(){
		fragment.getActivity().runOnUiThread(new AlbumImageLoadRunnable(this));
	}
}
