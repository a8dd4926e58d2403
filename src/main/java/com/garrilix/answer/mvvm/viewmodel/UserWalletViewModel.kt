/*
 * Wraps each wallet call to ApiClient and posts the parsed result, or null or false on failure, to
 * one LiveData per call. freeEnergy and bindWxByCode reload withdrawInfo on success, so the wallet
 * refreshes itself.
 */
package com.garrilix.answer.mvvm.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.garrilix.backend.SignIn
import com.garrilix.common.bean.qcjb.AnswerWithdrawBean
import com.garrilix.common.bean.qcjb.TakeLivesBean
import com.garrilix.common.bean.qcjb.WithdrawResultBean
import com.garrilix.common.bean.qcjb.YiDunVerifyBean
import com.garrilix.common.bean.qcjb.YiDunVerifyErrorBean
import com.garrilix.common.utils.ToastUtils
import com.garrilix.common.network.ApiClient
import com.garrilix.common.network.DataResource
import com.google.gson.JsonObject
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/** The level wallet's requests; a failed request toasts the server's message. */
class UserWalletViewModel : BaseViewModel() {

    /**
     * Holds either error with the server message or success; it never enters a loading state here.
     */
    val withdrawInfo = MutableLiveData<DataResource<AnswerWithdrawBean.Result>?>()
    val withdrawResultLive = MutableLiveData<WithdrawResultBean.Result?>()
    /**
     * The sign-up's status string; it is null when the request fails or the reply has no status.
     */
    val bmCgStatusLive = MutableLiveData<String?>()
    val freeEnergyLive = MutableLiveData<TakeLivesBean.Result?>()
    val bindWxLive = MutableLiveData<Boolean?>()
    val bindPhoneLive = MutableLiveData<Boolean?>()
    val yiDunVerifyLive = MutableLiveData<YiDunVerifyBean.Result?>()
    val captchaOutLive = MutableLiveData<YiDunVerifyErrorBean.Result?>()

    fun loadWithdrawInfo() {
        ApiClient.request("/answer/withdraw/info", AnswerWithdrawBean.Result::class.java) { data, msg ->
            withdrawInfo.value = if (data == null) DataResource.error(msg) else DataResource.success(data)
        }
    }

    /** step "1" checks, "2" pays; withdrawType "1" WeChat, "2" Alipay. */
    fun requestWithdraw(step: String, withdrawId: String, withdrawType: String) {
        ApiClient.request(
            "/answer/withdraw", WithdrawResultBean.Result::class.java,
            "step", step, "withdraw_id", withdrawId, "withdraw_type", withdrawType
        ) { data, msg ->
            if (data == null) ToastUtils.showToast(msg)
            // Posted even when null, so an observer sees the failure after the toast.
            withdrawResultLive.value = data
        }
    }

    /**
     * Failures are not toasted here; the observer gets null.
     */
    fun verifyCaptcha(validate: String, captchaId: String) {
        ApiClient.request(
            "/answer/captcha/verify", YiDunVerifyBean.Result::class.java,
            "validate", validate, "captcha_id", captchaId
        ) { data, _ -> yiDunVerifyLive.value = data }
    }

    /**
     * Only posts the server's reply; nothing is toasted.
     */
    fun onCaptchaFailed() {
        ApiClient.request("/answer/captcha/fail", YiDunVerifyErrorBean.Result::class.java) { data, _ ->
            captchaOutLive.value = data
        }
    }

    fun checkPhoneVerify(imsi: String, iccid: String) {
        ApiClient.request("/user/phone/verify", JsonObject::class.java, "imsi", imsi, "iccid", iccid) { data, msg ->
            if (data == null) ToastUtils.showToast(msg)
            // True only when the server answered; the toast already carries the reason for a
            // failure.
            bindPhoneLive.value = data != null
        }
    }

    /** WeChat authorises the app, then the server binds the account by the code. */
    fun bindWx(activity: FragmentActivity) {
        // With no code, false is posted and no request is made.
        val code = SignIn.wechatCode()
        if (code == null) {
            bindWxLive.value = false
            return
        }
        ApiClient.request("/user/bind", JsonObject::class.java, "type", "wx", "code", code) { data, _ ->
            bindWxLive.value = data != null
        }
    }

    fun bindWxByCode(code: String?) {
        // A null code is sent as an empty string, and success reloads the wallet instead of
        // posting a result.
        ApiClient.request("/user/bind", JsonObject::class.java, "type", "wx", "code", code ?: "") { data, msg ->
            if (data == null) ToastUtils.showToast(msg) else loadWithdrawInfo()
        }
    }

    /** Signs up for the limited challenge; "1" when signed up. */
    fun signUpLimitedActivity() {
        ApiClient.request("/answer/limited/signup", JsonObject::class.java) { data, msg ->
            if (data == null) ToastUtils.showToast(msg)
            bmCgStatusLive.value = data?.get("status")?.asString
        }
    }

    /** The wallet is loaded again on success, so the page sees the new lives. */
    fun freeEnergy() {
        ApiClient.request("/answer/energy/free", TakeLivesBean.Result::class.java) { data, msg ->
            if (data == null) ToastUtils.showToast(msg) else loadWithdrawInfo()
            // Posted either way, and null after a failure.
            freeEnergyLive.value = data
        }
    }
}
