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

/**
 * Shows the items after the first skipCount entries. Each row position is offset by skipCount into
 * items.
 */
public final class AppListAdapter extends BaseAdapter {
  private Context context;
  private List<Campaign> items;
  private int skipCount;
  ItemClickListener clickListener;
  private int buttonBackground;

  public interface ItemClickListener {
    void onItemClick(int position, Campaign campaign);
  }

  private final class ViewHolder {
    TextView titleView;
    TextView subtitleView;
    TextView detailView;
    ImageView iconView;
    TextView installView;

    private ViewHolder() {
    }
  }

  /**
   * skipCount must not exceed items.size(), or getCount() turns negative.
   */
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
    // Example: 10 items with skipCount 3 give 7 rows, and row 0 shows items[3].
    return this.items.size() - this.skipCount;
  }

  @Override
  public final Object getItem(int position) {
    return this.items.get(this.skipCount + position);
  }

  @Override
  public final long getItemId(int position) {
    // The id is the absolute index into items, not the row position.
    return this.skipCount + position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    AppListAdapter.ViewHolder holder;
    // Rows are built in code only when no recycled view exists; the holder is kept in the view's
    // tag.
    if (convertView == null) {
      holder = new AppListAdapter.ViewHolder();
      convertView = new RelativeLayout(this.context);
      ((View) convertView).setBackgroundResource(
              ResourceUtils.getInstance(this.context).getDrawableId("mobvista_wall_white_shadow"));
      int padding = DeviceUtils.dip2px(this.context, (float) 10);
      ((View) convertView).setPadding(padding, padding, padding, padding);

      ImageView iconView = new ImageView(this.context);
      iconView.setScaleType(ImageView.ScaleType.FIT_XY);
      iconView.setId(DeviceUtils.generateViewId());
      int imgSize = DeviceUtils.dip2px(this.context, (float) 58);
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imgSize, imgSize);
      layoutParams.addRule(15, -1);
      // From API 17 on, start/end rules (20 here) mirror the layout for right-to-left locales;
      // older versions use ALIGN_PARENT_LEFT (9).
      if ((Integer.valueOf(Build.VERSION.SDK).intValue()) >= 17) {
        layoutParams.addRule(20, -1);
      } else {
        layoutParams.addRule(9, -1);
      }
      ((RelativeLayout) convertView).addView(iconView, layoutParams);

      TextView installView = new TextView(this.context);
      installView.setGravity(Gravity.CENTER);
      installView.setTextColor(Color.WHITE);
      // Values 0 and 1 fall back to the built-in button shape. The background applies only when a
      // row is first built, so set it before rows exist.
      if(buttonBackground>1){
        installView.setBackgroundResource(buttonBackground);
      }else{
        installView.setBackgroundResource(ResourceUtils.getInstance(this.context).getDrawableId("mobvista_wall_shape_btn"));
      }
      installView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dip2px(this.context, 11.0F));
      installView.setText("INSTALL");
      installView.setId(DeviceUtils.generateViewId());
      DeviceUtils.dip2px(this.context, (float) 3);
      int paddingH = DeviceUtils.dip2px(this.context, (float) 10);
      int btnW = DeviceUtils.dip2px(this.context, (float) 77);
      int btnH = DeviceUtils.dip2px(this.context, (float) 27);
      RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(btnW, btnH);
      // 21 is ALIGN_PARENT_END, with ALIGN_PARENT_RIGHT (11) before API 17.
      if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 17) {
        btnParams.addRule(21, -1);
      } else {
        btnParams.addRule(11, -1);
      }
      btnParams.addRule(15, -1);
      ((RelativeLayout) convertView).addView(installView, btnParams);

      LinearLayout lineLayout = new LinearLayout(this.context);
      lineLayout.setOrientation(LinearLayout.VERTICAL);

      TextView titleView = new TextView(this.context);
      // In a right-to-left configuration, the title is forced to RTL text direction (4).
      if (Build.VERSION.SDK_INT >= 17
              && this.context.getResources().getConfiguration().getLayoutDirection() == 1) {
        titleView.setTextDirection(4);
      }
      titleView.setTextColor(Color.BLACK);
      titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dip2px(this.context, 12.0F));
      titleView.setSingleLine();
      lineLayout.addView(titleView);

      TextView subtitleView = new TextView(this.context);
      if (Build.VERSION.SDK_INT >= 17
              && this.context.getResources().getConfiguration().getLayoutDirection() == 1) {
        subtitleView.setTextDirection(4);
      }
      subtitleView.setEllipsize(TextUtils.TruncateAt.END);
      subtitleView.setTextColor(Color.GRAY);
      subtitleView.setTextSize(12);
      subtitleView.setMaxLines(2);
      lineLayout.addView(subtitleView);

      TextView detailView = new TextView(this.context);
      // Hidden by default, though its text is still set on every bind.
      detailView.setVisibility(View.GONE);
      detailView.setTextColor(Color.GRAY);
      detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dip2px(this.context, 10.0F));
      detailView.setSingleLine();


      LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(-2, -2);
      detailParams.gravity = Gravity.BOTTOM;
      lineLayout.addView(detailView, detailParams);

      // The text column fills the space between icon and button at the icon's height.
      RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, imgSize);
      contentParams.setMargins(paddingH, 0, paddingH, 0);
      // 17 and 16 are END_OF and START_OF; 1 and 0 are RIGHT_OF and LEFT_OF.
      if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 17) {
        contentParams.addRule(17, iconView.getId());
        contentParams.addRule(16, installView.getId());
      } else {
        contentParams.addRule(1, iconView.getId());
        contentParams.addRule(0, installView.getId());
      }
      contentParams.addRule(15, iconView.getId());
      ((RelativeLayout) convertView).addView(lineLayout, contentParams);

      holder.iconView = iconView;
      holder.titleView = titleView;
      holder.subtitleView = subtitleView;
      holder.detailView = detailView;
      holder.installView = installView;
      (convertView).setTag(holder);
    } else {
      holder = (AppListAdapter.ViewHolder) convertView.getTag();
    }
    int index = this.skipCount + position;
    Campaign item = this.items.get(index);
    ImageView iv = holder.iconView;
    // Clears the recycled row's old icon before loading. The tag records which URL this view now
    // expects.
    iv.setImageBitmap(null);
    iv.setTag(item.getIconUrl());
    ImageLoader.getInstance(this.context)
        .load(item.getIconUrl(), new ImageCallback(iv));
    holder.titleView.setText(item.getAppName());
    holder.subtitleView.setText(item.getAppDesc());
    holder.detailView.setText(item.getDetail());
    // The listener is rebuilt on each bind so it carries this row's position and item.
    convertView.setOnClickListener(new ItemViewClickListener(this, position, item));
    return convertView;
  }

  public final void setButtonBackground(int buttonBackground) {
    this.buttonBackground = buttonBackground;
  }
}
