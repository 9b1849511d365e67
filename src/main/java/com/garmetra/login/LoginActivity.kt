/*
 * Runs a phone-number login screen built on a Koin-provided LoginViewModel. initData sets up the
 * title bar, then registers the view-model observers before wiring the click handlers, so every
 * request started from the UI already has a listener for its result. The user loads an image
 * captcha, enters it with a phone number to request a code, then logs in with the phone number and
 * that code. A successful login stores and broadcasts the member, saves the token and closes the
 * screen; a code-request error can refresh the captcha.
 */
package com.garmetra.login

import android.os.Bundle
import android.text.method.LinkMovementMethod
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenrotra.login.databinding.ActivityLoginBinding
import com.garmetra.common.base.BaseActivity
import com.garmetra.common.bean.Login
import com.garmetra.common.bean.MemberEntity
import com.garmetra.common.net.IStateObserver
import com.garmetra.common.utils.AccountHelperUtils
import com.garmetra.common.utils.AppUtil
import com.garmetra.common.utils.SpUtils
import com.garmetra.common.utils.ToastUtils
import com.garmetra.common.utils.ext.isNotNullAndEmpty
import com.garmetra.common.utils.ext.setOnThrottleClickListener
import com.garmetra.common.utils.loadWithHead
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.concurrent.TimeUnit

@Route(path = "/login/LoginActivity")
class LoginActivity : BaseActivity<ActivityLoginBinding>() {

    /**
     * Resolved lazily by Koin on first access, which happens in initObserve.
     */
    private val mViewModel by viewModel<LoginViewModel>()

    /**
     * Must run before toNormalLogin so that responses to getCode and toLogin are observed.
     */
    private fun initObserve(){
       mViewModel.apply {
           getLoginLive().observe(this@LoginActivity,object : IStateObserver<Login>(){
               override fun onDataChange(data: Login?) {
                   super.onDataChange(data)
                   // The member is applied and posted only if it decodes to non-null, but the
                   // token is saved and the screen closes in either case.
                   val memberEntity = AccountHelperUtils.decodeMemberEntity(data?.member)
                   if(memberEntity != null) {
                       AccountHelperUtils.setAccountEntity(memberEntity)
                       // Posted on the "ACCOUNT_INFO" channel so other screens holding the account
                       // can update without reloading it.
                       LiveEventBus.get("ACCOUNT_INFO", MemberEntity::class.java).post(memberEntity)
                   }
                   SpUtils.put("KEY_TOKEN",data?.token)
                   ToastUtils.showShort("登录成功")
                   this@LoginActivity.finishDelayed()
               }
           })

           codeLive.observe(this@LoginActivity){
               // Only error code 100 reloads the captcha image, so a new one can be typed in
               // before retrying.
               if(it.errorCode == 100) {
                   loadWithHead(this@LoginActivity, mBinding?.ivVerImg, String.format("%s%s","https://api.example/client/", "auth/captcha"))
               }
               // Any non-empty message is shown, including alongside the captcha reload.
               if(it.errorMsg.isNotNullAndEmpty()){
                   ToastUtils.showShort(it.errorMsg.toString())
               }
           }
       }
    }

    private fun toNormalLogin(){
       mBinding?.apply {
           // Loads the captcha once on entry, and again on each throttled tap of the image.
           loadWithHead(this@LoginActivity, ivVerImg, String.format("%s%s","https://api.example/client/", "auth/captcha"))
           ivVerImg.setOnThrottleClickListener {
               loadWithHead(this@LoginActivity, ivVerImg, String.format("%s%s","https://api.example/client/", "auth/captcha"))
           }
           // The countdown text takes the seconds left through its %s placeholder, and the button
           // is not clickable while counting.
           tvGetCodeNumber.setNormalText("获取验证码").setCountDownText("重新获取(%sS)")
               .setCloseKeepCountDown(true).setCountDownClickable(false)
               .setShowFormatTime(false).setIntervalUnit(TimeUnit.SECONDS)
               .setOnThrottleClickListener {
                   // Both this button and login refuse to act until the agreement checkbox is
                   // ticked.
                   if(!ckNotice.isChecked){
                       ToastUtils.showShort("请先同意用户协议与隐私政策")
                       return@setOnThrottleClickListener
                   }
                   val phoneNumber = edPhoneNumber.text.toString()
                   val captche = edVerImg.text.toString()
                   if(phoneNumber.isNotEmpty() && AppUtil.isMobileSimple(phoneNumber) && captche.isNotEmpty()){
                       // The 60-second countdown starts before the request is sent, so it keeps
                       // running even if getCode later reports an error.
                       tvGetCodeNumber.startCountDown(60)
                       mViewModel.getCode(phoneNumber,captche)
                   }else{
                       ToastUtils.showShort("请填写正确的手机号码或验证码")
                   }
               }
           tvMyNotice.movementMethod = LinkMovementMethod.getInstance()
           tvMyNotice.setOnThrottleClickListener {
               LinkMovementMethod.getInstance()
           }
           // Login needs only the phone number and the code, not the captcha.
           btnLogin.setOnThrottleClickListener {
               if(!ckNotice.isChecked){
                   ToastUtils.showShort("请先同意用户协议与隐私政策")
                   return@setOnThrottleClickListener
               }
               val phoneNumber = edPhoneNumber.text.toString()
               val codeNumber = edCodeNumber.text.toString()
               if(phoneNumber.isNotEmpty() && AppUtil.isMobileSimple(phoneNumber) && codeNumber.isNotEmpty()){
                   mViewModel.toLogin(phoneNumber,codeNumber)
               }else{
                   ToastUtils.showShort("请填写正确的手机号码或验证码")
               }
           }
       }
    }

    /**
     * The binding returned here backs mBinding, which every view access reads null-safely.
     */
    override fun getLayoutId() = ActivityLoginBinding.inflate(layoutInflater)

    override fun initData(savedInstanceState: Bundle?) {
        mBinding?.viewHead?.titleBar?.apply {
           setTitle("登录/注册")
           setOnTitleBarListener(object : OnTitleBarListener {
               override fun onLeftClick(titleBar: TitleBar) {
                   finish()
               }
           })
       }
       initObserve()
       toNormalLogin()
    }
}
