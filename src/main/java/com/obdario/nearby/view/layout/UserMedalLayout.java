/*
 * Shows up to four medal images in a row and opens a medal list screen when any of them is tapped.
 * createView inflates the row once, but it reattaches the shared click listener on every call.
 * bindMedals fills the slots in order and hides the unused ones, while setName and setFamilyInfo
 * supply what the click passes on. The click picks the newer medal activity when
 * ApplicationBase.j() reports medal page style "2" and the older one otherwise. It starts the
 * activity only when index is 1, passing familyId, the name and index.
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
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.entity.MedalList;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import app.core.ui.media.MediaUtils;

import java.util.List;

/**
 * 勋章列表
 */
public class UserMedalLayout extends BaseLayout {
    /**
     * 第一个图片
     */
    public ImageView medalOne;
    /**
     * 第二个图片
     */
    public ImageView medalTwo;
    /**
     * 第三个图片
     */
    public ImageView medalThree;
    /**
     * 第四个图片
     */
    public ImageView medalFour;
    /**
     * 勋章列表
     */
    public List<MedalEntity> medalList;

    /**
     * RGB_565 drops alpha and uses half the memory per pixel of ARGB_8888; images are cached in
     * memory and on disk.
     */
    public DisplayImageOptions options = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.ms_common_def_header)
            .showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisc(true)
            .imageScaleType(ImageScaleType.EXACTLY).build();

    /**
     * Passed on as the familyName extra when a medal is tapped.
     */
    public String name = "";

    /**
     * Only index 1 makes a tap start an activity; with the default 0, taps open nothing.
     */
    public int index = 0;
    public String familyId = "";

    public UserMedalLayout(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View createView() {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_medal_list, null);
            medalOne = (ImageView) rootView.findViewById(R.id.img_medal_one);
            medalTwo = (ImageView) rootView.findViewById(R.id.img_medal_two);
            medalThree = (ImageView) rootView.findViewById(R.id.img_medal_three);
            medalFour = (ImageView) rootView.findViewById(R.id.img_medal_four);
        }
        // Runs on every call, whether the row was just inflated or cached, so the same listener is
        // set again each time.
        medalOne.setOnClickListener(clickListener);
        medalTwo.setOnClickListener(clickListener);
        medalThree.setOnClickListener(clickListener);
        medalFour.setOnClickListener(clickListener);

        // Asks the slots' parent not to intercept touch events, so taps reach the medal images;
        // the request passes up to whatever ancestors exist when this runs.
        medalOne.getParent().requestDisallowInterceptTouchEvent(true);
        medalTwo.getParent().requestDisallowInterceptTouchEvent(true);
        medalThree.getParent().requestDisallowInterceptTouchEvent(true);
        medalFour.getParent().requestDisallowInterceptTouchEvent(true);
        return rootView;
    }


    /**
     * Call before taps happen: index 1 enables the click, and familyId goes into its extras.
     */
    public void setFamilyInfo(int index, String familyId) {
        this.index = index;
        this.familyId = familyId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MedalList MedallistObj = new MedalList();
            MedallistObj.setName(name);
            MedallistObj.setMedalList(medalList);
            // When ApplicationBase.j() is null, the older GetMedalListActivity is used.
            if (ApplicationBase.j()!=null && "2".equals(ApplicationBase.j().getMedal_page_style())) {
                Intent intent = new Intent(context,
                        GetMedalListNewActivity.class);
                // NEW_TASK is needed because the activity is started from the application context
                // ApplicationBase.q, not from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (index == 1) {
                    intent.putExtra("familyId", familyId);
                    intent.putExtra("familyName", name);
                    intent.putExtra("index", index);
                    ApplicationBase.q.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(context,
                        GetMedalListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (index == 1) {
                    intent.putExtra("familyId", familyId);
                    intent.putExtra("familyName", name);
                    intent.putExtra("index", index);
                    ApplicationBase.q.startActivity(intent);
                }
            }

        }
    };

    public void bindMedals(List<MedalEntity> medalList) {
        // Null or empty input returns at once, leaving the slots and medalList as they were.
        if (medalList != null && medalList.size() > 0) {
            this.medalList = medalList;
            // A slot shows the lit image when is_own is "1" and the plain image otherwise, but
            // only if image_lighten is non-empty. With an empty image_lighten the default header
            // becomes the background instead, e.g. an unowned medal that has a plain image but no
            // lit one still gets the default.
            if (medalList.size() >= 1) {
                this.medalOne.setVisibility(View.VISIBLE);
                if (!MediaUtils.isEmpty(medalList.get(0).getImage_lighten())) {
                    ImageLoader.getInstance().displayImage(
                            "1".equals(medalList.get(0).getIs_own()) ? medalList.get(0).getImage_lighten() : medalList.get(0).getImage(), medalOne, options);
                } else {
                    this.medalOne.setBackgroundResource(R.drawable.ms_common_def_header);
                }
            }
            // With two medals, slots one and two are shown, and slots three and four are
            // hidden.
            if (medalList.size() >= 2) {
                this.medalTwo.setVisibility(View.VISIBLE);
                if (!MediaUtils.isEmpty(medalList.get(1).getImage_lighten())) {
                    ImageLoader.getInstance().displayImage("1".equals(medalList.get(1).getIs_own()) ? medalList.get(1).getImage_lighten() : medalList.get(1).getImage(), medalTwo,
                            options);
                } else {
                    this.medalTwo.setBackgroundResource(R.drawable.ms_common_def_header);
                }
            } else {
                this.medalTwo.setVisibility(View.GONE);
            }

            if (medalList.size() >= 3) {
                this.medalThree.setVisibility(View.VISIBLE);
                if (!MediaUtils.isEmpty(medalList.get(2).getImage_lighten())) {
                    ImageLoader.getInstance().displayImage("1".equals(medalList.get(2).getIs_own()) ? medalList.get(2).getImage_lighten() : medalList.get(2).getImage(), medalThree,
                            options);
                } else {
                    this.medalThree.setBackgroundResource(R.drawable.ms_common_def_header);
                }
            } else {
                this.medalThree.setVisibility(View.GONE);
            }

            if (medalList.size() >= 4) {
                this.medalFour.setVisibility(View.VISIBLE);
                if (!MediaUtils.isEmpty(medalList.get(3).getImage_lighten())) {
                    ImageLoader.getInstance().displayImage("1".equals(medalList.get(3).getIs_own()) ? medalList.get(3).getImage_lighten() : medalList.get(3).getImage(), medalFour,
                            options);
                } else {
                    this.medalFour.setBackgroundResource(R.drawable.ms_common_def_header);
                }
            } else {
                this.medalFour.setVisibility(View.GONE);
            }
        }
    }
}
