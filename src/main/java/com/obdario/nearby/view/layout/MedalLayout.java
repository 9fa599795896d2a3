/*
 * Shows up to four medal thumbnails in one inflated row and opens a medal-list screen when any of
 * them is tapped. getView must run before setMedals, because setMedals writes to the four
 * ImageViews that getView looks up; calling setMedals first would dereference null views.
 * setFamilyInfo and setFamilyName fill the fields that the shared click listener copies into the
 * Intent extras. Which of the two list activities is opened depends on the medal page style
 * reported by ApplicationBase.getAfterBean.
 */
package com.obdario.nearby.view.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.entity.MedalList;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class MedalLayout extends BaseLayout {

    /**
     * Assigned only when setMedals receives a non-empty list, so it can still be null when a click
     * arrives before that.
     */
    private List<MedalEntity> medals;
    private ImageView medalImage1, medalImage2, medalImage3, medalImage4;
    /**
     * One options object shared by all four images: placeholder bg_temp_item while loading and on
     * failure, memory and disk caching, RGB_565 bitmaps and exact scaling.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.bg_temp_item)
            .showImageOnFail(R.drawable.bg_temp_item)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.EXACTLY).build();
    private String familyName = "";
    /**
     * Only the value 1 lets a tap start an activity; the default 0 makes every tap a no-op.
     */
    private int familyIndex = 0;
    private String familyId = "";

    public MedalLayout(Context _context) {
        super(_context);
        this.context = _context;
    }

    public View getView() {
        // Inflation and the four lookups happen once per instance; later calls reuse the same
        // views and only reattach listeners.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.adpter_item_medal_item, null);
            medalImage1 = rootView.findViewById(R.id.medal_img1);
            medalImage2 = rootView.findViewById(R.id.medal_img2);
            medalImage3 = rootView.findViewById(R.id.medal_img3);
            medalImage4 = rootView.findViewById(R.id.medal_img4);
        }
        medalImage1.setOnClickListener(itemClickListener);
        medalImage2.setOnClickListener(itemClickListener);
        medalImage3.setOnClickListener(itemClickListener);
        medalImage4.setOnClickListener(itemClickListener);
        // Each image asks its parent chain not to intercept touch events, so the image itself
        // keeps receiving them.
        medalImage1.getParent().requestDisallowInterceptTouchEvent(true);
        medalImage2.getParent().requestDisallowInterceptTouchEvent(true);
        medalImage3.getParent().requestDisallowInterceptTouchEvent(true);
        medalImage4.getParent().requestDisallowInterceptTouchEvent(true);
        return rootView;
    }

    public void setFamilyInfo(int familyIndex, String familyId) {
        this.familyIndex = familyIndex;
        this.familyId = familyId;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    /**
     * Shared by all four images; the tapped view is never read, so each image opens the same
     * screen with the same extras.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MedalList medallist = new MedalList();
            medallist.setName(familyName);
            medallist.setMedalList(medals);
            Intent intent;
            // Style "2" selects GetMedalListNewActivity; a null bean or any other style value
            // selects GetMedalListActivity.
            if (ApplicationBase.getAfterBean() != null && "2".equals(ApplicationBase.getAfterBean().getMedal_page_style())) {//新勋章
                intent = new Intent(context, GetMedalListNewActivity.class);
                // The start goes through ApplicationBase.appContext; Android requires
                // FLAG_ACTIVITY_NEW_TASK whenever the starting Context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // familyIndex 1 is the only case that puts the extras and starts the activity; any
                // other value leaves the built Intent unused.
                if (familyIndex == 1) {
                    intent.putExtra("familyId", familyId);
                    intent.putExtra("familyName", familyName);
                    intent.putExtra("index", familyIndex);
                    ApplicationBase.appContext.startActivity(intent);
                }
            } else {//老勋章
                // Same extras and the same familyIndex gate as the new-style branch, only the
                // target activity differs.
                intent = new Intent(context, GetMedalListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (familyIndex == 1) {
                    intent.putExtra("familyId", familyId);
                    intent.putExtra("familyName", familyName);
                    intent.putExtra("index", familyIndex);
                    ApplicationBase.appContext.startActivity(intent);
                }
            }
        }
    };

    /**
     * 设置勋章列表信息
     *
     * @param _medals
     */
    public void setMedals(List<MedalEntity> _medals) {
        // A null or empty list changes nothing, so images shown by an earlier call stay as they
        // were.
        if (_medals != null && _medals.size() > 0) {
            this.medals = _medals;
            // Each block fills one slot: a two-medal list makes images 1 and 2 visible and leaves
            // 3 and 4 at their previous visibility, and medals beyond the fourth are never shown.
            if (_medals.size() >= 1) {
                medalImage1.setVisibility(View.VISIBLE);
                // The lit-image URL is the gate: if it is blank the slot only gets the
                // bg_temp_item background, even when getImage holds a URL. Otherwise is_own "1"
                // loads the lit image and any other value loads getImage; for example is_own "0"
                // with both URLs set loads getImage.
                if (!StringParseUtil.isBlankOrNullText(_medals.get(0).getImage_lighten())) {
                    ImageLoader.getInstance().displayImage(("1".equals(_medals.get(0).getIs_own())) ? _medals.get(0).getImage_lighten() : _medals.get(0).getImage(), medalImage1, imageOptions);
                } else {
                    medalImage1.setBackgroundResource(R.drawable.bg_temp_item);
                }
            }
            // Second medal, index 1, under the same rules as the first slot.
            if (_medals.size() >= 2) {
                medalImage2.setVisibility(View.VISIBLE);
                if (!StringParseUtil.isBlankOrNullText(_medals.get(1).getImage_lighten())) {
                    ImageLoader.getInstance().displayImage(("1".equals(_medals.get(1).getIs_own())) ? _medals.get(1).getImage_lighten() : _medals.get(1).getImage(), medalImage2, imageOptions);
                } else {
                    medalImage2.setBackgroundResource(R.drawable.bg_temp_item);
                }
            }
            if (_medals.size() >= 3) {
                medalImage3.setVisibility(View.VISIBLE);
                if (!StringParseUtil.isBlankOrNullText(_medals.get(2).getImage_lighten())) {
                    ImageLoader.getInstance().displayImage(("1".equals(_medals.get(2).getIs_own())) ? _medals.get(2).getImage_lighten() : _medals.get(2).getImage(), medalImage3, imageOptions);
                } else {
                    medalImage3.setBackgroundResource(R.drawable.bg_temp_item);
                }
            }
            if (_medals.size() >= 4) {
                medalImage4.setVisibility(View.VISIBLE);
                if (!StringParseUtil.isBlankOrNullText(_medals.get(3).getImage_lighten())) {
                    ImageLoader.getInstance().displayImage(("1".equals(_medals.get(3).getIs_own())) ? _medals.get(3).getImage_lighten() : _medals.get(3).getImage(), medalImage4, imageOptions);
                } else {
                    medalImage4.setBackgroundResource(R.drawable.bg_temp_item);
                }
            }
        }
    }


}
