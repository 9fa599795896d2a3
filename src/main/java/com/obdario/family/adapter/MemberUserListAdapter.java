/*
 * Binds the family member list, where each FamilyMember's adapter type picks its row: 1 is a
 * section title, 2 a member row, 3 a registered layout that gets no binding. A member row shows
 * avatar and frame, mute and self marks, age, nickname, nobility, gender styling, honour medal,
 * xingguang icon and, for the viewer's own family, a contribution figure. setRoomId and
 * setSortType only affect rows bound after the call. Tapping the avatar goes through PatManager,
 * whose first callback form is relayed to the adapter's item click listener.
 */
package com.obdario.family.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.chat.manager.PatManager;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.FamilyMember;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.me.view.state.SuperNumberIconHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 家族成员列表
 */
public class MemberUserListAdapter extends BaseMultiItemQuickAdapter<FamilyMember, BaseViewHolder> {

    /**
     * When non-empty, used for every row instead of the member's own roomid.
     */
    private String roomId;
    /**
     * Converters from honour values to icon URLs, shared by all rows.
     */
    private WealthGrade wealthGrade = new WealthGrade();
    private CharmGrade charmGrade = new CharmGrade();
    /**
     * "sum" shows total contribution; any other value, null included, shows today's.
     */
    private String sortType;

    /**
     * Compared with the viewer's family id to decide whether contributions are shown.
     */
    private String familyId;

    public MemberUserListAdapter(List<FamilyMember> data, String familyId) {
        super(data);
        addItemType(1, R.layout.listitem_family_user_title);
        addItemType(2, R.layout.listitem_user_photo);
        addItemType(3, 2131494299);
        this.familyId = familyId;
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final FamilyMember item) {

        if (item.getAdapterType() == 1) {
            helper.setText(R.id.tv_adapter_title_name, item.getAdapterTitleName());
            TextView tvCount = helper.getView(R.id.tv_adapter_title_name);
            ViewHelper.getInstance().applyViewStyle(tvCount);
        } else if (item.getAdapterType() == 2) {
            //头像
            final AvatarFrameLoadView iv_avatar_safe = helper.getView(R.id.iv_avatar);
            ImageView iv_grade_wealth = helper.getView(R.id.iv_grade_wealth);
            ImageView iv_grade_wealth_mate = helper.getView(R.id.iv_grade_wealth_mate);
            ImageView iv_grade_charm = helper.getView(R.id.iv_grade_charm);
            ImageView iv_grade_charm_mate = helper.getView(R.id.iv_grade_charm_mate);
            ImageView iv_nobility_icon = helper.getView(R.id.iv_nobility_icon);
            // This is the nickname view; it is later coloured by nobility level.
            TextView tv_nobility_level = helper.getView(R.id.tv_name);
            ImageView iv_honor_icon = helper.getView(R.id.iv_honor_icon);
            LinearLayout ll_gender = helper.getView(R.id.ll_gender);
            ImageView iv_gender = helper.getView(R.id.iv_gender);
            ImageView iv_xingguang = helper.getView(R.id.iv_xingguang);
            TextView tv_dedicate = helper.getView(R.id.tv_dedicate);
            ImageView iv_cert = helper.getView(R.id.iv_cert);

            // The avatar uses RGB_565 with 10dp rounded corners and the default round avatar for
            // loading, failure and empty URL; a null URL becomes empty so the empty-URL image
            // applies. The following lines set the frame, show the mute mark only when
            // is_forbidden_words is "1", show the self mark only when the userid equals the
            // logged-in userid, and set age, nickname and super-number icon.
            ImageLoader.getInstance().displayImage(StringUtil2.nullToEmpty(item.getAvatar()), iv_avatar_safe.getAvatarView(), new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new RoundedBitmapDisplayer(DeviceUiUtils.dipToPx(mContext, 10.0F)))
                    .showImageOnLoading(R.drawable.ic_default_round_avatar)
                    .showImageOnFail(R.drawable.ic_default_round_avatar)
                    .showImageForEmptyUri(R.drawable.ic_default_round_avatar)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.EXACTLY).build());
            //头像框处理
            AvatarFrameManager.getInstance().setAvatarFrame(item.getAvatar_frame_image(), item.getAvatar_frame_image_anim(), iv_avatar_safe, "member_user");
            //禁言标识
            helper.setGone(R.id.ll_mute, "1".equals(item.getIs_forbidden_words()));
            //年龄
            helper.setText(R.id.tv_age, String.valueOf(item.getAge()));
            //昵称
            helper.setText(R.id.tv_name, item.getNickname());
            //是否是自己
            helper.setGone(R.id.tv_is_self, ApplicationBase.getCurrentLoginInfo().getUserid().equals(item.getUserid()));
            //超号级别
            SuperNumberIconHelper.getInstance().showSuperNumberIcon(item.getSuper_num_level(), iv_cert);

            // 清空榜单图标
            iv_grade_wealth.setImageBitmap(null);
            // All four grade icons are blanked and hidden for every member row, so a recycled row
            // shows none of them.
            iv_grade_wealth.setVisibility(View.GONE);
            iv_grade_wealth_mate.setImageBitmap(null);
            iv_grade_wealth_mate.setVisibility(View.GONE);
            iv_grade_charm.setImageBitmap(null);
            iv_grade_charm.setVisibility(View.GONE);
            iv_grade_charm_mate.setImageBitmap(null);
            iv_grade_charm_mate.setVisibility(View.GONE);
            // The first callback form calls the item click listener with the member's current
            // index found by indexOf; the four-argument form does nothing. The adapter's roomId
            // wins over the member's when it is non-empty.
            PatManager.getInstance().setLayoutTwoClick(iv_avatar_safe, true, item.getUserid(),
                    StringUtils2.isNotEmpty(roomId) ? roomId : item.getRoomid(), new ResultCallback() {
                        @Override
                        public void callback(int type, Object result) {
                            if (getOnItemClickListener() != null) {
                                getOnItemClickListener().onItemClick(MemberUserListAdapter.this, helper.itemView, getData().indexOf(item));
                            }
                        }

                        @Override
                        public void callback(int type, Object result, Object pat, Object member) {

                        }
                    });

            // Nobility icon and nickname colour both come from nobility_level, with "#000000"
            // passed as the colour value.
            CommonUtils.loadAvatarImage(mContext, iv_nobility_icon, item.getNobility_level());
            CommonUtils.setTextColorForValue("#000000", tv_nobility_level, item.getNobility_level());
            // Gender "2" gets the women styling and the charm medal; any other value, null
            // included, gets the men styling and the wealth medal. Either medal is hidden when the
            // honour is blank or "0".
            if ("2".equals(item.getGender())) {
                ll_gender.setBackgroundResource(R.drawable.bg_shape_women);
                iv_gender.setBackgroundResource(R.drawable.ic_gender_women);

                //设置女性头衔勋章
                if (StringUtil2.isNotBlank(item.getCharm_honor()) && !"0".equals(item.getCharm_honor())) {
                    ImageLoader.getInstance().displayImage(charmGrade.getCharmUrl(item.getCharm_honor(), "2"), iv_honor_icon, ImageOptions2.iconOptions);
                    iv_honor_icon.setVisibility(View.VISIBLE);
                } else {
                    iv_honor_icon.setVisibility(View.GONE);
                }
            } else {
                ll_gender.setBackgroundResource(R.drawable.bg_shape_men);
                iv_gender.setBackgroundResource(R.drawable.ic_gender_men);
                //设置男性头衔勋章
                if (StringUtil2.isNotBlank(item.getTuhao_honor()) && !"0".equals(item.getTuhao_honor())) {
                    // The wealth medal is also hidden when no URL exists for that honour; the URL
                    // is looked up twice, once to test and once to load.
                    if (StringUtil2.isNotBlank(wealthGrade.getWealthUrl(item.getTuhao_honor()))) {
                        iv_honor_icon.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(item.getTuhao_honor()), iv_honor_icon, ImageOptions2.iconOptions);
                    } else {
                        iv_honor_icon.setVisibility(View.GONE);
                    }
                } else {
                    iv_honor_icon.setVisibility(View.GONE);
                }
            }

            // The xingguang icon needs a level that is non-blank and not "0" and a non-blank icon
            // URL; on load failure the default avatar shows.
            if (StringUtil2.isNotBlank(item.getXingguang_level())
                    && !"0".equals(item.getXingguang_level())
                    && StringUtil2.isNotBlank(item.getXingguang_icon())) {
                iv_xingguang.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(item.getXingguang_icon(), iv_xingguang,
                        new DisplayImageOptions.Builder()
                                .showImageOnFail(R.drawable.ic_default_round_avatar)
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .build());
            } else {
                iv_xingguang.setVisibility(View.GONE);
            }

            // Contributions show only when the viewer belongs to a family whose id equals
            // familyId; a null familyId becomes empty text for the comparison.
            if (ApplicationBase.getCurrentUserInfo().getFamily() != null
                    && StringUtil2.nullToEmpty(familyId).equals(ApplicationBase.getCurrentUserInfo().getFamily().getId())) {
                tv_dedicate.setVisibility(View.VISIBLE);
                if ("sum".equals(sortType)) {
                    tv_dedicate.setText("总贡献：" + item.getDedicate());
                } else {
                    tv_dedicate.setText("今日贡献：" + item.getDedicate());
                }
            } else {
                tv_dedicate.setVisibility(View.GONE);
            }


            // Each row but the last shows its divider only when the next item is not a section
            // title; the last row's divider is not set here.
            if (helper.getAdapterPosition() < mData.size() - 1){
                helper.setGone(R.id.ll_divider, mData.get((helper.getAdapterPosition() + 1)).getAdapterType() != 1);
            }
            ViewGroup viewGroup=(ViewGroup) helper.getView(R.id.clContainer);
            ViewHelper.getInstance().applyViewStyle(viewGroup);
        }else if(item.getAdapterType() == 3){
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }
}
