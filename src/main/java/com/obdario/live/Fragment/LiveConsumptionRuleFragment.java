/*
 * Shows the consumption rule text from a `ConsumeTipsBean`. Taps on two of its views ask the host
 * to show the tips dialog, going to the `ContentFragment` when set, otherwise to the private host.
 * The rule text is set only in `initViews`, so `setConsumeTips` must be called before the first
 * `onCreateView` for it to appear.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.privatelive.fragment.PrivateContentFragment;

public class LiveConsumptionRuleFragment extends BaseFragment implements View.OnClickListener {


    private View      rootView;
    private ContentFragment contentFragment;
    private PrivateContentFragment privateContentFragment;
    private TextView ruleTextView;
    private LiveRoomInfo.ConsumeTipsBean consumeTips;

    private void initViews() {
        ruleTextView = rootView.findViewById(R.id.tv_rule_text);
        // This view and the status text share the same route to the host's tips dialog in
        // `onClick`.
        rootView.findViewById(2131300601).setOnClickListener(this);
        rootView.findViewById(R.id.rl_main).setOnClickListener(this);
        rootView.findViewById(R.id.tv_status_text).setOnClickListener(this);
        if (consumeTips != null) {
            ruleTextView.setText(consumeTips.getRule());
        }
        ViewGroup childView = rootView.findViewById(R.id.rl_content_layout);
        // The rule text view is passed alongside the container so the helper adapts it as well.
        ViewHelper.getInstance().adaptViews(childView, ruleTextView);
    }

    public void setContentFragment(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    public void setPrivateContentFragment(PrivateContentFragment privateContentFragment) {
        this.privateContentFragment = privateContentFragment;
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public void onVisibleChanged(boolean visible) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == 2131300601 || view.getId() == R.id.tv_status_text) {
            if (contentFragment != null) {
                contentFragment.showConsumeTipsDialog2();
            } else {
                if (privateContentFragment != null) {
                    privateContentFragment.showConsumeTips();
                }
            }

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the view built on the first call. It detaches the view from its old parent first,
        // so `initViews` and the rule text run only once.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_live_consumption_rule, container, false);
            initViews();
        }
        return rootView;
    }

    /**
     * Only stores the tips. Once the view exists, the shown rule text is not updated by this call.
     */
    public void setConsumeTips(LiveRoomInfo.ConsumeTipsBean consumeTips) {
        this.consumeTips = consumeTips;
    }
}
