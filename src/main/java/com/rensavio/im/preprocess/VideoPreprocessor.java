package com.rensavio.im.preprocess;

import android.content.Context;

import com.rensavio.im.framework.PreprocessorFaceUnity;

/**
 * 视频采集的美颜预处理（FaceUnity），同 PreprocessorFaceUnity
 */
public class VideoPreprocessor extends PreprocessorFaceUnity {

    public VideoPreprocessor(Context context) {
        super(context);
    }
}
