package com.mobvista.msdk.core.utils;

import android.content.Context;

/**
 * Looks up the host app's resource ids by name, so the SDK needs no R class of its own.
 */
public final class ResourceUtils {
  private final Context context;

  private ResourceUtils(Context context) {
    this.context = context;
  }

  public static ResourceUtils getInstance(Context context) {
    return new ResourceUtils(context);
  }

  private int get(String name, String type) {
    return context.getResources().getIdentifier(name, type, context.getPackageName());
  }

  public int getLayoutId(String name) {
    return get(name, "layout");
  }

  public int getId(String name) {
    return get(name, "id");
  }

  public int getColorId(String name) {
    return get(name, "color");
  }

  public int getDrawableId(String name) {
    return get(name, "drawable");
  }
}
