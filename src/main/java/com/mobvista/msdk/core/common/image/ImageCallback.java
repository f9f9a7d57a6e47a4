package com.mobvista.msdk.core.common.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Puts a loaded bitmap into its ImageView, unless the view's tag names another URL by now (a
 * recycled list row).
 */
public final class ImageCallback {
  private final ImageView view;

  public ImageCallback(ImageView view) {
    this.view = view;
  }

  void onLoaded(String url, Bitmap bitmap) {
    if (bitmap != null && (view.getTag() == null || url.equals(view.getTag()))) {
      view.setImageBitmap(bitmap);
    }
  }
}
