/*
 * Copies the values of a BeautyLevelData onto the object returned by G() of the given a instance,
 * one call per value, and then logs the data. A null argument makes the call return at once
 * without doing anything.
 */
package com.rensavio.im.data.avc.beauty;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.faceunity.nama.a;

public class BeautyConfig {

    private static final String TAG = "BeautyConfig";

    /**
     * The whiten and redden strings are parsed and doubled before use, so "0.3" is passed as 0.6.
     * The other string values are parsed without scaling, and float values pass unchanged. pink,
     * the rate fields and the m-prefixed settings are not read here.
     */
    public static void setBeautyData(a mNamaBeauty,BeautyLevelData mBeautyLevelData){

        if (mNamaBeauty == null){return;}
        if (mBeautyLevelData == null){return;}

        try {
            mNamaBeauty.G().r(ParseUtils.toFloat(mBeautyLevelData.getBeautify()));
            mNamaBeauty.G().k(ParseUtils.toFloat(mBeautyLevelData.getWhiten()) * 2);
            mNamaBeauty.G().s(ParseUtils.toFloat(mBeautyLevelData.getBigeye()));
            mNamaBeauty.G().a(mBeautyLevelData.getNarrow_face());
            mNamaBeauty.G().n(ParseUtils.toFloat(mBeautyLevelData.getSmallface()));
            mNamaBeauty.G().q(mBeautyLevelData.getV_face());
            mNamaBeauty.G().f(mBeautyLevelData.getChin());
            mNamaBeauty.G().p(ParseUtils.toFloat(mBeautyLevelData.getRedden()) * 2);
            mNamaBeauty.G().d(mBeautyLevelData.getThin_nose());
            mNamaBeauty.G().j(mBeautyLevelData.getPouch_strength());
            mNamaBeauty.G().l(mBeautyLevelData.getNasolabial_folds_strength());
            mNamaBeauty.G().b(mBeautyLevelData.getEyebright());
            mNamaBeauty.G().e(mBeautyLevelData.getThin_mandibular());
            mNamaBeauty.G().t(mBeautyLevelData.getToothwhiten());
            mNamaBeauty.G().m(mBeautyLevelData.getIntensity_smile());
            mNamaBeauty.G().h(mBeautyLevelData.getThin_face());
            mNamaBeauty.G().o(mBeautyLevelData.getThin_cheekbone());

            // The filter is applied only when filter_type is non-empty. If filter_num then fails
            // Float.parseFloat, the filter type has already been passed but its strength is not.
            if (StringUtils2.isNotEmpty(mBeautyLevelData.getFilter_type())){
                mNamaBeauty.G().c(mBeautyLevelData.getFilter_type());
                float filterNum = Float.parseFloat(mBeautyLevelData.getFilter_num());
                mNamaBeauty.G().g(filterNum);
            }
        } catch (Exception e) {
            // An exception stops the remaining calls, while calls already made stay applied, and
            // the data is still logged below.
            Logger.errorTagged(TAG, "美颜参数设置异常:" + e.getMessage());
        }
        // The full data is written at debug level only when SdkConfig.isDebug is set, whereas the
        // leveled log below runs on every call that gets past the null checks.
        if (SdkConfig.isDebug){
            Logger.debugTagged(TAG, "美颜参数设置详情:" + mBeautyLevelData.toString());
        }
        Logger.logWithLevel(1,TAG,"BeautyConfig","beautyLevelData : "+mBeautyLevelData.toString());
    }

}
