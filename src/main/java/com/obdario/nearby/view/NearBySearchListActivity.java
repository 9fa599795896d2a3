/*
 * Shows search results in one NearByUserFragment inside fragment_container, built from the
 * SearchParameterEntity list in the intent's KEY_DATA extra. The left title icon finishes the
 * screen.
 */
package com.obdario.nearby.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.view.BaseFragmentActivity;

import java.util.List;

import tech.sud.gip.SudGIPWrapper.R;

public class NearBySearchListActivity extends BaseFragmentActivity {

    private NearByUserFragment userFragment;
    private CommonTitleView titleView;
    private List<SearchParameterEntity> searchParams;

    /**
     * 添加fragment
     *
     * @param fragment
     * @param containerViewId
     */
    private void addFragment(Fragment fragment, @IdRes int containerViewId) {
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost of the add being lost if the activity is then recreated from that earlier state.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
        mFragmentTransaction.add(containerViewId, fragment);
        mFragmentTransaction.show(fragment);
        mFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set; a missing extra gives null, which is handed to
        // newInstance as it is.
        searchParams = (List<SearchParameterEntity>) getIntent().getSerializableExtra("KEY_DATA");

        setContentView(2131494863);
        titleView = findViewById(R.id.titleBar);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The fragment is created on first launch and reused from fragment_container when restored.
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Both checks are needed: a fresh launch has no saved state, and a restored container
        // holding some other fragment type still gets a new fragment added.
        if (savedInstanceState != null && existing instanceof NearByUserFragment) {
            userFragment = (NearByUserFragment) existing;
        } else {
            userFragment = NearByUserFragment.newInstance(0, true, searchParams);
            addFragment(userFragment, R.id.fragment_container);
        }
    }

}
