package com.obdario.chat.listener;

import com.obdario.common.entity.MsgListCfg;

/**
 * 会话列表排序方式被选中。
 */
public interface SortClickListener {
    void onSortClick(MsgListCfg.SortListConf sortConf);
}
