package com.obdario.view.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 积分抽奖保存收货地址：the prize's id, the phone, the receiver's name, the region and the detailed
 * address go to the point-lottery exchange (BaseBeanTask, point_lottery_exchange.php) in that order.
 */
public class SaveAddressAsyncTask extends BaseBeanTask {

    public SaveAddressAsyncTask(AsyncTaskCallback<BaseBean> asyncTaskCallback, String id, String mobile, String truename, String address, String addressDetail) {
        super(asyncTaskCallback, id, mobile, truename, address, addressDetail);
    }
}
