package com.obdario.model.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * 相册照片上传（photo_upload_file）的回复：the new photo's id, description and review status.
 */
public class PhotoUploadBean extends BaseBean implements Serializable {

    public PhotoData data;

    public PhotoData getData() {
        return data;
    }

    public static class PhotoData implements Serializable {
        public long id;
        public String description;
        public String status;

        public long getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }

        public String getStatus() {
            return status;
        }
    }
}
