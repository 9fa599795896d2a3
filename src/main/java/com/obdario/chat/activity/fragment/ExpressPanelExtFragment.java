/*
 * Hosts an expression panel and forwards each item tap to a listener held in a package-visible
 * field rather than to the activity. onCreateView inflates the panel layout and registers this
 * fragment as the panel's click listener. The field must be assigned by other code in the same
 * package, and taps made while it is null are dropped.
 */
package com.obdario.chat.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.common.view.ExpressPanel;
import com.obdario.view.BaseFragment;

public class ExpressPanelExtFragment extends BaseFragment implements ExpressPanel.OnExpressItemClickListener {

    /**
     * Null until assigned; no setter is declared here, so it is set by direct field access.
     */
    ExpressionSelectListener expressionListener;


    @Override
    public void onExpressItemClick(int k, ExpressionImageInfo expressionImageInfo) {
        if (expressionListener != null) {
            expressionListener.onExpressionSelected(k, expressionImageInfo);
        }
    }

    public interface ExpressionSelectListener {
        void onExpressionSelected(int type, ExpressionImageInfo info);
    }


    public ExpressPanelExtFragment() {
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
