package com.obdario.marriage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.R;
import com.obdario.marriage.bean.MarriageBean;
import com.obdario.marriage.fragment.MarriageProposalSquareFragment;
import com.obdario.marriage.fragment.MyMarriageProposalFragment;
import com.obdario.marriage.task.MarriageInfoTask;
import com.obdario.view.BaseObdaRioActivity;

/**
 * 相亲角: the marriage square (everyone's proposals, filtered by the search conditions) and my own
 * proposals, one fragment a tab. The index config (MarriageInfoTask) gives both tabs their empty
 * tips and dialogs. Filter and the square's search-empty button open MarriageSearchActivity, whose
 * result reloads the square; publish opens it too, to set the conditions of a new proposal.
 */
public class MarriageProposalActivity extends BaseObdaRioActivity implements View.OnClickListener {

    private static final int REQUEST_SEARCH = 1001;
    private static final int REQUEST_PUBLISH = 1002;

    private ViewPager pager;
    private TextView squareTab;
    private TextView myTab;
    private View filterButton;
    private View publishButton;
    private MarriageProposalSquareFragment squareFragment;
    private MyMarriageProposalFragment myFragment;
    private MarriageBean marriageBean;
    private boolean filterVisible = true;
    private boolean publishVisible;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marriage_proposal);
        findViewById(R.id.marriage_back).setOnClickListener(this);
        squareTab = findViewById(R.id.marriage_tab_square);
        myTab = findViewById(R.id.marriage_tab_my);
        filterButton = findViewById(R.id.marriage_filter);
        publishButton = findViewById(R.id.marriage_publish);
        pager = findViewById(R.id.marriage_pager);
        squareTab.setOnClickListener(this);
        myTab.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);

        squareFragment = (MarriageProposalSquareFragment) getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":0");
        if (squareFragment == null) {
            squareFragment = new MarriageProposalSquareFragment();
        }
        myFragment = (MyMarriageProposalFragment) getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":1");
        if (myFragment == null) {
            myFragment = new MyMarriageProposalFragment();
        }
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? squareFragment : myFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }
        });
        updateTabs(0);
        loadMarriageInfo();
    }

    private void loadMarriageInfo() {
        new MarriageInfoTask(new AsyncTaskCallback<MarriageBean>() {
            @Override
            public void doAfterAscTaskSuccess(MarriageBean result) {
                if (isFinishing() || result == null) {
                    return;
                }
                marriageBean = result;
                squareFragment.updateEmptyViews();
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
            }
        }, AppSession.getInstance().getUserToken()).execute(new String[0]);
    }

    private void updateTabs(int position) {
        squareTab.setSelected(position == 0);
        myTab.setSelected(position == 1);
        filterButton.setVisibility(position == 0 && filterVisible ? View.VISIBLE : View.GONE);
        publishButton.setVisibility(position == 1 && publishVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The index config, null until MarriageInfoTask has answered.
     */
    public MarriageBean getMarriageBean() {
        return marriageBean;
    }

    /**
     * The square reads its empty tips from the same index config.
     */
    public MarriageBean getMarriageConfig() {
        return marriageBean;
    }

    /**
     * The square shows the filter while it has rows or a search is set.
     */
    public void setFilterVisible(boolean visible) {
        filterVisible = visible;
        updateTabs(pager.getCurrentItem());
    }

    /**
     * My tab shows the publish button once it has proposals (its empty view has its own button).
     */
    public void setPublishVisible(boolean visible) {
        publishVisible = visible;
        updateTabs(pager.getCurrentItem());
    }

    /**
     * The square has nothing at all: invite the user to publish their own proposal.
     */
    public void onIndexEmptyButtonClick() {
        pager.setCurrentItem(1);
        onPublishClick();
    }

    /**
     * The search found nobody: let the user change the conditions.
     */
    public void onSearchEmptyButtonClick() {
        startActivityForResult(new Intent(this, MarriageSearchActivity.class), REQUEST_SEARCH);
    }

    public void onPublishClick() {
        startActivityForResult(new Intent(this, MarriageSearchActivity.class), REQUEST_PUBLISH);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.marriage_back) {
            finish();
        } else if (id == R.id.marriage_tab_square) {
            pager.setCurrentItem(0);
        } else if (id == R.id.marriage_tab_my) {
            pager.setCurrentItem(1);
        } else if (id == R.id.marriage_filter) {
            onSearchEmptyButtonClick();
        } else if (id == R.id.marriage_publish) {
            onPublishClick();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // The search screen reports whether its conditions changed; the square reloads only then.
        if (data.getBooleanExtra("KEY_SEARCH_DATA_IS_CHANGE", false)) {
            squareFragment.refreshList(true, data.getBooleanExtra("KEY_SEARCH_IS_RESET", false),
                    data.getBooleanExtra("KEY_SEARCH_LOCATION_IS_USER", false));
        }
    }
}
