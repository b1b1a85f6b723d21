package com.baidu.androidstore.imageloader.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable that counts the views showing it, so that a cache keeps it while it is
 * displayed.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

	/**
	 * Number of views showing this drawable; each true must be matched by one false to bring it
	 * back to zero.
	 */
	private int mDisplayCount = 0;

	public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}

	/**
	 * Called with true when a view starts showing this drawable, and with false when it stops.
	 */
	public synchronized void setIsDisplayed(boolean isDisplayed) {
		if (isDisplayed) {
			mDisplayCount++;
		} else {
			mDisplayCount--;
		}
	}

	/**
	 * Synchronized like the setter, so any thread reads the latest count.
	 */
	public synchronized int getDisplayCount() {
		return mDisplayCount;
	}
}
