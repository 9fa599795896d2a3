// Stand-in for the GDT ad SDK (com.qq.e; an ad service), which no registry serves: it loads no ad and
// reports no fill.
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {

    private ServerSideVerificationOptions(String userId) {
    }

    public static class Builder {

        private String userId;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions(userId);
        }
    }
}
