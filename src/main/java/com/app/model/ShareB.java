/*
 * One share's link, title, text and callback, plus a compressed bitmap read by getter.
 */
package com.app.model;

import android.graphics.Bitmap;
import com.app.callback.ShareCallback;

public class ShareB {
	public String url;
	public String title;
	public String content;
	public ShareCallback callback;
	private Bitmap compress_bitmap;

	public Bitmap getCompress_bitmap() {
		return compress_bitmap;
	}
}
