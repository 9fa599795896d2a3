/*
 * Binds a tag row in a multi-type list. Each bean's type picks a fixed label text, and type 0 also
 * shows a title header with optional tips. When the bean carries labels, its String entries are
 * wrapped as tag beans and shown in a nested flow-laid-out list instead of the plain label. Each
 * ViewHolder owns its own nested adapter and an items list that also serves as the previous
 * snapshot, so rebinding a recycled holder updates the nested list through the diff helper. Row
 * clicks reach one registered listener with the bean type, but only on rows marked as the user's
 * own.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.DiffCallback;
import com.obdario.me.view.view.FlowLayoutManager;
import com.obdario.common.view.NestedRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.me.model.bean.BaseInfoLabelBean;
import com.obdario.me.model.bean.ClazzTagBean;
import com.obdario.me.view.view.BaseinfoTitleView;
import com.obdario.nearby.model.binder.userinfo.LabelBinderNew3;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * One binder instance serves every row, so the context, the gif helper and the click listener are
 * shared by all holders it creates.
 */
public class BaseInfoLabelBinder extends ItemViewBinder<BaseInfoLabelBean, BaseInfoLabelBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Overwritten on every bind with the context of the row being bound; within this class it is
     * only assigned.
     */
    Context context;

    /**
     * Set through setmFaceGifHelper and passed to the tips view of type-0 rows; if it is still
     * null at bind time, null is passed on.
     */
    private FaceGifHelper mFaceGifHelper;

    /**
     * Only the label text reaches the view; callers pass the fixed text chosen for each row type.
     */
    private void setImage(@NonNull BaseInfoLabelBinder.ViewHolder holder, int label_image_id, String label) {
        holder.tv_label.setText(label);
    }

    @Override
    public void onClick(View v) {
        // The matched id is the one the ViewHolder uses to find rel_baseinfo_label. Its tag is the
        // bean type set in onBindViewHolder, so the listener receives a type such as 3, not an
        // adapter position.
        switch (v.getId()) {
            case 2131302241:
                int tag = (int) v.getTag();
                if (onBaseInfoItemClickListener != null) {
                    onBaseInfoItemClickListener.OnBaseInfoItemClick(tag);
                }
                break;
            default:
                break;
        }

    }

    /**
     * The int delivered is the bean type read back from the row's tag.
     */
    public interface OnBaseInfoItemClickListener {
        void OnBaseInfoItemClick(int position);
    }


    /**
     * Null means row clicks are silently dropped.
     */
    public OnBaseInfoItemClickListener onBaseInfoItemClickListener;

    public void setOnBaseInfoItemClickListener(OnBaseInfoItemClickListener onBaseInfoItemClickListener) {
        this.onBaseInfoItemClickListener = onBaseInfoItemClickListener;
    }


    public void setmFaceGifHelper(FaceGifHelper mFaceGifHelper) {
        this.mFaceGifHelper = mFaceGifHelper;
    }

    @Override
    protected void onBindViewHolder(@NonNull BaseInfoLabelBinder.ViewHolder holder, @NonNull BaseInfoLabelBean item) {
        context = holder.itemView.getContext();
        // Hidden first so that a recycled holder last bound as type 0 does not keep the header;
        // only case 0 shows it again.
        holder.baseinfoTitleView.setVisibility(View.GONE);
        // Types outside 0 to 6 leave whatever label text this holder showed at its previous bind.
        switch (item.getType()) {
            case 0:
                if (ListUtils.isNotEmpty(item.getLabelListTips())) {
                    holder.baseinfoTitleView.infoText.setVisibility(View.VISIBLE);
                    holder.baseinfoTitleView.infoText.setFaceGifHelper(mFaceGifHelper);
                    holder.baseinfoTitleView.infoText.setValue(item.getLabelListTips());
                } else {
                    holder.baseinfoTitleView.infoText.setVisibility(View.GONE);
                }
                holder.baseinfoTitleView.setVisibility(View.VISIBLE);
                holder.baseinfoTitleView.titleText.setText("我的标签");
                setImage(holder, 2131235336, "添加我的标签，让对方更快了解你~");
                break;
            case 1:
                setImage(holder, 2131235337, "我喜欢的运动");
                break;
            case 2:
                setImage(holder, 2131235338, "我喜欢的音乐");
                break;
            case 3:
                setImage(holder, 2131235335, "我喜欢的美食");
                break;
            case 4:
                setImage(holder, 2131235334, "我喜欢的电影");
                break;
            case 5:
                setImage(holder, 2131235333, "我喜欢的书籍和动漫");
                break;
            case 6:
                setImage(holder, 2131235339, "我的旅行足迹");
                break;
            default:
                break;
        }

        // With labels, the nested tag list replaces the plain label and tv_value; iv_next stays
        // visible in both branches.
        if (item.getLabels() != null && item.getLabels().size() > 0) {
            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.tv_value.setVisibility(View.GONE);
            holder.iv_next.setVisibility(View.VISIBLE);
            holder.tv_label.setVisibility(View.GONE);

            // Only String entries become tags and other objects are skipped: labels ["a", 5, "b"]
            // give two tags, and a list with no strings leaves an empty but visible nested list.
            List<Object> tempDatas = new ArrayList<>();
            for (int i = 0; i < item.getLabels().size(); i++) {
                Object object = item.getLabels().get(i);
                if (object instanceof String) {
                    ClazzTagBean infoClazzTagBean = new ClazzTagBean();
                    infoClazzTagBean.setName((String) object);
                    infoClazzTagBean.setType("ext_tag");
                    tempDatas.add(infoClazzTagBean);
                }
            }
            // oldItems still holds the previous bind's tags here, and it is also the list handed
            // to this holder's adapter at construction.
            DiffCallback.notifyDiff(holder.oldItems, tempDatas, holder.adapter);
            // Refilled only after notifyDiff has read it, so the next bind compares against
            // exactly these tags.
            holder.oldItems.clear();
            holder.oldItems.addAll(tempDatas);
        } else {
            holder.recyclerView.setVisibility(View.GONE);
            holder.tv_label.setVisibility(View.VISIBLE);
            holder.tv_value.setVisibility(View.VISIBLE);
            holder.iv_next.setVisibility(View.VISIBLE);
        }
        // Rows that are not the user's own get their listener cleared, so a recycled holder cannot
        // keep a handler from an earlier own row.
        if (item.isSelf()) {
            holder.rel_baseinfo_label.setOnClickListener(this);
            holder.rel_baseinfo_label.setTag(item.getType());
        } else {
            holder.rel_baseinfo_label.setOnClickListener(null);
        }
        ViewHelper.getInstance().processView(holder.itemView);

    }

    @NonNull
    @Override
    protected BaseInfoLabelBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131494093, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Non-static, so each holder is tied to this binder instance; each one builds its own nested
     * adapter and snapshot.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        BaseinfoTitleView baseinfoTitleView;
        RelativeLayout rel_baseinfo_label;
        View view_click;
        TextView tv_label;
        TextView tv_value;
        ImageView iv_next;
        NestedRecyclerView recyclerView;

        Items oldItems = new Items();
        MultiTypeAdapter adapter;
        LabelBinderNew3 labelBinder;

        ViewHolder(View itemView) {
            super(itemView);
            baseinfoTitleView = itemView.findViewById(R.id.baseinfo_title_view);
            rel_baseinfo_label = itemView.findViewById(2131302241);
            view_click = itemView.findViewById(R.id.view_click);
            tv_label = itemView.findViewById(2131304764);
            tv_value = itemView.findViewById(R.id.tv_value_2);
            iv_next = itemView.findViewById(R.id.iv_next);
            recyclerView = itemView.findViewById(R.id.recyclerView);

            FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
            // Decorations are added once per holder here, because adding them on every bind would
            // stack the 10dp and 9dp spacings.
            recyclerView.addItemDecoration(CommItemDecoration.createVertical(ApplicationBase.instance, 0, DeviceUiUtils.dipToPx(ApplicationBase.instance, 10.0F), false));
            recyclerView.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance, 0, DeviceUiUtils.dipToPx(ApplicationBase.instance, 9.0F), false));
            recyclerView.setLayoutManager(flowLayoutManager);
            adapter = new MultiTypeAdapter(oldItems);
            labelBinder = new LabelBinderNew3();
            // ClazzTagBean is the only registered type, which is why onBindViewHolder wraps each
            // String before passing it to the adapter.
            adapter.register(ClazzTagBean.class, labelBinder);
            recyclerView.setAdapter(adapter);

            AppLogs.d("BaseInfoLabelBinder--ViewHolder");
        }
    }
}
