package com.braradex.core.data.database;

import com.braradex.core.data.database.dao.UserDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaoModule_ProvidesUserDaoFactory implements Factory<UserDao> {
  private final Provider<LatteDataBase> dataBaseProvider;

  public DaoModule_ProvidesUserDaoFactory(Provider<LatteDataBase> dataBaseProvider) {
    this.dataBaseProvider = dataBaseProvider;
  }

  @Override
  public UserDao get() {
    return providesUserDao(dataBaseProvider.get());
  }

  public static DaoModule_ProvidesUserDaoFactory create(Provider<LatteDataBase> dataBaseProvider) {
    return new DaoModule_ProvidesUserDaoFactory(dataBaseProvider);
  }

  public static UserDao providesUserDao(LatteDataBase dataBase) {
    return Preconditions.checkNotNullFromProvides(DaoModule.INSTANCE.providesUserDao(dataBase));
  }
}
