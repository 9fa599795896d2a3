// Stand-in for the Shumei anti-fraud SDK (an outside service: it reports no device id).
package com.ishumei.smantifraud;

public class SmAntiFraud {
    public static class SmOption {
        public void setNotCollect(java.util.Set<String> notCollect) {
        }

        public void setOrganization(String organization) {
        }

        public void setAppId(String appId) {
        }

        public void setPublicKey(String publicKey) {
        }

        public void setAinfoKey(String ainfoKey) {
        }
    }

    public static String getDeviceId() {
        return null;
    }
    public static void create(Object a0, Object a1) {
    }
}
