/*
 * Operations the video-dating screens ask of one shared presenter: page and list loads, recording
 * actions, calling a listed user, and opening or switching the feature. Each starts a background
 * request whose result goes back to whichever view is attached.
 */
package com.obdario.dating.contract;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.obdario.dating.model.VideoDatingListItem;

public interface VideoDatingPresenter extends BasePresenter {

    void loadHomePage();

    void loadIntroPage(String pageTag);

    void loadPreviewPage(String pageTag);

    void loadVideoList(int page, String pageTag);

    void loadTags(String pageTag);

    void uploadRecording(String videoId, String content, String action, String filePath, String pageTag);

    void callUser(VideoDatingListItem user);

    void openVideoDating(String orientation);

    /** 打开 / 关闭视频约会（switch_status 为 "1" / "0"） */
    void changeSwitch(String switchStatus);
}
