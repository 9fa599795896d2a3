// Stand-in for Banner 1.4 (a small working replacement).
package com.youth.banner.loader;

public interface ImageLoaderInterface {
}
