/*
 * Declares Hilt's Dagger component tree for the app: a @Singleton root, SingletonC, and child
 * subcomponents for retained activity state, activities, view models, Mavericks view models,
 * fragments, views and services. A parent reaches each child through a small @Module whose
 * subcomponents attribute installs it and whose @Binds method exposes the child's Builder as
 * Hilt's builder interface. The chain runs SingletonC, ActivityRetainedC, ActivityC, FragmentC,
 * ViewWithFragmentC, with ViewModelC under ActivityRetainedC, ViewC under ActivityC, and
 * MavericksViewModelC and ServiceC under SingletonC. The injector interfaces each component
 * implements decide which classes it can inject.
 */
package com.braradex.xcam;

import com.airbnb.mvrx.hilt.CreateMavericksViewModelComponent;
import com.airbnb.mvrx.hilt.HiltMavericksEntryPoint;
import com.airbnb.mvrx.hilt.MavericksViewModelComponent;
import com.airbnb.mvrx.hilt.MavericksViewModelComponentBuilder;
import com.airbnb.mvrx.hilt.MavericksViewModelScoped;
import com.braradex.app.account.activity.LoginActivity_GeneratedInjector;
import com.braradex.app.account.activity.LoginV2Activity_GeneratedInjector;
import com.braradex.app.account.activity.PasswordActivity_GeneratedInjector;
import com.braradex.app.account.activity.UpdatePasswordActivity_GeneratedInjector;
import com.braradex.app.account.di.AccountViewModelModule;
import com.braradex.app.account.fragment.LoginCodeFragment_GeneratedInjector;
import com.braradex.app.account.fragment.LoginFragment_GeneratedInjector;
import com.braradex.app.customer.di.CustomerServiceViewModelModule;
import com.braradex.app.customer.fragment.CustomerServiceFragment_GeneratedInjector;
import com.braradex.app.device.activity.DeviceBoundListActivity_GeneratedInjector;
import com.braradex.app.device.activity.binding.AddDeviceFailedActivity_GeneratedInjector;
import com.braradex.app.device.activity.binding.BindingDeviceQrDisplayActivity_GeneratedInjector;
import com.braradex.app.device.activity.binding.BindingDeviceWifiConfigureActivity_GeneratedInjector;
import com.braradex.app.device.activity.binding.BindingResetActivity_GeneratedInjector;
import com.braradex.app.device.activity.binding.ConnectActivity_GeneratedInjector;
import com.braradex.app.device.activity.play.CameraPlayActivity_GeneratedInjector;
import com.braradex.app.device.activity.play.PSPListActivity_GeneratedInjector;
import com.braradex.app.device.activity.play.call.VideoCallPlayActivity_GeneratedInjector;
import com.braradex.app.device.activity.settings.AntiFlickerActivity_GeneratedInjector;
import com.braradex.app.device.activity.settings.CameraSettingActivity_GeneratedInjector;
import com.braradex.app.device.activity.settings.CruiseTrackActivity_GeneratedInjector;
import com.braradex.app.device.activity.settings.DeviceInfoActivity_GeneratedInjector;
import com.braradex.app.device.activity.settings.DeviceNetworkShowSettingActivity_GeneratedInjector;
import com.braradex.app.device.activity.settings.DevicePictureSettingActivity_GeneratedInjector;
import com.braradex.app.device.activity.settings.DeviceRebootActivity_GeneratedInjector;
import com.braradex.app.device.activity.settings.DeviceRecordSettingActivity_GeneratedInjector;
import com.braradex.app.device.activity.settings.DeviceRotateSettingActivity_GeneratedInjector;
import com.braradex.app.device.activity.settings.DeviceRotateSettingV2Activity_GeneratedInjector;
import com.braradex.app.device.activity.settings.DeviceSettingsActivity_GeneratedInjector;
import com.braradex.app.device.activity.settings.DeviceUpdateNameActivity_GeneratedInjector;
import com.braradex.app.device.di.DeviceModule;
import com.braradex.app.device.di.DeviceViewModelModule;
import com.braradex.app.device.fragment.DeviceBoundDrawerFragment_GeneratedInjector;
import com.braradex.app.device.fragment.DrawerMenuFragment_GeneratedInjector;
import com.braradex.app.message.activity.AlertMessageDetailActivity_GeneratedInjector;
import com.braradex.app.message.di.MessageViewModelModule;
import com.braradex.app.mine.MineFragment_GeneratedInjector;
import com.braradex.app.mine.MineViewModelModule;
import com.braradex.app.mine.setting.AccountManagerActivity_GeneratedInjector;
import com.braradex.app.mine.setting.AppSettingActivity_GeneratedInjector;
import com.braradex.app.mine.setting.CommonSettingActivity_GeneratedInjector;
import com.braradex.app.mine.setting.ScanActivity_GeneratedInjector;
import com.braradex.app.mine.setting.SignOutActivity_GeneratedInjector;
import com.braradex.app.mine.setting.UserInfoActivity_GeneratedInjector;
import com.braradex.core.common.dispatcher.di.DispatcherModule;
import com.braradex.core.data.database.DaoModule;
import com.braradex.core.data.database.DatabaseModule;
import com.braradex.core.data.di.RepositoryModule;
import com.braradex.core.network.di.NetworkModule;
import com.braradex.xcam.di.LatteModule;
import com.braradex.xcam.push.CamPushMessageReceive_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class XCamApplication_HiltComponents {
  /**
   * Only a holder for the nested component types, so it is never instantiated.
   */
  private XCamApplication_HiltComponents() {
  }

  /**
   * Child of FragmentC, reached through ViewWithFragmentCBuilderModule. It lists no injector
   * interfaces and no modules, so it adds no bindings of its own and sees only those of FragmentC
   * and its ancestors.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Dagger implements this Builder, and a parent can inject it only because a module lists
     * ViewWithFragmentC in its subcomponents attribute.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Per-fragment component; installing ViewWithFragmentCBuilderModule makes ViewWithFragmentC its
   * child. Each listed fragment injector adds one inject method, so a fragment that needs field
   * injection must have its injector interface listed here. FragmentEntryPoint and the builder
   * entry point let Hilt fetch the view-model factories and the child builder from an instance of
   * this component.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements LoginCodeFragment_GeneratedInjector, LoginFragment_GeneratedInjector, CustomerServiceFragment_GeneratedInjector, DeviceBoundDrawerFragment_GeneratedInjector, DrawerMenuFragment_GeneratedInjector, MineFragment_GeneratedInjector,
      FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    /**
     * Extends FragmentComponentBuilder, so ActivityC can hand it out through
     * FragmentComponentBuilderEntryPoint without naming FragmentC.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC for views, with no modules or injectors of its own. ActivityC gives out its
   * builder through ViewComponentBuilderEntryPoint.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Component for AndroidX view models, created under ActivityRetainedC.
   * HiltWrapper_HiltViewModelFactory_ViewModelModule supplies its bindings, and
   * ViewModelFactoriesEntryPoint lets HiltViewModelFactory look up view models from each instance.
   */
  @Subcomponent(
      modules = HiltWrapper_HiltViewModelFactory_ViewModelModule.class
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements LoginActivity_GeneratedInjector, LoginV2Activity_GeneratedInjector, PasswordActivity_GeneratedInjector, UpdatePasswordActivity_GeneratedInjector, DeviceBoundListActivity_GeneratedInjector, AddDeviceFailedActivity_GeneratedInjector, BindingDeviceQrDisplayActivity_GeneratedInjector, BindingDeviceWifiConfigureActivity_GeneratedInjector, BindingResetActivity_GeneratedInjector, ConnectActivity_GeneratedInjector, CameraPlayActivity_GeneratedInjector, PSPListActivity_GeneratedInjector, VideoCallPlayActivity_GeneratedInjector, AntiFlickerActivity_GeneratedInjector, CameraSettingActivity_GeneratedInjector, CruiseTrackActivity_GeneratedInjector, DeviceInfoActivity_GeneratedInjector, DeviceNetworkShowSettingActivity_GeneratedInjector, DevicePictureSettingActivity_GeneratedInjector, DeviceRebootActivity_GeneratedInjector, DeviceRecordSettingActivity_GeneratedInjector, DeviceRotateSettingActivity_GeneratedInjector, DeviceRotateSettingV2Activity_GeneratedInjector, DeviceSettingsActivity_GeneratedInjector, DeviceUpdateNameActivity_GeneratedInjector, AlertMessageDetailActivity_GeneratedInjector, AccountManagerActivity_GeneratedInjector, AppSettingActivity_GeneratedInjector, CommonSettingActivity_GeneratedInjector, ScanActivity_GeneratedInjector, SignOutActivity_GeneratedInjector, UserInfoActivity_GeneratedInjector, SplashActivity_GeneratedInjector,
      ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Component that survives activity recreation, child of SingletonC. Its modules add lifecycle
   * bindings and install ActivityC and ViewModelC, so both of those inherit its bindings.
   * ActivityComponentBuilderEntryPoint gives out the ActivityC builder, and the lifecycle entry
   * point exposes its retained lifecycle.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  @MavericksViewModelScoped
  @Subcomponent(
      modules = {
          AccountViewModelModule.class,
          CustomerServiceViewModelModule.class,
          DeviceViewModelModule.class,
          MessageViewModelModule.class,
          MineViewModelModule.class
      }
  )
  public abstract static class MavericksViewModelC implements HiltMavericksEntryPoint, MavericksViewModelComponent, GeneratedComponent {
    // This is the builder that SingletonC exposes through CreateMavericksViewModelComponent.
    @Subcomponent.Builder
    interface Builder extends MavericksViewModelComponentBuilder {
    }
  }

  /**
   * Child of SingletonC for Android services. Without modules or injectors it offers only the root
   * bindings, and SingletonC hands out its builder through ServiceComponentBuilderEntryPoint.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          DaoModule.class,
          DatabaseModule.class,
          DeviceModule.class,
          DispatcherModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          LatteModule.class,
          NetworkModule.class,
          RepositoryModule.class,
          ActivityRetainedCBuilderModule.class,
          MavericksViewModelCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements CreateMavericksViewModelComponent, XCamApplication_GeneratedInjector, CamPushMessageReceive_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent,
      GeneratedComponent {
  }

  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Included by ActivityC, which makes FragmentC a child of each activity component.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Included by ActivityC alongside FragmentCBuilderModule, so views and fragments are siblings
   * under the activity.
   */
  @Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Included by ActivityRetainedC, so a view-model component sees retained bindings but none from
   * ActivityC.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Included by ActivityRetainedC; each ActivityC built through it inherits that retained
   * component's bindings.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Included by SingletonC, the first link of the activity chain.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Included by SingletonC, which is why MavericksViewModelC sits outside the activity chain.
   */
  @Module(
      subcomponents = MavericksViewModelC.class
  )
  interface MavericksViewModelCBuilderModule {
    @Binds
    MavericksViewModelComponentBuilder bind(MavericksViewModelC.Builder builder);
  }

  /**
   * Included by SingletonC, so services get no retained or activity bindings.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
