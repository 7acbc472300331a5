/*
 * A FrameLayout that sits over a video player and passes every player, device and gesture event on
 * to a set of registered control components. Components live in an insertion-ordered map whose
 * value records whether their view was added as a child here. Each component is bound to the
 * player, this controller and the gesture controller when it is added. The player and gesture
 * controller can also be set later, and their setters bind every component already registered, so
 * any order of setMediaPlayer, setGestureVideoController and addControlComponent leaves all
 * components bound. Subclasses hook in through controlComponentConfigure and onVisibilityChanged.
 */
package com.braradex.core.ui.widget.channelplayer.controller

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.widget.FrameLayout
import com.blankj.utilcode.util.LogUtils
import com.braradex.core.ui.widget.channelplayer.player.LayoutStyle
import com.braradex.core.ui.widget.videoplayer.controller.IVideoComponentController
import com.braradex.core.ui.widget.videoplayer.controller.IVideoPlayerControl
import com.braradex.core.ui.widget.videoplayer.exception.PlayerException
import com.braradex.core.ui.widget.videoplayer.render.IMediaRenderChange
import com.braradex.core.ui.widget.videoplayer.render.MediaRenderDelegate
import com.braradex.core.ui.widget.videoplayer.render.MediaRenderType
import com.brirolin.core.device.facade.Status
import com.brirolin.core.media.source.impl.Speed
import com.brirolin.core.media.source.impl.live.LiveResolutions
import java.io.File

/**
 * description:视频播放基类控制器(播放器, 实现组件化控制接口, 控制子组件, 封装常用逻辑)
 */
abstract class BaseChannelVideoController @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, styleAttr: Int = 0
) : FrameLayout(context, attributeSet, styleAttr), IVideoComponentController {

    /**
     * Null until setGestureVideoController runs. While it is null, the callbacks that restart the
     * fade-out simply skip that step and still forward the event.
     */
    protected var gestureVideoController: IChannelGestureVideoController? = null
    /**
     * Null until setMediaPlayer runs. Components added before then are attached when the player
     * arrives, and components added after are attached in addControlComponent.
     */
    protected var videoPlayer: IVideoPlayerControl? = null
    /**
     * Every event is forwarded by iterating this map, so components receive events in the order
     * they were first added. Re-adding the same component only overwrites its Boolean flag and
     * does not move it in the order.
     */
    protected val controlComponents = LinkedHashMap<IControlChannelComponent, Boolean>()

    override fun onUpdateConnectStatus(status: Status) {
        super.onUpdateConnectStatus(status)
    }


    // MARK: 手势
    internal fun setGestureVideoController(controller: IChannelGestureVideoController) {
        // Stored first so that components added later receive it in addControlComponent, while the
        // loop below covers components that are already registered.
        gestureVideoController = controller
        for ((component) in controlComponents) {
            component.setGestureVideoController(controller)
        }
    }


    // MARK: 获取播放器(视频播放器)
    /**将真正的MediaPlayer控制逻辑绑定到控制器, 子类, 将播放器和控制组件进行绑定*/
    fun setMediaPlayer(videoPlayer: IVideoPlayerControl) {
        this.videoPlayer = videoPlayer
        // Only a player that is also a MediaRenderDelegate gets a back reference to this
        // controller. Any other player is stored and attached to the components without that link.
        val mediaPlayer = videoPlayer as? MediaRenderDelegate
        mediaPlayer?.setVideoComponentController(this)
        // Attaches every component registered before the player was set, so none is left unbound.
        for (key in controlComponents.entries) {
            key.key.attach(videoPlayer)
        }
    }

    // MARK: 添加控制组件(子类)
    /**
     * @param isInclude 是否将组件视图添加到控制器中
     * @param component
     */
    fun addControlComponent(component: IControlChannelComponent, isInclude: Boolean = true) {
        // The component is recorded before it is bound, so the event loops include it from here
        // on.
        controlComponents[component] = isInclude
        // 组件绑定播放器
        videoPlayer?.let { component.attach(it) }
        // 组件绑定控制器
        component.setController(this)

        // 手势
        gestureVideoController?.let {
            component.setGestureVideoController(it)
        }

        // The component's view becomes a child of this layout only when isInclude is true and the
        // view is non-null. Otherwise the component still receives every event, but its view is
        // not placed in this layout.
        if (isInclude) component.getComponentView()?.let { addView(it) }
        // Runs last, so the subclass hook sees a component that is already attached to the player,
        // the controller and the gesture controller.
        controlComponentConfigure(component)
    }


    /**当前渲染类型是否为「实时」*/
    protected fun isMediaLive(): Boolean =
        (videoPlayer as? IMediaRenderChange)?.currentRenderType() == MediaRenderType.LIVE

    /**当前渲染类型是否为「卡录像」*/
    protected fun isMediaCard(): Boolean =
        (videoPlayer as? IMediaRenderChange)?.currentRenderType() == MediaRenderType.CARD

    /**当前渲染类型是否为「云视频」*/
    protected fun isMediaCloud(): Boolean =
        (videoPlayer as? IMediaRenderChange)?.currentRenderType() == MediaRenderType.CLOUD


    /**移除所有控制组件及其视图*/
    fun removeAllControlComponent() {
        // Removes every child view, not only the component views, and then empties the registry so
        // later events reach no component. The player and gesture fields are kept, so components
        // added afterwards are bound again.
        removeAllViews()
        controlComponents.clear()
    }


    // 设置播放器的小窗全屏布局。
    fun updateScreenLayoutStyle(style: LayoutStyle) {
        // Passes the small-window or full-screen style to each component in registration order.
        for ((component) in controlComponents) {
            component.updateScreenLayoutStyle(style)
        }
    }


    // MARK:  播放器的事件(多播委托):
    /**
     * 播放器渲染渲染类型变化
     *
     * @param type
     */
    override fun onRenderChange(cameraIndex: Int, type: MediaRenderType) {
        // Each player callback below follows the same multicast pattern: the arguments are
        // forwarded unchanged to every registered component.
        for ((component) in controlComponents) {
            component.onRenderChange(cameraIndex, type)
        }
    }

    /**
     * 播放器全屏/小屏切换
     *
     * @param isFullScreen
     */
    open fun onScreenChange(isFullScreen: Boolean) {
        // The gesture controller's fade-out is restarted before the components react to the screen
        // change.
        gestureVideoController?.startFadeOut()
        for ((component) in controlComponents) {
            component.onScreenChange(isFullScreen)
        }
    }


    /**
     * 播放器首帧渲染
     *
     * @param cameraIndex
     */
    override fun onFirstFrameRendered(cameraIndex: Int) {
        // The first rendered frame also restarts the fade-out, and then each component is told
        // which camera index produced it.
        gestureVideoController?.startFadeOut()
        for ((component) in controlComponents) {
            component.onFirstFrameRendered(cameraIndex)
        }
    }

    /**
     * 录像触发返回
     *
     * @param cameraIndex
     */
    override fun onScreenRecord(cameraIndex: Int, isRecording: Boolean) {
        for ((component) in controlComponents) {
            component.onScreenRecord(cameraIndex, isRecording)
        }
    }

    /**
     * 录像成功返回
     *
     * @param cameraIndex
     * @param file
     */
    override fun onScreenRecordSuccess(cameraIndex: Int, file: File) {
        for ((component) in controlComponents) {
            component.onScreenRecordSuccess(cameraIndex, file)
        }
    }

    /**
     * 录像失败返回
     *
     * @param cameraIndex
     */
    override fun onScreenRecordFailed(cameraIndex: Int) {
        for ((component) in controlComponents) {
            component.onScreenRecordFailed(cameraIndex)
        }
    }

    /**
     * 截图成功
     *
     * @param cameraIndex
     * @param file
     */
    override fun onScreenShotSuccess(cameraIndex: Int, file: File) {
        // A successful screenshot restarts the fade-out. A failed one, below, does not.
        gestureVideoController?.startFadeOut()
        for ((component) in controlComponents) {
            component.onScreenShotSuccess(cameraIndex, file)
        }
    }

    /**
     * 截图失败
     *
     * @param cameraIndex
     */
    override fun onScreenShotFailed(cameraIndex: Int) {
        for ((component) in controlComponents) {
            component.onScreenShotFailed(cameraIndex)
        }
    }

    /**
     * FPS帧率
     *
     * @param rate 帧率
     */
    override fun onFrameRate(cameraIndex: Int, rate: String) {
        // The rate arrives as a String and is passed through without parsing, so formatting it is
        // left to each component.
        for ((component) in controlComponents) {
            component.onFrameRate(cameraIndex, rate)
        }
    }

    /**
     * 比特率
     *
     * @param bitrate 比特率
     */
    override fun onBitrate(cameraIndex: Int, bitrate: String) {
        for ((component) in controlComponents) {
            component.onBitrate(cameraIndex, bitrate)
        }
    }

    /**
     * 渲染开始
     */
    override fun onRenderStart(cameraIndex: Int) {
        for ((component) in controlComponents) {
            component.onRenderStart(cameraIndex)
        }
    }

    /**
     * 渲染结束
     */
    override fun onRenderComplete(cameraIndex: Int) {
        for ((component) in controlComponents) {
            component.onRenderComplete(cameraIndex)
        }
    }

    /**
     * 播放出现异常
     */
    override fun onPlaybackError(
        cameraIndex: Int,
        time: Long,
        code: Int,
        message: String
    ) {
        // The time, code and message are passed through as received. This controller does not
        // filter or translate any error code.
        for ((component) in controlComponents) {
            component.onPlaybackError(cameraIndex, time, code, message)
        }
    }

    /**
     * 播放结束
     */
    override fun onPlaybackComplete(cameraIndex: Int, startTime: Long) {
        for ((component) in controlComponents) {
            component.onPlaybackComplete(cameraIndex, startTime)
        }
    }

    /**
     * 卡片播放无数据
     */
    override fun onPlaybackNotData(cameraIndex: Int) {
        for ((component) in controlComponents) {
            component.onPlaybackNotData(cameraIndex)
        }
    }

    /**
     * 静音状态改变回调
     */
    override fun onMute(cameraIndex: Int, isMute: Boolean) {
        for ((component) in controlComponents) {
            component.onMute(cameraIndex, isMute)
        }
    }

    /**
     * 播放速度
     */
    override fun onSpeed(cameraIndex: Int, speed: Speed) {
        for ((component) in controlComponents) {
            component.onSpeed(cameraIndex, speed)
        }
    }

    /**
     * 播放进度
     */
    override fun onPlaybackProgress(
        cameraIndex: Int,
        curTime: Long,
        startTime: Long
    ) {
        // Current and start times are forwarded as raw Long values, and any conversion is left to
        // the components.
        for ((component) in controlComponents) {
            component.onPlaybackProgress(cameraIndex, curTime, startTime)
        }
    }

    /**
     * 卡片播放开始回调
     */
    override fun onPlaybackStart(cameraIndex: Int) {
        for ((component) in controlComponents) {
            component.onPlaybackStart(cameraIndex)
        }
    }

    /**
     * 卡片播放文件丢失
     */
    override fun onPlaybackFileLose(cameraIndex: Int) {
        for ((component) in controlComponents) {
            component.onPlaybackFileLose(cameraIndex)
        }
    }

    /**
     * 播放暂停
     */
    override fun onPlaybackPause(cameraIndex: Int) {
        for ((component) in controlComponents) {
            component.onPlaybackPause(cameraIndex)
        }
    }

    /**
     * 播放恢复
     */
    override fun onPlaybackResume(cameraIndex: Int) {
        for ((component) in controlComponents) {
            component.onPlaybackResume(cameraIndex)
        }
    }

    /**
     * 显示 loading
     */
    override fun onShowLoading(cameraIndex: Int) {
        for ((component) in controlComponents) {
            component.onShowLoading(cameraIndex)
        }
    }

    /**
     * 隐藏 loading
     */
    override fun onHideLoading(cameraIndex: Int) {
        for ((component) in controlComponents) {
            component.onHideLoading(cameraIndex)
        }
    }

    override fun onScreenRecordDurationUpdate(cameraIndex: Int, duration: Long) {
        for ((component) in controlComponents) {
            component.onScreenRecordDurationUpdate(cameraIndex, duration)
        }
    }

    override fun onUpdateLiveResolutions(cameraIndex: Int, resolutions: LiveResolutions) {
        for ((component) in controlComponents) {
            component.onUpdateLiveResolutions(cameraIndex, resolutions)
        }
    }

    override fun setPtzCameraIndex(index: Int) {
        // The interface's default runs first. Then the index is logged at error level, and then
        // each component receives it.
        super.setPtzCameraIndex(index)
        LogUtils.e("摄像头支持云台通道id = $index")
        for ((component) in controlComponents) {
            component.setPtzCameraIndex(index)
        }
    }

    override fun onCameraSelectedChange(cameraIndex: Int) {
        // The interface's default runs before the components are told about the newly selected
        // camera.
        super.onCameraSelectedChange(cameraIndex)
        for ((component) in controlComponents) {
            component.onCameraSelectedChange(cameraIndex)
        }
    }


    /**
     * 控制组件具有统一性, 初始化控制组件之后的一些配置工作
     *
     *
     * 例如: ToolBarController:
     * 视频播放过程中, 默认返回按钮不可见, gone掉
     */
    protected open fun controlComponentConfigure(component: IControlChannelComponent) {
        // overwrite
    }

    // 默认播放控制组件具有相同的可视性
    fun handleVisibilityChanged(isVisible: Boolean, anim: Animation) {
        // Every component receives the same visibility flag and Animation instance.
        for ((component) in controlComponents) {
            component.onVisibilityChanged(isVisible, anim)
        }
        // The subclass hook runs after all components have been notified.
        onVisibilityChanged(isVisible, anim)
    }

    /**
     * Does nothing by default. Subclasses override it to react to visibility changes after the
     * components have updated.
     */
    protected open fun onVisibilityChanged(isVisible: Boolean, anim: Animation) {}


    /**错误事件回调*/
    override fun onError(e: PlayerException) {
        // The interface's default handling runs before the error reaches the components.
        super.onError(e)
        for ((component) in controlComponents) {
            component.onError(e)
        }
    }

    /**显示电池信息*/
    override fun showBattery(isShow: Boolean) {
        // The battery and signal methods below pass device status to every component without
        // keeping any state in this controller.
        for ((component) in controlComponents) {
            component.showBattery(isShow)
        }
    }

    /**移动网络信号是否显示*/
    override fun showSignal(isShow: Boolean) {
        for ((component) in controlComponents) {
            component.showSignal(isShow)
        }
    }

    /**电池电量变更*/
    override fun updateBattery(batteryLevel: Int) {
        for ((component) in controlComponents) {
            component.updateBattery(batteryLevel)
        }
    }

    /**网络变更*/
    override fun updateSignal(networkType: Int, signalLevel: Int) {
        for ((component) in controlComponents) {
            component.updateSignal(networkType, signalLevel)
        }
    }
}
