/*
 * Base fragment that creates a view binding, keeps it until the view is destroyed, and calls the
 * subclass hooks in a fixed order: initView and then initClicks once the view exists, and initData
 * on the first resume while the fragment is not hidden. The flow and click helpers collect in
 * viewLifecycleOwner.lifecycleScope, so collection is cancelled when the view is destroyed.
 * Loading requests go to the host activity only when it is a BaseBindingActivity.
 */
package com.braradex.core.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.airbnb.mvrx.MavericksView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.braradex.core.common.ktx.itemClicks
import com.braradex.core.common.ktx.throttle
import com.braradex.core.common.platform.LatteViewEvents
import com.braradex.core.common.platform.LatteViewModel
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import reactivecircus.flowbinding.android.view.clicks
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseBindingFragment<T : ViewBinding>: Fragment(), MavericksView {

    private var _binding: T? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, because
     * _binding is null then.
     */
    val binding: T get() = _binding!!
    protected var isViewCreated = false
        private set

    /**
     * Never reset, not even in onDestroyView, so initData runs at most once per fragment instance
     * even when the view is recreated.
     */
    private val isLoad = AtomicBoolean(false)

    abstract fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): T

    /**
     * Each read builds a new builder for the current activity, so it throws if the fragment is not
     * attached.
     */
    val xPopup: XPopup.Builder
        @JvmName("xPopupBuilder")
        get() = XPopup.Builder(requireActivity())
            .isViewMode(true)
            .borderRadius(SizeUtils.dp2px(12f))
            // 宿主生命周期
            .customHostLifecycle(lifecycle)


    open fun initClicks() {}

    abstract fun initView()
    abstract fun initData()

    /**
     * Like the other collecting helpers, this needs the view lifecycle to exist, so call it from
     * initView or initClicks or later, not before onCreateView.
     */
    protected fun <T : LatteViewEvents> LatteViewModel<*, *, T>.observeViewEvents(observer: (T) -> Unit) {
        viewEvents
            .stream()
            .onEach {
                observer(it)
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    protected fun <T> Flow<T>.observeOnEach(observer: (T) -> Unit) {
        this
            .onEach {
                observer(it)
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }


    /**
     * Each click passes through throttle() before block runs, and block receives the clicked view
     * itself.
     */
    protected fun View.debouncedClicks(block: (View) -> Unit) {
        //节流防抖函数
        clicks()
            .throttle()
            .onEach {
                block(this@debouncedClicks)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    protected fun BaseQuickAdapter<*, *>.debouncedItemClicks(block: (Int) -> Unit) {
        itemClicks()
            .throttle()
            .onEach {
                block(it)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogUtils.i("[${this::class.java.simpleName}]onCreateView")
        // An existing binding is reused as is; after onDestroyView it is null, so a new one is
        // inflated.
        return _binding.let {
            if (it == null) {
                _binding = createViewBinding(inflater, container)
                binding.root
            } else {
                it.root
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initClicks()
        // Set only after both hooks return, so it is still false while initView or initClicks
        // runs.
        isViewCreated = true
    }

    override fun onResume() {
        super.onResume()
        LogUtils.e(" ---> isHidden : $isHidden")
        if (!isHidden){
            // On the first resume the flag goes from false to true and initData runs; later
            // resumes fail the compare. If the fragment is hidden at its first resume, initData
            // waits for a later resume when it is not hidden.
            if (isLoad.compareAndSet(false,true)){
                LogUtils.e(" ---> will initData")
                initData()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        isViewCreated = false
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * runOnUiThread runs block at once when already on the UI thread and posts it otherwise.
     */
    fun Fragment.ui(block: () -> Unit) {
        requireActivity().runOnUiThread(block)
    }

    protected fun toggleLoading(isShow: Boolean) {
        // No message is passed here, so showLoading receives null.
        if (isShow) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    protected fun showLoading(message: String? = null) {
        (requireActivity() as? BaseBindingActivity<*>)?.showLoading(message)
    }

    fun hideLoading() {
        (requireActivity() as? BaseBindingActivity<*>)?.hideLoading()
    }

    // Argument forms of the helpers above, for callers that pass the receiver explicitly.
    fun getXPopup(): XPopup.Builder = xPopup

    /**
     * The JVM name is needed because this method and the extension with the same name compile to
     * the same parameter types.
     */
    @JvmName("observeOnEachOf")
    protected fun <T> observeOnEach(flow: Flow<T>, observer: (T) -> Unit) = flow.observeOnEach(observer)

    @JvmName("observeViewEventsOf")
    protected fun <T : LatteViewEvents> observeViewEvents(viewModel: LatteViewModel<*, *, T>, observer: (T) -> Unit) =
        viewModel.observeViewEvents(observer)

    @JvmName("debouncedClicksOf")
    protected fun debouncedClicks(view: View, block: (View) -> Unit) = view.debouncedClicks(block)

    @JvmName("debouncedItemClicksOf")
    protected fun debouncedItemClicks(adapter: BaseQuickAdapter<*, *>, block: (position: Int) -> Unit) =
        adapter.debouncedItemClicks(block)
}
