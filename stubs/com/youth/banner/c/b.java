// Stand-in for Banner 1.4 (com.youth.banner) as the app's customised copy of it, which no registry
// serves; the app calls it partly by the shrunk names of its release build, which this keeps.
// OnBannerListener: told which page was tapped.
package com.youth.banner.c;

public interface b {
    void OnBannerClick(int position);
}
