/*
 * Hosts live video for one device, with tabs that switch the player between LIVE, CLOUD and CARD
 * renders. initView needs a deviceId, then puts a DeviceFacadeDelegate on the view model whose
 * connect-status callback updates the player. Only after that does it build the player, because
 * the renders read their facade from that delegate. initObserve loads a blurred thumbnail and,
 * once device attributes arrive, builds the MediaRenderCaptor that ties capture to the controller.
 * Control views report back through OnControlActionListener for permission checks, while
 * onResume/onPause start and stop playback and onScreenChange reshapes the layout.
 */
package com.braradex.app.device.activity.play

import android.content.pm.ActivityInfo
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout

import coil.load

import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityLiveBinding
import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.utils.convertScreenConfigure
import com.braradex.app.device.utils.ScreenConfigure
import com.braradex.app.device.view.videocontroller.OnControlActionListener
import com.braradex.app.device.view.videocontroller.StandardVideoController
import com.braradex.app.device.view.videocontroller.component.LandControlView
import com.braradex.app.device.vm.DevicePlayViewModel
import com.braradex.app.device.vm.DeviceState
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.utils.showLiveAudioPermission
import com.braradex.core.common.utils.showStoragePermissionByPlay
import com.braradex.core.data.result.LatteResult
import com.braradex.core.ui.widget.transformation.BlurTransformation
import com.braradex.core.ui.widget.videoplayer.captor.MediaRenderCaptor
import com.braradex.core.ui.widget.videoplayer.render.MediaRenderType
import com.brirolin.core.device.facade.Status

import java.util.concurrent.atomic.AtomicBoolean

class DeviceLiveActivity :
	BaseBindingActivity<ActivityLiveBinding>(), OnControlActionListener {

	private val vm: DevicePlayViewModel by viewModel()

	// 视频控制器
	private val controller: StandardVideoController by lazy { StandardVideoController(this) }

	// 视频渲染器
	private var renderCaptor: MediaRenderCaptor? = null

	/**
	 * Injected by ARouter; initView finishes the activity when it is null or empty, and later code
	 * dereferences it with !!.
	 */
	@Autowired(name = "deviceId")
	@JvmField var deviceId: String? = null

	/**
	 * Tab to open on launch: 2 selects the cloud tab with the CLOUD render, 3 the card tab with
	 * CARD; 0 and 1 keep the default live tab.
	 */
	@Autowired(name = "openIndex")
	@JvmField var openIndex: Int = 0

	// 是否已经成功加载过清晰度
	private val isLoadResolutions = AtomicBoolean(false)

	override fun getBinding(inflater: LayoutInflater): ActivityLiveBinding {
		return ActivityLiveBinding.inflate(inflater)
	}

	override fun initView() {
		super.initView()
		// Guard for the !! uses below; without an id the delegate cannot be built.
		if (deviceId.isNullOrEmpty()) {
			finish()
			return
		}

		// Must run before initVideoPlayer, which calls initRender with
		// deviceFacadeDelegate!!.deviceFacade.
		vm.apply {
			deviceFacadeDelegate = DeviceFacadeDelegate(
				applicationContext,
				deviceId!!,
				daoWrapper
			).apply {
				// 初始化连接回调事件
				observeConnectStatus = {
					LogUtils.e("observeConnectStatus  >> ${it.status}")
					// 更新控制器的连接状态文本
					binding.playerView.onUpdateConnectStatus(it.status)
					if (it.status == Status.SUCCESS && binding.playerView.currentRenderType() == MediaRenderType.LIVE) {
						queryCurrentVideoResolutions()
					}
					true
				}
			}
		}

		initVideoPlayer()

		initBottomNav()

		// Selecting the tab alone would also switch renders via the listener in initBottomNav; the
		// explicit switch maps 3 to CARD and any other value above 1 to CLOUD.
		if (openIndex > 1) {
			binding.apply {
				camTab.getTabAt(openIndex)?.select()
				playerView.switch(if (openIndex == 3) MediaRenderType.CARD else MediaRenderType.CLOUD)
			}
		}

	}

	override fun initObserve() {
		super.initObserve()
		vm.apply {

			// Only a Success state loads the thumbnail, blurred, with a placeholder shown while it
			// loads.
			observeOnEach(getDevice(deviceId!!)) {
				if (it is DeviceState.Success) {
					binding.tvThumbnail.load(it.device.thumbnail) {
						transformations(BlurTransformation(applicationContext))
						placeholder(R.mipmap.ic_play_default_shot)
					}
				}
			}

			// The captor is built from the first successful attribute result; later results are
			// ignored by configureMediaRenderCaptor.
			observeOnEach(getDeviceAttr(deviceId!!)) {
				if (it is LatteResult.Success) {
					configureMediaRenderCaptor(
						it.data.convertScreenConfigure(),
						it.data.isSupportMicAEC()
					)
				}
			}

		}
	}

	override fun initClicks() {
		super.initClicks()
		binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
			override fun onLeftClick(titleBar: TitleBar?) {
				super.onLeftClick(titleBar)
				finish()
			}

			override fun onRightClick(titleBar: TitleBar?) {
				super.onRightClick(titleBar)
			}
		})

		// Back leaves full screen first and finishes only from the normal layout.
		this.onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
			override fun handleOnBackPressed() {
				if (binding.playerView.isScreenFull()) {
					binding.playerView.exitScreenFull()
				} else {
					finish()
				}
			}

		})
	}

	private fun initVideoPlayer() {


		// 添加控制组件到控制器
		controller.apply {

			// Both portrait and landscape control views route their actions to this activity.
			binding.portControlView.onControlActionListener = this@DeviceLiveActivity

			addDefaultControlComponent("设备测试啊")

			addControlComponent(binding.portControlView, false)
			addControlComponent(
				LandControlView(this@DeviceLiveActivity).apply {
					onControlActionListener = this@DeviceLiveActivity
				}
			)
		}


		binding.apply {
			// 播放器控制
			playerView.apply {
				// 设置视频控制器
				setVideoController(controller)
				onScreenChangeListener = this@DeviceLiveActivity::onScreenChange
				// 创建播放器
				createRender(MediaRenderType.LIVE)
				createRender(MediaRenderType.CLOUD)
				createRender(MediaRenderType.CARD)
				// 初始化设备操作接口 -> 视频播放需要从 DeviceFacade 获取
				initRender(vm.deviceFacadeDelegate!!.deviceFacade)
				// 切换到直播
				switch(MediaRenderType.LIVE)
			}
		}
	}

	private fun initBottomNav() {

		binding.apply {
			// Tab ids, not positions, decide the render and page in the listener below.
			camTab.addTab(
				camTab.newTab()
					.setId(R.id.play_nav_live)
					.setText(R.string.play_nav_live_tv)
			)

			camTab.addTab(
				camTab.newTab()
					.setId(R.id.play_nav_control)
					.setText(R.string.play_nav_control_tv)
			)

			camTab.addTab(
				camTab.newTab()
					.setId(R.id.play_nav_cloud)
					.setText(R.string.play_nav_cloud_tv)
			)

			camTab.addTab(
				camTab.newTab()
					.setId(R.id.play_nav_card)
					.setText(R.string.play_nav_card_tv)
			)

			camTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
				override fun onTabSelected(tab: TabLayout.Tab?) {
					// The control tab keeps the LIVE render but shows page 1; an unknown id maps
					// to page 0 without switching renders.
					val index: Int = when (tab?.id) {
						R.id.play_nav_live -> {
							playerView.switch(MediaRenderType.LIVE)
							0
						}

						R.id.play_nav_control -> {
							playerView.switch(MediaRenderType.LIVE)
							1
						}

						R.id.play_nav_cloud -> {
							playerView.switch(MediaRenderType.CLOUD)
							2
						}

						R.id.play_nav_card -> {
							playerView.switch(MediaRenderType.CARD)
							3
						}

						else -> {
							0
						}
					}
					// Pages change without a smooth scroll, so the tab and page stay in step.
					binding.viewPager.setCurrentItem(index, false)
				}

				override fun onTabUnselected(tab: TabLayout.Tab?) {}

				override fun onTabReselected(tab: TabLayout.Tab?) {}
			})

			for (i in 0 until camTab.tabCount) {

			}
		}

	}


	/**
	 * Creates the captor at most once; a null screenConfigure falls back to 320x240, and its
	 * codecType is then passed as null.
	 */
	private fun configureMediaRenderCaptor(screenConfigure: ScreenConfigure?, supportAEC: Boolean) {
		if (renderCaptor == null) {
			renderCaptor = MediaRenderCaptor(
				applicationContext,
				vm.deviceFacadeDelegate!!.deviceFacade,
				binding.playerView,
				supportAEC,
				screenConfigure?.width ?: 320,
				screenConfigure?.height ?: 240,
				screenConfigure?.codecType
			).apply {
				// The captor and controller keep references to each other, so capture actions from
				// the controls reach this captor.
				setComponentController(controller)
				controller.setCaptorController(this)
			}
		}
	}

	/**
	 * Type strings other than "STORAGE" and "AUDIO" are ignored and the action is never called.
	 */
	override fun onPermissionCheck(type: String, action: (Boolean) -> Unit) {
		when (type) {
			"STORAGE" -> checkStoragePermission(action)
			"AUDIO" -> checkAudioPermission(block = action)
		}
	}

	override fun onShowQuality() {

	}

	/**
	 * block(false) means the permission was already held; block(true) comes only after a fresh
	 * grant of all requested permissions with requestCall set. Declining the popup or the request
	 * calls nothing.
	 */
	private fun checkAudioPermission(requestCall: Boolean = true, block: (Boolean) -> Unit) {

		if (XXPermissions.isGranted(this@DeviceLiveActivity, Permission.RECORD_AUDIO)) {
			block(false)
			return
		}

		getXPopup().showLiveAudioPermission(applicationContext) { confirm ->
			if (confirm) {
				XXPermissions.with(this@DeviceLiveActivity)
					.permission(Permission.RECORD_AUDIO)
					.request(object : OnPermissionCallback {
						override fun onGranted(permissions: List<String?>, all: Boolean) {
							if (all && requestCall) {
								block(true)
							}
						}

						override fun onDenied(permissions: List<String?>, never: Boolean) {
							super.onDenied(permissions, never)
							if (never) {
								// A permanent denial opens the permission settings screen instead
								// of asking again.
								XXPermissions.startPermissionActivity(
									this@DeviceLiveActivity,
									*arrayOf<String>(Permission.RECORD_AUDIO)
								)
							}
						}
					})

			}
		}
	}

	private fun checkStoragePermission(action: (Boolean) -> Unit) {
		// On API 33 and above the video media permission is requested; older versions need write
		// access to external storage.
		val mediaPermission: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			Permission.READ_MEDIA_VIDEO
		} else {
			Permission.WRITE_EXTERNAL_STORAGE
		}

		if (XXPermissions.isGranted(this, mediaPermission)) {
			action(false)
			return
		}

		getXPopup().showStoragePermissionByPlay(this) {
			if (it) {
				XXPermissions.with(this@DeviceLiveActivity)
					.permission(mediaPermission)
					.request(object : OnPermissionCallback {
						override fun onGranted(permissions: List<String?>, all: Boolean) {
							if (all) {
								action(true)
							}
						}

						override fun onDenied(permissions: List<String?>, never: Boolean) {
							super.onDenied(permissions, never)
							if (never) {
								XXPermissions.startPermissionActivity(
									this@DeviceLiveActivity,
									*arrayOf(mediaPermission)
								)
							}
						}
					})
			}
		}
	}

	/**
	 * Playback restarts on every resume, and a reconnect is attempted only when the delegate
	 * exists and reports it is not connected.
	 */
	override fun onResume() {
		super.onResume()
		binding.playerView.play()
		if (vm.deviceFacadeDelegate?.isConnected() == false) {
			vm.deviceFacadeDelegate?.connect()
		}
	}

	override fun onPause() {
		super.onPause()
		binding.playerView.stop()
	}

	//region 全屏/竖屏切换
	fun onScreenChange(isFullScreen: Boolean) {
		// Full screen forces landscape, hides the title bar and tabs, and lets the player fill the
		// parent. Portrait sets height 0 with ratio "H,16:9", so height comes from width: a width
		// of 1080 gives a height of about 607.
		val lp = binding.playerView.layoutParams as ConstraintLayout.LayoutParams
		if (isFullScreen) {
			requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

			//隐藏状态栏
			ScreenUtils.setFullScreen(this)

			binding.titleBar.visibility = View.GONE
			binding.camTab.visibility = View.GONE

			lp.width = ViewGroup.LayoutParams.MATCH_PARENT
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT
			lp.dimensionRatio = null

		} else {

			requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

			//显示状态栏
			ScreenUtils.setNonFullScreen(this)


			binding.titleBar.visibility = View.VISIBLE
			binding.camTab.visibility = View.VISIBLE

			lp.width = ViewGroup.LayoutParams.MATCH_PARENT
			lp.height = 0
			lp.dimensionRatio = "H,16:9"

		}

		// Reassigning the layout params makes the changed size take effect.
		binding.playerView.layoutParams = lp // 处理刷新

		// The layout fits system windows only in portrait; full screen draws under the status bar.
		updateStatusBar(!isFullScreen)

	}

	private fun updateStatusBar(isFitWindow: Boolean = true) {
		ImmersionBar.with(this, false)
			.statusBarColor(android.R.color.transparent)
			.fitsSystemWindows(isFitWindow)
			.statusBarDarkFont(true)
			.navigationBarColor(android.R.color.white)
			.init()
	}


	/**
	 * The player's callback sets the flag, so a failed query can be retried on the next successful
	 * connection.
	 */
	private fun queryCurrentVideoResolutions() {
		if (!isLoadResolutions.get()) {
			binding.playerView.queryCurrentVideoResolutions {
				isLoadResolutions.set(true)
			}
		}
	}


}
