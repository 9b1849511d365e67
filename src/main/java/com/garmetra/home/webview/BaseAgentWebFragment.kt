/*
 * Builds an AgentWeb in the subclass's container once the fragment view exists, and loads getUrl()
 * with the default progress indicator. Lifecycle events are forwarded to AgentWeb before the
 * fragment's own handling. With no container, agentWeb stays null and those calls do nothing.
 */
package com.garmetra.home.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.garmetra.common.base.BaseFragment
import com.garmetra.home.databinding.FragmentWebBinding

abstract class BaseAgentWebFragment : BaseFragment<FragmentWebBinding>()
{
    private var agentWeb: AgentWeb? = null
    override fun onDestroy() {
        agentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }
    override fun onPause() {
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }
    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }
    abstract fun getUrl(): String?

    abstract fun getWebContainer(): ViewGroup?

    override fun getLayoutId(inflater: LayoutInflater, container: ViewGroup?): FragmentWebBinding {
        // Inflated without a parent or attach flag.
        return FragmentWebBinding.inflate(inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The container is read only here, after the view is created, so subclasses can return a
        // view from the inflated binding.
        val group = getWebContainer()
        agentWeb = if (group != null) AgentWeb.with(this).setAgentWebParent(group, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator(-1, -1)
            .interceptUnkownUrl()
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .createAgentWeb()
            .ready()
            .go(getUrl()) else null

    }

}
