/*
 * Dialog-style screen that lets the user pick a summon price from a two-column grid, or type one
 * into an input dialog, and then sends a summon message through ChatModuleManager. onCreate builds
 * the views, then initData fills them from the SummonCheckBean passed in the intent. The action
 * button uses whichever grid item is marked selected. doSummon checks the stored coin balance,
 * maps the price to a style type and reply time, writes the computed points into the tip text,
 * sends the message and closes. The back key is ignored, so the screen closes only through the
 * close button, a summon, or missing data.
 */
package com.obdario.chat.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyBoardChangeWatcher;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.chat.adapter.SummonPriceAdapter;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.entity.SummonPriceBean;
import com.obdario.chat.model.bean.SummonBean;
import com.obdario.chat.model.bean.SummonCheckBean;
import com.obdario.chat.view.dialog.SummonEditInputDialog;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 召唤弹窗：选择召唤价格并发送召唤消息
 */

public class SummonActivity extends BaseObdaRioActivity implements KeyBoardChangeWatcher.OnKeyboardChangeListener {

    private TextView                    tvContent;
    private RecyclerView                rvSummon;

    private View                        blankView;
    private TextView                    tvButton;
    private TextView                    tvTips;
    private RensaVioSVGAImageView         imageSvga;
    private SummonPriceAdapter          priceAdapter;
    private ViewGroup                   buttonLayout;

    private RensaVioSVGAImageView         buttonSvga;
    private View                        ivClose;
    /**
     * Kept in a field so onKeyboardChanged can dismiss the input dialog once the soft keyboard
     * closes.
     */
    private SummonEditInputDialog       editInputDialog;


    /**
     * Configuration from the intent's KEY_DATA extra; prices, texts and points rules all come from
     * its data, and both initData and doSummon close the screen when it or its data is null.
     */
    private SummonCheckBean summonCheckBean;
    /**
     * Scene and target id come from the intent and are only passed through to
     * sendSummonMessageInternal.
     */
    private String scene;
    private String targetId;

    /**
     * Sends a summon for a price given as text, taken from the selected grid item or from the
     * input dialog; every path past the coin check finishes the activity, even when the data holds
     * no summon bean.
     */
    private void doSummon(String price) {
        if (this.summonCheckBean == null || this.summonCheckBean.getData() == null) {
            finish();
            return;
        }
        long priceValue = StringUtil2.parseLong(price);
        String type = "";
        // The balance is the "goldcoin" preference parsed as an int, defaulting to "0"; when it is
        // below the price, for example a balance of 20 and a price of 50, the coin dialog opens
        // and the screen stays open.
        if (StringUtil2.parseInt(PreferenceUtils.getString("goldcoin", "0")) < priceValue) {
            CommonUtils.showGoldCoinNotEnoughDialog(this, "");
            return;
        }
        // Style ranges are inclusive [min, max] pairs and the first match wins: price 50 with a
        // list [10, 99] takes that style's type. Entries without exactly two bounds are skipped,
        // and if nothing matches, type stays empty.
        if (ListUtils.isNotEmpty(this.summonCheckBean.getData().getStyle_list())) {
            Iterator<SummonCheckBean.StyleListBean> styleIterator = this.summonCheckBean.getData().getStyle_list().iterator();
            while (true) {
                if (!styleIterator.hasNext()) {
                    break;
                }
                SummonCheckBean.StyleListBean next = styleIterator.next();
                if (next.getList() != null && next.getList().size() == 2 && priceValue >= next.getList().get(0).intValue() && priceValue <= next.getList().get(1).intValue()) {
                    type = next.getType();
                    break;
                }
            }
        }
        String jifenTime = "";
        // The reply time is looked up by the chosen type; with no type or no matching entry,
        // jifenTime stays empty and the summon bean's own time is used below.
        if (StringUtils2.isNotEmpty(type) && ListUtils.isNotEmpty(this.summonCheckBean.getData().getReply_jifen_time())) {
            Iterator<SummonCheckBean.ReplyTimeBean> replyIterator = this.summonCheckBean.getData().getReply_jifen_time().iterator();
            while (true) {
                if (!replyIterator.hasNext()) {
                    break;
                }
                SummonCheckBean.ReplyTimeBean replyTime = replyIterator.next();
                if (type.equals(replyTime.getType())) {
                    jifenTime = replyTime.getJifen_time();
                    break;
                }
            }
        }
        String jifenText = "";
        if (StringUtils2.isNotEmpty(this.summonCheckBean.getData().getJifen_rate())) {
            // Points are the price times the rate: price 30 at rate 0.5 gives 15.0, shown as "15",
            // while price 25 gives 12.5, which is not whole and goes to the formatting branches.
            float jifen = priceValue * StringUtil2.parseFloat(this.summonCheckBean.getData().getJifen_rate());
            int intJifen = (int) jifen;
            if (intJifen == jifen) {
                jifenText = String.valueOf(intJifen);
            } else if (StringUtils2.isNotEmpty(this.summonCheckBean.getData().getJifen_decimal_length())) {
                // NumberFormat caps the fraction digits at the configured length and follows the
                // default locale, so 12.5 with length 1 prints as "12.5" but uses the device's
                // decimal and grouping signs.
                int decimalLength = StringUtil2.parseInt(this.summonCheckBean.getData().getJifen_decimal_length());
                NumberFormat instance = NumberFormat.getNumberInstance();
                instance.setMaximumFractionDigits(decimalLength);
                jifenText = instance.format((double) jifen);
            } else {
                // Without a configured length the float's own text is used, for example "12.5".
                jifenText = String.valueOf(jifen);
            }
        }
        SummonBean.DataBean summonBean = this.summonCheckBean.getData().getSummonBean();
        if (summonBean != null) {
            UserInfo.MessageTips messageTips = summonBean.getMessage_tips();
            // 用计算出的积分替换提示文案中的第一个数字
            if (StringUtils2.isNotEmpty(jifenText) && StringUtils2.isNotEmpty(messageTips.getContent())) {
                // The pattern matches integers or decimals such as "10" or "2.5". String.replace
                // then swaps every occurrence of that text, so "earn 10 points" with jifenText
                // "15" becomes "earn 15 points". setContent changes the bean in place.
                Matcher matcher = Pattern.compile("[0-9]+([.]?[0-9]+)?").matcher(messageTips.getContent());
                if (matcher.find()) {
                    messageTips.setContent(messageTips.getContent().replace(matcher.group(), jifenText));
                }
            }
            String time = summonBean.getTime();
            // A reply time found for the style type overrides the summon bean's default time.
            if (StringUtils2.isNotEmpty(jifenTime)) {
                time = jifenTime;
            }
            ChatModuleManager.getInstance().sendSummonMessageInternal(
                    this.targetId,
                    this.scene,
                    summonBean.getMsg(),
                    summonBean.getSuccess_msg(),
                    summonBean.getFail_msg(),
                    time,
                    messageTips,
                    summonBean.getTo_button_text(),
                    summonBean.getTitle_text(),
                    price,
                    type);
        }
        // Reached after a send and also when the data has no summon bean; only the missing-data
        // and low-balance paths return earlier.
        finish();
    }

    /**
     * Pulses the action button: X and Y scale together from 1 to 0.95 and back to 1 over 1240 ms
     * on a linear curve.
     */
    private void startButtonAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.buttonLayout, "scaleY", new float[]{1.0f, 0.95f, 1.0f});
        ofFloat.setInterpolator(new LinearInterpolator());
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this.buttonLayout, "scaleX", new float[]{1.0f, 0.95f, 1.0f});
        ofFloat2.setInterpolator(new LinearInterpolator());
        animatorSet.play(ofFloat2).with(ofFloat);
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animator) {
                // Restarting from onAnimationEnd makes the pulse loop without end; the loop stops
                // once the activity is finishing, because the set is then no longer restarted.
                if (!SummonActivity.this.isFinishing()) {
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
        animatorSet.setDuration(1240);
        animatorSet.start();
    }

    /**
     * Opens the custom-price input only when the data carries a summon_edit config; the confirmed
     * text goes unchanged to doSummon as the price.
     */
    private void showEditInputDialog() {
        if (this.summonCheckBean == null || this.summonCheckBean.getData() == null || this.summonCheckBean.getData().getSummon_edit() == null) {
            return;
        }
        editInputDialog = new SummonEditInputDialog(this);
        editInputDialog.setEditBean(summonCheckBean.getData().getSummon_edit());
        editInputDialog.setInputListener(new SummonEditInputDialog.InputListener() {
            @Override
            public void onConfirm(String str) {
                doSummon(str);
            }
        });
        editInputDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations suppresses the exit transition, so the screen disappears at
        // once.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        initFullStatusBar = false;
        needStatusBarColor = false;
        setContentView(R.layout.activity_summon);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setStatusBarColor(this, R.color.transparent, false);
        new KeyBoardChangeWatcher(this).setListener(this);
        // initView must run before initData, which fills the adapter and text views that initView
        // creates; the button animation also needs buttonLayout from initView.
        initView();
        initData();
        startButtonAnimation();
        // Marks the chat module active for this screen's lifetime; onDestroy sets it back to
        // false.
        ChatModuleManager.getInstance().setActive(true);
        ViewHelper.getInstance().applyCloseButtonStyle(ivClose);
        ViewHelper.getInstance().applyContentStyle(tvButton, buttonLayout, tvTips);

    }

    private void initData() {
        summonCheckBean = (SummonCheckBean) getIntent().getSerializableExtra("KEY_DATA");
        targetId = getIntent().getStringExtra("KEY_ID");
        scene = getIntent().getStringExtra("KEY_INTENT_SCENE");
        // finish() here does not stop onCreate, which still starts the button animation and
        // applies the styles after initData returns.
        if (summonCheckBean == null || summonCheckBean.getData() == null) {
            finish();
            return;
        }
        SummonCheckBean.DataBean data = summonCheckBean.getData();
        // Selection state lives in each item's default_select flag, which the item click listener
        // rewrites.
        priceAdapter.setNewData(data.getSummon_list());
        String button_text = data.getButton_text();
        String buttonImage = "";
        // The loop does not stop at the first match, so when several items are marked
        // default_select "1" the last one sets the button text and image. With none marked, the
        // data's own button_text stays and the default button animation plays.
        if (ListUtils.isNotEmpty(data.getSummon_list())) {
            for (SummonPriceBean next : data.getSummon_list()) {
                if ("1".equals(next.getDefault_select())) {
                    button_text = next.getButton_text();
                    buttonImage = next.getButton_image();
                }
            }
        }
        if (StringUtils2.isNotEmpty(buttonImage)) {
            SvgaCacheManager.getInstance().loadSvgaUrl(this, buttonImage, buttonSvga);
        } else {
            SvgaCacheManager.getInstance().playSvgaFromNet(this, buttonSvga, "zh_pop_but.svga");
        }
        tvContent.setText(data.getContent());
        tvButton.setText(button_text);
        tvTips.setText(data.getSummon_tips());
        // Any exception while loading the header animation is printed and swallowed, so the
        // auto-edit check below still runs.
        try {
            imageSvga.setInterceptDetachedFromWindow(true);
            SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(this, data.getSvga(), imageSvga, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 有自定义价格项时自动弹出输入框
        if ("1".equals(summonCheckBean.getData().getAuto_edit()) && ListUtils.isNotEmpty(data.getSummon_list())) {
            // Only the first custom-price item (is_add "1") triggers the dialog. It is posted to
            // the current thread's looper, so it opens after the current message, and with it
            // onCreate, has finished.
            Iterator<SummonPriceBean> priceIterator = data.getSummon_list().iterator();
            while (true) {
                if (!priceIterator.hasNext()) {
                    break;
                } else if ("1".equals(priceIterator.next().getIs_add())) {
                    new Handler().post(new Runnable() {
                        public void run() {
                            showEditInputDialog();
                        }
                    });
                    break;
                }
            }
        }
    }

    private void initView() {
        tvContent = (TextView) findViewById(R.id.title);
        rvSummon = (RecyclerView) findViewById(R.id.rv_summon);
        rvSummon.setLayoutManager(new GridLayoutManager(rvSummon.getContext(), 2));
        // Two columns; every cell gets 6 dp on both sides and 12 dp above, except positions 0 and
        // 1, which form the first row and get no top gap.
        rvSummon.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
                rect.left = DensityUtils.dp2px(view.getContext(), 6);
                rect.right = DensityUtils.dp2px(view.getContext(), 6);
                if (recyclerView.getChildAdapterPosition(view) > 1) {
                    rect.top = DensityUtils.dp2px(view.getContext(), 12);
                } else {
                    rect.top = DensityUtils.dp2px(view.getContext(), 0);
                }
            }
        });
        blankView = findViewById(R.id.blank_view);
        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 消费点击事件
            }
        });
        tvButton = (TextView) findViewById(R.id.tv_price);
        tvTips = (TextView) findViewById(R.id.price_tips);
        imageSvga = (RensaVioSVGAImageView) findViewById(R.id.image_svga);
        imageSvga.setInterceptDetachedFromWindow(true);
        priceAdapter = new SummonPriceAdapter(R.layout.item_summon_price, new ArrayList());
        priceAdapter.bindToRecyclerView(rvSummon);
        buttonSvga = (RensaVioSVGAImageView) findViewById(R.id.button_svga);
        buttonSvga.setInterceptDetachedFromWindow(true);
        buttonLayout = (ViewGroup) findViewById(R.id.v_button);
        // Layer type 2 is View.LAYER_TYPE_HARDWARE, so the constantly scaling button is drawn from
        // a hardware layer.
        buttonLayout.setLayerType(2, null);
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SummonActivity.this.finish();
            }
        });
        priceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtils.isFastClick(200)) {
                    return;
                }
                // A custom-price item opens the input dialog and leaves the current selection as
                // it was.
                if ("1".equals(((SummonPriceBean) adapter.getData().get(position)).getIs_add())) {
                    showEditInputDialog();
                    return;
                }
                // Marks exactly the tapped item as selected and clears all others, so the action
                // button finds a single selection. The button image changes only when the item
                // also has button text.
                for (int i = 0; i < priceAdapter.getData().size(); i++) {
                    SummonPriceBean bean = priceAdapter.getData().get(i);
                    if (position == i) {
                        bean.setDefault_select("1");
                        if (StringUtils2.isNotEmpty(bean.getButton_text())) {
                            tvButton.setText(bean.getButton_text());
                            if (StringUtils2.isNotEmpty(bean.getButton_image())) {
                                SvgaCacheManager.getInstance().loadSvgaUrl(SummonActivity.this, bean.getButton_image(), buttonSvga);
                            }
                        }
                    } else {
                        bean.setDefault_select("0");
                    }
                }
                // A full refresh redraws every cell, since both the new and the previously
                // selected items changed.
                priceAdapter.notifyDataSetChanged();
            }
        });
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the first item marked selected; when none is selected, a toast asks the
                // user to choose a summon form and nothing is sent.
                Iterator<SummonPriceBean> it = priceAdapter.getData().iterator();
                SummonPriceBean summonPriceBean = null;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    SummonPriceBean next = it.next();
                    if ("1".equals(next.getDefault_select())) {
                        summonPriceBean = next;
                        break;
                    }
                }
                if (summonPriceBean == null) {
                    ToastUtils.showToast("请选择召唤形式");
                } else {
                    doSummon(summonPriceBean.getPrice());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChatModuleManager.getInstance().setActive(false);
    }

    /**
     * The empty body swallows the back key.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onKeyboardChanged(boolean isOpen, int keyboardHeight) {
        // When the soft keyboard closes, any open input dialog is dismissed with it.
        if (!isOpen && editInputDialog != null && editInputDialog.isShowing()) {
            editInputDialog.dismiss();
        }
    }
}
