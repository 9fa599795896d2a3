package libs.app.common.core.im.callback;

/**
 * 发送 IM 消息的回调（IIMModuleServiceImpl.sendMessage 的参数）
 */
public interface MessageCallback {
}
