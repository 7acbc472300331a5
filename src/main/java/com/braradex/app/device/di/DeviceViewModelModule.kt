/*
 * Registers each device screen's Mavericks ViewModel factory in a Dagger multibinding map keyed by
 * the ViewModel class, so the Hilt integration can look up the assisted Factory for whichever
 * ViewModel class is requested and build it. Every entry follows the same pattern: @Binds aliases
 * the concrete Factory to AssistedViewModelFactory<*, *>, and @IntoMap with @ViewModelKey places
 * it under that class. Adding a ViewModel means adding one more such method; without it the lookup
 * finds no factory for that class.
 */
package com.braradex.app.device.di

import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.ViewModelKey
import com.braradex.app.device.activity.binding.BindingDeviceViewModel
import com.braradex.app.device.vm.AlarmInsViewModel
import com.braradex.app.device.vm.CardPlayBackViewModel
import com.braradex.app.device.vm.CloudPlayBackViewModel
import com.braradex.app.device.vm.ConnectViewModel
import com.braradex.app.device.vm.CruiseViewModel
import com.braradex.app.device.vm.DeviceBoundApViewModel
import com.braradex.app.device.vm.DeviceBoundViewModel
import com.braradex.app.device.vm.DeviceControlViewModel
import com.braradex.app.device.vm.DeviceInfoViewModel
import com.braradex.app.device.vm.DevicePlayViewModel
import com.braradex.app.device.vm.DeviceRecordViewModel
import com.braradex.app.device.vm.DeviceRotateViewModel
import com.braradex.app.device.vm.DeviceSettingsViewModel
import com.braradex.app.device.vm.DeviceShareViewModel
import com.braradex.app.device.vm.DeviceStorageViewModel
import com.braradex.app.device.vm.LiveNetworkViewModel
import com.braradex.app.device.vm.MotionDetectionViewModel
import com.braradex.app.device.vm.NameConfigureViewModel
import com.braradex.app.device.vm.NightVisionPlusViewModel
import com.braradex.app.device.vm.NightVisionViewModel
import com.braradex.app.device.vm.NotificationSettingViewModel
import com.braradex.app.device.vm.PresetPointViewModel
import com.braradex.app.device.vm.SpeakerVolumeViewModel
import com.braradex.app.device.vm.WifiConfigureViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
internal interface DeviceViewModelModule {

    // Cruise
    @Binds
    @IntoMap
    @ViewModelKey(CruiseViewModel::class)
    fun cruiseViewModelFactory(
        factory: CruiseViewModel.Factory
    ): AssistedViewModelFactory<*, *>

    //相机外观
    @Binds
    @IntoMap
    @ViewModelKey(DeviceRotateViewModel::class)
    fun deviceRotateViewModelFactory(
        factory: DeviceRotateViewModel.Factory
    ): AssistedViewModelFactory<*, *>

    //扬声器
    @Binds
    @IntoMap
    @ViewModelKey(SpeakerVolumeViewModel::class)
    fun speakerVolumeViewModelFactory(
        factory: SpeakerVolumeViewModel.Factory
    ): AssistedViewModelFactory<*, *>

    //红外灯
    @Binds
    @IntoMap
    @ViewModelKey(NightVisionViewModel::class)
    fun nightVisionViewModelFactory(
        factory: NightVisionViewModel.Factory
    ): AssistedViewModelFactory<*, *>

    //夜视白光
    @Binds
    @IntoMap
    @ViewModelKey(NightVisionPlusViewModel::class)
    fun nightVisionPlusViewModelFactory(
        factory: NightVisionPlusViewModel.Factory
    ): AssistedViewModelFactory<*, *>

    //移动侦测
    @Binds
    @IntoMap
    @ViewModelKey(MotionDetectionViewModel::class)
    fun motionDetectionViewModelFactory(
        factory: MotionDetectionViewModel.Factory
    ): AssistedViewModelFactory<*, *>

    //设置设备名称
    @Binds
    @IntoMap
    @ViewModelKey(NameConfigureViewModel::class)
    fun nameConfigureViewModelFactory(
        factory: NameConfigureViewModel.Factory
    ): AssistedViewModelFactory<*, *>

    //设备信息
    @Binds
    @IntoMap
    @ViewModelKey(DeviceInfoViewModel::class)
    fun deviceInfoViewModelFactory(
        factory: DeviceInfoViewModel.Factory
    ): AssistedViewModelFactory<*, *>

    /**
     * The key, not the method name, decides the entry: this one serves DeviceControlViewModel.
     */
    @Binds
    @IntoMap
    @ViewModelKey(DeviceControlViewModel::class)
    fun deviceActionViewModelFactory(
        factory: DeviceControlViewModel.Factory
    ): AssistedViewModelFactory<*, *>

    //连接设备状态
    @Binds
    @IntoMap
    @ViewModelKey(ConnectViewModel::class)
    fun presetConnectViewModelFactory(
        factory: ConnectViewModel.Factory
    ): AssistedViewModelFactory<*, *>

    //配置设备网络
    @Binds
    @IntoMap
    @ViewModelKey(WifiConfigureViewModel::class)
    fun wifiConfigureViewModelFactory(
        factory: WifiConfigureViewModel.Factory
    ): AssistedViewModelFactory<*, *>

    //配置设备绑定
    @Binds
    @IntoMap
    @ViewModelKey(DeviceBoundViewModel::class)
    fun deviceBoundViewModelFactory(
        factory: DeviceBoundViewModel.Factory
    ): AssistedViewModelFactory<*, *>

    /**
     * Adds AlarmInsViewModel's assisted Factory to the map under its own class key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(AlarmInsViewModel::class)
    fun alarmInsViewModelFactory(
        factory: AlarmInsViewModel.Factory
    ): AssistedViewModelFactory<*, *>

    /**
     * CardPlayBackViewModel is keyed apart from CloudPlayBackViewModel below, so each resolves to
     * its own Factory.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CardPlayBackViewModel::class)
    fun cardPlayBackViewModelFactory(
        factory: CardPlayBackViewModel.Factory
    ): AssistedViewModelFactory<*, *>

    @Binds
    @IntoMap
    @ViewModelKey(CloudPlayBackViewModel::class)
    fun cloudPlayBackViewModelFactory(
        factory: CloudPlayBackViewModel.Factory
    ): AssistedViewModelFactory<*, *>

    /**
     * BindingDeviceViewModel lives in the activity.binding package but is bound in this same map
     * as the vm package models.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BindingDeviceViewModel::class)
    fun deviceBindingViewModelFactory(
        factory: BindingDeviceViewModel.Factory
    ): AssistedViewModelFactory<*, *>

    /**
     * Maps DevicePlayViewModel to its Factory; removing this entry leaves the map with no factory
     * for that class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(DevicePlayViewModel::class)
    fun devicePlayViewModelFactory(
        factory: DevicePlayViewModel.Factory
    ): AssistedViewModelFactory<*, *>

    /**
     * Registers DeviceRecordViewModel.Factory under the DeviceRecordViewModel class key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(DeviceRecordViewModel::class)
    fun deviceRecordViewModelFactory(
        factory: DeviceRecordViewModel.Factory
    ): AssistedViewModelFactory<*, *>

    /**
     * Registers DeviceSettingsViewModel.Factory under its class key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(DeviceSettingsViewModel::class)
    fun deviceSettingsViewModelFactory(
        factory: DeviceSettingsViewModel.Factory
    ): AssistedViewModelFactory<*, *>

    /**
     * DeviceShareViewModel entry; like every entry here it only binds the Factory and creates no
     * ViewModel itself.
     */
    @Binds
    @IntoMap
    @ViewModelKey(DeviceShareViewModel::class)
    fun deviceShareViewModelFactory(
        factory: DeviceShareViewModel.Factory
    ): AssistedViewModelFactory<*, *>

    /**
     * DeviceStorageViewModel entry, keyed by its class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(DeviceStorageViewModel::class)
    fun deviceStorageViewModelFactory(
        factory: DeviceStorageViewModel.Factory
    ): AssistedViewModelFactory<*, *>

    /**
     * LiveNetworkViewModel entry, keyed by its class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(LiveNetworkViewModel::class)
    fun liveNetworkViewModelFactory(
        factory: LiveNetworkViewModel.Factory
    ): AssistedViewModelFactory<*, *>

    /**
     * NotificationSettingViewModel entry, keyed by its class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(NotificationSettingViewModel::class)
    fun notificationSettingViewModelFactory(
        factory: NotificationSettingViewModel.Factory
    ): AssistedViewModelFactory<*, *>

    /**
     * Serves DeviceBoundApViewModel, distinct from the DeviceBoundViewModel key above; the preset
     * prefix in the method name has no effect.
     */
    @Binds
    @IntoMap
    @ViewModelKey(DeviceBoundApViewModel::class)
    fun presetDeviceBoundApViewModelFactory(
        factory: DeviceBoundApViewModel.Factory
    ): AssistedViewModelFactory<*, *>

    /**
     * PresetPointViewModel entry, keyed by its class like the rest.
     */
    @Binds
    @IntoMap
    @ViewModelKey(PresetPointViewModel::class)
    fun presetPointViewModelFactory(
        factory: PresetPointViewModel.Factory
    ): AssistedViewModelFactory<*, *>

}
