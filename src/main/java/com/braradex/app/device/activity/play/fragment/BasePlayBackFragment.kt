/*
 * Serves as the shared base for the playback tab: it inflates the layout, binds the event list to
 * a subclass-supplied adapter, and turns the time ruler's scroll-state changes into start and end
 * hooks. Subclasses provide getEventAdapter and override timeRulerScrollStart and
 * timeRulerScrolled. Host access goes through the activity cast to ICameraPlayView, so these
 * helpers do nothing when the host is some other activity.
 */
package com.braradex.app.device.activity.play.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.braradex.app.device.R
import com.braradex.app.device.databinding.FragmentCamPlayBackBinding
import com.braradex.app.device.databinding.LayoutBackEventItemBinding
import com.braradex.core.common.base.BaseBindingFragment
import com.braradex.core.ui.view.scheduletimeruler.ScaleTimeRulerView
import com.braradex.core.ui.view.scheduletimeruler.TimeRulerView
import com.brirolin.core.device.facade.DeviceFacade

/**
 * 播放界面里面的回看 Tab 页
 */
abstract class BasePlayBackFragment : BaseBindingFragment<FragmentCamPlayBackBinding>() {
    /**
     * Latest raw state reported by the ruler, readable by subclasses. The private field below
     * keeps only the drag state last acted on, so that each gesture gets its start and end
     * callbacks.
     */
    protected var timeRulerScrollState = 0
    private var proTimeRulerScrollState = 0

    // The hosting activity, if it is a camera play screen
    protected val cameraPlayView: ICameraPlayView?
        get() = requireActivity() as? ICameraPlayView

    override fun initView() {
        LogUtils.e(">>>>>>>>>>>>>> initView <<<<<<<<<<<<<< ${getEventAdapter()}")
        binding.eventList.layoutManager = LinearLayoutManager(requireContext())
        binding.eventList.adapter = getEventAdapter()

        binding.timeRuler.setScaleLevel(ScaleTimeRulerView.Level.LEVEL_UNIT_1_MIN)
        binding.timeRuler.setOnScrollListener(object : TimeRulerView.OnScrollListener {
            override fun onScrollStateChanged(newState: Int) {
                timeRulerScrollState = newState
                // Example sequence 2, 3, 0: state 2 calls timeRulerScrollStart, 3 calls it again
                // because it differs from the stored 2, and 0 calls timeRulerScrolled once. A
                // state of 1 matches neither branch and is ignored.
                if (proTimeRulerScrollState != 0 && newState == 0) { // 非忙(空闲)
                    // Reset before reporting, so that further idle events cannot fire
                    // timeRulerScrolled a second time for the same gesture.
                    proTimeRulerScrollState = 0
                    LogUtils.e(">>>>>> 用户有拖动 <<<<<<")
                    timeRulerScrolled(binding.timeRuler.cursorTimeValue)
                } else if ((newState == 2 || newState == 3) && proTimeRulerScrollState != newState) {
                    LogUtils.e(">>>>>> 用户开始拖动 <<<<<<")
                    proTimeRulerScrollState = newState
                    timeRulerScrollStart()
                }
            }

            override fun onScrolled(dx: Int, dy: Int) {
            }
        })
        binding.timeRuler.isShowCursorText = false

        binding.invalidArea.setOnClickListener { ToastUtils.showShort(R.string.screen_record_tip) }
    }

    protected fun withCameraView(action: (ICameraPlayView) -> Unit) {
        cameraPlayView?.let(action)
    }

    protected fun withDeviceFacade(block: (DeviceFacade) -> Unit) {
        // Does nothing if the host is not an ICameraPlayView or its deviceFacade is null.
        withCameraView { cameraView -> cameraView.deviceFacade?.let(block) }
    }

    protected fun currentPlayMode(): Int? {
        // Returns null when the host is not an ICameraPlayView. requireActivity throws if the
        // fragment is detached.
        return (requireActivity() as? ICameraPlayView)?.currentPlayMode()
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCamPlayBackBinding {
        return FragmentCamPlayBackBinding.inflate(inflater, container, false)
    }

    protected abstract fun getEventAdapter(): BaseEventAdapter<*>

    /** Corner radius of the event thumbnails in the list (8 dp, in px). */
    protected fun calcIconRadius(): Float = SizeUtils.dp2px(8f).toFloat()

    /**
     * Returns the same value as calcIconRadius, converting it again on each call.
     */
    protected fun iconRadius(): Float = calcIconRadius()

    protected open fun timeRulerScrollStart() {

    }

    /**
     * Default no-op. time is the ruler's cursorTimeValue at the moment dragging settles.
     */
    protected open fun timeRulerScrolled(time: Long) {

    }

    abstract class BaseEventAdapter<T>: BaseQuickAdapter<T, BaseEventAdapter.EventVH>() {
        class EventVH(val binding: LayoutBackEventItemBinding):
            RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): EventVH {
            val binding = LayoutBackEventItemBinding.inflate(LayoutInflater.from(context), parent, false)
            return EventVH(binding)
        }

        override fun onBindViewHolder(holder: EventVH, position: Int, item: T?) {
            // Hides the divider on the last row only.
            holder.binding.line.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
        }
    }


}
