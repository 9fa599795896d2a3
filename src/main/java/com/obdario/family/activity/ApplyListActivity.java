package com.obdario.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.family.fragment.ApplyFragment;
import com.obdario.view.BaseActivity;

/**
 * 申请审核: the family's join and quit applications, one ApplyFragment a tab ("join", "quit").
 * On the join tab the check icon selects or clears every pending row (family_EVENT_CODE_0001),
 * agree and ignore act on the selected rows (family_EVENT_CODE_0002 with "1" or "2"), and ignore
 * all sends BroadcastActions.applyIgnoreAll.
 */
public class ApplyListActivity extends BaseActivity implements View.OnClickListener {

    private static final String[] TYPES = {"join", "quit"};

    /**
     * Whether every pending row is selected; ApplyFragment gives new rows this selection.
     */
    public boolean checked;

    private ViewPager pager;
    private TextView joinTab;
    private TextView quitTab;
    private ImageView checkIcon;
    private View batchBar;
    private boolean checkIconEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_apply_list);
        findViewById(R.id.apply_back).setOnClickListener(this);
        joinTab = findViewById(R.id.apply_tab_join);
        quitTab = findViewById(R.id.apply_tab_quit);
        checkIcon = findViewById(R.id.apply_check);
        batchBar = findViewById(R.id.apply_batch_bar);
        pager = findViewById(R.id.apply_pager);
        joinTab.setOnClickListener(this);
        quitTab.setOnClickListener(this);
        checkIcon.setOnClickListener(this);
        findViewById(R.id.apply_agree).setOnClickListener(this);
        findViewById(R.id.apply_ignore).setOnClickListener(this);
        findViewById(R.id.apply_ignore_all).setOnClickListener(this);

        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                ApplyFragment fragment = new ApplyFragment();
                Bundle args = new Bundle();
                args.putString("type", TYPES[position]);
                // a BasePagerFragment loads its rows once shown only when its arguments ask it to
                args.putBoolean("autoLoad", true);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return TYPES.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }
        });
        updateTabs(0);
        setCheckIconEnabled(false);
    }

    private void updateTabs(int position) {
        joinTab.setSelected(position == 0);
        quitTab.setSelected(position == 1);
        // Batch handling exists only for join applications.
        batchBar.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        checkIcon.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The join tab enables the icon only while it has pending rows; a disabled icon also clears
     * the selection.
     */
    public void setCheckIconEnabled(boolean enabled) {
        checkIconEnabled = enabled;
        checkIcon.setEnabled(enabled);
        if (!enabled) {
            setChecked(false);
        }
    }

    /**
     * Shows the select-all state; the adapter calls it when single rows make up (or break) a full
     * selection, and the join tab clears it on a reload.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        checkIcon.setSelected(checked);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.apply_back) {
            finish();
        } else if (id == R.id.apply_tab_join) {
            pager.setCurrentItem(0);
        } else if (id == R.id.apply_tab_quit) {
            pager.setCurrentItem(1);
        } else if (id == R.id.apply_check) {
            if (!checkIconEnabled) {
                return;
            }
            setChecked(!checked);
            EventBus2.getInstance().sendEvent(new EventMessage<>("family_EVENT_CODE_0001", checked));
        } else if (id == R.id.apply_agree) {
            EventBus2.getInstance().sendEvent(new EventMessage<>("family_EVENT_CODE_0002", "1"));
        } else if (id == R.id.apply_ignore) {
            EventBus2.getInstance().sendEvent(new EventMessage<>("family_EVENT_CODE_0002", "2"));
        } else if (id == R.id.apply_ignore_all) {
            sendBroadcast(new Intent(BroadcastActions.applyIgnoreAll));
        }
    }
}
