/*
 * Dialog fragment base that creates its view model from the subclass's first type argument, binds
 * the layout, and runs initView, createObserver and initData once the view exists. onStart applies
 * the stored gravity and, when asked, a full-screen size to the window. A cancelled flag, set in
 * onCancel, decides whether onDismiss is passed on to the parent class.
 */
package com.garrilix.mvvm.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import java.lang.reflect.ParameterizedType

/**
 * A dialog fragment with its view model (the first type argument) and binding. Dismissing its
 * dialog only hides it, so a flow started from it (popups, ads, requests) still reports back here;
 * a back press or a touch outside, or dismissSafely, ends the fragment.
 */
abstract class BaseVmDbDialogFragment<VM : BaseViewModel, DB : ViewDataBinding> : DialogFragment() {

    lateinit var mViewModel: VM
    lateinit var mDatabind: DB
    private var cancelled = false
    /**
     * This is read in onStart, so setGravity must be called before the dialog starts if it is to
     * apply on the first show.
     */
    private var gravity = Gravity.CENTER

    abstract fun layoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    open fun createObserver() {}

    open fun initData() {}

    open fun isCancelOnTouchOutside(): Boolean = false

    /** Whether the dialog's window fills the screen. */
    open fun isFullScreen(): Boolean = false

    fun setGravity(gravity: Int) {
        this.gravity = gravity
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the direct superclass's type arguments are read, so the concrete class must extend
        // this one directly and give VM as a class.
        val type = javaClass.genericSuperclass as ParameterizedType
        // NewInstanceFactory builds VM through its no-argument constructor; the store is this
        // fragment, so the view model lives exactly as long as the fragment does.
        mViewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(type.actualTypeArguments[0] as Class<VM>)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mDatabind = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        return mDatabind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is set here, once the dialog exists, from the subclass's choice.
        dialog?.setCanceledOnTouchOutside(isCancelOnTouchOutside())
        initView(savedInstanceState)
        createObserver()
        initData()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setGravity(gravity)
            if (isFullScreen()) setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // The flag is set before the dismiss that follows a cancel, so onDismiss then passes it
        // on.
        cancelled = true
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Skipping super on a plain dismiss leaves the fragment added while its dialog is gone.
        if (cancelled) super.onDismiss(dialog)
    }

    /**
     * result is not used here; a subclass can override this to act on it.
     */
    open fun dismissWith(result: Any) {
        dismissSafely()
    }

    fun dismissSafely() {
        // Does nothing once the fragment is detached; allowing state loss lets it run after
        // onSaveInstanceState.
        if (isAdded) dismissAllowingStateLoss()
    }

    /** Shows or hides the dialog without ending the fragment. */
    fun setPopupVisible(visible: Boolean) {
        if (visible) dialog?.show() else dialog?.hide()
    }

    /**
     * Also true when there is no activity, because null is not equal to false.
     */
    fun isFragmentInvalid(): Boolean = !isAdded || activity?.isFinishing != false

    fun isDialogShowing(): Boolean = dialog?.isShowing == true
}
