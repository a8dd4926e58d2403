/*
 * Holds the binding and verification steps shared by withdraw screens, keeping the activity only
 * as a weak reference. Each step answers on its own LiveData. withdrawEvent is a shared channel
 * whose value type tells the outcome: a RequestFailModel, a YiDunVerifyBean after a passed
 * captcha, a YIDunAuthBean after a phone check, or a subclass's own result. initPayConfig must run
 * before binding, or both bind calls fail at once.
 */
package com.garrilix.answer.mvvm.viewmodel

import android.Manifest
import android.app.Activity
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garrilix.backend.SignIn
import com.garrilix.common.auth.yidun.YiDunAuthManager
import com.garrilix.common.bean.RequestFailModel
import com.garrilix.common.bean.qcjb.YiDunVerifyBean
import com.garrilix.common.bean.qcjb.YIDunAuthBean
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.event.RewardScene
import com.garrilix.common.utils.ToastUtils
import com.garrilix.common.network.ApiClient
import com.google.gson.JsonObject
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import java.lang.ref.WeakReference

/**
 * What a withdraw dialog needs besides its own data: binding WeChat or Alipay, the captcha and the
 * phone check, each answered on a LiveData; a refused request is a RequestFailModel on withdrawEvent.
 */
open class WithdrawBaseViewModel : BaseViewModel() {

    interface AdDismissListener {
        fun onDismissed()
    }

    /**
     * Set by setAdDismissListener; subclasses call it when their ad closes.
     */
    protected var adDismiss: AdDismissListener? = null
    /**
     * Weak, so the model does not keep a finished activity alive; once the activity is gone,
     * binding fails without a request.
     */
    private var payActivity: WeakReference<Activity>? = null
    private val bindWxEvent = MutableLiveData<Any>()
    private val alipayBindEvent = MutableLiveData<Int>()
    /**
     * Protected so that subclasses post their own results here; observers branch on the type of
     * the value.
     */
    protected val withdrawEvent = MutableLiveData<Any>()
    private val permissionEvent = MutableLiveData<List<String>>()
    private val verifyEvent = MutableLiveData<Any>()

    fun setAdDismissListener(listener: AdDismissListener) {
        adDismiss = listener
    }

    fun bindWxEvent(): LiveData<Any> = bindWxEvent

    fun alipayBindEvent(): LiveData<Int> = alipayBindEvent

    fun withdrawEvent(): LiveData<Any> = withdrawEvent

    /**
     * Returned as MutableLiveData, so the page can post to it too.
     */
    fun permissionEvent(): MutableLiveData<List<String>> = permissionEvent

    fun verifyEvent(): LiveData<Any> = verifyEvent

    /** The activity WeChat and Alipay return to after the user authorises; binding needs it. */
    fun initPayConfig(activity: Activity) {
        payActivity = WeakReference(activity)
    }

    /** Alipay authorises the app, then the server binds the account: 200 on bound. */
    fun bindAlipay() {
        val code = SignIn.alipayCode()
        // A missing activity or code posts 0 without calling the server.
        if (payActivity?.get() == null || code == null) {
            alipayBindEvent.value = 0
            return
        }
        ApiClient.request("/user/bind", JsonObject::class.java, "type", "zfb", "code", code) { data, _ ->
            alipayBindEvent.value = if (data != null) 200 else 0
        }
    }

    /** BIND: WeChat authorises the app, then the server binds the account. */
    fun bindWechat(scene: Int) {
        // Calls for any other scene are ignored and post nothing.
        if (scene != RewardScene.BIND) return
        val code = SignIn.wechatCode()
        if (payActivity?.get() == null || code == null) {
            bindWxEvent.value = false
            return
        }
        // bindWxEvent carries false when no request was made, a WechatBean on success, or the
        // server's message string on failure.
        ApiClient.request("/user/bind", JsonObject::class.java, "type", "wx", "code", code) { data, msg ->
            bindWxEvent.value = if (data != null) WechatBean() else msg
        }
    }

    fun showCaptchaVerify(activity: Activity, captchaId: String?, verifyMode: String?) {
        // Compares the enum's string form, so null or any other mode string falls back to the
        // intelligent no-sense mode.
        val mode = if (verifyMode == CaptchaConfiguration.ModeType.MODE_CAPTCHA.toString())
            CaptchaConfiguration.ModeType.MODE_CAPTCHA else CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE
        val configuration = CaptchaConfiguration.Builder()
            .captchaId(captchaId)
            .mode(mode)
            .listener(object : CaptchaListener {
                override fun onReady() {}

                override fun onValidate(result: String, validate: String, msg: String) {
                    // An empty validate token posts the SDK's message as a failure without asking
                    // the server.
                    if (validate.isEmpty()) {
                        withdrawEvent.value = RequestFailModel(msg)
                        return
                    }
                    ApiClient.request(
                        "/answer/captcha/verify", YiDunVerifyBean.Result::class.java,
                        "validate", validate, "captcha_id", captchaId ?: ""
                    ) { data, answer ->
                        withdrawEvent.value = if (data?.result == true) YiDunVerifyBean() else RequestFailModel(answer)
                    }
                }

                override fun onClose(closeType: Captcha.CloseType) {}

                override fun onError(code: Int, msg: String) {
                    withdrawEvent.value = RequestFailModel(msg)
                }
            })
            .build(activity)
        // The SDK reports back only through the listener above, and onClose and onReady post
        // nothing.
        Captcha.getInstance().init(configuration).validate()
    }

    /** Asks for the phone permission; the page answers the request (1000 unless given) with the one-tap result. */
    fun showPhoneVerify(activity: Activity, requestCode: Int = 1000) {
        // API 30 (R) and newer asks for READ_PHONE_NUMBERS; older versions ask for
        // READ_PHONE_STATE.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            Manifest.permission.READ_PHONE_NUMBERS else Manifest.permission.READ_PHONE_STATE
        // The result arrives in the activity's permission callback with this requestCode, not
        // here.
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
    }

    fun verifyPhone(imsi: String, iccid: String) {
        // On success the YIDunAuthBean itself goes to withdrawEvent.
        ApiClient.request("/user/phone/verify", YIDunAuthBean::class.java, "imsi", imsi, "iccid", iccid) { data, msg ->
            withdrawEvent.value = data ?: RequestFailModel(msg)
        }
    }

    /** One-tap could not read the number: YiDun's own check runs, and tells the user when it can't either. */
    fun startYiDunAuth(activity: Activity) {
        YiDunAuthManager.getInstance().verify(activity) {
            ToastUtils.showToast("无法识别本机号码，请稍后再试")
        }
    }
}
