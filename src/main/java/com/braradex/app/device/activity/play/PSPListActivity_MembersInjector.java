package com.braradex.app.device.activity.play;

import com.braradex.app.device.domain.AllPresetInstructionUseCase;
import com.braradex.app.device.domain.DeletePresetPointUseCase;
import com.braradex.core.data.database.DaoWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Sets the injected fields of a PSPListActivity (io dispatcher, database wrapper and the two preset
 * use cases) from their providers each time injectMembers runs.
 */
public final class PSPListActivity_MembersInjector implements MembersInjector<PSPListActivity> {
  private final Provider<CoroutineDispatcher> ioProvider;

  private final Provider<DaoWrapper> daoWrapperProvider;

  private final Provider<AllPresetInstructionUseCase> allPresetInstructionProvider;

  private final Provider<DeletePresetPointUseCase> deletePresetInstructionProvider;

  public PSPListActivity_MembersInjector(Provider<CoroutineDispatcher> ioProvider,
      Provider<DaoWrapper> daoWrapperProvider,
      Provider<AllPresetInstructionUseCase> allPresetInstructionProvider,
      Provider<DeletePresetPointUseCase> deletePresetInstructionProvider) {
    this.ioProvider = ioProvider;
    this.daoWrapperProvider = daoWrapperProvider;
    this.allPresetInstructionProvider = allPresetInstructionProvider;
    this.deletePresetInstructionProvider = deletePresetInstructionProvider;
  }

  public static MembersInjector<PSPListActivity> create(Provider<CoroutineDispatcher> ioProvider,
      Provider<DaoWrapper> daoWrapperProvider,
      Provider<AllPresetInstructionUseCase> allPresetInstructionProvider,
      Provider<DeletePresetPointUseCase> deletePresetInstructionProvider) {
    return new PSPListActivity_MembersInjector(ioProvider, daoWrapperProvider,
        allPresetInstructionProvider, deletePresetInstructionProvider);
  }

  @Override
  public void injectMembers(PSPListActivity instance) {
    injectIo(instance, ioProvider.get());
    injectDaoWrapper(instance, daoWrapperProvider.get());
    injectAllPresetInstruction(instance, allPresetInstructionProvider.get());
    injectDeletePresetInstruction(instance, deletePresetInstructionProvider.get());
  }

  public static void injectIo(PSPListActivity instance, CoroutineDispatcher io) {
    instance.io = io;
  }

  public static void injectDaoWrapper(PSPListActivity instance, DaoWrapper daoWrapper) {
    instance.daoWrapper = daoWrapper;
  }

  public static void injectAllPresetInstruction(PSPListActivity instance,
      AllPresetInstructionUseCase allPresetInstruction) {
    instance.allPresetInstruction = allPresetInstruction;
  }

  public static void injectDeletePresetInstruction(PSPListActivity instance,
      DeletePresetPointUseCase deletePresetInstruction) {
    instance.deletePresetInstruction = deletePresetInstruction;
  }
}
