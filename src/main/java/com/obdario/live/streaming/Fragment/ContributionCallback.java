/*
 * Handles the result of a contribution list request for a ContentFragment. On success it passes
 * the list data to showMarryLiveRank unless the fragment's context is destroyed; errors are
 * ignored.
 */
package com.obdario.live.streaming.Fragment;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.marry.bean.result.MarryContributionListResult;

class ContributionCallback implements AsyncTaskCallback<MarryContributionListResult> {

    final ContentFragment fragment;

    ContributionCallback(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doAfterAscTaskSuccess(MarryContributionListResult result) {
        if (DeviceHelper.isContextDestroyed(fragment.getContext())) {
            return;
        }

        fragment.showMarryLiveRank(result.getData());
    }

    @Override
    public void doAfterAscTaskError(NetResult netResult) {

    }

}
