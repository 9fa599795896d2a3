/*
 * Feeds a list of Gift entries to an AdapterView, using one recycled list-item layout per gift.
 * Each row shows the gift's image, name and price with a wallet icon. It can also show a badge
 * image, found by the gift's tag in a tag-to-URL map that is read from preferences when the
 * adapter is built. A gift with an empty name is shown as a single customize cell, with the other
 * views hidden. The gift list is replaced through setGifts.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.entity.Gift;
import com.obdario.control.init.ApplicationBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import com.obdario.core.constants.ImageOptions;
import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtil;
import com.obdario.control.init.PreferenceUtil;
import com.obdario.common.util.StringUtil2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GiftShopAdapter
  extends BaseAdapter
{
  /**
   * Shared by every instance and built only by the first constructor call. It sets a placeholder
   * image for loading and for failure, memory and disc caching, exact scaling, and corners rounded
   * by 7 dp.
   */
  public static DisplayImageOptions displayOptions;
  public Context context;
  public List<Gift> gifts = new LinkedList<>();
  /**
   * Maps a gift's tag to the URL of its badge image; the constructor can leave it null.
   */
  public Map<String, String> tagImages = new HashMap<>();
  
  public GiftShopAdapter(Context paramContext)
  {
    this.context = paramContext;
    if (displayOptions == null) {
      displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(ApplicationBase.q, 7.0F))).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
    }
    // With no stored value the JSON is empty, and Gson returns null for empty input, so tagImages
    // can be null; getView checks for that case.
    String json = PreferenceUtil.getString("gift_tag_img", "");
    this.tagImages = ((Map)new Gson().fromJson(json, new TypeToken<Map<String, String>>() {}.getType()));
  }
  
  public List<Gift> getGifts()
  {
    return this.gifts;
  }
  
  public int getCount()
  {
    return this.gifts.size();
  }
  
  public Object getItem(int paramInt)
  {
    return this.gifts.get(paramInt);
  }
  
  public long getItemId(int paramInt)
  {
    // The position itself serves as the id, so ids do not stay stable when the list changes.
    return paramInt;
  }
  
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ViewHolder localViewHolder;
    // Standard view recycling: a new row is inflated and its child views are cached in a
    // ViewHolder stored as the tag; a recycled row reuses that holder.
    if (paramView == null)
    {
      localViewHolder = new ViewHolder();
      paramView = LayoutInflater.from(this.context).inflate(R.layout.layout_giftshop_listitem, paramViewGroup, false);
      localViewHolder.setIcon((ImageView)paramView.findViewById(R.id.gift_ico));
      localViewHolder.setNewIcon((ImageView)paramView.findViewById(R.id.gift_ico_new));
      localViewHolder.setNameView((TextView)paramView.findViewById(R.id.gift_name));
      localViewHolder.setPriceView((TextView)paramView.findViewById(R.id.gift_price));
      localViewHolder.setCustomizeIcon((ImageView)paramView.findViewById(R.id.iv_gift_customize_gift));
      paramView.setTag(localViewHolder);
    }
    else
    {
      localViewHolder = (ViewHolder)paramView.getTag();
    }
    Object localObject = getGifts().get(paramInt);
    // Both branches set the visibility of every view, because a recycled row keeps whatever state
    // its previous gift left behind; 0 is VISIBLE and 8 is GONE.
    if (StringUtil2.isNotEmpty(((Gift)localObject).getName()))
    {
      localViewHolder.getIcon().setVisibility(0);
      localViewHolder.getNewIcon().setVisibility(0);
      localViewHolder.getNameView().setVisibility(0);
      localViewHolder.getPriceView().setVisibility(0);
      localViewHolder.getCustomizeIcon().setVisibility(8);
      // Turns JSON-escaped slashes back into plain ones before the URL is loaded.
      ImageLoader.getInstance().displayImage(((Gift)localObject).getImage().replace("\\/", "/"), localViewHolder.getIcon(), displayOptions);
      localViewHolder.getNameView().setText(((Gift)localObject).getName());
      localViewHolder.getPriceView().setText(((Gift)localObject).getPrice());
      String tag = ((Gift)localObject).getTag();
      // The badge shows only when the gift has a tag, the map exists and the map holds a non-empty
      // URL for that tag; every other case hides it.
      if (!StringUtils.isEmpty(tag))
      {
        if (this.tagImages != null)
        {
          String str = this.tagImages.get(tag);
          if (StringUtils.isEmpty(str))
          {
            localViewHolder.getNewIcon().setVisibility(8);
          }
          else
          {
            localViewHolder.getNewIcon().setVisibility(0);
            ImageLoader.getInstance().displayImage(str, localViewHolder.getNewIcon(), ImageOptions.defaultOptions);
          }
        }
        else
        {
          localViewHolder.getNewIcon().setVisibility(8);
        }
      }
      else
      {
        localViewHolder.getNewIcon().setVisibility(8);
      }
      // localObject now holds the wallet drawable instead of the gift.
      localObject = this.context.getResources().getDrawable(R.drawable.ms_my_wallet_icon);
      ((Drawable)localObject).setBounds(0, 0, DensityUtils.dip2px(this.context, 10.0F), DensityUtils.dip2px(this.context, 10.0F));
      localViewHolder.getPriceView().setCompoundDrawables((Drawable)localObject, null, null, null);
      localViewHolder.getPriceView().setCompoundDrawablePadding(DensityUtils.dip2px(this.context, 4.0F));
    }
    else
    {
      localViewHolder.getIcon().setVisibility(8);
      localViewHolder.getNewIcon().setVisibility(8);
      localViewHolder.getNameView().setVisibility(8);
      localViewHolder.getPriceView().setVisibility(8);
      localViewHolder.getCustomizeIcon().setVisibility(0);
    }
    return paramView;
  }
  
  /**
   * Swaps in the new list without notifying observers, so callers need to call
   * notifyDataSetChanged for the view to refresh.
   */
  public void setGifts(List<Gift> paramList)
  {
    this.gifts = paramList;
  }
  
  /**
   * Caches the five child views of one row so getView does not have to look them up again when the
   * row is recycled.
   */
  public class ViewHolder
  {
    public ImageView customizeIcon;
    public ImageView icon;
    public ImageView newIcon;
    public TextView nameView;
    public TextView priceView;
    
    public ViewHolder() {}
    
    public ImageView getCustomizeIcon()
    {
      return this.customizeIcon;
    }
    
    public ImageView getIcon()
    {
      return this.icon;
    }
    
    public ImageView getNewIcon()
    {
      return this.newIcon;
    }
    
    public TextView getNameView()
    {
      return this.nameView;
    }
    
    public TextView getPriceView()
    {
      return this.priceView;
    }
    
    public void setCustomizeIcon(ImageView paramImageView)
    {
      this.customizeIcon = paramImageView;
    }
    
    public void setIcon(ImageView paramImageView)
    {
      this.icon = paramImageView;
    }
    
    public void setNameView(TextView paramTextView)
    {
      this.nameView = paramTextView;
    }
    
    public void setNewIcon(ImageView paramImageView)
    {
      this.newIcon = paramImageView;
    }
    
    public void setPriceView(TextView paramTextView)
    {
      this.priceView = paramTextView;
    }
  }
}
