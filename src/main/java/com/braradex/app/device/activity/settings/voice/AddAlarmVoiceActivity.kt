/*
 * Shows a two-page screen for adding an alarm voice to one device. Tabs switch a non-swipeable
 * pager between a standard and a personality recording fragment. The save button asks the current
 * page's fragment for a VoiceItem and passes it to AlarmInsViewModel, whose state drives the
 * loading indicator and whether save is enabled. In initData a device facade for deviceId connects
 * once its initial observation is set up, and a successful connection triggers an audio-format
 * query.
 */
package com.braradex.app.device.activity.settings.voice

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.airbnb.mvrx.viewModel
import com.google.android.material.tabs.TabLayout
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityAddSoundBinding
import com.braradex.app.device.databinding.LayoutSoundTabItemBinding
import com.braradex.app.device.event.VoiceItemAddEvent
import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.vm.AlarmInsActions
import com.braradex.app.device.vm.AlarmInsViewModel
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.ktx.getColorCompat
import com.braradex.core.common.ktx.postEvent
import com.braradex.core.common.utils.showStoragePermissionBySound
import com.braradex.core.ui.ktx.onLeftClick
import com.brirolin.core.device.facade.Status

class AddAlarmVoiceActivity : BaseBindingActivity<ActivityAddSoundBinding>() {
    /**
     * Set from the "deviceId" intent extra by the ARouter injector; an empty value makes initView
     * close the screen.
     */
    @JvmField
    var deviceId: String = ""

    /**
     * Set from the "voiceId" extra, defaulting to 0, and passed as the id of every VoiceItem this
     * screen creates.
     */
    @JvmField
    var voiceId: Int = 0

    private val vm: AlarmInsViewModel by viewModel()
    private val fragmentAdapter = RecordingAdapter(this)

    /**
     * Holds one instance of each recording fragment for the adapter's lifetime; position 0 is the
     * standard page and 1 the personality page, matching the mapping in onTabSelected.
     */
    class RecordingAdapter(activity: AppCompatActivity) : FragmentStateAdapter(activity) {
        private val fragment = mutableListOf(
            StandardRecordingFragment(),
            PersonalityRecordingFragment()
        )

        override fun getItemCount(): Int {
            return fragment.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragment[position] as Fragment
        }
    }

    override fun getBinding(inflater: LayoutInflater): ActivityAddSoundBinding {
        return ActivityAddSoundBinding.inflate(inflater)
    }

    override fun initView() {
        super.initView()
        // Without a device the screen closes before any tabs or the pager adapter are set up.
        if (deviceId.isEmpty()) {
            finish()
            return
        }
        binding.tabLayout.addTab(
            binding.tabLayout.newTab()
                .setId(android.R.id.tabhost)
                .setCustomView(createCustomItem(R.string.standard_recording))
        )
        binding.tabLayout.addTab(
            binding.tabLayout.newTab()
                .setId(android.R.id.tabcontent)
                .setCustomView(createCustomItem(R.string.personality_recording))
        )
        // Tab ids, not tab positions, choose the page: tabhost maps to page 0 and any other id to
        // page 1. Selected tabs get 16sp black90 text and unselected ones 14sp black60.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) return
                tab.customView?.findViewById<TextView>(android.R.id.text2)
                    ?.apply {
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        setTextColor(applicationContext.getColorCompat(com.braradex.core.ui.R.color.black90))
                    }
                binding.viewPager.setCurrentItem(if (tab.id == android.R.id.tabhost) 0 else 1, false)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab ?: return
                tab.customView?.findViewById<TextView>(android.R.id.text2)
                    ?.apply {
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        setTextColor(applicationContext.getColorCompat(com.braradex.core.ui.R.color.black60))
                    }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        // The first added tab was selected before this listener was attached, so its selected
        // styling is applied here by hand.
        binding.tabLayout
            .getTabAt(0)
            ?.customView
            ?.findViewById<TextView>(android.R.id.text2)
            ?.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setTextColor(applicationContext.getColorCompat(com.braradex.core.ui.R.color.black90))
            }
        binding.viewPager.adapter = fragmentAdapter
        // Swiping is off, so pages change only through the tabs.
        binding.viewPager.isUserInputEnabled = false
    }

    /**
     * Inflates a detached tab view whose text2 label, the view the listener restyles, shows the
     * given string.
     */
    private fun createCustomItem(@StringRes id: Int): View {
        return LayoutSoundTabItemBinding.inflate(
            LayoutInflater.from(applicationContext),
            null,
            false
        )
            .apply {
                text2.setText(id); }.root
    }

    override fun initClicks() {
        super.initClicks()
        binding.titleBar.onLeftClick().observeOnEach {
            finish()
        }
        binding.btnSave.debouncedClicks {
            saveVoice()
        }
    }

    override fun initObserve() {
        super.initObserve()
        vm.onEach {
            toggleLoading(it.loading)
            binding.btnSave.isEnabled = it.saveBtnEnable
        }
    }

    override fun initData() {
        super.initData()
        vm.run {
            // The delegate is configured before it is handed to the view model: connect waits for
            // its init-observe callback, and only a SUCCESS connection status queries the audio
            // format.
            val delegate = DeviceFacadeDelegate(applicationContext, deviceId, daoWrapper)
            delegate.setObserveConnectStatus {
                if (it.status == Status.SUCCESS) {
                    handle(AlarmInsActions.QueryAudioFormatAction)
                }
                true
            }
            delegate.setOnInitObserve {
                delegate.connect()
            }
            setDeviceFacadeDelegate(delegate)
        }
    }

    private fun saveVoice() {
        // This returns the fragment attached for the current page, or the stored one if none is.
        val position = binding.viewPager.currentItem
        // FragmentStateAdapter tags attached fragments "f" plus the item id; with the default ids,
        // position 1 gives "f1".
        val fragment = supportFragmentManager.findFragmentByTag("f${fragmentAdapter.getItemId(position)}")
            ?: fragmentAdapter.createFragment(position)
        if (fragment is PersonalityRecordingFragment) {
            // Personal recordings are numbered after the local items that already have a file
            vm.getLocalVoiceItem(deviceId).observeOnEach {
                // For example, three local items of which two have a path give the new item index
                // 3.
                createAndSaveVoiceItem(voiceId, it.count { c -> c.path != null } + 1, fragment as IVoice)
            }
        } else {
            // Standard recordings use index 0.
            createAndSaveVoiceItem(voiceId, 0, fragment as IVoice)
        }

    }


    /**
     * Only a true save result posts VoiceItemAddEvent and closes the screen; false leaves it open.
     */
    private fun createAndSaveVoiceItem(id: Int, index: Int, iVoice: IVoice) {
        vm.saveVoiceItem(iVoice.createVoice(id, index)).observeOnEach {
            if (it) {
                postEvent(VoiceItemAddEvent)
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the permission is asked for again if it was revoked; the action
        // is empty, so a granted permission has no further effect here.
        checkStoragePermission {
        }
    }

    /**
     * Runs action at once if write storage is granted, otherwise shows an explanation popup.
     * Accepting it requests the permission and runs action only when all are granted; a permanent
     * denial opens the system permission page, and declining the popup finishes the activity.
     */
    private fun checkStoragePermission(action: () -> Unit) {
        if (XXPermissions.isGranted(this, Permission.WRITE_EXTERNAL_STORAGE)) {
            action()
        } else {
            xPopup.showStoragePermissionBySound(this@AddAlarmVoiceActivity) {
                if (it) {
                    XXPermissions.with(this@AddAlarmVoiceActivity)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                                if (allGranted) {
                                    action()
                                }
                            }

                            override fun onDenied(
                                permissions: List<String>,
                                doNotAskAgain: Boolean
                            ) {
                                super.onDenied(permissions, doNotAskAgain)
                                if (doNotAskAgain) {
                                    XXPermissions.startPermissionActivity(
                                        this@AddAlarmVoiceActivity,
                                        Permission.WRITE_EXTERNAL_STORAGE
                                    )
                                }
                            }
                        })
                } else {
                    finish()
                }
            }
        }
    }
}
