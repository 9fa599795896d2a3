package com.obdario.live.sdk.entity;

/**
 * @Description 流在房间中的状态
 */
public enum RoomStreamState {
    /**
     * ADD means the stream is present in the room and still pushing. DELETE means it has ended.
     */
    ADD, /* 持续推流 */
    DELETE;/* 推流结束 */

}
