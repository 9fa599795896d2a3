/*
 * Shows one chat message full-screen, reading the text and a reply flag from the intent. A lone
 * emoji that did not come from a reply is loaded as a large image; anything else is rendered as
 * text with face spans by a FaceGifHelper. The helper's worker thread is started in onCreate and
 * stopped in onDestroy, after its caches are cleared, so it lives exactly as long as the activity.
 * Back presses and taps on the text or the surrounding layout all go through finish, which plays
 * the exit transition.
 */
package com.obdario.chat.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.rensavio.android.sdk.image.RensaVioImageLoader
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager
import com.luck.picture.lib.R
import com.obdario.R.id
import com.obdario.chat.view.face.FaceGifHelper
import com.obdario.chat.view.face.FaceUtil.FaceConfig
import com.obdario.chat.view.face.FaceUtil.FaceType
import com.obdario.common.util.DeviceUiUtils
import com.obdario.common.util.StringUtil2
import com.obdario.control.init.ApplicationBase
import com.obdario.view.BaseObdaRioActivity

class TextEnlargeActivity : BaseObdaRioActivity(), View.OnClickListener {
    /**
     * Created and its thread started in onCreate; cleared and stopped in onDestroy.
     */
    private var faceRenderer: FaceGifHelper? = null
    /**
     * Created lazily by buildDefaultFaceConfig and reused on later calls instead of being rebuilt.
     */
    private var defaultFaceConfig: FaceConfig? = null
    private var gifFaceConfig: FaceConfig? = null
    private var chatText: String? = ""
    private var fromReply = false

    /**
     * Applies the given face type to the shared config on every call, but resizes only for
     * DefaultFace, so any other type keeps whatever size was set before.
     */
    private fun buildDefaultFaceConfig(faceType: FaceType): FaceConfig? {
        if (defaultFaceConfig == null) defaultFaceConfig = FaceConfig(false, true)
        defaultFaceConfig?.applyFaceType(faceType, true)
        // Width and height both come from converting 10 px to sp, so the default faces stay
        // square.
        if (faceType == FaceType.DefaultFace) defaultFaceConfig?.setSize(DeviceUiUtils.pxToSp(ApplicationBase.instance, 10f), DeviceUiUtils.pxToSp(ApplicationBase.instance, 10f))
        return defaultFaceConfig
    }

    private fun buildGifFaceConfig(faceType: FaceType): FaceConfig? {
        if (gifFaceConfig == null) gifFaceConfig = FaceConfig(false)
        gifFaceConfig?.applyFaceType(faceType, true)
        // Unlike the default config, this size is passed as a raw 27 by 27 with no unit
        // conversion.
        if (faceType == FaceType.DefaultGifFace) gifFaceConfig?.setSize(27, 27)
        return gifFaceConfig
    }

    override fun finish() {
        super.finish()
        // Set after super.finish so the transition applies to this activity's exit.
        overridePendingTransition(2130772137, 2130772136)
    }

    /**
     * Routes back presses through finish so they get the same exit animation as taps.
     */
    override fun onBackPressed() = finish()

    /**
     * A null view maps to id 0, which matches no branch and does nothing.
     */
    override fun onClick(v: View?) = when (v?.id ?: 0) {
        2131305258, 2131302415 -> finish()
        else -> {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The enter transition is set before super.onCreate.
        overridePendingTransition(2130772135, 2130772137)
        super.onCreate(savedInstanceState)
        setContentView(2131493177)
        faceRenderer = FaceGifHelper(this@TextEnlargeActivity)
        faceRenderer?.setFaceSize(R.dimen.face_size_22)
        faceRenderer?.setEnabled(false)
        faceRenderer?.startThread()

        // May be null if the extra is missing; the text branch turns null into an empty string
        // before rendering.
        chatText = intent.getStringExtra("KEY_CHAT_TEXT")
        fromReply = intent.getBooleanExtra("KEY_CHAT_FROM_REPLY", false)

        // A lone emoji is shown as a large image instead of text
        if (EmojiManager.getInstance().isSingleEmoji(chatText) && fromReply.not()) {
            findViewById<RensaVioEmojiTextView>(id.tv_text).visibility = View.GONE
            findViewById<ImageView>(id.iv_single_emoji).visibility = View.VISIBLE
            // The emoji's URL is loaded into the image view, with its bundled resource shown as
            // the placeholder until then.
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this@TextEnlargeActivity, EmojiManager.getInstance().getEmojiUrl(chatText), findViewById<ImageView>(id.iv_single_emoji), EmojiManager.getInstance().getSingleEmojiRes(chatText))
        } else {
            findViewById<RensaVioEmojiTextView>(id.tv_text).visibility = View.VISIBLE
            findViewById<ImageView>(id.iv_single_emoji).visibility = View.GONE
            // Uses the current time in milliseconds, as a string, as the first argument, and
            // passes both face configs built above.
            faceRenderer?.showFaceSpans(System.currentTimeMillis().toString(), findViewById<RensaVioEmojiTextView>(id.tv_text), StringUtil2.nullToEmpty(chatText), buildDefaultFaceConfig(FaceType.DefaultFace), buildGifFaceConfig(FaceType.DefaultGifFace), true)
            // The text view closes the screen only in this branch; in the emoji branch, only the
            // outer layout does.
            findViewById<RensaVioEmojiTextView>(id.tv_text).setOnClickListener(this)
        }

        // Registered in both branches, so a tap outside the content always closes the screen.
        findViewById<RelativeLayout>(id.rel_text).setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        faceRenderer?.clearCaches()
        faceRenderer?.stopThread()
    }
}
