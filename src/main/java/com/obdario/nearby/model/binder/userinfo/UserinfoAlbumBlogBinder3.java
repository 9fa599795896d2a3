package com.obdario.nearby.model.binder.userinfo;

/**
 * The album and latest-blogs section of the style-3 profile page: the same rows and taps as
 * UserinfoAlbumBlogBinder.
 */
public class UserinfoAlbumBlogBinder3 extends UserinfoAlbumBlogBinder {
}
