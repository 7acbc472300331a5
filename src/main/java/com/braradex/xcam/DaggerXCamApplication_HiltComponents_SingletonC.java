/*
 * Builds and holds the app's dependency graph for Hilt. A singleton component is created once from
 * an ApplicationContextModule, and child components exist for retained activities, activities,
 * fragments, views, services, Jetpack ViewModels and Mavericks ViewModels. Each child keeps
 * references to its parents and reads shared objects (HTTP client, Retrofit instances, API
 * wrappers, account repository, device manager, database) from the singleton's DoubleCheck-cached
 * providers. Inject methods copy those objects into activity and fragment fields. The Mavericks
 * component hands out one assisted factory per ViewModel class, and each factory builds its
 * ViewModel from an initial state. DAOs, use cases, the IO dispatcher and the YT and TG
 * repositories are fetched anew on every request.
 */
package com.braradex.xcam;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import coil.ImageLoader;

import com.airbnb.mvrx.MavericksViewModel;
import com.airbnb.mvrx.hilt.AssistedViewModelFactory;
import com.airbnb.mvrx.hilt.MavericksViewModelComponentBuilder;
import com.braradex.app.account.activity.LoginActivity;
import com.braradex.app.account.activity.LoginActivity_MembersInjector;
import com.braradex.app.account.activity.LoginV2Activity;
import com.braradex.app.account.activity.PasswordActivity;
import com.braradex.app.account.activity.PasswordActivity_MembersInjector;
import com.braradex.app.account.activity.UpdatePasswordActivity;
import com.braradex.app.account.activity.UpdatePasswordActivity_MembersInjector;
import com.braradex.app.account.fragment.LoginCodeFragment;
import com.braradex.app.account.fragment.LoginCodeFragment_MembersInjector;
import com.braradex.app.account.fragment.LoginFragment;
import com.braradex.app.account.fragment.LoginFragment_MembersInjector;
import com.braradex.app.account.vm.LoginState;
import com.braradex.app.account.vm.LoginViewModel;
import com.braradex.app.account.vm.PasswordViewModel;
import com.braradex.app.account.vm.RegisterOrResetState;
import com.braradex.app.account.vm.SendCodeState;
import com.braradex.app.account.vm.SendCodeViewModel;
import com.braradex.app.customer.fragment.CustomerServiceFragment;
import com.braradex.app.customer.fragment.CustomerServiceFragment_MembersInjector;
import com.braradex.app.customer.vm.CustomerServiceState;
import com.braradex.app.customer.vm.CustomerServiceViewModel;
import com.braradex.app.device.activity.DeviceBoundListActivity;
import com.braradex.app.device.activity.binding.AddDeviceFailedActivity;
import com.braradex.app.device.activity.binding.BindingDeviceQrDisplayActivity;
import com.braradex.app.device.activity.binding.BindingDeviceQrDisplayActivity_MembersInjector;
import com.braradex.app.device.activity.binding.BindingDeviceState;
import com.braradex.app.device.activity.binding.BindingDeviceViewModel;
import com.braradex.app.device.activity.binding.BindingDeviceWifiConfigureActivity;
import com.braradex.app.device.activity.binding.BindingResetActivity;
import com.braradex.app.device.activity.binding.ConnectActivity;
import com.braradex.app.device.activity.play.CameraPlayActivity;
import com.braradex.app.device.activity.play.CameraPlayActivity_MembersInjector;
import com.braradex.app.device.activity.play.PSPListActivity;
import com.braradex.app.device.activity.play.PSPListActivity_MembersInjector;
import com.braradex.app.device.activity.play.call.VideoCallPlayActivity;
import com.braradex.app.device.activity.play.call.VideoCallPlayActivity_MembersInjector;
import com.braradex.app.device.activity.settings.AntiFlickerActivity;
import com.braradex.app.device.activity.settings.CameraSettingActivity;
import com.braradex.app.device.activity.settings.CruiseTrackActivity;
import com.braradex.app.device.activity.settings.CruiseTrackActivity_MembersInjector;
import com.braradex.app.device.activity.settings.DeviceInfoActivity;
import com.braradex.app.device.activity.settings.DeviceNetworkShowSettingActivity;
import com.braradex.app.device.activity.settings.DevicePictureSettingActivity;
import com.braradex.app.device.activity.settings.DeviceRebootActivity;
import com.braradex.app.device.activity.settings.DeviceRecordSettingActivity;
import com.braradex.app.device.activity.settings.DeviceRotateSettingActivity;
import com.braradex.app.device.activity.settings.DeviceRotateSettingV2Activity;
import com.braradex.app.device.activity.settings.DeviceSettingsActivity;
import com.braradex.app.device.activity.settings.DeviceUpdateNameActivity;
import com.braradex.app.device.di.DeviceModule;
import com.braradex.app.device.di.DeviceModule_ProvideDeviceFacadeManagerFactory;
import com.braradex.app.device.domain.AllPresetInstructionUseCase;
import com.braradex.app.device.domain.AllPresetInstructionV2UseCase;
import com.braradex.app.device.domain.CloudStoragePlaybackQueryUseCase;
import com.braradex.app.device.domain.DeletePresetPointUseCase;
import com.braradex.app.device.domain.DeletePresetPointV2UseCase;
import com.braradex.app.device.domain.DeviceBatteryQueryUseCase;
import com.braradex.app.device.domain.DeviceInfoListQueryUseCase;
import com.braradex.app.device.domain.DeviceInfoQueryUseCase;
import com.braradex.app.device.domain.DeviceOnceOnlineStatusUseCase;
import com.braradex.app.device.domain.DeviceOnlineStatusUseCase;
import com.braradex.app.device.domain.DeviceRenameUseCase;
import com.braradex.app.device.domain.DeviceServiceQueryUseCase;
import com.braradex.app.device.domain.DeviceSharingQueryUseCase;
import com.braradex.app.device.domain.DeviceSharingRemoveAccountUseCase;
import com.braradex.app.device.domain.DeviceSharingToAccountUseCase;
import com.braradex.app.device.domain.DeviceThumbnailUseCase;
import com.braradex.app.device.domain.DeviceUnbindUseCase;
import com.braradex.app.device.domain.NetworkSpeedUseCase;
import com.braradex.app.device.domain.QueryPushSwitchUseCase;
import com.braradex.app.device.domain.ServiceUrlUseCase;
import com.braradex.app.device.domain.UpdatePresetPointV2UseCase;
import com.braradex.app.device.domain.UpdatePushSwitchUseCase;
import com.braradex.app.device.domain.ValueServiceOfDeviceUseCase;
import com.braradex.app.device.fragment.DeviceBoundDrawerFragment;
import com.braradex.app.device.fragment.DrawerMenuFragment;
import com.braradex.app.device.manager.DeviceGlobalManager;
import com.braradex.app.device.utils.NetworkSpeedUtil;
import com.braradex.app.device.vm.AlarmInsState;
import com.braradex.app.device.vm.AlarmInsViewModel;
import com.braradex.app.device.vm.CardPlayBackState;
import com.braradex.app.device.vm.CardPlayBackViewModel;
import com.braradex.app.device.vm.CloudPlayBackState;
import com.braradex.app.device.vm.CloudPlayBackViewModel;
import com.braradex.app.device.vm.ConnectState;
import com.braradex.app.device.vm.ConnectViewModel;
import com.braradex.app.device.vm.CruiseViewModel;
import com.braradex.app.device.vm.CruiseViewState;
import com.braradex.app.device.vm.DeviceBoundApState;
import com.braradex.app.device.vm.DeviceBoundApViewModel;
import com.braradex.app.device.vm.DeviceBoundState;
import com.braradex.app.device.vm.DeviceBoundViewModel;
import com.braradex.app.device.vm.DeviceBoundViewModel_Factory;
import com.braradex.app.device.vm.DeviceBoundViewModel_MembersInjector;
import com.braradex.app.device.vm.DeviceControlState;
import com.braradex.app.device.vm.DeviceControlViewModel;
import com.braradex.app.device.vm.DeviceInfoState;
import com.braradex.app.device.vm.DeviceInfoViewModel;
import com.braradex.app.device.vm.DevicePlayState;
import com.braradex.app.device.vm.DevicePlayViewModel;
import com.braradex.app.device.vm.DeviceRecordState;
import com.braradex.app.device.vm.DeviceRecordViewModel;
import com.braradex.app.device.vm.DeviceRotateState;
import com.braradex.app.device.vm.DeviceRotateViewModel;
import com.braradex.app.device.vm.DeviceSettingsState;
import com.braradex.app.device.vm.DeviceSettingsViewModel;
import com.braradex.app.device.vm.DeviceShareState;
import com.braradex.app.device.vm.DeviceShareViewModel;
import com.braradex.app.device.vm.DeviceStorageState;
import com.braradex.app.device.vm.DeviceStorageViewModel;
import com.braradex.app.device.vm.LiveNetworkState;
import com.braradex.app.device.vm.LiveNetworkViewModel;
import com.braradex.app.device.vm.MotionDetectionState;
import com.braradex.app.device.vm.MotionDetectionViewModel;
import com.braradex.app.device.vm.NameConfigureState;
import com.braradex.app.device.vm.NameConfigureViewModel;
import com.braradex.app.device.vm.NightVisionPlusState;
import com.braradex.app.device.vm.NightVisionPlusViewModel;
import com.braradex.app.device.vm.NightVisionState;
import com.braradex.app.device.vm.NightVisionViewModel;
import com.braradex.app.device.vm.NotificationSettingState;
import com.braradex.app.device.vm.NotificationSettingViewModel;
import com.braradex.app.device.vm.PresetPointState;
import com.braradex.app.device.vm.PresetPointViewModel;
import com.braradex.app.device.vm.SpeakerVolumeState;
import com.braradex.app.device.vm.SpeakerVolumeViewModel;
import com.braradex.app.device.vm.WifiConfigureState;
import com.braradex.app.device.vm.WifiConfigureViewModel;
import com.braradex.app.message.activity.AlertMessageDetailActivity;
import com.braradex.app.message.domain.QueryMessageByDateUseCase;
import com.braradex.app.message.domain.QueryMessageCategoryUseCase;
import com.braradex.app.message.vm.AlertMessageDetailState;
import com.braradex.app.message.vm.AlertMessageDetailViewModel;
import com.braradex.app.message.vm.AlertMessageListState;
import com.braradex.app.message.vm.AlertMessageListViewModel;
import com.braradex.app.mine.MineFragment;
import com.braradex.app.mine.MineFragment_MembersInjector;
import com.braradex.app.mine.MineState;
import com.braradex.app.mine.MineViewModel;
import com.braradex.app.mine.setting.AccountManagerActivity;
import com.braradex.app.mine.setting.AccountManagerActivity_MembersInjector;
import com.braradex.app.mine.setting.AppSettingActivity;
import com.braradex.app.mine.setting.AppSettingActivity_MembersInjector;
import com.braradex.app.mine.setting.CommonSettingActivity;
import com.braradex.app.mine.setting.CommonSettingActivity_MembersInjector;
import com.braradex.app.mine.setting.ScanActivity;
import com.braradex.app.mine.setting.SignOutActivity;
import com.braradex.app.mine.setting.SignOutActivity_MembersInjector;
import com.braradex.app.mine.setting.UserInfoActivity;
import com.braradex.app.mine.setting.UserInfoActivity_MembersInjector;
import com.braradex.core.common.dispatcher.di.DispatcherModule;
import com.braradex.core.common.dispatcher.di.DispatcherModule_ProvidesIODispatcherFactory;
import com.braradex.core.data.database.DaoModule;
import com.braradex.core.data.database.DaoModule_ProvidesDeviceAttrValueDaoFactory;
import com.braradex.core.data.database.DaoModule_ProvidesDeviceAttributeDaoFactory;
import com.braradex.core.data.database.DaoModule_ProvidesDeviceDaoFactory;
import com.braradex.core.data.database.DaoModule_ProvidesDeviceDaoWrapperFactory;
import com.braradex.core.data.database.DaoModule_ProvidesPspDaoFactory;
import com.braradex.core.data.database.DaoModule_ProvidesUserDaoFactory;
import com.braradex.core.data.database.DaoWrapper;
import com.braradex.core.data.database.DatabaseModule;
import com.braradex.core.data.database.DatabaseModule_ProvidesLatteDatabaseFactory;
import com.braradex.core.data.database.LatteDataBase;
import com.braradex.core.data.database.dao.DeviceAttrValueDao;
import com.braradex.core.data.database.dao.DeviceAttributeDao;
import com.braradex.core.data.database.dao.DeviceDao;
import com.braradex.core.data.database.dao.DevicePspDao;
import com.braradex.core.data.database.dao.UserDao;
import com.braradex.core.data.di.RepositoryModule;
import com.braradex.core.data.di.RepositoryModule_ProviderAccountRepositoryFactory;
import com.braradex.core.data.repository.AccountRepository;
import com.braradex.core.data.repository.TGServiceRepository;
import com.braradex.core.data.repository.YTAccountRepository;
import com.braradex.core.network.core.CustomServiceApi;
import com.braradex.core.network.core.TGServiceApi;
import com.braradex.core.network.core.YTServiceApi;
import com.braradex.core.network.di.NetworkModule;
import com.braradex.core.network.di.NetworkModule_ProvideImageLoaderFactory;
import com.braradex.core.network.di.NetworkModule_ProvideJson$network_releaseFactory;
import com.braradex.core.network.di.NetworkModule_ProvideOkHttpClientFactory;
import com.braradex.core.network.di.NetworkModule_ProvideRetrofitFactory;
import com.braradex.core.network.di.NetworkModule_ProvideRetrofitForYTApiFactory;
import com.braradex.xcam.di.LatteModule;
import com.braradex.xcam.di.LatteModule_ProvidesContextFactory;
import com.braradex.xcam.push.CamPushMessageReceive;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Holder for the component classes; the private constructor means the only way in is the static
 * builder() method.
 */
public final class DaggerXCamApplication_HiltComponents_SingletonC {
  private DaggerXCamApplication_HiltComponents_SingletonC() {
  }

  /**
   * Returns a fresh Builder on every call. The application is expected to call it once, set the
   * context module and build, so that one SingletonCImpl owns every cached singleton.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the modules the singleton component needs before build() is called. Only the
   * ApplicationContextModule is kept. The other module setters exist so callers can pass modules,
   * but they store nothing.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * The one module this component really uses: the application object and base Context behind
     * every context-dependent binding come from it.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // Passing null throws NullPointerException here, at the setter, rather than later at first
      // use, so a missing module is reported where it was supplied.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder daoModule(DaoModule daoModule) {
      // Although the module is thrown away, the null check still runs, so passing null throws
      // NullPointerException; the other deprecated setters below behave the same way.
      Preconditions.checkNotNull(daoModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder databaseModule(DatabaseModule databaseModule) {
      Preconditions.checkNotNull(databaseModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder deviceModule(DeviceModule deviceModule) {
      Preconditions.checkNotNull(deviceModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder dispatcherModule(DispatcherModule dispatcherModule) {
      Preconditions.checkNotNull(dispatcherModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule(
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule) {
      Preconditions.checkNotNull(hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder latteModule(LatteModule latteModule) {
      Preconditions.checkNotNull(latteModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder networkModule(NetworkModule networkModule) {
      Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder repositoryModule(RepositoryModule repositoryModule) {
      Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    /**
     * Creates the singleton component. Call it exactly once per application: a second call would
     * build a second, independent graph with its own HTTP client, database and other cached
     * objects.
     */
    public XCamApplication_HiltComponents.SingletonC build() {
      // If applicationContextModule(...) was never called, this throws IllegalStateException
      // naming ApplicationContextModule, so build() cannot yield a component missing its context
      // source.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * The root component. It owns twelve DoubleCheck-wrapped providers, so each of those objects is
   * created at most once for the life of this instance. Unscoped helpers such as deviceDao() and
   * daoWrapper() recompute on every call. Child components receive this object and read its
   * providers and helpers directly.
   */
  private static final class SingletonCImpl extends XCamApplication_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    /**
     * Self reference handed to SwitchingProvider and child builders, so they all resolve bindings
     * through this one instance.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Each Provider field below stays null until initialize() runs in the constructor. After that
     * it returns one cached object that is built on the first get() call.
     */
    private Provider<ImageLoader> provideImageLoaderProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<Json> provideJson$network_releaseProvider;

    /**
     * Retrofit for CustomServiceApi and TGServiceApi; a separate Retrofit,
     * provideRetrofitForYTApiProvider, serves YTServiceApi, so the two never share an instance.
     */
    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<CustomServiceApi> customServiceApiProvider;

    private Provider<AccountRepository> providerAccountRepositoryProvider;

    private Provider<Retrofit> provideRetrofitForYTApiProvider;

    private Provider<YTServiceApi> yTServiceApiProvider;

    private Provider<TGServiceApi> tGServiceApiProvider;

    private Provider<DeviceGlobalManager> provideDeviceFacadeManagerProvider;

    /**
     * The single database instance; every DAO accessor below pulls from it, so all DAOs share one
     * database object.
     */
    private Provider<LatteDataBase> providesLatteDatabaseProvider;

    private Provider<NetworkSpeedUtil> networkSpeedUtilProvider;

    /**
     * Stores the module before calling initialize(), because provider id 10 and context() read
     * applicationContextModule when they are first resolved.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    /**
     * Built by passing the Application from ApplicationContextModule into LatteModule's context
     * provider. Nothing caches it, so each call runs both provider methods again. The database and
     * WifiConfigureViewModel instead use ApplicationContextModule's own context binding directly.
     */
    private Context context() {
      return LatteModule_ProvidesContextFactory.providesContext(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
    }

    /**
     * Uncached: each call asks the cached database for its device DAO again. Callers receive
     * whatever the DAO provider method returns for that single database.
     */
    private DeviceDao deviceDao() {
      return DaoModule_ProvidesDeviceDaoFactory.providesDeviceDao(providesLatteDatabaseProvider.get());
    }

    private DeviceAttributeDao deviceAttributeDao() {
      return DaoModule_ProvidesDeviceAttributeDaoFactory.providesDeviceAttributeDao(providesLatteDatabaseProvider.get());
    }

    private DeviceAttrValueDao deviceAttrValueDao() {
      return DaoModule_ProvidesDeviceAttrValueDaoFactory.providesDeviceAttrValueDao(providesLatteDatabaseProvider.get());
    }

    /**
     * Builds a DaoWrapper from three DAOs fetched on this call. Example: PSPListActivity injection
     * calls this once, making three DAO requests against the one cached LatteDataBase; a second
     * activity injection repeats all four provider calls and gets its own wrapper.
     */
    private DaoWrapper daoWrapper() {
      return DaoModule_ProvidesDeviceDaoWrapperFactory.providesDeviceDaoWrapper(deviceDao(), deviceAttributeDao(), deviceAttrValueDao());
    }

    /**
     * Also uncached. The three preset-point V2 use cases in the Mavericks component each call it
     * separately.
     */
    private DevicePspDao devicePspDao() {
      return DaoModule_ProvidesPspDaoFactory.providesPspDao(providesLatteDatabaseProvider.get());
    }

    private UserDao userDao() {
      return DaoModule_ProvidesUserDaoFactory.providesUserDao(providesLatteDatabaseProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // id 1 is the OkHttpClient. Ids 0, 4 and 7 all read this field at resolution time, so the
      // image loader and both Retrofit instances share one client.
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 1));
      this.provideImageLoaderProvider = DoubleCheck.provider(new SwitchingProvider<ImageLoader>(singletonCImpl, 0));
      this.provideJson$network_releaseProvider = DoubleCheck.provider(new SwitchingProvider<Json>(singletonCImpl, 5));
      // Example of a lazy chain: the first customServiceApiProvider.get() runs id 3, which calls
      // this provider's get(). That runs id 4, which in turn fetches ids 1 and 5. Each result is
      // cached, so a later TGServiceApi (id 8) reuses this Retrofit.
      this.provideRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 4));
      this.customServiceApiProvider = DoubleCheck.provider(new SwitchingProvider<CustomServiceApi>(singletonCImpl, 3));
      // id 2 depends on id 3 (CustomServiceApi) plus context(), so the account repository is only
      // built when something first asks for it, and then only once.
      this.providerAccountRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AccountRepository>(singletonCImpl, 2));
      this.provideRetrofitForYTApiProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 7));
      this.yTServiceApiProvider = DoubleCheck.provider(new SwitchingProvider<YTServiceApi>(singletonCImpl, 6));
      this.tGServiceApiProvider = DoubleCheck.provider(new SwitchingProvider<TGServiceApi>(singletonCImpl, 8));
      this.provideDeviceFacadeManagerProvider = DoubleCheck.provider(new SwitchingProvider<DeviceGlobalManager>(singletonCImpl, 9));
      // id 10 opens the database using ApplicationContextModule's context. DoubleCheck keeps it to
      // one instance even if two threads ask at once.
      this.providesLatteDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<LatteDataBase>(singletonCImpl, 10));
      this.networkSpeedUtilProvider = DoubleCheck.provider(new SwitchingProvider<NetworkSpeedUtil>(singletonCImpl, 11));
    }

    /**
     * Hilt calls this when the application is created. It fills the application's ImageLoader
     * field, which forces OkHttpClient and ImageLoader creation right at startup.
     */
    @Override
    public void injectXCamApplication(XCamApplication xCamApplication) {
      injectXCamApplication2(xCamApplication);
    }

    /**
     * The body is empty, so this component sets no fields on the push receiver.
     */
    @Override
    public void injectCamPushMessageReceive(CamPushMessageReceive camPushMessageReceive) {
    }

    /**
     * No bindings contribute to this set, so Hilt receives an empty set and keeps its default
     * Fragment.getContext behaviour.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.<Boolean>emptySet();
    }

    /**
     * Hands out a new builder on every call; each build() from it yields a separate
     * ActivityRetainedCImpl with its own retained lifecycle.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * New builder per call; the service passed to it is required but no service bindings exist
     * beyond the singleton's.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Each call returns a new builder, and each built MavericksViewModelCImpl creates its own set
     * of 32 factory objects, while the singletons behind them stay shared.
     */
    @Override
    public MavericksViewModelComponentBuilder mavericksViewModelComponentBuilder() {
      return new MavericksViewModelCBuilder(singletonCImpl);
    }

    /**
     * Trace of the first call: provideImageLoaderProvider.get() runs case 0, which calls
     * provideOkHttpClientProvider.get(); that runs case 1 and caches the client, then builds and
     * caches the ImageLoader. Any later get() returns the cached loader without touching OkHttp
     * again.
     */
    private XCamApplication injectXCamApplication2(XCamApplication instance) {
      XCamApplication_MembersInjector.injectLoader(instance, provideImageLoaderProvider.get());
      return instance;
    }

    /**
     * One class stands in for all twelve singleton bindings. The int id picks which provider
     * method get() calls, and the caller wraps it in DoubleCheck so each id's result is computed
     * once.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Fixed at construction and matched against the cases below. Only values 0 through 11 are
       * handled, and any other id throws on get().
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case reads the needed providers from singletonCImpl at call time, not at
        // construction. That is why initialize() can create these in any order.
        switch (id) {
          case 0: // coil.ImageLoader 
          // Needs the shared OkHttpClient (id 1) and context(), so the image loader's network
          // traffic goes through the same client as Retrofit.
          return (T) NetworkModule_ProvideImageLoaderFactory.provideImageLoader(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.context());

          case 1: // okhttp3.OkHttpClient 
          return (T) NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient();

          case 2: // com.braradex.core.data.repository.AccountRepository 
          // Built from CustomServiceApi (id 3) and context(). Because id 2 is cached, every
          // activity and ViewModel that takes an AccountRepository shares this single instance.
          return (T) RepositoryModule_ProviderAccountRepositoryFactory.providerAccountRepository(singletonCImpl.customServiceApiProvider.get(), singletonCImpl.context());

          case 3: // com.braradex.core.network.core.CustomServiceApi 
          // Constructed directly with the shared Retrofit from id 4; nothing else is passed in.
          return (T) new CustomServiceApi(singletonCImpl.provideRetrofitProvider.get());

          case 4: // retrofit2.Retrofit 
          // Combines the shared OkHttpClient with the cached Json instance (id 5). Both are
          // singletons, so this Retrofit is built once from one client and one Json.
          return (T) NetworkModule_ProvideRetrofitFactory.provideRetrofit(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.provideJson$network_releaseProvider.get());

          case 5: // kotlinx.serialization.json.Json 
          return (T) NetworkModule_ProvideJson$network_releaseFactory.provideJson$network_release();

          case 6: // com.braradex.core.network.core.YTServiceApi 
          return (T) new YTServiceApi(singletonCImpl.provideRetrofitForYTApiProvider.get());

          case 7: // retrofit2.Retrofit 
          // A second Retrofit built from the same client and Json but through a different provider
          // method; it is cached separately from id 4 and feeds only YTServiceApi (id 6).
          return (T) NetworkModule_ProvideRetrofitForYTApiFactory.provideRetrofitForYTApi(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.provideJson$network_releaseProvider.get());

          case 8: // com.braradex.core.network.core.TGServiceApi 
          // Uses the id 4 Retrofit, the same one behind CustomServiceApi. If both were requested,
          // only the first triggers Retrofit creation.
          return (T) new TGServiceApi(singletonCImpl.provideRetrofitProvider.get());

          case 9: // com.braradex.app.device.manager.DeviceGlobalManager 
          // Takes no dependencies. Once cached, the same manager instance is injected into every
          // activity and ViewModel below that asks for it.
          return (T) DeviceModule_ProvideDeviceFacadeManagerFactory.provideDeviceFacadeManager();

          case 10: // com.braradex.core.data.database.LatteDataBase 
          // Unlike context(), this passes ApplicationContextModule's context binding straight to
          // the database provider, without going through LatteModule.
          return (T) DatabaseModule_ProvidesLatteDatabaseFactory.providesLatteDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 11: // com.braradex.app.device.utils.NetworkSpeedUtil 
          // Constructed with context(); the Mavericks component wraps this cached instance in a
          // new NetworkSpeedUseCase on each request.
          return (T) new NetworkSpeedUtil(singletonCImpl.context());

          // Reached only if an id outside 0 to 11 was passed in; the AssertionError carries that
          // id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builds one ActivityRetainedCImpl per retained activity; it needs nothing beyond the singleton
   * component.
   */
  private static final class ActivityRetainedCBuilder implements XCamApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public XCamApplication_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  /**
   * Lives as long as an activity across configuration changes. It owns one cached
   * ActivityRetainedLifecycle and passes itself and the singleton to each activity component built
   * from it.
   */
  private static final class ActivityRetainedCImpl extends XCamApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Stays null until initialize() runs in the constructor; after that it always returns the same
     * lifecycle object for this retained component.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // DoubleCheck ensures one lifecycle per retained component, so every caller of
      // getActivityRetainedLifecycle() on this instance sees the same object.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new builder each time, carrying this retained component, so activities recreated after a
      // rotation share the same retained lifecycle.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call creates the lifecycle through the SwitchingProvider; every later call
      // returns the cached one.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same id-dispatch scheme as the singleton's, but with only id 0 valid; any other id throws
     * AssertionError.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * One per activity instance. It injects activity fields from singleton bindings and per-call
   * values, and it is the parent for fragment, view and ViewModel component builders. It caches
   * nothing of its own.
   */
  private static final class ActivityCImpl extends XCamApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Activities whose inject methods have empty bodies, like this one, receive no fields from
     * this component; all their dependencies come from elsewhere.
     */
    @Override
    public void injectAddDeviceFailedActivity(AddDeviceFailedActivity addDeviceFailedActivity) {
    }

    @Override
    public void injectAlertMessageDetailActivity(
        AlertMessageDetailActivity alertMessageDetailActivity) {
    }

    @Override
    public void injectAntiFlickerActivity(AntiFlickerActivity antiFlickerActivity) {
    }

    @Override
    public void injectBindingDeviceWifiConfigureActivity(
        BindingDeviceWifiConfigureActivity bindingDeviceWifiConfigureActivity) {
    }

    @Override
    public void injectLoginActivity(LoginActivity loginActivity) {
      // Delegates to a private helper that sets LoginActivity's io field; the other non-empty
      // inject methods follow the same pattern.
      injectLoginActivity2(loginActivity);
    }

    @Override
    public void injectLoginV2Activity(LoginV2Activity loginV2Activity) {
    }

    @Override
    public void injectPasswordActivity(PasswordActivity passwordActivity) {
      injectPasswordActivity2(passwordActivity);
    }

    @Override
    public void injectUpdatePasswordActivity(UpdatePasswordActivity updatePasswordActivity) {
      injectUpdatePasswordActivity2(updatePasswordActivity);
    }

    @Override
    public void injectScanActivity(ScanActivity scanActivity) {
    }

    @Override
    public void injectBindingResetActivity(BindingResetActivity bindingResetActivity) {
    }

    @Override
    public void injectBindingDeviceQrDisplayActivity(
        BindingDeviceQrDisplayActivity bindingDeviceQrDisplayActivity) {
      injectBindingDeviceQrDisplayActivity2(bindingDeviceQrDisplayActivity);
    }

    @Override
    public void injectCameraPlayActivity(CameraPlayActivity cameraPlayActivity) {
      injectCameraPlayActivity2(cameraPlayActivity);
    }

    @Override
    public void injectPSPListActivity(PSPListActivity pSPListActivity) {
      injectPSPListActivity2(pSPListActivity);
    }

    @Override
    public void injectVideoCallPlayActivity(VideoCallPlayActivity videoCallPlayActivity) {
      injectVideoCallPlayActivity2(videoCallPlayActivity);
    }

    @Override
    public void injectCameraSettingActivity(CameraSettingActivity cameraSettingActivity) {
    }

    @Override
    public void injectCruiseTrackActivity(CruiseTrackActivity cruiseTrackActivity) {
      injectCruiseTrackActivity2(cruiseTrackActivity);
    }

    @Override
    public void injectDeviceInfoActivity(DeviceInfoActivity deviceInfoActivity) {
    }

    @Override
    public void injectDeviceNetworkShowSettingActivity(
        DeviceNetworkShowSettingActivity deviceNetworkShowSettingActivity) {
    }

    @Override
    public void injectDevicePictureSettingActivity(
        DevicePictureSettingActivity devicePictureSettingActivity) {
    }

    @Override
    public void injectDeviceRebootActivity(DeviceRebootActivity deviceRebootActivity) {
    }

    @Override
    public void injectDeviceRecordSettingActivity(
        DeviceRecordSettingActivity deviceRecordSettingActivity) {
    }

    @Override
    public void injectDeviceRotateSettingActivity(
        DeviceRotateSettingActivity deviceRotateSettingActivity) {
    }

    @Override
    public void injectDeviceRotateSettingV2Activity(
        DeviceRotateSettingV2Activity deviceRotateSettingV2Activity) {
    }

    @Override
    public void injectDeviceSettingsActivity(DeviceSettingsActivity deviceSettingsActivity) {
    }

    @Override
    public void injectDeviceUpdateNameActivity(DeviceUpdateNameActivity deviceUpdateNameActivity) {
    }

    @Override
    public void injectDeviceBoundListActivity(DeviceBoundListActivity deviceBoundListActivity) {
    }

    @Override
    public void injectAccountManagerActivity(AccountManagerActivity accountManagerActivity) {
      injectAccountManagerActivity2(accountManagerActivity);
    }

    @Override
    public void injectAppSettingActivity(AppSettingActivity appSettingActivity) {
      injectAppSettingActivity2(appSettingActivity);
    }

    @Override
    public void injectCommonSettingActivity(CommonSettingActivity commonSettingActivity) {
      injectCommonSettingActivity2(commonSettingActivity);
    }

    @Override
    public void injectSignOutActivity(SignOutActivity signOutActivity) {
      injectSignOutActivity2(signOutActivity);
    }

    @Override
    public void injectUserInfoActivity(UserInfoActivity userInfoActivity) {
      injectUserInfoActivity2(userInfoActivity);
    }

    @Override
    public void injectConnectActivity(ConnectActivity connectActivity) {
    }

    @Override
    public void injectSplashActivity(SplashActivity splashActivity) {
      injectSplashActivity2(splashActivity);
    }

    /**
     * The IO dispatcher provider method is called on every injection, not cached here, so each
     * activity gets whatever that method returns at that moment.
     */
    private LoginActivity injectLoginActivity2(LoginActivity instance) {
      LoginActivity_MembersInjector.injectIo(instance, DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());
      return instance;
    }

    private PasswordActivity injectPasswordActivity2(PasswordActivity instance) {
      // Injects the cached DeviceGlobalManager, so the password screen shares device state with
      // every other screen that holds it.
      PasswordActivity_MembersInjector.injectDeviceGlobalManager(instance, singletonCImpl.provideDeviceFacadeManagerProvider.get());
      return instance;
    }

    private UpdatePasswordActivity injectUpdatePasswordActivity2(UpdatePasswordActivity instance) {
      UpdatePasswordActivity_MembersInjector.injectDeviceGlobalManager(instance, singletonCImpl.provideDeviceFacadeManagerProvider.get());
      return instance;
    }

    private BindingDeviceQrDisplayActivity injectBindingDeviceQrDisplayActivity2(
        BindingDeviceQrDisplayActivity instance) {
      BindingDeviceQrDisplayActivity_MembersInjector.injectIO(instance, DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());
      return instance;
    }

    private CameraPlayActivity injectCameraPlayActivity2(CameraPlayActivity instance) {
      CameraPlayActivity_MembersInjector.injectIo(instance, DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());
      return instance;
    }

    /**
     * Sets four fields in order. Both use cases are new per injection and carry no constructor
     * arguments. The dispatcher is fetched afresh, and daoWrapper() builds a new wrapper over the
     * shared database. Two PSPListActivity instances therefore share only the database and never
     * their use case objects.
     */
    private PSPListActivity injectPSPListActivity2(PSPListActivity instance) {
      PSPListActivity_MembersInjector.injectAllPresetInstruction(instance, new AllPresetInstructionUseCase());
      PSPListActivity_MembersInjector.injectDeletePresetInstruction(instance, new DeletePresetPointUseCase());
      PSPListActivity_MembersInjector.injectIo(instance, DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());
      PSPListActivity_MembersInjector.injectDaoWrapper(instance, singletonCImpl.daoWrapper());
      return instance;
    }

    private VideoCallPlayActivity injectVideoCallPlayActivity2(VideoCallPlayActivity instance) {
      VideoCallPlayActivity_MembersInjector.injectDaoWrapper(instance, singletonCImpl.daoWrapper());
      return instance;
    }

    private CruiseTrackActivity injectCruiseTrackActivity2(CruiseTrackActivity instance) {
      CruiseTrackActivity_MembersInjector.injectIo(instance, DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());
      return instance;
    }

    /**
     * Mixes singletons (DeviceGlobalManager, AccountRepository) with per-call values (UserDao, IO
     * dispatcher). Replacing the repository binding would change what every settings screen
     * shares.
     */
    private AccountManagerActivity injectAccountManagerActivity2(AccountManagerActivity instance) {
      AccountManagerActivity_MembersInjector.injectDeviceGlobalManager(instance, singletonCImpl.provideDeviceFacadeManagerProvider.get());
      AccountManagerActivity_MembersInjector.injectUserDao(instance, singletonCImpl.userDao());
      AccountManagerActivity_MembersInjector.injectIo(instance, DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());
      AccountManagerActivity_MembersInjector.injectCustomAccountRepository(instance, singletonCImpl.providerAccountRepositoryProvider.get());
      return instance;
    }

    private AppSettingActivity injectAppSettingActivity2(AppSettingActivity instance) {
      AppSettingActivity_MembersInjector.injectDeviceGlobalManager(instance, singletonCImpl.provideDeviceFacadeManagerProvider.get());
      AppSettingActivity_MembersInjector.injectIo(instance, DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());
      AppSettingActivity_MembersInjector.injectCustomAccountRepository(instance, singletonCImpl.providerAccountRepositoryProvider.get());
      return instance;
    }

    private CommonSettingActivity injectCommonSettingActivity2(CommonSettingActivity instance) {
      CommonSettingActivity_MembersInjector.injectDeviceGlobalManager(instance, singletonCImpl.provideDeviceFacadeManagerProvider.get());
      CommonSettingActivity_MembersInjector.injectIo(instance, DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());
      CommonSettingActivity_MembersInjector.injectCustomAccountRepository(instance, singletonCImpl.providerAccountRepositoryProvider.get());
      return instance;
    }

    /**
     * Receives the shared device manager and account repository plus a fresh DeviceDao lookup, all
     * taken from singletonCImpl.
     */
    private SignOutActivity injectSignOutActivity2(SignOutActivity instance) {
      SignOutActivity_MembersInjector.injectIo(instance, DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());
      SignOutActivity_MembersInjector.injectDeviceManager(instance, singletonCImpl.provideDeviceFacadeManagerProvider.get());
      SignOutActivity_MembersInjector.injectCustomAccountRepository(instance, singletonCImpl.providerAccountRepositoryProvider.get());
      SignOutActivity_MembersInjector.injectDeviceDao(instance, singletonCImpl.deviceDao());
      return instance;
    }

    private UserInfoActivity injectUserInfoActivity2(UserInfoActivity instance) {
      UserInfoActivity_MembersInjector.injectIo(instance, DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());
      UserInfoActivity_MembersInjector.injectCustomAccountRepository(instance, singletonCImpl.providerAccountRepositoryProvider.get());
      UserInfoActivity_MembersInjector.injectUserDao(instance, singletonCImpl.userDao());
      return instance;
    }

    /**
     * Only the IO dispatcher is set; like the other helpers it returns the same instance it was
     * given.
     */
    private SplashActivity injectSplashActivity2(SplashActivity instance) {
      SplashActivity_MembersInjector.injectIo(instance, DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());
      return instance;
    }

    /**
     * Empty, so the Hilt ViewModel factory has no class names to match and leaves every standard
     * ViewModel to the delegate factory. The app's ViewModels are created through the Mavericks
     * component instead.
     */
    @Override
    public Set<String> getViewModelKeys() {
      return Collections.<String>emptySet();
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Builds a new InternalFactoryFactory on each call, pairing the empty key set with a fresh
      // ViewModelCBuilder bound to this activity's retained component.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // New builder per call; ViewModels built from it reach the singleton and the retained
      // component but not this activity.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Passes this activity component to the builder so each fragment component can reach
      // activity-level bindings.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // View components built from here belong to this activity directly, not to any fragment.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }
  }

  /**
   * One per fragment. It injects fragment fields from singleton bindings or per-call values.
   * ViewModel factory requests are forwarded to the parent activity component, so fragments and
   * their activity use the same empty key set.
   */
  private static final class FragmentCImpl extends XCamApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Forwarding means a fragment gets a factory built by the activity. Each call still creates
      // a new factory object, since the activity method builds one per call.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // The builder carries all four ancestor components, so a view inside this fragment can reach
      // singleton, retained, activity and fragment scopes.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    @Override
    public void injectLoginCodeFragment(LoginCodeFragment loginCodeFragment) {
      injectLoginCodeFragment2(loginCodeFragment);
    }

    @Override
    public void injectDeviceBoundDrawerFragment(DeviceBoundDrawerFragment deviceBoundDrawerFragment) {
    }

    @Override
    public void injectLoginFragment(LoginFragment loginFragment) {
      injectLoginFragment2(loginFragment);
    }

    @Override
    public void injectCustomerServiceFragment(CustomerServiceFragment customerServiceFragment) {
      injectCustomerServiceFragment2(customerServiceFragment);
    }

    @Override
    public void injectDrawerMenuFragment(DrawerMenuFragment drawerMenuFragment) {
    }

    @Override
    public void injectMineFragment(MineFragment mineFragment) {
      injectMineFragment2(mineFragment);
    }

    private LoginCodeFragment injectLoginCodeFragment2(LoginCodeFragment instance) {
      LoginCodeFragment_MembersInjector.injectIo(instance, DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());
      return instance;
    }

    private LoginFragment injectLoginFragment2(LoginFragment instance) {
      LoginFragment_MembersInjector.injectIo(instance, DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());
      return instance;
    }

    private CustomerServiceFragment injectCustomerServiceFragment2(CustomerServiceFragment instance) {
      CustomerServiceFragment_MembersInjector.injectIO(instance, DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());
      return instance;
    }

    /**
     * MineFragment gets a fresh DeviceDao lookup from the single shared database.
     */
    private MineFragment injectMineFragment2(MineFragment instance) {
      MineFragment_MembersInjector.injectDeviceDao(instance, singletonCImpl.deviceDao());
      return instance;
    }
  }

  /**
   * Component for views hosted in a fragment. It only stores its ancestors and defines no bindings
   * of its own.
   */
  private static final class ViewWithFragmentCImpl extends XCamApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Component for views attached directly to an activity. It only keeps references to its
   * ancestors.
   */
  private static final class ViewCImpl extends XCamApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Requires the Activity before build(). Two builders made from the same retained component
   * produce activity components that share that retained component.
   */
  private static final class ActivityCBuilder implements XCamApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // A null activity fails here with NullPointerException, before build() is ever reached.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public XCamApplication_HiltComponents.ActivityC build() {
      // Calling build() without activity(...) throws IllegalStateException naming Activity.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Built per standard ViewModel with its SavedStateHandle and lifecycle. Its map is empty, so it
   * supplies no ViewModels.
   */
  private static final class ViewModelCImpl extends XCamApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Empty map: no standard ViewModel class is provided through this component, consistent with
      // the empty key set in ActivityCImpl.
      return Collections.<String, Provider<ViewModel>>emptyMap();
    }
  }

  /**
   * Builder for activity-level view components; view(...) must be called before build().
   */
  private static final class ViewCBuilder implements XCamApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public XCamApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Both the SavedStateHandle and the ViewModelLifecycle must be set before build(); each setter
   * rejects null at once.
   */
  private static final class ViewModelCBuilder implements XCamApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public XCamApplication_HiltComponents.ViewModelC build() {
      // The checks run in this order, so when both values are missing the error names
      // SavedStateHandle first.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Same contract as ViewCBuilder, plus a fragment component that is handed to the built view
   * component.
   */
  private static final class ViewWithFragmentCBuilder implements XCamApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public XCamApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Requires the Fragment before build(); a null fragment throws NullPointerException in
   * fragment(...).
   */
  private static final class FragmentCBuilder implements XCamApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public XCamApplication_HiltComponents.FragmentC build() {
      // Throws IllegalStateException naming Fragment if fragment(...) was never called.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Supplies Mavericks with one AssistedViewModelFactory per ViewModel class. Each factory is
   * cached per component instance by SingleCheck. Each create(...) call builds a new ViewModel
   * from its initial state plus singleton objects, freshly made use cases and freshly built
   * repositories.
   */
  private static final class MavericksViewModelCImpl extends XCamApplication_HiltComponents.MavericksViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final MavericksViewModelCImpl mavericksViewModelCImpl = this;

    /**
     * Thirty-two factory providers, one per ViewModel class. Their ids 0 to 31 match the cases in
     * SwitchingProvider.get().
     */
    private Provider<SendCodeViewModel.Factory> sendCodeViewModelFactoryProvider;

    private Provider<PasswordViewModel.Factory> passwordViewModelFactoryProvider;

    private Provider<LoginViewModel.Factory> loginViewModelFactoryProvider;

    private Provider<CustomerServiceViewModel.Factory> customerServiceViewModelFactoryProvider;

    private Provider<DeviceBoundViewModel.Factory> deviceBoundViewModelFactoryProvider;

    private Provider<BindingDeviceViewModel.Factory> bindingDeviceViewModelFactoryProvider;

    private Provider<WifiConfigureViewModel.Factory> wifiConfigureViewModelFactoryProvider;

    private Provider<NameConfigureViewModel.Factory> nameConfigureViewModelFactoryProvider;

    private Provider<DevicePlayViewModel.Factory> devicePlayViewModelFactoryProvider;

    private Provider<DeviceSettingsViewModel.Factory> deviceSettingsViewModelFactoryProvider;

    private Provider<DeviceRecordViewModel.Factory> deviceRecordViewModelFactoryProvider;

    private Provider<DeviceRotateViewModel.Factory> deviceRotateViewModelFactoryProvider;

    private Provider<LiveNetworkViewModel.Factory> liveNetworkViewModelFactoryProvider;

    private Provider<NightVisionViewModel.Factory> nightVisionViewModelFactoryProvider;

    private Provider<NightVisionPlusViewModel.Factory> nightVisionPlusViewModelFactoryProvider;

    private Provider<MotionDetectionViewModel.Factory> motionDetectionViewModelFactoryProvider;

    private Provider<SpeakerVolumeViewModel.Factory> speakerVolumeViewModelFactoryProvider;

    private Provider<DeviceStorageViewModel.Factory> deviceStorageViewModelFactoryProvider;

    private Provider<AlarmInsViewModel.Factory> alarmInsViewModelFactoryProvider;

    private Provider<DeviceInfoViewModel.Factory> deviceInfoViewModelFactoryProvider;

    private Provider<CloudPlayBackViewModel.Factory> cloudPlayBackViewModelFactoryProvider;

    private Provider<CardPlayBackViewModel.Factory> cardPlayBackViewModelFactoryProvider;

    private Provider<DeviceShareViewModel.Factory> deviceShareViewModelFactoryProvider;

    private Provider<NotificationSettingViewModel.Factory> notificationSettingViewModelFactoryProvider;

    private Provider<DeviceControlViewModel.Factory> deviceControlViewModelFactoryProvider;

    private Provider<CruiseViewModel.Factory> cruiseViewModelFactoryProvider;

    private Provider<PresetPointViewModel.Factory> presetPointViewModelFactoryProvider;

    private Provider<ConnectViewModel.Factory> connectViewModelFactoryProvider;

    private Provider<DeviceBoundApViewModel.Factory> deviceBoundApViewModelFactoryProvider;

    private Provider<AlertMessageListViewModel.Factory> alertMessageListViewModelFactoryProvider;

    private Provider<AlertMessageDetailViewModel.Factory> alertMessageDetailViewModelFactoryProvider;

    private Provider<MineViewModel.Factory> mineViewModelFactoryProvider;

    private MavericksViewModelCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;

      // Runs before any factory is requested, because getViewModelFactories() reads every provider
      // field and would hit null otherwise.
      initialize();

    }

    /**
     * A new YTAccountRepository on each call, wrapping the cached YTServiceApi. Two
     * LoginViewModels therefore hold different repository objects over the same API.
     */
    private YTAccountRepository yTAccountRepository() {
      return new YTAccountRepository(singletonCImpl.yTServiceApiProvider.get());
    }

    private TGServiceRepository tGServiceRepository() {
      return new TGServiceRepository(singletonCImpl.tGServiceApiProvider.get());
    }

    /**
     * Chains two fresh objects: a new TGServiceRepository over the cached TGServiceApi, wrapped in
     * a new ServiceUrlUseCase. Only DeviceBoundViewModel creation calls it.
     */
    private ServiceUrlUseCase serviceUrlUseCase() {
      return new ServiceUrlUseCase(tGServiceRepository());
    }

    /**
     * Wraps the cached NetworkSpeedUtil; only the use case object is new per call.
     */
    private NetworkSpeedUseCase networkSpeedUseCase() {
      return new NetworkSpeedUseCase(singletonCImpl.networkSpeedUtilProvider.get());
    }

    /**
     * This and the next two helpers each call devicePspDao() separately, so PresetPointViewModel
     * gets three DAO lookups against one database.
     */
    private AllPresetInstructionV2UseCase allPresetInstructionV2UseCase() {
      return new AllPresetInstructionV2UseCase(singletonCImpl.devicePspDao());
    }

    private UpdatePresetPointV2UseCase updatePresetPointV2UseCase() {
      return new UpdatePresetPointV2UseCase(singletonCImpl.devicePspDao());
    }

    private DeletePresetPointV2UseCase deletePresetPointV2UseCase() {
      return new DeletePresetPointV2UseCase(singletonCImpl.devicePspDao());
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // SingleCheck caches each factory after the first get() but without locking, so two threads
      // racing on the first call might each build a factory. Factories hold no state beyond their
      // component references.
      this.sendCodeViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<SendCodeViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 0));
      this.passwordViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<PasswordViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 1));
      this.loginViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<LoginViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 2));
      this.customerServiceViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<CustomerServiceViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 3));
      this.deviceBoundViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<DeviceBoundViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 4));
      this.bindingDeviceViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<BindingDeviceViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 5));
      this.wifiConfigureViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<WifiConfigureViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 6));
      this.nameConfigureViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<NameConfigureViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 7));
      this.devicePlayViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<DevicePlayViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 8));
      this.deviceSettingsViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<DeviceSettingsViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 9));
      this.deviceRecordViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<DeviceRecordViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 10));
      this.deviceRotateViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<DeviceRotateViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 11));
      this.liveNetworkViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<LiveNetworkViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 12));
      this.nightVisionViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<NightVisionViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 13));
      this.nightVisionPlusViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<NightVisionPlusViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 14));
      this.motionDetectionViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<MotionDetectionViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 15));
      this.speakerVolumeViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<SpeakerVolumeViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 16));
      this.deviceStorageViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<DeviceStorageViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 17));
      this.alarmInsViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<AlarmInsViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 18));
      this.deviceInfoViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<DeviceInfoViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 19));
      this.cloudPlayBackViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<CloudPlayBackViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 20));
      this.cardPlayBackViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<CardPlayBackViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 21));
      this.deviceShareViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<DeviceShareViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 22));
      this.notificationSettingViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<NotificationSettingViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 23));
      this.deviceControlViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<DeviceControlViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 24));
      this.cruiseViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<CruiseViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 25));
      this.presetPointViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<PresetPointViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 26));
      this.connectViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<ConnectViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 27));
      this.deviceBoundApViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<DeviceBoundApViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 28));
      this.alertMessageListViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<AlertMessageListViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 29));
      this.alertMessageDetailViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<AlertMessageDetailViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 30));
      this.mineViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<MineViewModel.Factory>(singletonCImpl, mavericksViewModelCImpl, 31));
    }

    @Override
    public Map<Class<? extends MavericksViewModel<?>>, AssistedViewModelFactory<?, ?>> getViewModelFactories(
        ) {
      // Calls get() on all 32 providers, so the first call creates every factory object at once,
      // but no ViewModel is built until Mavericks calls create(...) on one. The map has one entry
      // per class, keyed by the ViewModel class.
      return MapBuilder.<Class<? extends MavericksViewModel<?>>, AssistedViewModelFactory<?, ?>>newMapBuilder(32).put(SendCodeViewModel.class, sendCodeViewModelFactoryProvider.get()).put(PasswordViewModel.class, passwordViewModelFactoryProvider.get()).put(LoginViewModel.class, loginViewModelFactoryProvider.get()).put(CustomerServiceViewModel.class, customerServiceViewModelFactoryProvider.get()).put(DeviceBoundViewModel.class, deviceBoundViewModelFactoryProvider.get()).put(BindingDeviceViewModel.class, bindingDeviceViewModelFactoryProvider.get()).put(WifiConfigureViewModel.class, wifiConfigureViewModelFactoryProvider.get()).put(NameConfigureViewModel.class, nameConfigureViewModelFactoryProvider.get()).put(DevicePlayViewModel.class, devicePlayViewModelFactoryProvider.get()).put(DeviceSettingsViewModel.class, deviceSettingsViewModelFactoryProvider.get()).put(DeviceRecordViewModel.class, deviceRecordViewModelFactoryProvider.get()).put(DeviceRotateViewModel.class, deviceRotateViewModelFactoryProvider.get()).put(LiveNetworkViewModel.class, liveNetworkViewModelFactoryProvider.get()).put(NightVisionViewModel.class, nightVisionViewModelFactoryProvider.get()).put(NightVisionPlusViewModel.class, nightVisionPlusViewModelFactoryProvider.get()).put(MotionDetectionViewModel.class, motionDetectionViewModelFactoryProvider.get()).put(SpeakerVolumeViewModel.class, speakerVolumeViewModelFactoryProvider.get()).put(DeviceStorageViewModel.class, deviceStorageViewModelFactoryProvider.get()).put(AlarmInsViewModel.class, alarmInsViewModelFactoryProvider.get()).put(DeviceInfoViewModel.class, deviceInfoViewModelFactoryProvider.get()).put(CloudPlayBackViewModel.class, cloudPlayBackViewModelFactoryProvider.get()).put(CardPlayBackViewModel.class, cardPlayBackViewModelFactoryProvider.get()).put(DeviceShareViewModel.class, deviceShareViewModelFactoryProvider.get()).put(NotificationSettingViewModel.class, notificationSettingViewModelFactoryProvider.get()).put(DeviceControlViewModel.class, deviceControlViewModelFactoryProvider.get()).put(CruiseViewModel.class, cruiseViewModelFactoryProvider.get()).put(PresetPointViewModel.class, presetPointViewModelFactoryProvider.get()).put(ConnectViewModel.class, connectViewModelFactoryProvider.get()).put(DeviceBoundApViewModel.class, deviceBoundApViewModelFactoryProvider.get()).put(AlertMessageListViewModel.class, alertMessageListViewModelFactoryProvider.get()).put(AlertMessageDetailViewModel.class, alertMessageDetailViewModelFactoryProvider.get()).put(MineViewModel.class, mineViewModelFactoryProvider.get()).build();
    }

    /**
     * Id dispatch for the Mavericks factories. Each case returns an anonymous factory whose
     * create(...) gathers dependencies at call time, not when the factory itself is built.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final MavericksViewModelCImpl mavericksViewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          MavericksViewModelCImpl mavericksViewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.mavericksViewModelCImpl = mavericksViewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Any id outside 0 to 31 falls to the default case and throws AssertionError carrying that
        // id.
        switch (id) {
          case 0: // com.braradex.app.account.vm.SendCodeViewModel.Factory 
          return (T) (new SendCodeViewModel.Factory() {
            @Override
            public SendCodeViewModel create(SendCodeState initialState) {
              // Each create(...) call passes the shared account repository, a new
              // YTAccountRepository, a fresh IO dispatcher and context(), so no two
              // SendCodeViewModels share the YT repository.
              return new SendCodeViewModel(initialState, singletonCImpl.context(), singletonCImpl.providerAccountRepositoryProvider.get(), mavericksViewModelCImpl.yTAccountRepository(), DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());
            }
          });

          case 1: // com.braradex.app.account.vm.PasswordViewModel.Factory 
          return (T) (new PasswordViewModel.Factory() {
            @Override
            public PasswordViewModel create(RegisterOrResetState initialState) {
              // Arguments go in the order the constructor expects: state, repository, then
              // context. This differs from LoginViewModel, which takes context before its YT
              // repository.
              return new PasswordViewModel(initialState, singletonCImpl.providerAccountRepositoryProvider.get(), singletonCImpl.context());
            }
          });

          case 2: // com.braradex.app.account.vm.LoginViewModel.Factory 
          return (T) (new LoginViewModel.Factory() {
            @Override
            public LoginViewModel create(LoginState initialState) {
              return new LoginViewModel(initialState, singletonCImpl.providerAccountRepositoryProvider.get(), singletonCImpl.context(), mavericksViewModelCImpl.yTAccountRepository());
            }
          });

          case 3: // com.braradex.app.customer.vm.CustomerServiceViewModel.Factory 
          return (T) (new CustomerServiceViewModel.Factory() {
            @Override
            public CustomerServiceViewModel create(CustomerServiceState initialState) {
              return new CustomerServiceViewModel(initialState, singletonCImpl.providerAccountRepositoryProvider.get(), DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());
            }
          });

          case 4: // com.braradex.app.device.vm.DeviceBoundViewModel.Factory 
          return (T) (new DeviceBoundViewModel.Factory() {
            @Override
            public DeviceBoundViewModel create(DeviceBoundState initialState) {
              // Two steps: the static factory builds the ViewModel from thirteen arguments, mixing
              // singletons, eight new use cases and a new DaoWrapper. Then
              // injectDeviceBoundViewModel sets its io field. Because that field is set after the
              // constructor returns, code running during construction cannot see the dispatcher
              // yet.
              return mavericksViewModelCImpl.injectDeviceBoundViewModel(DeviceBoundViewModel_Factory.newInstance(initialState, singletonCImpl.providerAccountRepositoryProvider.get(), new DeviceInfoListQueryUseCase(), new DeviceOnlineStatusUseCase(), new DeviceThumbnailUseCase(), new DeviceBatteryQueryUseCase(), mavericksViewModelCImpl.serviceUrlUseCase(), new DeviceServiceQueryUseCase(), new QueryPushSwitchUseCase(), new UpdatePushSwitchUseCase(), singletonCImpl.provideDeviceFacadeManagerProvider.get(), singletonCImpl.daoWrapper(), singletonCImpl.context()));
            }
          });

          case 5: // com.braradex.app.device.activity.binding.BindingDeviceViewModel.Factory 
          return (T) (new BindingDeviceViewModel.Factory() {
            @Override
            public BindingDeviceViewModel create(BindingDeviceState initialState) {
              // Only the initial state and context() are passed; every BindingDeviceViewModel
              // created here shares nothing else with other ViewModels.
              return new BindingDeviceViewModel(initialState, singletonCImpl.context());
            }
          });

          case 6: // com.braradex.app.device.vm.WifiConfigureViewModel.Factory 
          return (T) (new WifiConfigureViewModel.Factory() {
            @Override
            public WifiConfigureViewModel create(WifiConfigureState initialState) {
              // Takes ApplicationContextModule's context binding directly instead of context(),
              // the same source the database uses.
              return new WifiConfigureViewModel(initialState, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
            }
          });

          case 7: // com.braradex.app.device.vm.NameConfigureViewModel.Factory 
          return (T) (new NameConfigureViewModel.Factory() {
            @Override
            public NameConfigureViewModel create(NameConfigureState initialState) {
              // Gets a fresh DeviceDao lookup and dispatcher per ViewModel; the database behind
              // the DAO is the shared singleton.
              return new NameConfigureViewModel(initialState, singletonCImpl.deviceDao(), singletonCImpl.context(), DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());
            }
          });

          case 8: // com.braradex.app.device.vm.DevicePlayViewModel.Factory 
          return (T) (new DevicePlayViewModel.Factory() {
            @Override
            public DevicePlayViewModel create(DevicePlayState initialState) {
              // Holds the shared device manager and account repository together with per-ViewModel
              // objects: a new online-status use case, dispatcher and DaoWrapper.
              return new DevicePlayViewModel(initialState, singletonCImpl.provideDeviceFacadeManagerProvider.get(), new DeviceOnceOnlineStatusUseCase(), DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher(), singletonCImpl.daoWrapper(), singletonCImpl.providerAccountRepositoryProvider.get());
            }
          });

          case 9: // com.braradex.app.device.vm.DeviceSettingsViewModel.Factory 
          return (T) (new DeviceSettingsViewModel.Factory() {
            @Override
            public DeviceSettingsViewModel create(DeviceSettingsState initialState) {
              // Seven dependencies in constructor order. DeviceOnceOnlineStatusUseCase is newly
              // constructed here, just as in DevicePlayViewModel, so the two never share that use
              // case object.
              return new DeviceSettingsViewModel(initialState, new DeviceInfoQueryUseCase(), new DeviceUnbindUseCase(), new DeviceOnceOnlineStatusUseCase(), DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher(), singletonCImpl.provideDeviceFacadeManagerProvider.get(), singletonCImpl.daoWrapper(), singletonCImpl.context());
            }
          });

          case 10: // com.braradex.app.device.vm.DeviceRecordViewModel.Factory 
          return (T) (new DeviceRecordViewModel.Factory() {
            @Override
            public DeviceRecordViewModel create(DeviceRecordState initialState) {
              return new DeviceRecordViewModel(initialState, singletonCImpl.daoWrapper());
            }
          });

          case 11: // com.braradex.app.device.vm.DeviceRotateViewModel.Factory 
          return (T) (new DeviceRotateViewModel.Factory() {
            @Override
            public DeviceRotateViewModel create(DeviceRotateState initialState) {
              return new DeviceRotateViewModel(initialState, singletonCImpl.context(), singletonCImpl.daoWrapper());
            }
          });

          case 12: // com.braradex.app.device.vm.LiveNetworkViewModel.Factory 
          return (T) (new LiveNetworkViewModel.Factory() {
            @Override
            public LiveNetworkViewModel create(LiveNetworkState initialState) {
              // NetworkSpeedUseCase is new per ViewModel but wraps the singleton NetworkSpeedUtil,
              // so measurements from different screens go through one utility object.
              return new LiveNetworkViewModel(initialState, DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher(), mavericksViewModelCImpl.networkSpeedUseCase());
            }
          });

          case 13: // com.braradex.app.device.vm.NightVisionViewModel.Factory 
          return (T) (new NightVisionViewModel.Factory() {
            @Override
            public NightVisionViewModel create(NightVisionState initialState) {
              return new NightVisionViewModel(initialState, singletonCImpl.daoWrapper(), singletonCImpl.context());
            }
          });

          case 14: // com.braradex.app.device.vm.NightVisionPlusViewModel.Factory 
          return (T) (new NightVisionPlusViewModel.Factory() {
            @Override
            public NightVisionPlusViewModel create(NightVisionPlusState initialState) {
              return new NightVisionPlusViewModel(initialState, singletonCImpl.daoWrapper());
            }
          });

          case 15: // com.braradex.app.device.vm.MotionDetectionViewModel.Factory 
          return (T) (new MotionDetectionViewModel.Factory() {
            @Override
            public MotionDetectionViewModel create(MotionDetectionState initialState) {
              return new MotionDetectionViewModel(initialState, singletonCImpl.daoWrapper(), DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher(), singletonCImpl.context());
            }
          });

          case 16: // com.braradex.app.device.vm.SpeakerVolumeViewModel.Factory 
          return (T) (new SpeakerVolumeViewModel.Factory() {
            @Override
            public SpeakerVolumeViewModel create(SpeakerVolumeState initialState) {
              return new SpeakerVolumeViewModel(initialState, singletonCImpl.daoWrapper());
            }
          });

          case 17: // com.braradex.app.device.vm.DeviceStorageViewModel.Factory 
          return (T) (new DeviceStorageViewModel.Factory() {
            @Override
            public DeviceStorageViewModel create(DeviceStorageState initialState) {
              return new DeviceStorageViewModel(initialState, singletonCImpl.daoWrapper(), DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());
            }
          });

          case 18: // com.braradex.app.device.vm.AlarmInsViewModel.Factory 
          return (T) (new AlarmInsViewModel.Factory() {
            @Override
            public AlarmInsViewModel create(AlarmInsState initialState) {
              return new AlarmInsViewModel(initialState, singletonCImpl.daoWrapper(), singletonCImpl.context(), DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());
            }
          });

          case 19: // com.braradex.app.device.vm.DeviceInfoViewModel.Factory 
          return (T) (new DeviceInfoViewModel.Factory() {
            @Override
            public DeviceInfoViewModel create(DeviceInfoState initialState) {
              // Constructor order here puts the dispatcher before context and DaoWrapper; swapping
              // equal types would not be caught by the compiler if two parameters shared a type.
              return new DeviceInfoViewModel(initialState, singletonCImpl.provideDeviceFacadeManagerProvider.get(), new DeviceInfoQueryUseCase(), new DeviceRenameUseCase(), DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher(), singletonCImpl.context(), singletonCImpl.daoWrapper());
            }
          });

          case 20: // com.braradex.app.device.vm.CloudPlayBackViewModel.Factory 
          return (T) (new CloudPlayBackViewModel.Factory() {
            @Override
            public CloudPlayBackViewModel create(CloudPlayBackState initialState) {
              // Three use cases are created per ViewModel; QueryMessageCategoryUseCase is also
              // newly built by CardPlayBack and AlertMessageList factories, so none share it.
              return new CloudPlayBackViewModel(initialState, singletonCImpl.context(), new CloudStoragePlaybackQueryUseCase(), new ValueServiceOfDeviceUseCase(), new QueryMessageCategoryUseCase(), DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());
            }
          });

          case 21: // com.braradex.app.device.vm.CardPlayBackViewModel.Factory 
          return (T) (new CardPlayBackViewModel.Factory() {
            @Override
            public CardPlayBackViewModel create(CardPlayBackState initialState) {
              return new CardPlayBackViewModel(initialState, singletonCImpl.context(), DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher(), new QueryMessageCategoryUseCase());
            }
          });

          case 22: // com.braradex.app.device.vm.DeviceShareViewModel.Factory 
          return (T) (new DeviceShareViewModel.Factory() {
            @Override
            public DeviceShareViewModel create(DeviceShareState initialState) {
              return new DeviceShareViewModel(initialState, new DeviceSharingQueryUseCase(), new DeviceSharingToAccountUseCase(), new DeviceSharingRemoveAccountUseCase(), singletonCImpl.providerAccountRepositoryProvider.get(), singletonCImpl.context());
            }
          });

          case 23: // com.braradex.app.device.vm.NotificationSettingViewModel.Factory 
          return (T) (new NotificationSettingViewModel.Factory() {
            @Override
            public NotificationSettingViewModel create(NotificationSettingState initialState) {
              // Needs no singleton at all: both push-switch use cases are constructed fresh for
              // each ViewModel.
              return new NotificationSettingViewModel(initialState, new QueryPushSwitchUseCase(), new UpdatePushSwitchUseCase());
            }
          });

          case 24: // com.braradex.app.device.vm.DeviceControlViewModel.Factory 
          return (T) (new DeviceControlViewModel.Factory() {
            @Override
            public DeviceControlViewModel create(DeviceControlState initialState) {
              // AllPresetInstructionUseCase here is the same no-argument class PSPListActivity
              // receives; each gets its own instance.
              return new DeviceControlViewModel(initialState, singletonCImpl.provideDeviceFacadeManagerProvider.get(), DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher(), singletonCImpl.context(), singletonCImpl.daoWrapper(), new AllPresetInstructionUseCase());
            }
          });

          case 25: // com.braradex.app.device.vm.CruiseViewModel.Factory 
          return (T) (new CruiseViewModel.Factory() {
            @Override
            public CruiseViewModel create(CruiseViewState initialState) {
              return new CruiseViewModel(initialState, DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher(), singletonCImpl.context());
            }
          });

          case 26: // com.braradex.app.device.vm.PresetPointViewModel.Factory 
          return (T) (new PresetPointViewModel.Factory() {
            @Override
            public PresetPointViewModel create(PresetPointState initialState) {
              // All three V2 use cases come from the helper methods above, so each wraps its own
              // DevicePspDao lookup, and the dispatcher is fetched per ViewModel.
              return new PresetPointViewModel(initialState, mavericksViewModelCImpl.allPresetInstructionV2UseCase(), mavericksViewModelCImpl.updatePresetPointV2UseCase(), mavericksViewModelCImpl.deletePresetPointV2UseCase(), DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());
            }
          });

          case 27: // com.braradex.app.device.vm.ConnectViewModel.Factory 
          return (T) (new ConnectViewModel.Factory() {
            @Override
            public ConnectViewModel create(ConnectState initialState) {
              return new ConnectViewModel(initialState, singletonCImpl.context());
            }
          });

          case 28: // com.braradex.app.device.vm.DeviceBoundApViewModel.Factory 
          return (T) (new DeviceBoundApViewModel.Factory() {
            @Override
            public DeviceBoundApViewModel create(DeviceBoundApState initialState) {
              // Gets a new DaoWrapper and dispatcher per ViewModel; the wrapper still sits on the
              // single shared database.
              return new DeviceBoundApViewModel(initialState, singletonCImpl.daoWrapper(), DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());
            }
          });

          case 29: // com.braradex.app.message.vm.AlertMessageListViewModel.Factory 
          return (T) (new AlertMessageListViewModel.Factory() {
            @Override
            public AlertMessageListViewModel create(AlertMessageListState initialState) {
              // Pairs the shared device manager with two freshly built message query use cases and
              // context().
              return new AlertMessageListViewModel(initialState, singletonCImpl.provideDeviceFacadeManagerProvider.get(), new QueryMessageCategoryUseCase(), new QueryMessageByDateUseCase(), singletonCImpl.context());
            }
          });

          case 30: // com.braradex.app.message.vm.AlertMessageDetailViewModel.Factory 
          return (T) (new AlertMessageDetailViewModel.Factory() {
            @Override
            public AlertMessageDetailViewModel create(AlertMessageDetailState initialState) {
              return new AlertMessageDetailViewModel(initialState, singletonCImpl.context(), singletonCImpl.daoWrapper());
            }
          });

          case 31: // com.braradex.app.mine.MineViewModel.Factory 
          return (T) (new MineViewModel.Factory() {
            @Override
            public MineViewModel create(MineState initialSate) {
              // Five dependencies: two singletons (device manager, account repository), a fresh
              // dispatcher and a fresh UserDao lookup, after the initial state.
              return new MineViewModel(initialSate, singletonCImpl.provideDeviceFacadeManagerProvider.get(), singletonCImpl.providerAccountRepositoryProvider.get(), DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher(), singletonCImpl.userDao());
            }
          });

          // Unreachable for the ids assigned in initialize(); any other id throws AssertionError
          // carrying the id.
          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * Sets DeviceBoundViewModel's io field after construction and returns the same instance, so
     * the factory in case 4 can return the result directly.
     */
    private DeviceBoundViewModel injectDeviceBoundViewModel(DeviceBoundViewModel instance) {
      DeviceBoundViewModel_MembersInjector.injectIo(instance, DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());
      return instance;
    }
  }

  /**
   * Needs only the singleton; each build() returns a new MavericksViewModelCImpl with its own, not
   * yet built, factory objects.
   */
  private static final class MavericksViewModelCBuilder implements XCamApplication_HiltComponents.MavericksViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private MavericksViewModelCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public XCamApplication_HiltComponents.MavericksViewModelC build() {
      return new MavericksViewModelCImpl(singletonCImpl);
    }
  }

  /**
   * Service component; it stores only the singleton reference and defines no bindings of its own.
   */
  private static final class ServiceCImpl extends XCamApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  private static final class ServiceCBuilder implements XCamApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // Null services are rejected here with NullPointerException.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public XCamApplication_HiltComponents.ServiceC build() {
      // build() without service(...) throws IllegalStateException naming Service.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }
}
