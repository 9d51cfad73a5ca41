/*
 * Lists the recorder states: initial, camera preview initialized, recording and released.
 */
package com.zenrofen.cishicidi.utils.videocamera;

public enum RecorderStatus {
    /**
     * 起始状态
     */
    INITIAL,
    /**
     * 已初始化摄像头预览状态
     */
    INITIALIZED,
    /**
     * 录像中
     */
    RECORDING,

    RELEASED

}
