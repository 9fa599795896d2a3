/*
 * Shows the same expression panel layout as the listener-field variant but routes each tap to the
 * hosting activity. onCreateView inflates the layout and registers this fragment as the panel's
 * click listener. onExpressItemClick then casts the activity to the nested interface, so an
 * activity that wants selections must implement it. Taps made while detached, or with an activity
 * that does not implement it, are ignored.
 */
package com.obdario.chat.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.common.view.ExpressPanel;
import com.obdario.view.BaseFragment;

public class ExpressPanelFragment extends BaseFragment implements ExpressPanel.OnExpressItemClickListener {

    public interface ExpressionSelectListener {

        void onExpressionSelected(int type, ExpressionImageInfo info);
    }


    @Override
    public void onExpressItemClick(int k, ExpressionImageInfo expressionImageInfo) {
        FragmentActivity activity = getActivity();
        // getActivity returns null once the fragment is detached; the instanceof test would also
        // reject null on its own.
        if (activity != null && activity instanceof ExpressPanelFragment.ExpressionSelectListener) {
            ((ExpressPanelFragment.ExpressionSelectListener) activity).onExpressionSelected(k, expressionImageInfo);
        }
    }

    public ExpressPanelFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131493916, container,
                false);
        ((ExpressPanel) view.findViewById(2131297595)).setOnExpressItemClickListener(this);
        return view;
    }

}
