package com.obdario.dynamic.parser;

import com.obdario.dynamic.biz.BlogListBiz;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.PermEntity;

import java.util.List;

/**
 * Reads the blog list and publish-permission replies; the parsing is BlogListBiz's.
 */
public class BlogParser {

    /** A default (empty) PermEntity when the reply is missing or failed. */
    public static PermEntity parsePerm(String json) {
        return new BlogListBiz().parseBlogPerm(json);
    }

    public List<BlogEntity> parseBlogList(String json) {
        return new BlogListBiz().parseBlogList(json);
    }
}
