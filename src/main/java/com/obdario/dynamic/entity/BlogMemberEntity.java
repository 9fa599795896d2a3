package com.obdario.dynamic.entity;

import java.io.Serializable;

/**
 * A member listed with a blog (member_list). The list is carried along with the blog; nothing
 * reads its entries.
 */
public class BlogMemberEntity implements Serializable {
}
