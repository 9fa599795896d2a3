/*
 * Binds one row per user in the like list. Each row shows the nickname, avatar, dateline, age,
 * remark, verification badges, a gender and age chip, and an accost animation view. convert stores
 * the row's bean in the accost view's tag. A single shared listener reads that bean back on tap
 * and either opens a chat or passes it to the registered callback with code 102. heartType sets
 * the accost view's first state: "mylike" always passes true to updateState. Other types compare
 * the time since the value stored in UserDao for that user against an expiry preference.
 */
package com.obdario.me.view.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.misalia.StringUtils2
import com.rensavio.android.sdk.image.RensaVioImageLoader
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.ViewHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdario.R
import com.obdario.accost.cache.UserDao
import com.obdario.chat.activity.NewChatActivity
import com.obdario.common.interfaces.ResultCallback
import com.obdario.common.util.CommonUtils
import com.obdario.common.util.GenderIconHelper
import com.obdario.common.util.StringUtil2
import com.obdario.common.view.particleAccostView.ParticleAccostAnimView
import com.obdario.control.init.ApplicationBase
import com.obdario.control.init.PreferenceUtils
import com.obdario.live.entity.AccostInfo
import com.obdario.me.model.bean.HeartListDataBean
import com.dorrerel.tools.SharePreferenceHelp

/**
 * 喜欢列表
 */
class HeartListDataAdapter(data: List<HeartListDataBean.DataBean>?, heartType: String)
    : BaseQuickAdapter<HeartListDataBean.DataBean, BaseViewHolder>(R.layout.item_heart_list, data) {
    /**
     * Tab type given at construction; only the value "mylike" changes behaviour, in convert.
     */
    private var heartType: String ?= null
    private val avatarRadius: Int

    /**
     * Read when the accost view is tapped, not when a row is bound, so it can be set at any time.
     */
    private var fastCallBack: ResultCallback? = null//搭讪点击回调
    private var accostComeFrom = "likelist" // 搭讪来源
    private var accostContainer: RelativeLayout? = null//点击疯狂动画的视图

    init {
        this.heartType = heartType
        // A 7 dp corner radius converted to pixels once and reused for every avatar.
        avatarRadius = DensityUtils.dp2px(ApplicationBase.appContext, 7)
    }

    fun setAccostComeFrom(accostComeFrom: String) {
        this.accostComeFrom = accostComeFrom
    }

    override fun convert(helper: BaseViewHolder, item: HeartListDataBean.DataBean) {
        val tvNickname = helper.getView<TextView>(R.id.tv_nickname)
        //1.nickname
        tvNickname.setText(StringUtils2.nullToEmpty(item.nickname))

        // 贵族等级昵称颜色
        CommonUtils.setTextColorForValue("#000000",tvNickname,item.nobility_level)

        //2.avatar
        RensaVioImageLoader.getInstance().displayAnimatedSized(mContext, item.avatar, helper.getView<ImageView>(R.id.iv_avatar), avatarRadius, R.drawable.default_nearby)

        //3.dateline
        val tvDateline = helper.getView<TextView>(R.id.tv_signtext)
        tvDateline.setText(StringUtils2.nullToEmpty(item.dateline))
        //4.age
        val tvAge = helper.getView<TextView>(R.id.tv_user_age)
        tvAge.setText(StringUtils2.nullToEmpty(item.age))
        //5.remark
        val tvRemark = helper.getView<TextView>(R.id.tv_label)
        tvRemark.setText(StringUtils2.nullToEmpty(item.remark))
        //6.头像认证
        val ivAvatarVerify = helper.getView<ImageView>(R.id.iv_avatar_verify)
        // Verification flags arrive as strings; only "1" counts as verified.
        if ("1" == item.avatar_verify) {
            ivAvatarVerify.visibility = View.VISIBLE
            ivAvatarVerify.setImageResource(R.drawable.sy_attentionlist_icon_tx)
        } else {
            // Clearing the image as well as hiding it keeps a recycled row from showing the
            // previous user's badge.
            ivAvatarVerify.setImageResource(0)
            ivAvatarVerify.visibility = View.GONE
        }
        //7.真实认证
        val ivTruenameVerify = helper.getView<ImageView>(R.id.iv_truename_verify)
        if ("1" == item.truenameverify) {
            ivTruenameVerify.visibility = View.VISIBLE
            ivTruenameVerify.setImageResource(GenderIconHelper.getGenderBadgeRes(item.gender))
        } else {
            ivTruenameVerify.setImageResource(0)
            ivTruenameVerify.visibility = View.GONE
        }
        //8.性别
        val llAge = helper.getView<LinearLayout>(R.id.ll_age)
        val ivGender = helper.getView<ImageView>(R.id.iv_gender)
        // An empty gender or "3" hides the chip; "1" and "2" pick the male and female drawables.
        if (StringUtils2.isNotEmpty(item.gender) && "3" != item.gender) {
            llAge.visibility = View.VISIBLE
            if ("1" == item.gender) {
                llAge.setBackgroundResource(R.drawable.sy_sex_m)
                ivGender.setImageResource(R.drawable.me_zhubo_ic_man_bg)
            } else if ("2" == item.gender) {
                llAge.setBackgroundResource(R.drawable.sy_sex_w)
                ivGender.setImageResource(R.drawable.me_zhubo_ic_woman_bg)
            }
        } else {
            llAge.visibility = View.GONE
        }
        // 粒子动画
        val accostAnimView = helper.getView<ParticleAccostAnimView>(R.id.accost_anim_view)
        accostAnimView.setRel_accost_container(accostContainer)
        accostAnimView.visibility = View.VISIBLE
        // The tag holds this row's bean so the shared listener can find the user without a
        // position lookup.
        accostAnimView.tag = item
        accostAnimView.setAccostComeFrom(accostComeFrom)
        accostAnimView.setUserId(StringUtil2.normalize(item.userid))
        accostAnimView.setOnAccostClickListener(accostClickListener)
        accostAnimView.setCurPosition(helper.adapterPosition)
        if ("mylike" == heartType) {
            accostAnimView.updateState(true)
        } else {
            // The store is opened for the signed-in user, whose id is read from shared
            // preferences.
            val user_chat_dao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"))
            val disSec = System.currentTimeMillis() - user_chat_dao.getUserLong(item.userid)
            // The default expiry is 12 × 3600 × 1000 = 43,200,000 ms, which is 12 hours. If the
            // stored time is 13 hours old, disSec is over that limit and false is passed; if it is
            // 2 hours old, true is passed.
            if (disSec > PreferenceUtils.getLong("accost_expired", 12*3600*1000L)) {
                accostAnimView.updateState(false)
            } else {
                accostAnimView.updateState(true)
            }
        }
        val ll_main = helper.getView<View>(R.id.ll_main)
        ViewHelper.getInstance().fixPadding(ll_main)
    }

    /**
     * 搭讪点击监听
     */
    private val accostClickListener = object : ParticleAccostAnimView.AccostClickListener {
        override fun onParticleAccostClick(view: ParticleAccostAnimView?, info: AccostInfo?) {
            // Taps from views not bound by this adapter, or with no bean in the tag, are ignored.
            if (view != null && view.tag is HeartListDataBean.DataBean) {
                val bean = view.tag as HeartListDataBean.DataBean
                // When the view reports isSelf, the tap opens the chat screen with this user
                // instead of going to the callback.
                if (view.isSelf) {
                    val intent = Intent(view.context, NewChatActivity::class.java)
                    intent.putExtra("userid", bean.userid)
                    view.context.startActivity(intent)
                } else {
                    // Without both a callback and accost info the tap does nothing; code 102 marks
                    // an accost made from a row.
                    if (fastCallBack != null && info != null) {
                        fastCallBack?.callback(102, bean, info, null)
                    }
                }
            }
        }
    }

    fun setFastCallBack(fastCallBack: ResultCallback) {
        this.fastCallBack = fastCallBack
    }

    /** The same as setFastCallBack: called back (code 102) after an accost from a row. */
    fun setAccostCallback(callback: ResultCallback) {
        setFastCallBack(callback)
    }

    /**
     * Read in convert, so rows already bound keep the earlier container until they are rebound.
     */
    fun setAccostContainer(container: RelativeLayout?) {
        accostContainer = container
    }

}
