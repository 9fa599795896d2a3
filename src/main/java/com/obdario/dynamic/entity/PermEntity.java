package com.obdario.dynamic.entity;

import java.io.Serializable;

/**
 * 动态权限: whether the user may publish (blog_publish.perm "0" = not yet, with the page at url
 * that tells how to get the right).
 */
public class PermEntity implements Serializable {

    private PermItem blog_publish;

    public PermItem getBlog_publish() {
        return blog_publish;
    }

    public static class PermItem implements Serializable {
        private String perm;
        private String url;

        public String getPerm() {
            return perm;
        }

        public String getUrl() {
            return url;
        }
    }
}
