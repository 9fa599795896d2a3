package com.rensavio.obdario.history.helper

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter

import com.misalia.StringUtils2
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice
import com.alibaba.android.arouter.launcher.ARouter

object LoveHelper {
    private var obdarioService: IObdarioModuleSeivice? = null
    fun getModuleService(): IObdarioModuleSeivice? {
        if (obdarioService == null) {
            // Resolved once and then cached. The route must resolve to an IObdarioModuleSeivice,
            // or the cast throws.
            obdarioService = ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation() as IObdarioModuleSeivice
        }
        return obdarioService
    }

    fun getStoryKey(): String{
        // Falls back to the built-in text when the preference is missing or empty.
        var key = PreferenceManager2.getInstance().getString("common_KEY_LOVE_STORY_KEY","")
        if (StringUtils2.isEmpty(key)){
            key = "\u661f\u8bed\u6545\u4e8b"
        }
        return key
    }

    fun getStoryPublishButton(): String{
        var text = PreferenceManager2.getInstance().getString("common_KEY_LOVE_STORY_PUBLISH_BUTTON","")
        if (StringUtils2.isEmpty(text)){
            text = "\u661f\u8bed\u6545\u4e8b\u6295\u7a3f"
        }
        return text
    }

    /**
     * The same as getStoryKey: the module's name in titles ("<name>投稿").
     */
    fun getTitlePrefix(): String {
        return getStoryKey()
    }

    /**
     * The same as getStoryKey: the module's name in messages.
     */
    fun getModuleName(): String {
        return getStoryKey()
    }

    fun sendCloseBroadcast(activity: Activity) {
        // The action must match the filter in registerCloseReceiver.
        val broadcast = Intent("LOVE_ACTION_CLOSE")
        activity.sendBroadcast(broadcast)
    }

    fun registerCloseReceiver(activity: Activity,receiver: BroadcastReceiver){
        activity.registerReceiver(receiver, IntentFilter("LOVE_ACTION_CLOSE"))
    }

    fun unregisterCloseReceiver(activity: Activity,receiver: BroadcastReceiver){
        // Must be paired with registerCloseReceiver on the same receiver. Android throws
        // IllegalArgumentException for a receiver that isn't registered.
        activity.unregisterReceiver(receiver)
    }
    /**
     * The same as registerCloseReceiver, under the name the first publish step calls.
     */
    fun registerReceiver(activity: Activity, receiver: BroadcastReceiver) {
        registerCloseReceiver(activity, receiver)
    }

    /**
     * The same as unregisterCloseReceiver, under the name the first publish step calls.
     */
    fun unregisterReceiver(activity: Activity, receiver: BroadcastReceiver) {
        unregisterCloseReceiver(activity, receiver)
    }
    /**
     * "12" gives 12. An empty string, "abc" or "99999999999" (Int overflow) gives defaultValue.
     */
    fun String.toIntDefault(defaultValue: Int): Int {
        if(StringUtils2.isEmpty(this)){
            return defaultValue
        }
        return try {
            this.toInt()
        }catch (e: Exception){
            defaultValue
        }
    }

}
