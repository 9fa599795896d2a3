package com.obdario.core.broadcast;

import com.obdario.data.repository.AlbumRepository;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.model.manager.BoardCastManager;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;

/**
 * The notices the app service sends: most go out as BoardCastManager's broadcasts.
 */
public class BroadcastSender {

    /** The avatar verification status of the user changed. */
    public static void sendAvatarVerifyChanged() {
        BoardCastManager.userHeadAuthPhotoBoardCast();
    }

    /** The network is back: the event carries whether it is Wi-Fi. */
    public static void sendNetworkChanged(Boolean wifi) {
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_NETWORK_CHANGED", wifi));
    }

    public static void sendBlogFailed(String taskId) {
        BoardCastManager.sendBlogFailBoardCast(taskId);
    }

    public static void sendBlogPublished(BlogEntity blog, String taskId, int type) {
        BoardCastManager.sendBlogSuccessBoardCast(blog, taskId, type);
    }

    /** A new version is available: the service opens the upgrade page (event 8). */
    public static void sendUpgrade() {
        AlbumRepository.checkUpgrade();
    }
}
