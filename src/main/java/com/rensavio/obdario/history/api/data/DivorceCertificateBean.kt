/*
 * Holds the divorce certificate, its generate and share-link buttons, an introduction popup with
 * rule entries, and a list of share platforms with optional popups. Every field is mutable,
 * nullable and starts as null, so any part left unset stays null. Only PopupInfoBean and
 * ButtonBean replace null with an empty string when read.
 */
package com.rensavio.obdario.history.api.data

import com.rensavio.obdario.commonlibrary.bean.BaseObjectDataBean
import java.io.Serializable

class DivorceCertificateBean : BaseObjectDataBean<Any>() {
    var cert_info: CertInfoBean? = null

    // 生成证书按钮
    var get_cert_button: GetCertButtonBean? = null

    // 离婚证书介绍弹框
    var introduce: IntroduceBean? = null

    // 分享平台数组
    var share_conf: List<ShareConfBean?>? = null

    // 分享链接按钮
    var share_link_button: ShareLinkButtonBean? = null

    /**
     * FromUserinfoBean and ToUserinfoBean have the same fields but are separate types, so one
     * cannot be assigned where the other is expected.
     */
    class CertInfoBean : Serializable {
        var bg_img: String? = null
        var cert_image: String? = null
        var cert_num: String? = null
        var cert_text: String? = null
        var from_userinfo: FromUserinfoBean? = null
        var to_userinfo: ToUserinfoBean? = null
        var bottom_logo: String? = null
        /**
         * The status is kept as a String, so code that branches on it must compare text.
         */
        var cert_status_type: String? = null
        var share_url_desc: String? = null
        var share_url: String? = null
        var cert_date: String? = null

        class FromUserinfoBean : Serializable {
            var nickname: String? = null
            var subtext: String? = null
            var avatar: String? = null
            var gender: String? = null
            var username: String? = null
        }

        class ToUserinfoBean : Serializable {
            var nickname: String? = null
            var subtext: String? = null
            var avatar: String? = null
            var gender: String? = null
            var username: String? = null
        }
    }

    // 生成证书按钮
    class GetCertButtonBean : Serializable {
        var text: String? = null
        var tag: String? = null
    }

    class IntroduceBean : Serializable {
        var title: String? = null
        var img_header: String? = null
        var img_frame_header: String? = null
        /**
         * Both the list and each of its entries may be null, so readers must check both levels.
         */
        var text_rule: List<RuleType?>? = null
        var img_middle: String? = null
        var text_copyright: String? = null
        var img_btn_submit: String? = null
        /**
         * The submit flag is a String rather than a Boolean, so checks on it compare text.
         */
        var isSubmit: String? = null
        var img_btn_ok: String? = null
        var img_btn_address: String? = null
        var popup_header: String? = null
        var popup_text: String? = null
    }

    class RuleType : Serializable {
        var title: String? = null
        var value: String? = null
        var type: String? = null
    }

    // 分享链接按钮
    class ShareLinkButtonBean : Serializable {
        var text: String? = null
        var tag: String? = null
    }

    class ShareConfBean : Serializable {
        var text: String? = null
        var copy_text: String? = null
        var img: String? = null
        var type: String? = null
        var tag: String? = null
        var popup_info: PopupInfoBean? = null

        class PopupInfoBean : Serializable {
            companion object {
                /**
                 * A fixed serialVersionUID lets Java serialization read data written earlier.
                 * Changing it makes those older streams fail to deserialize.
                 */
                private const val serialVersionUID = -6433684689401288264L
            }

            /**
             * The custom getter turns a stored null into "", so reads never return null. For
             * example, after title = null, reading title gives "".
             */
            var title: String? = null
                get() = if (field == null) "" else field
            var title_sub: String? = null
                get() = if (field == null) "" else field
            /**
             * Unlike the string fields around it, this list has no default getter and can still
             * read as null.
             */
            var button: List<ButtonBean?>? = null

            class ButtonBean : Serializable {
                companion object {
                    private const val serialVersionUID = -3245015976082501609L
                }

                var text: String? = null
                    get() = if (field == null) "" else field
                var tag: String? = null
                    get() = if (field == null) "" else field
            }
        }
    }
}
