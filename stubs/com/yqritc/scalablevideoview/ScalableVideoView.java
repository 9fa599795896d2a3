// Stand-in for ScalableVideoView.
package com.yqritc.scalablevideoview;

public class ScalableVideoView {
    public boolean c() {  // GEN: if (videoView.c()) {
        return false;
    }

    public void d() {  // GEN: videoView.d();
    }

    public void f() {  // GEN: videoView.f();
    }

    public void h(int a0) {  // GEN: videoView.h(0);
    }

    public void j() {  // GEN: videoView.j();
    }

    public void k() {  // GEN: videoView.k();
    }

    public void l() {  // GEN: videoView.l();
    }

    public Object post(Runnable a0) {  // GEN: videoView.post(new Runnable() {
        return null;
    }

    public void setCallBack(Object a0) {  // GEN: videoView.setCallBack(playerCallback);
    }

    public void setDataSource(String a0) {  // GEN: videoView.setDataSource("");
    }

    public void setLooping(boolean a0) {  // GEN: videoView.setLooping(true);
    }

    public void setOnClickListener(Object a0) {  // GEN: videoView.setOnClickListener(clickListener);
    }

    public void setVisibility(int a0) {  // GEN: this.videoView.setVisibility(View.GONE);
    }
}
