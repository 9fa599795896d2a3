/*
 * Shows the family home header: the user's family summary and members, or an empty state with a
 * create button when the user has no family. The host passes data in through setFamilyInfo, which
 * picks one of the two containers, fills the text and image views, finds the patriarch id and
 * refreshes the shared member list behind the horizontal adapter. Clicks open the patriarch
 * profile, a member profile or the family detail screen. The create button shows a loading dialog
 * and starts GetFamilyDefaultAsyncTask with this view as its callback, and the reply in
 * onDataLoaded opens the create screen or an alert.
 */
package com.obdario.family.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.activity.AlertDialogActivity;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.family.activity.FamilyCreateActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.adapter.FamilyMemberAdapter2;
import com.obdario.family.asynctask.GetFamilyDefaultAsyncTask;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.entity.FamilyInfoMembers;
import com.obdario.family.entity.FamilyMember;
import com.obdario.live.view.HorizontalListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 家族首页HeadView
 */
public class FamilyListHeadView extends FrameLayout implements View.OnClickListener, DataCallback {

    private LayoutInflater inflater;

    /**
     * The single loading dialog tracked at a time; showLoading replaces it and dismissLoading
     * clears it.
     */
    private CustomizecLoadingProgress loadingDialog;

    private Context context;

    private LinearLayout familyContainer;
    private LinearLayout emptyContainer;
    private Button createButton;
    private RelativeLayout familyDetailLayout;
    FamilyMemberAdapter2 adapter;
    private ImageView logoView;
    private ImageView levelIconView;
    private TextView nameView;
    private TextView prestigeView;
    private TextView patriarchView;
    private TextView memberCountView;
    private TextView introduceView;
    private HorizontalListView memberListView;

    private DisplayImageOptions logoOptions = null;
    private DisplayImageOptions levelIconOptions = null;
    private FamilyInfoMembers familyInfoMembers;
    /**
     * Empty until setFamilyInfo finds a member with role "15"; onClick skips opening the patriarch
     * profile while it stays empty.
     */
    private String headUserid = "";
    /**
     * The same list instance is handed to the adapter, so setFamilyInfo refills it in place
     * instead of replacing it.
     */
    List<FamilyMember> members = new ArrayList<>();

    public FamilyListHeadView(@NonNull Context context) {
        this(context, null);
    }

    public FamilyListHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamilyListHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        //设置加载图片样式
        this.logoOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DeviceUiUtils.dipToPx(context, 10.0F)))
                .showImageOnLoading(R.drawable.family_head_bg)
                .showImageOnFail(R.drawable.family_head_bg)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        this.levelIconOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        initView();
    }

    /**
     * Only a dialog that is still showing is dismissed and cleared; a dialog that was already
     * closed stays referenced until the next showLoading.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void initView() {
        // Inflated with no parent, so the layout root gets its layout params from addView on the
        // next line.
        View view = inflater.inflate(R.layout.family_list_head_view, null);
        this.addView(view);
        logoView = (ImageView) view.findViewById(R.id.imv_family_head);
        levelIconView = (ImageView) view.findViewById(R.id.familyLevelIconView);
        nameView = (TextView) view.findViewById(R.id.familyNameView);
        prestigeView = (TextView) view.findViewById(R.id.prestigeView);
        patriarchView = (TextView) view.findViewById(R.id.userNameView);
        patriarchView.setOnClickListener(this);
        introduceView = (TextView) view.findViewById(R.id.familyIntruduceView);
        memberListView = (HorizontalListView) view.findViewById(R.id.membersListView);
        memberCountView = (TextView) view.findViewById(R.id.memberCountView);
        familyContainer = (LinearLayout) view.findViewById(R.id.familyContainer);
        emptyContainer = (LinearLayout) view.findViewById(R.id.emptyContainer);
        createButton = view.findViewById(R.id.btn_create);
        createButton.setOnClickListener(this);
        familyDetailLayout = view.findViewById(R.id.family_detaiLayout);
        familyDetailLayout.setOnClickListener(this);

        memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item clicks can only reach here once setFamilyInfo has created and attached the
                // adapter, so it is not null at this point.
                FamilyMember member = adapter.getItem(position);
                if (member != null){
                    UserInfoDetailLauncher.startUserInfoDetail(context, member.getUserid(), "", member.getAvatar());
                }
            }
        });
        
        ViewHelper.getInstance().scaleView(this);
    }

    /**
     * Description: 显示Loading
     *
     * @param cancelable
     * @param canceledOnTouchOutside
     */
    private void showLoading(boolean cancelable, boolean canceledOnTouchOutside) {
        // Closing any earlier dialog first keeps at most one dialog on screen and in the field.
        dismissLoading();
        loadingDialog = new CustomizecLoadingProgress(context);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        loadingDialog.showIconOnly();
        loadingDialog.showLoading();
    }

    private void getHeadUserid(){
        // The first matching member wins. When no member matches, headUserid keeps whatever value
        // an earlier call set.
        for (FamilyMember member : familyInfoMembers.getMember_list()){
            if ("15".equals(member.getRole())){ //角色为族长
                headUserid = member.getUserid();
                break;
            }
        }
    }

    @Override
    public void onDataLoaded(int requestId, Map<String, Object> map) {
        // The dialog is closed for every request id, even ids that the switch ignores.
        dismissLoading();
        switch (requestId) {
            case 100:
                // Blank or unparsable JSON, or a reply without "errno", ends here silently with
                // only the dialog closed.
                String resultStr = (String) map.get("resultStr");
                if (!StringUtil2.isBlank(resultStr)) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultStr);
                        if (jsonObject.has("errno")) {
                            // errno 0 opens the create screen. Any other value shows the server's
                            // "content" text in an alert activity, so a non-zero reply must carry
                            // "content" or getString throws and the alert is skipped.
                            if (jsonObject.getInt("errno") == 0) {
                                Intent intent = new Intent(context, FamilyCreateActivity.class);
                                context.startActivity(intent);
                            } else {

                                Intent intent = new Intent(context, AlertDialogActivity.class);
                                intent.putExtra("title", "温馨提示");
                                intent.putExtra("content", jsonObject.getString("content"));
                                intent.putExtra("ok_text", "我知道了");
                                context.startActivity(intent);
                            }

                        }
                    } catch (JSONException e) {

                    }
                }
                break;
        }
    }

    public void setFamilyInfo(FamilyInfoMembers familyInfoMembers){
        try {
            // The value is stored even when it is null, and onClick reads it later. A null
            // argument leaves both containers as they were.
            this.familyInfoMembers = familyInfoMembers;
            if (familyInfoMembers != null){
                // The family section needs both a family object and at least one member. Any other
                // case falls through to the empty state with its create button.
                if (familyInfoMembers.getMyfamily() != null && familyInfoMembers.getMember_list() != null && familyInfoMembers.getMember_list().size() > 0 ){//用户已加入家族，显示家族信息
                    familyContainer.setVisibility(View.VISIBLE);
                    emptyContainer.setVisibility(View.GONE);
                    FamilyInfo info = null;
                    if (familyInfoMembers.getMyfamily() != null){
                        info = familyInfoMembers.getMyfamily();
                        if (!StringUtil2.isBlank(info.getLevel_icon())){
                            ImageLoader.getInstance().displayImage(info.getLevel_icon(),levelIconView,levelIconOptions);
                            levelIconView.setVisibility(View.VISIBLE);
                        }else {
                            levelIconView.setVisibility(View.GONE);
                        }
                        ImageLoader.getInstance().displayImage(StringUtil2.isBlank(info.getLogo()) ? "" : info.getLogo(), logoView, logoOptions);
                        // Concatenating with "" turns a null field into the text "null" rather
                        // than throwing.
                        introduceView.setText("" + info.getIntroduce());
                        nameView.setText("" + info.getName());
                        patriarchView.setText(CommonUtils.ellipsize("" +info.getPatriarch_nickname(),5));
                        prestigeView.setText(""+ info.getPrestige());
                        // A count of "12" shows as "(12)". An empty or null count shows nothing.
                        memberCountView.setText(TextUtils.isEmpty(info.getMembercount()) ? "" : ("(" + info.getMembercount() + ")"));
                    }

                    if (familyInfoMembers.getMember_list() != null && familyInfoMembers.getMember_list().size() > 0 ) {
                        // Runs before the list copy, reading straight from the new data, so the
                        // patriarch id matches the members being shown.
                        getHeadUserid();
                        if (familyInfoMembers.getMember_list() !=null) {
                            members.clear();
                            members.addAll(familyInfoMembers.getMember_list());
                        }

                        // The adapter is created once on the first data set. Later calls reuse it,
                        // because it already holds the refilled members list.
                        if (adapter == null) {
                            adapter = new FamilyMemberAdapter2(context, members);
                            memberListView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }else {//用户未加入家族
                    familyContainer.setVisibility(View.GONE);
                    emptyContainer.setVisibility(View.VISIBLE);
                }

            }
        }catch (Exception e){

        }
    }

    public void setCallback(ResultCallback resultCallback) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create: //创建家族
                // The dialog can be cancelled by back or by an outside tap; onDataLoaded closes it
                // when the task reports back.
                showLoading(true, true);
                // Passing this view as the callback sends the task result to onDataLoaded.
                GetFamilyDefaultAsyncTask task = new GetFamilyDefaultAsyncTask(this);
                task.executeTask(new String[0]);
                break;
            case R.id.userNameView: //族长资料
                if (!TextUtils.isEmpty(headUserid)){
                    UserInfoDetailLauncher.startUserInfoDetail(context, headUserid);
                }
                break;
            case R.id.family_detaiLayout: //家族详情
                if (familyInfoMembers != null && familyInfoMembers.getMyfamily() != null ) {
                    Intent intent = new Intent(context, FamilyInfoDetailActivity.class);
                    // Sends the id of the stored family so the detail screen knows which family to
                    // load.
                    intent.putExtra("familyId", familyInfoMembers.getMyfamily().getId());
                    context.startActivity(intent);
                }
                break;
        }
    }
}
