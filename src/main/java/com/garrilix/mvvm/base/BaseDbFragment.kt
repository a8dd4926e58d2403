/*
 * Base fragment that inflates its layout by data binding in onCreateView and, once the view
 * exists, runs initView, createObserver and initData in that order. It keeps its host from
 * onAttach as mActivity.
 */
package com.garrilix.mvvm.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

abstract class BaseDbFragment<VM : BaseViewModel, DB : ViewDataBinding> : Fragment() {

    lateinit var mDatabind: DB

    lateinit var mActivity: AppCompatActivity

    abstract fun layoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    open fun createObserver() {}

    open fun initData() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws unless the host is an AppCompatActivity.
        mActivity = context as AppCompatActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        mDatabind = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        return mDatabind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
        createObserver()
        initData()
    }
}
