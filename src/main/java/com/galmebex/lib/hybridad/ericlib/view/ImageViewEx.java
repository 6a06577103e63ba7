/*
 * Resizes a wrapped ImageView's layout params to a computed width and height, then sets a Bitmap
 * or Drawable into it. Ratios here are height divided by width: fixed-width methods multiply by
 * the ratio and fixed-height methods divide by it. The methods that derive the ratio from the
 * image return it for reuse. Drawables are measured by their minimum width and height.
 */
package com.galmebex.lib.hybridad.ericlib.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewEx {
	private ImageView mImgView;
	
	public ImageViewEx(ImageView imgView) {
		mImgView = imgView;
	}
	
	/**
	 * getRatio gives width over height, the inverse of the ratio the display methods use; a zero
	 * height gives infinity or NaN.
	 */
	public static class Ratio {
		public int width;
		public int height;
		
		public double getRatio() {
			// Casting one operand to double keeps the fraction: 300 by 200 gives 1.5, not 1.
			return (double) width / height;
		}
	}
	
	public static Ratio getAspectRatio(Drawable drawable) {
		Ratio ret = new Ratio();
		ret.width = drawable.getMinimumWidth();
		ret.height = drawable.getMinimumHeight();
		
		return ret;
	}

	/**
	 * Resizes mImgView through ViewEx.setAspect, which needs the view to already have layout
	 * params.
	 */
	private void prvPrepareDisplayWithCustomizeAspect(ImageView imgView, int width, int height) {
		ViewEx.setAspect(mImgView, width, height);
	}
	
	/**
	 * 顯示圖片在指定長寬比例的物件上
	 * @param bitmap
	 * @param targetWidth
	 * @param targetRatio
	 */
	public void displayWithCustomizeAspectRatio(Bitmap bitmap,
			int targetWidth, double targetRatio) {
		// With targetWidth 300 and targetRatio 0.5, the view becomes 300 by 150; the product is
		// truncated toward zero.
		prvPrepareDisplayWithCustomizeAspect(mImgView, targetWidth,
				(int) ((double) targetWidth * targetRatio));

		mImgView.setImageBitmap(bitmap);
	}

	/**
	 * 顯示圖片在指定長寬比例的物件上
	 * @param drawable
	 * @param targetWidth
	 * @param targetRatio
	 */
	public void displayWithCustomizeAspectRatio(Drawable drawable,
			int targetWidth, double targetRatio) {
		prvPrepareDisplayWithCustomizeAspect(mImgView, targetWidth,
				(int) ((double) targetWidth * targetRatio));

		mImgView.setImageDrawable(drawable);
	}

	/**
	 * 將圖片顯示在指定高度的物件上
	 * @param bitmap
	 * @param targetHeight
	 * @return 原始圖片的長寬比例
	 */
	public double displayWithCustomizeHeight(Bitmap bitmap, int targetHeight) {
		double ratio;

		// A 200-wide, 100-high bitmap gives 0.5, so targetHeight 100 yields width 200.
		ratio = (double) bitmap.getHeight() / (double) bitmap.getWidth();

		prvPrepareDisplayWithCustomizeAspect(mImgView, (int) ((double) targetHeight / ratio),
				targetHeight);
		mImgView.setImageBitmap(bitmap);

		return ratio;
	}

	/**
	 * 將圖片顯示在指定寬度的物件上
	 * @param bitmap
	 * @param targetWidth
	 * @return 原始圖片的長寬比例
	 */
	public double displayWithCustomizeWidth(Bitmap bitmap, int targetWidth) {
		double ratio;

		// Same 0.5 ratio with targetWidth 300 gives height 150.
		ratio = (double) bitmap.getHeight() / (double) bitmap.getWidth();

		prvPrepareDisplayWithCustomizeAspect(mImgView, targetWidth,
				(int) ((double) targetWidth * ratio));
		mImgView.setImageBitmap(bitmap);

		return ratio;
	}

	/**
	 * 將圖片顯示在指定高度的物件上
	 * @param drawable
	 * @param targetHeight
	 * @return 原始圖片的長寬比例
	 */
	public double displayWithCustomizeHeight(Drawable drawable,
			int targetHeight) {
		double ratio;

		// Same height-over-width ratio as the Bitmap version, taken from the drawable's minimum
		// size.
		ratio = (double) drawable.getMinimumHeight()
				/ (double) drawable.getMinimumWidth();

		prvPrepareDisplayWithCustomizeAspect(mImgView,
				(int) ((double) targetHeight / ratio), targetHeight);
		mImgView.setImageDrawable(drawable);

		return ratio;
	}

	/**
	 * 將圖片顯示在指定高度的物件上
	 * @param targetHeight
	 * @return 原始圖片的長寬比例
	 */
	public double displayWithCustomizeHeight(int targetHeight) {
		// Resizes around whatever drawable the view already shows.
		return displayWithCustomizeHeight(mImgView.getDrawable(), targetHeight);
	}

	/**
	 * 將圖片顯示在指定寬度的物件上
	 * @param drawable
	 * @param targetWidth
	 * @return 原始圖片的長寬比例
	 */
	public double displayWithCustomizeWidth(Drawable drawable,
			int targetWidth) {
		double ratio;

		ratio = (double) drawable.getMinimumHeight()
				/ (double) drawable.getMinimumWidth();

		prvPrepareDisplayWithCustomizeAspect(mImgView, targetWidth,
				(int) ((double) targetWidth * ratio));
		mImgView.setImageDrawable(drawable);

		return ratio;
	}
	
	/**
	 * 將圖片顯示在指定寬度的物件上
	 * @param targetWidth
	 * @return 原始圖片的長寬比例
	 */
	public double displayWithCustomizeWidth(int targetWidth) {
		// Resizes around whatever drawable the view already shows.
		return displayWithCustomizeWidth(mImgView.getDrawable(), targetWidth);
	}
	


}
