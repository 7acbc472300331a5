package com.braradex.app.device.activity.play

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.gyf.immersionbar.ImmersionBar
import com.braradex.app.device.R
import com.braradex.app.device.activity.play.fragment.ICameraPlayView
import com.braradex.app.device.databinding.ActivityCameraPlayerBinding
import com.braradex.app.device.popup.CommonSinglePopup
import com.braradex.app.device.popup.LandSingleSelectPopup
import com.braradex.app.device.view.PlayerView
import com.braradex.app.device.vm.CloudPlayBackActions
import com.braradex.app.device.vm.CloudPlayBackEvent
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.brirolin.core.media.source.impl.Speed
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@AndroidEntryPoint
class CameraPlayActivity : BaseActivity<ActivityCameraPlayerBinding>(),
    ICameraPlayView {

    lateinit var deviceId: String
    private var firstQualitySelection = false
    private var isFullScreen = false

    /********************* 分辨率 START *******************************************************************************************/


    private fun showLandQualitySelectedDialog() {
        observeOnEach(
            flow = canClick()
                .flatMapConcat {
                    // The resolution list is read on the io dispatcher, and the popup is built in
                    // the collector after the switch back.
                    flow {
                        emit(binding.playerView.liveResolutions())
                    }.flowOn(io)
                }
        ) {
            val activity = this@CameraPlayActivity
            // An empty resolution list opens no popup and leaves firstQualitySelection unchanged,
            // so the stored default can still apply on the next opening.
            it.takeIf { it.isNotEmpty() } ?: return@observeOnEach
            (SPUtils.getInstance(deviceId)).apply {
                val isSelectedLocalQ = getBoolean("isSelectedLocalQuality", false)
                val defaultRatio = getInt("default_clarity_index", -1)

                var selectedIndex = it.indexOfFirst { it.label == "WQHD" }

                // The stored default applies only on the first opening, and only when one was
                // saved (-1 means none). Later openings fall through to the remembered WQHD choice
                // or the currently playing resolution.
                if (firstQualitySelection && defaultRatio != -1) {
                    // 首次进入时，使用默认分辨率
                    if (defaultRatio == 2 && selectedIndex >= 0) {
                        put("isSelectedLocalQuality", true)
                    } else {
                        put("isSelectedLocalQuality", false)
                    }
                    // defaultRatio is used as a list index, clamped to the list bounds: with 4
                    // resolutions a stored 7 selects index 3 and a stored 0 selects index 0. The
                    // WQHD flag is set only when the stored index is 2 and a WQHD entry exists,
                    // whatever entry index 2 actually holds.
                    selectedIndex = defaultRatio.coerceIn(0, it.size - 1)
                } else if (isSelectedLocalQ && selectedIndex >= 0) {
                    // 已非首次且已手动选择过WQHD，保持WQHD选中
                } else {
                    // 选中当前播放的分辨率（不含WQHD），找不到时选中第一项
                    val resolution = binding.playerView.currentVideoResolution() ?: -1
                    // WQHD entries are skipped because the playing resolution value is matched
                    // only against ordinary entries. With no match, or no current resolution (-1),
                    // the first item is selected.
                    selectedIndex = it.indexOfFirst { it.label != "WQHD" && it.value == resolution }.takeIf { it >= 0 } ?: 0
                }

                // Cleared on every opening, including when no default was stored, so the stored
                // default is never applied on a later opening.
                firstQualitySelection = false
                XPopup.Builder(activity)
                    .hasStatusBar(false)
                    .isViewMode(true)
                    .shadowBgColor(Color.TRANSPARENT)
                    .popupPosition(PopupPosition.Right)
                    .asCustom(
                        LandSingleSelectPopup(activity)
                            .attach(
                                list = it,
                                displayLabel = { item -> item.label ?: "" },
                                onSelection = { item, _ ->
                                    // WQHD 特殊处理
                                    if (item.label == "WQHD") {
                                        // Remembered per device so later openings keep WQHD
                                        // selected instead of matching the playing resolution.
                                        put("isSelectedLocalQuality", true)
                                    } else {
                                        // 普通分辨率处理
                                        put("isSelectedLocalQuality", false)
                                    }
                                    binding.playerView.changeResolution(item.value)
                                }
                            )
                            .setSelectedIndex(selectedIndex)
                    ).show()

            }
        }
    }
    /********************* 分辨率 END ******************************************************************************************/

    private fun showSpeedDialog() {
        observeOnEach(canClick()) {
            val currentSpeed = binding.playerView.currentSpeed()
            val speedOptions: MutableList<Speed> = mutableListOf(Speed.x1, Speed.x2, Speed.x4)
            // Gives -1 when the current speed is not one of x1, x2 or x4, so the popup opens with
            // no matching index.
            val selectedIndex = speedOptions.indexOf(currentSpeed)
            getXPopup().asCustom(
                CommonSinglePopup(this)
                    .attach(
                        speedOptions,
                        { old, new -> old == new },
                        { _, item, _ ->
                            getSpeedText(item)
                        },
                        { item, _ ->
                            binding.playerView.setSpeed(item)
                            updateSpeedText(item)
                        }
                    )
                    .setSelectedIndex(selectedIndex)
                    .isHideBottomButtons()
                    .setTitle(getString(R.string.speed_change_title))
            ).show()
        }
    }

    private fun showLandSpeedDialog() {
        // The landscape speed menu opens only while the player reports playback. The portrait
        // dialog has no such check.
        if (!binding.playerView.isPlaying()) return

        val currentSpeed = binding.playerView.currentSpeed()
        val speedOptions: MutableList<Speed> = mutableListOf(Speed.x1, Speed.x2, Speed.x4)
        val selectedIndex = speedOptions.indexOf(currentSpeed)
        XPopup.Builder(this)
            .hasStatusBar(false)
            .isViewMode(true)
            .shadowBgColor(Color.TRANSPARENT)
            .popupPosition(PopupPosition.Right)
            .asCustom(
                LandSingleSelectPopup(this)
                    .attach(
                        list = speedOptions,
                        displayLabel = { item -> getSpeedText(item) },
                        onSelection = { item, index ->
                            binding.playerView.setSpeed(item)
                            updateSpeedText(item)
                        }
                    ).setSelectedIndex(selectedIndex)
            ).show()
    }

    /**
     * Any speed outside the three offered options is labelled as 1X.
     */
    private fun getSpeedText(speed: Speed): String {
        return when(speed) {
            Speed.x1 -> "1X"
            Speed.x2 -> "2X"
            Speed.x4 -> "4X"
            else -> "1X"
        }
    }

    /**
     * Same mapping as getSpeedText without the "X" suffix, for places that add their own unit.
     */
    internal fun getSpeedNumberText(speed: Speed): String {
        return when(speed) {
            Speed.x1 -> "1"
            Speed.x2 -> "2"
            Speed.x4 -> "4"
            else -> "1"
        }
    }

    private fun switchFullScreen(landscape: Boolean) {

        val videoLayoutParams = binding.videoContent.layoutParams as ConstraintLayout.LayoutParams

        // Running animations on the floating views are cleared first so they cannot change
        // visibility or position after the switch below.
        binding.floatInfo.clearAnimation()

        landBinding.floatInfo.clearAnimation()
        landBinding.btnBack.clearAnimation()

        if (landscape) {
            // 设置全屏
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            ScreenUtils.setFullScreen(this)
            binding.titleBar.visibility = View.GONE
            binding.camTab.visibility = View.GONE
            binding.floatInfo.visibility = View.GONE
            binding.zoomSelector.visibility = View.GONE
            landBinding.root.visibility = View.VISIBLE
            videoLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            videoLayoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            // In landscape the ratio is removed so the video fills the screen. Portrait restores a
            // 16:9 box whose height follows the width.
            videoLayoutParams.dimensionRatio = null

        } else {
            // 退出全屏
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            ScreenUtils.setNonFullScreen(this)
            videoLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            videoLayoutParams.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            videoLayoutParams.dimensionRatio = "H,16:9"
            binding.titleBar.visibility = View.VISIBLE
            binding.camTab.visibility = View.VISIBLE
            binding.floatInfo.visibility = View.VISIBLE
            binding.zoomSelector.visibility = View.VISIBLE
            landBinding.root.visibility = View.GONE

        }

        // The layout params must be assigned back for the changed size and ratio to be laid out.
        binding.videoContent.layoutParams = videoLayoutParams

        (binding.playerView.layoutParams as FrameLayout.LayoutParams).let {
            it.width = FrameLayout.LayoutParams.MATCH_PARENT
            it.height = FrameLayout.LayoutParams.MATCH_PARENT
            it.gravity = Gravity.CENTER
            binding.playerView.layoutParams = it
        }

        binding.playerView.postInvalidate()
        // Resizing is delayed by 50 ms so the player measures the new layout instead of the old
        // one.
        binding.videoContent.postDelayed({
            binding.playerView.resize() // 重新适配画面
        }, 50)

        isFullScreen = landscape
        // Only portrait fits the system windows. In landscape the content draws under the status
        // bar.
        updateStatusBar(!landscape)
    }

    private fun initCloudPlaybackListener() {
        observeOnEach(cloudVM.viewEvents.stream()) { event ->
            when (event) {
                is CloudPlayBackEvent.PlayRecord -> {
                    // Both play events start the record at the given seek time in the same way.
                    binding.playerView.playCloudRecord(event.record.toDataSource(), event.seekTime)
                }

                is CloudPlayBackEvent.PlayRecordIndex -> {
                    binding.playerView.playCloudRecord(event.record.toDataSource(), event.seekTime)
                }

                is CloudPlayBackEvent.NoFindRecord4List -> {
                    LogUtils.e("<<<<<<<CloudPlayBackEvent.NoFindRecord4List>>>>>>>>")
                    binding.playerView.pauseRecord()
                    // The success flag is passed as true even though an error message is shown.
                    binding.playerView.setError(
                        errorMessageStringId = R.string.no_video_please_to_scroll,
                        success = true
                    ).showError()
                }

                is CloudPlayBackEvent.PauseRecord -> {
                    binding.playerView.pauseRecord()
                }

                is CloudPlayBackEvent.PlayComplete -> {
                    binding.playerView.showPlayButton {
                        // When a record ends the play button is shown, and tapping it asks the
                        // view model to replay.
                        cloudVM.replay()
                    }
                }
                else -> {
                }
            }
        }

        binding.playerView.setCloudStorageObtainStatusObserver(object : PlayerView.CloudStorageObtainStatusObserver {
            override fun onStart(startTime: Long, endTime: Long) {
                cloudVM.handle(CloudPlayBackActions.StartTime(startTime, endTime))
            }

            override fun onError(time: Long, code: Int, message: String) {
                // This callback may arrive off the main thread, so the loading view is hidden on
                // the UI thread. clearTime is called directly on the calling thread.
                runOnUiThread {
                    binding.playerView.hideLoading()
                }
                cloudVM.clearTime()
            }

            override fun onComplete(startTime: Long) {
                // When a record finishes, the next record is requested starting at the reported
                // start time.
                cloudVM.handle(CloudPlayBackActions.PlayNextRecord(seekTime = startTime))
            }
        })
    }



    private fun updateStatusBar(isFitWindow: Boolean = true) {
        // The second argument is false, so the bar setup is bound to this activity only.
        ImmersionBar.with(this, false)
            .statusBarColor(android.R.color.transparent)
            .fitsSystemWindows(isFitWindow)
            .statusBarDarkFont(true)
            .navigationBarColor(android.R.color.white)
            .init()
    }
}
