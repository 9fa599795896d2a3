// Stand-in for Alipay face verification (an outside service: it verifies no one).
package com.alipay.face.api;

import android.app.Activity;

public class ZIMFacade {
    public static String getMetaInfos(android.app.Activity a0) {  // GEN: String metaInfo = ZIMFacade.getMetaInfos(this);
        return "";
    }

    public static void install(android.app.Activity a0) {  // GEN: ZIMFacade.install(this);
    }

    public void setCustomUIConfig(int a0, String a1) {  // GEN: zimFacade.setCustomUIConfig(2, custom_page);
    }

    public void verify(String a0, boolean a1, Object a2, Object a3) {  // GEN: zimFacade.verify(aliYunVerifyResult.getCertifyid(), true, null, new VerifyResponseCallback
    }

    public Object verify(String a0, boolean a1, Object a2, ZIMCallback a3) {  // GEN: zimFacade.verify(identificationResult.getCertifyid(), true, null, new ZIMCallback() {
        return null;
    }
}
