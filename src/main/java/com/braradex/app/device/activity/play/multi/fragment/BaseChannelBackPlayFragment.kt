/*
 * Base fragment for playback with an event list and a time ruler, driven by a player and a channel
 * controller. Each Message is bound into a row showing a thumbnail, category name, formatted start
 * time and an icon chosen by category label. Scroll states from the time ruler are reduced to two
 * edges: subclasses get timeRulerScrollStart when a drag begins and timeRulerScrolled with the
 * cursor time when it settles. The player and controller arrive through attach and setController,
 * and the playback-type checks read the player's render type.
 */
package com.braradex.app.device.activity.play.multi.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.transform.RoundedCornersTransformation
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.braradex.app.device.R
import com.braradex.app.device.activity.play.fragment.BasePlayBackFragment
import com.braradex.app.device.databinding.FragmentCamPlayBackBinding
import com.braradex.app.device.databinding.LayoutBackEventItemBinding
import com.braradex.app.message.popup.CalendarPopup
import com.braradex.core.common.base.BaseBindingFragment
import com.braradex.core.ui.view.scheduletimeruler.ScaleTimeRulerView
import com.braradex.core.ui.view.scheduletimeruler.TimeRulerView
import com.braradex.core.ui.view.scheduletimeruler.getSimpleDateFormat2
import com.braradex.core.ui.widget.channelplayer.controller.BaseChannelVideoController
import com.braradex.core.ui.widget.channelplayer.controller.IControlChannelComponent
import com.braradex.core.ui.widget.videoplayer.controller.IVideoPlayerControl
import com.braradex.core.ui.widget.videoplayer.render.IMediaRenderChange
import com.braradex.core.ui.widget.videoplayer.render.MediaRenderType
import com.brirolin.core.cloud.message.Message
import java.util.TimeZone

abstract class BaseChannelBackPlayFragment : BaseBindingFragment<FragmentCamPlayBackBinding>(),
    IControlChannelComponent {
    protected var channelController: BaseChannelVideoController? = null
    protected var videoPlayer: IVideoPlayerControl? = null

    /**
     * Evaluated on first use, converting 8dp to pixels for the rounded thumbnail corners.
     */
    private val iconRadius by lazy { SizeUtils.dp2px(8f).toFloat() }
    private val timeFormat = getSimpleDateFormat2()

    /**
     * Built on BasePlayBackFragment's adapter, not the nested BaseEventAdapter declared in this
     * class; getEventAdapter exposes this same instance to subclasses.
     */
    private val eventAdapter = object : BasePlayBackFragment.BaseEventAdapter<Message>() {
        override fun onBindViewHolder(
            holder: BasePlayBackFragment.BaseEventAdapter.EventVH,
            position: Int,
            item: Message?
        ) {
            // The super call runs before the null check, so base binding still happens for a null
            // item.
            super.onBindViewHolder(holder, position, item)
            item ?: return
            holder.binding.imgShot.load(item.thumbnail) {
                transformations(RoundedCornersTransformation(iconRadius))
                placeholder(R.mipmap.ic_default_message)
            }
            // Missing category or start time falls back to an empty string so a recycled row never
            // keeps the previous item's text.
            holder.binding.text1.text = item.event?.categoryName ?: ""
            holder.binding.text2.text = item.startTime?.let { timeFormat.format(it) } ?: ""
            // Several labels share one icon; a null label and any label not listed both get the
            // common default icon.
            holder.binding.eventIcon.load(
                when (item.event?.categoryLabel) {
                    "motion" -> R.mipmap.ic_camera_setting_md
                    "bird" -> R.mipmap.ic_camera_setting_md
                    "body" -> R.mipmap.ic_camera_setting_md
                    "pet" -> R.mipmap.ic_camera_setting_md
                    "car" -> R.mipmap.ic_camera_setting_md
                    "livestock" -> R.mipmap.ic_camera_setting_md
                    "fire" -> R.mipmap.ic_camera_setting_fire
                    "pir" -> R.mipmap.ic_camera_setting_pir
                    "lowbattery" -> R.mipmap.ic_camera_setting_device_low_battery
                    "sound" -> R.mipmap.ic_camera_setting_device_sound_alarm
                    "image_abnormal" -> R.mipmap.ic_camera_setting_device_picture
                    "stay" -> R.mipmap.ic_camera_setting_device_custom_body
                    "efence-out" -> R.mipmap.ic_camera_setting_device_custom_body
                    "efence-in" -> R.mipmap.ic_camera_setting_device_custom_body
                    "passby" -> R.mipmap.ic_camera_setting_device_custom_body
                    null -> R.mipmap.ic_btn_common_active
                    else -> R.mipmap.ic_btn_common_active
                }
            )
        }
    }

    override fun initView() {
        LogUtils.e(">>>>>>>>>>>>>> initView <<<<<<<<<<<<<< $eventAdapter")
        binding.eventList.layoutManager = LinearLayoutManager(requireContext())
        binding.eventList.adapter = eventAdapter
        binding.timeRuler.scaleLevel = ScaleTimeRulerView.Level.LEVEL_UNIT_1_MIN
        binding.timeRuler.setOnScrollListener(object : TimeRulerView.OnScrollListener {
            override fun onScrollStateChanged(newState: Int) {
                // Every raw state is recorded here for subclasses, while proTimeRulerScrollState
                // only tracks drag start and end.
                timeRulerScrollState = newState
                // Fires once per settle: with states 2 then 0, timeRulerScrollStart runs on 2,
                // then this branch runs on 0 and resets the tracked state to idle so later idle
                // reports do nothing.
                if (proTimeRulerScrollState != RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    proTimeRulerScrollState = RecyclerView.SCROLL_STATE_IDLE
                    LogUtils.e(">>>>>> 用户拖动结束 <<<<<<")
                    timeRulerScrolled(binding.timeRuler.getCursorTimeValue())
                } else if (newState == 2 || newState == 3) {
                    if (proTimeRulerScrollState != newState) {
                        LogUtils.e(">>>>>> 用户开始拖动 <<<<<<")
                        proTimeRulerScrollState = newState
                        timeRulerScrollStart()
                    }
                }
            }

            override fun onScrolled(dx: Int, dy: Int) {}
        })
        binding.timeRuler.showCursorText = false

        // Taps on this area only show a tip and do not affect playback.
        binding.invalidArea.setOnClickListener {
            ToastUtils.showShort(R.string.screen_record_tip)
        }
    }

    /**
     * Both hooks do nothing by default; subclasses override them to react to ruler drags.
     */
    protected open fun timeRulerScrollStart() {}
    protected open fun timeRulerScrolled(time: Long) {}

    protected var timeZone: TimeZone? = null
    protected fun getEventAdapter(): BasePlayBackFragment.BaseEventAdapter<Message> = eventAdapter

    /**
     * Inflates one row binding per view holder and, on bind, only sets divider visibility.
     */
    abstract class BaseEventAdapter<T> :
        BaseQuickAdapter<T, BaseEventAdapter.EventVH>() {
        class EventVH(val binding: LayoutBackEventItemBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): EventVH {
            val binding = LayoutBackEventItemBinding.inflate(
                LayoutInflater.from(context),
                parent, false
            )
            return EventVH(binding)
        }

        override fun onBindViewHolder(holder: EventVH, position: Int, item: T?) {
            // The divider is hidden on the last row only: with 3 items, position 2 hides it and
            // positions 0 and 1 show it.
            holder.binding.line.visibility =
                if (position == itemCount - 1) View.GONE else View.VISIBLE
        }
    }

    /**
     * Created on first access, so it needs the fragment attached to an activity at that point.
     */
    protected val calendarPopup by lazy {
        getXPopup()
            .isViewMode(true)
            .asCustom(CalendarPopup(requireActivity())) as CalendarPopup
    }

    /**
     * Starts at 0, matching RecyclerView.SCROLL_STATE_IDLE, so the first idle report does not
     * trigger timeRulerScrolled.
     */
    private var proTimeRulerScrollState: Int = 0
    protected var timeRulerScrollState = 0

    override fun attach(videoPlayer: IVideoPlayerControl) {
        this.videoPlayer = videoPlayer
    }

    /**
     * The super call runs first, then the controller is kept for subclasses.
     */
    override fun setController(controller: BaseChannelVideoController) {
        super.setController(controller)
        channelController = controller
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentCamPlayBackBinding.inflate(inflater, container, false)

    /**
     * If the player is null or does not implement IMediaRenderChange, the safe cast yields null
     * and this returns false.
     */
    protected fun isCloudPlayback(): Boolean {
        val renderChange = videoPlayer as? IMediaRenderChange
        return renderChange?.currentRenderType() == MediaRenderType.CLOUD
    }

    protected fun isCardPlayback(): Boolean {
        val renderChange = videoPlayer as? IMediaRenderChange
        return renderChange?.currentRenderType() == MediaRenderType.CARD
    }

    /**
     * Returns null, so this component supplies no view of its own to the controller.
     */
    override fun getComponentView(): View? {
        return null
    }
}
