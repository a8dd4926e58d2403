/*
 * Fragment base that gets its view model from a ViewModelProvider keyed to this fragment, using
 * the class given as the subclass's first type argument. It then binds the layout and runs
 * initView, createObserver and initData once the view exists. mActivity is set on attach and is
 * never cleared here. createPopupBuilder starts an XPopup builder on the fragment's context.
 */
package com.garrilix.mvvm.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.lxj.xpopup.XPopup
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import java.lang.reflect.ParameterizedType

/** A data-binding fragment with its own view model, of the class given as VM. */
abstract class BaseVmDbFragment<VM : BaseViewModel, DB : ViewDataBinding> : Fragment() {

    lateinit var mViewModel: VM

    lateinit var mDatabind: DB

    var mActivity: FragmentActivity? = null

    abstract fun layoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    open fun createObserver() {}

    open fun initData() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws unless the host is a FragmentActivity.
        mActivity = context as FragmentActivity
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the direct superclass's type arguments are read, so the concrete class must pass VM
        // there as a concrete class.
        val vmClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        // NewInstanceFactory builds VM through its no-argument constructor.
        mViewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(vmClass)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mDatabind = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        return mDatabind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
        createObserver()
        initData()
    }

    /** True once the view is gone or the activity is finishing: late callbacks stop there. */
    fun isViewInvalid(): Boolean = view == null || !isAdded || activity?.isFinishing != false

    /**
     * requireContext throws when the fragment is detached, so call this only while it is attached.
     */
    fun createPopupBuilder(): XPopup.Builder = XPopup.Builder(requireContext())
}
