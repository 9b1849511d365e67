/*
 * Drives the user-center screen. initData renders the current member once from AccountHelperUtils
 * and attaches throttled click handlers that open other screens, open web pages or log out.
 * initObserver re-renders the screen on every ACCOUNT_INFO event. Both paths go through initUser,
 * which is the only place the name label and the logout button change. Several routes run only
 * when AccountHelperUtils.isLogin() is true, and routed screens get their heading text through the
 * key_title string extra.
 */
package com.garmetra.home.fm

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garmetra.common.base.BaseFragment
import com.garmetra.common.bean.MemberEntity
import com.garmetra.common.bean.NewsList
import com.garmetra.common.utils.AccountHelperUtils
import com.garmetra.common.utils.ToastUtils
import com.garmetra.common.utils.ext.setOnThrottleClickListener
import com.garmetra.home.act.ReadActivity
import com.garmetra.home.databinding.FmUserCenterBinding
import com.garmetra.home.util.IntentUtil

class UserCenterFragment: BaseFragment<FmUserCenterBinding>() {
    override fun initData() {

        // Renders from the stored member right away, so the header is set before any ACCOUNT_INFO
        // event arrives; a null member gives the logged-out state.
        initUser(AccountHelperUtils.getMemberEntity())

        // mBinding is nullable, so when no binding exists none of the listeners below are
        // registered.
        mBinding?.apply {
            // When the user is already logged in this only shows a toast; for a logged-out user
            // isLogin() opens the login screen.
            llLogin.setOnThrottleClickListener {
                //登录
                if(AccountHelperUtils.isLogin()){
                    // Only the logged-in case acts in this handler; when isLogin() returns false,
                    // nothing further here runs.
                    ToastUtils.showShort("您已登录")
                }
            }

            // The UGC, collect, follow and personal-data-list screens open only when logged in;
            // otherwise isLogin() opens the login screen instead.
            rlMyTg.setOnThrottleClickListener {
                //爆料
                if(AccountHelperUtils.isLogin()){
                    // The title shown by the routed screen is passed as the key_title string extra
                    // rather than being chosen by the route path.
                    ARouter.getInstance().build("/home/UgcActivity")
                        .withString("key_title", "我要爆料")
                        .navigation()
                }
            }

            rlMyFeedback.setOnThrottleClickListener {
                //app反馈
                IntentUtil.goFeedBack()
            }

            rlMyCollect.setOnThrottleClickListener {
                //我的收藏

                if(AccountHelperUtils.isLogin()){
                    ARouter.getInstance().build("/home/CollectActivity")
                        .withString("key_title", "收藏")
                        .navigation()
                }

            }

            rlMyFollow.setOnThrottleClickListener {
                //关注

                if(AccountHelperUtils.isLogin()){
                    ARouter.getInstance().build("/home/MyFollowActivity")
                        .withString("key_title", "关注")
                        .navigation()
                }

            }
            // Web pages are opened by filling a fresh NewsList with a url and a title and handing
            // it to IntentUtil.goWeb.
            rlMyPolice.setOnThrottleClickListener {
                //隐私政策
                val newsList = NewsList()
                newsList.url = "http://apps.newsportal.example/private-policy.html"
                newsList.title = "隐私政策"
                IntentUtil.goWeb(newsList)
            }
            rlMyYhxy.setOnThrottleClickListener{
                //用户协议
                val newsList = NewsList()
                newsList.url = "http://apps.newsportal.example//user-agreement.html"
                newsList.title = "用户协议"
                IntentUtil.goWeb(newsList)
            }
            rlMyAboutAs.setOnThrottleClickListener {
               //关于我们
                ARouter.getInstance().build("/main/AboutActivity").navigation()
            }

            rlMyUserCollect.setOnThrottleClickListener {
                //个人信息收集清单
                if(AccountHelperUtils.isLogin()){
                    ARouter.getInstance().build("/home/UserCollectActivity")
                        .withString("key_title", "个人信息收集清单")
                        .navigation()
                }
            }

            // Opens ReadActivity with a plain explicit Intent, with no login check and no extras.
            rlMyRead.setOnThrottleClickListener {
                //离线包阅读
               startActivity(Intent(context,ReadActivity::class.java))
            }

            // Unlike the two policy pages, only url is set here, so title keeps whatever NewsList
            // starts with.
            rlMySdkCollect.setOnThrottleClickListener {
                //第三方信息收集清单
                val newsList = NewsList()
                newsList.url ="https://apps.newsportal.example/share-sdk.html"
                IntentUtil.goWeb(newsList)
            }

            btnLoginOut.setOnThrottleClickListener {
                // This handler touches no views itself, so the name label and the logout button
                // change only when initUser runs again.
                AccountHelperUtils.getLoginOut()
            }

        }

    }


    override fun initObserver() {
        // The fragment is the lifecycle owner, so delivery stops once it is destroyed, and each
        // posted MemberEntity goes through initUser.
        LiveEventBus.get("ACCOUNT_INFO", MemberEntity::class.java).observe(
            this
        ) { t ->
            initUser(t)
        }
    }



    private fun initUser(accountsInfo: MemberEntity?) {

        mBinding?.run {
            // For example, a member with a mobile number set shows that number as the name and
            // reveals logout; null shows the login/register prompt and hides logout with GONE, so
            // it takes no space.
            if (accountsInfo != null) {

                tvUserName.text = accountsInfo.mobile
                btnLoginOut.visibility = View.VISIBLE

            } else {

                tvUserName.text = "登录/注册"
                btnLoginOut.visibility = View.GONE
            }
        }

    }


    override fun getLayoutId(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FmUserCenterBinding = FmUserCenterBinding.inflate(layoutInflater)


    private fun observerLogin() {}
}
