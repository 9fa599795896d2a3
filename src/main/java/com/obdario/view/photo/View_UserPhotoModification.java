package com.obdario.view.photo;

import com.obdario.view.activity.View_UserPhoto_UpServer;

/**
 * 修改相册页
 */
public class View_UserPhotoModification extends View_UserPhoto_UpServer {

}
