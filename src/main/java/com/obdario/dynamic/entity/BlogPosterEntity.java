package com.obdario.dynamic.entity;

/**
 * 话题海报动态: a blog of a topic's poster list; in_audit "1" while it is still under review.
 */
public class BlogPosterEntity extends BlogEntity {

    private String in_audit;

    public String getIn_audit() {
        return in_audit;
    }
}
