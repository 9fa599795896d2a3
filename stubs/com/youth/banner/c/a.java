// Stand-in for Banner 1.4 (com.youth.banner) as the app's customised copy of it, which no registry
// serves; the app calls it partly by the shrunk names of its release build, which this keeps.
// OnBannerClickListener (the old one): told which page was tapped.
package com.youth.banner.c;

public interface a {
    void OnBannerClick(int position);
}
