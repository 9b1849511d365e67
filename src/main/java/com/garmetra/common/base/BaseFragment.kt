/*
 * Provides a generic fragment base whose binding is created in onCreateView and cleared in
 * onDestroyView. After the view exists, onViewCreated builds the loading dialog from the view's
 * context. It then calls the subclass hooks initData and initObserver in that order, so both can
 * use mBinding and the dialog.
 */
package com.garmetra.common.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import com.garmetra.common.widget.LoadingDialog

private const val TAG = "BaseFragment"

abstract class BaseFragment<VB : ViewBinding> : Fragment() {
    var mBinding: VB? = null
    private lateinit var mContext: Context
    private var oldMsg: String? = null
    private var time: Long = 0

    /**
     * Set only in onViewCreated; the loading helpers throw if they are called before that.
     */
    private lateinit var mLoadingDialog: LoadingDialog

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }


    abstract fun getLayoutId(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun initData()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = getLayoutId(inflater, container)

        return mBinding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is gone after this, so mBinding stays null until the next onCreateView.
        mBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //初始化loading
        mLoadingDialog = LoadingDialog(view.context)
        initData()
        initObserver()
    }

    abstract fun initObserver()

    private fun showLoading(){
        mLoadingDialog.showDialog(mContext,false)
    }

    private fun dismissLoading() {
        mLoadingDialog.dismissDialog()
    }

}
