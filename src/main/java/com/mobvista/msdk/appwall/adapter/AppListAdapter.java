/*
 * Adapts a campaign list to list rows, showing only entries from `skipCount` onward. On first use
 * of a row, `getView` builds the row in code (icon, install button, title, description, hidden
 * detail) and caches the child views in a `ViewHolder` stored as the row's tag. Recycled rows
 * reuse the cached views and only rebind campaign data. Row clicks go through
 * `ItemViewClickListener`, which receives this adapter, the row position and the campaign.
 */
package com.mobvista.msdk.appwall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobvista.msdk.core.common.image.ImageCallback;
import com.mobvista.msdk.core.common.image.ImageLoader;
import com.mobvista.msdk.core.entity.Campaign;
import com.mobvista.msdk.core.utils.DeviceUtils;
import com.mobvista.msdk.core.utils.ResourceUtils;

import java.util.List;

public final class AppListAdapter extends BaseAdapter {
  private Context context;
  private List<Campaign> items;
  /**
   * Number of leading campaigns hidden from the list; every position is offset by it.
   */
  private int skipCount;
  ItemClickListener clickListener;
  /**
   * Drawable resource for the install button; values of 1 or less select the built-in button
   * shape.
   */
  private int buttonBackground;

  public interface ItemClickListener {
    void onItemClick(int position, Campaign campaign);
  }

  /**
   * Holds a row's child views so a recycled row can be rebound without searching its view tree.
   */
  private final class ViewHolder {
    TextView titleView;
    TextView subtitleView;
    TextView detailView;
    ImageView iconView;
    TextView installView;

    private ViewHolder() {
    }
  }

  public AppListAdapter(Context context, List<Campaign> items, int skipCount) {
    this.context = context;
    this.items = items;
    this.skipCount = skipCount;
  }

  public final void setItemClickListener(ItemClickListener listener) {
    this.clickListener = listener;
  }

  @Override
  public final int getCount() {
    // With 10 items and `skipCount` 3 the list shows 7 rows. This assumes `skipCount` does not
    // exceed the list size.
    return this.items.size() - this.skipCount;
  }

  @Override
  public final Object getItem(int position) {
    // Position 0 maps to the campaign at index `skipCount`, e.g. index 3 when three are skipped.
    return this.items.get(this.skipCount + position);
  }

  @Override
  public final long getItemId(int position) {
    // Returns the absolute index in `items`, not the visible position.
    return this.skipCount + position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    AppListAdapter.ViewHolder holder;
    // Row views are built only when nothing is recycled, so later changes to `buttonBackground`
    // affect only rows created afterwards.
    if (convertView == null) {
      holder = new AppListAdapter.ViewHolder();
      convertView = new RelativeLayout(this.context);
      convertView.setBackgroundResource(
              ResourceUtils.getInstance(this.context).getDrawableId("mobvista_wall_white_shadow"));
      int padding = DeviceUtils.dpToPx(this.context, 10);
      convertView.setPadding(padding, padding, padding, padding);

      ImageView iconView = new ImageView(this.context);
      iconView.setScaleType(ImageView.ScaleType.FIT_XY);
      // Generated ids let the text column be placed between the icon and the button by id.
      iconView.setId(DeviceUtils.generateViewId());
      int imgSize = DeviceUtils.dpToPx(this.context, 58);
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imgSize, imgSize);
      layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
      // From API 17 on, start/end rules mirror the layout for right-to-left locales.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
      } else {
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
      }
      ((RelativeLayout) convertView).addView(iconView, layoutParams);

      TextView installView = new TextView(this.context);
      installView.setGravity(Gravity.CENTER);
      installView.setTextColor(Color.WHITE);
      // Any id above 1 overrides the default button drawable.
      if(buttonBackground>1){
        installView.setBackgroundResource(buttonBackground);
      }else{
        installView.setBackgroundResource(ResourceUtils.getInstance(this.context).getDrawableId("mobvista_wall_shape_btn"));
      }
      installView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(this.context, 11.0F));
      installView.setText("INSTALL");
      installView.setId(DeviceUtils.generateViewId());
      int paddingH = DeviceUtils.dpToPx(this.context, 10);
      int btnW = DeviceUtils.dpToPx(this.context, 77);
      int btnH = DeviceUtils.dpToPx(this.context, 27);
      RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(btnW, btnH);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
      } else {
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
      }
      btnParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
      ((RelativeLayout) convertView).addView(installView, btnParams);

      LinearLayout lineLayout = new LinearLayout(this.context);
      lineLayout.setOrientation(LinearLayout.VERTICAL);

      TextView titleView = new TextView(this.context);
      // In a right-to-left configuration, the title is forced to RTL text direction.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
              && this.context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
        titleView.setTextDirection(View.TEXT_DIRECTION_RTL);
      }
      titleView.setTextColor(Color.BLACK);
      titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(this.context, 12.0F));
      titleView.setSingleLine();
      lineLayout.addView(titleView);

      TextView subtitleView = new TextView(this.context);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
              && this.context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
        subtitleView.setTextDirection(View.TEXT_DIRECTION_RTL);
      }
      subtitleView.setEllipsize(TextUtils.TruncateAt.END);
      subtitleView.setTextColor(Color.GRAY);
      subtitleView.setTextSize(12);
      subtitleView.setMaxLines(2);
      lineLayout.addView(subtitleView);

      TextView detailView = new TextView(this.context);
      // The detail line is created hidden; it still receives text on every bind but is not
      // displayed.
      detailView.setVisibility(View.GONE);
      detailView.setTextColor(Color.GRAY);
      detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(this.context, 10.0F));
      detailView.setSingleLine();


      LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      detailParams.gravity = Gravity.BOTTOM;
      lineLayout.addView(detailView, detailParams);

      // The text column is as tall as the icon and keeps a 10 dp gap from both the icon and the
      // button.
      RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.MATCH_PARENT, imgSize);
      contentParams.setMargins(paddingH, 0, paddingH, 0);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        contentParams.addRule(RelativeLayout.END_OF, iconView.getId());
        contentParams.addRule(RelativeLayout.START_OF, installView.getId());
      } else {
        contentParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        contentParams.addRule(RelativeLayout.LEFT_OF, installView.getId());
      }
      contentParams.addRule(RelativeLayout.CENTER_VERTICAL, iconView.getId());
      ((RelativeLayout) convertView).addView(lineLayout, contentParams);

      holder.iconView = iconView;
      holder.titleView = titleView;
      holder.subtitleView = subtitleView;
      holder.detailView = detailView;
      holder.installView = installView;
      convertView.setTag(holder);
    } else {
      holder = (AppListAdapter.ViewHolder) convertView.getTag();
    }
    // Binding works from the absolute index, matching `getItem`.
    int index = this.skipCount + position;
    Campaign item = this.items.get(index);
    ImageView iv = holder.iconView;
    // Clearing the bitmap first keeps a recycled row from showing the previous campaign's icon
    // while the new one loads.
    iv.setImageBitmap(null);
    iv.setTag(item.getIconUrl());
    ImageLoader.getInstance(this.context)
        .load(item.getIconUrl(), new ImageCallback(iv));
    holder.titleView.setText(item.getAppName());
    holder.subtitleView.setText(item.getAppDesc());
    holder.detailView.setText(item.getDetail());
    // A new listener is made on every bind, so the click reports this row's current position and
    // campaign.
    convertView.setOnClickListener(new ItemViewClickListener(this, position, item));
    return convertView;
  }

  /**
   * Set this before rows are created, because existing rows keep the background they were built
   * with.
   */
  public final void setButtonBackground(int buttonBackground) {
    this.buttonBackground = buttonBackground;
  }
}
