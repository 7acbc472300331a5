/*
 * Base activity that inflates a view binding and runs the setup hooks in a fixed order. onCreate
 * injects router fields, inflates through getBinding, sets the content view, then calls
 * initStatusBar, initView, initData, initObserve and initClicks. The flow and click helpers
 * collect in lifecycleScope, and the click helpers throttle events first. One shared loadingPopup
 * field backs showLoading, hideLoading and toggleLoading.
 */
package com.braradex.core.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.airbnb.mvrx.MavericksView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.braradex.core.common.R
import com.braradex.core.common.ktx.itemClicks
import com.braradex.core.common.ktx.throttle
import com.braradex.core.common.platform.LatteViewEvents
import com.braradex.core.common.platform.LatteViewModel
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import reactivecircus.flowbinding.android.view.clicks

abstract class BaseBindingActivity<T : ViewBinding> : AppCompatActivity(), MavericksView {

    /**
     * Set in onCreate. Reading binding before getBinding has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _binding: T

    val binding: T
        get() = _binding

    private var loadingPopup: BasePopupView? = null

    /**
     * Each read builds a new builder in view mode with a 12dp corner radius, bound to this
     * activity's lifecycle.
     */
    val xPopup: XPopup.Builder
        /**
         * Renamed on the JVM because the getter's default name would clash with the getXPopup()
         * function below.
         */
        @JvmName("xPopupBuilder")
        get() = XPopup.Builder(this)
            .isViewMode(true)
            .borderRadius(SizeUtils.dp2px(12F))
            .customHostLifecycle(lifecycle)

    /**
     * Left empty and final, so subclasses react to state through the flow helpers, not through
     * Mavericks invalidation.
     */
    final override fun invalidate() {
    }

    /**
     * 初始化视图
     */
    open fun initView() {
    }

    /**
     * 初始化数据
     */
    open fun initData() {
    }

    /**
     * 初始化监听
     */
    open fun initObserve() {
    }

    /**
     * 初始化事件
     */
    open fun initClicks() {
    }

    /**
     * Collection runs in lifecycleScope, so it stops when the activity is destroyed.
     */
    fun <T : LatteViewEvents> LatteViewModel<*, *, T>.observeViewEvents(
        observer: (T) -> Unit
    ) {
        viewEvents
            .stream()
            .onEach { observer(it) }
            .launchIn(lifecycleScope)
    }

    fun <T> Flow<T>.observeOnEach(
        observer: (T) -> Unit
    ) {
        onEach { observer(it) }
            .launchIn(lifecycleScope)
    }

    /**
     * 防抖点击事件
     */
    protected fun View.debouncedClicks(block: (View) -> Unit) {
        clicks()
            .throttle()
            .onEach { block.invoke(this) }
            .launchIn(lifecycleScope)
    }

    protected fun BaseQuickAdapter<*, *>.debouncedItemClicks(block: (position: Int) -> Unit) {
        itemClicks()
            .throttle()
            .onEach { block(it) }
            .launchIn(lifecycleScope)
    }

    /**
     * Injection comes before super.onCreate so routed fields are already filled when any hook
     * reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        // The binding must exist before setContentView and every init hook, since they all go
        // through binding.
        _binding = getBinding(layoutInflater)
        setContentView(binding.root)
        initStatusBar()
        initView()
        initData()
        initObserve()
        initClicks()
    }

    open fun initStatusBar() {
        ImmersionBar.with(this, false)
            .statusBarColor(getStatusColor())
            .fitsSystemWindows(isFitWindow())
            .statusBarDarkFont(isDarkFont())
            .transparentNavigationBar()
            .fullScreen(false)
            .init()
    }

    protected open fun isFitWindow() = true

    protected open fun isDarkFont() = true

    @ColorRes
    protected open fun getStatusColor() = R.color.white

    abstract fun getBinding(layoutInflater: LayoutInflater): T

    protected fun toggleLoading(isShow: Boolean) {
        if (isShow) {
            showLoading()
        } else {
            hideLoading()
        }
    }


    fun showLoading(message: String? = null) {
        // A non-empty message asks the current popup to dismiss, so a new popup can carry the
        // text.
        if (message.isNullOrEmpty().not()) {
            hideLoading()
        }
        // A popup is created only when none is showing, so repeated toggleLoading(true) calls do
        // not stack popups.
        if (loadingPopup?.isShow != true) {
            loadingPopup = xPopup.asLoading(message).show()
        }
    }

    fun hideLoading() {
        loadingPopup?.dismiss()
    }

    // Argument forms of the helpers above, for callers that pass the receiver explicitly.
    fun getXPopup(): XPopup.Builder = xPopup

    /**
     * The JvmName is needed because this compiles to the same JVM signature as the Flow extension
     * above. The same holds for the other renamed helpers below.
     */
    @JvmName("observeOnEachOf")
    fun <T> observeOnEach(flow: Flow<T>, observer: (T) -> Unit) = flow.observeOnEach(observer)

    @JvmName("observeViewEventsOf")
    protected fun <T : LatteViewEvents> observeViewEvents(viewModel: LatteViewModel<*, *, T>, observer: (T) -> Unit) =
        viewModel.observeViewEvents(observer)

    @JvmName("debouncedClicksOf")
    protected fun debouncedClicks(view: View, block: (View) -> Unit) = view.debouncedClicks(block)

    @JvmName("debouncedItemClicksOf")
    protected fun debouncedItemClicks(adapter: BaseQuickAdapter<*, *>, block: (position: Int) -> Unit) =
        adapter.debouncedItemClicks(block)
}
