package com.braradex.core.data.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.braradex.core.data.database.dao.DeviceAttrValueDao;
import com.braradex.core.data.database.dao.DeviceAttrValueDao_Impl;
import com.braradex.core.data.database.dao.DeviceAttributeDao;
import com.braradex.core.data.database.dao.DeviceAttributeDao_Impl;
import com.braradex.core.data.database.dao.DeviceDao;
import com.braradex.core.data.database.dao.DeviceDao_Impl;
import com.braradex.core.data.database.dao.DevicePspDao;
import com.braradex.core.data.database.dao.DevicePspDao_Impl;
import com.braradex.core.data.database.dao.UserDao;
import com.braradex.core.data.database.dao.UserDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database implementation, written in the form room-compiler 2.6.1 generates. The tables
 * are the ones the DAO implementations read and write: device, device_attribute,
 * device_attr_value, psp and user.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LatteDataBase_Impl extends LatteDataBase {
  private volatile DeviceDao _deviceDao;

  private volatile DeviceAttributeDao _deviceAttributeDao;

  private volatile DeviceAttrValueDao _deviceAttrValueDao;

  private volatile UserDao _userDao;

  private volatile DevicePspDao _devicePspDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `device` (`deviceId` TEXT NOT NULL, `useId` TEXT NOT NULL, `isOwner` INTEGER NOT NULL, `name` TEXT NOT NULL, `icon` TEXT, `thumbnail` TEXT, `online` INTEGER NOT NULL, `isOpen` INTEGER NOT NULL, `networkMode` TEXT NOT NULL, `uuid` TEXT, `type` TEXT, `category_key` TEXT, `category_name` TEXT, `product_key` TEXT, `product_name` TEXT, `extra` TEXT, `qoe` INTEGER, `low` INTEGER, `charging` INTEGER, `deviceServices` TEXT, `flowExpired` INTEGER, `cloudStatus` INTEGER, `cloudExpireTime` INTEGER, `service4GStatus` INTEGER, `service4GExpireTime` INTEGER, `giftTitle` TEXT, `isUnDisturbOn` INTEGER, `secondChannelThumbnail` TEXT, `thirdChannelThumbnail` TEXT, PRIMARY KEY(`deviceId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `device_attribute` (`deviceId` TEXT NOT NULL, `sim` TEXT, `alarm_light` TEXT, `alert_sound` TEXT, `audio_fmt` TEXT, `auto_tracking` TEXT, `battery_cam` TEXT, `call_time` TEXT, `cap_ai` TEXT, `cap_defence` TEXT, `cap_zoom` TEXT, `day_night` TEXT, `device_type` TEXT, `double_light` TEXT, `event_det` TEXT, `ext_flags` TEXT, `ext_instructions` TEXT, `gps` TEXT, `g_sensor` TEXT, `md_capabilities` TEXT, `microphone` TEXT, `multi_channels` TEXT, `pir` TEXT, `profile` TEXT, `record_conf` TEXT, `resolutions` TEXT, `rotate_video` TEXT, `screen` TEXT, `speaker` TEXT, `support_ptz` TEXT, `udf` TEXT, PRIMARY KEY(`deviceId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `device_attr_value` (`deviceId` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`deviceId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `psp` (`deviceKey` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `pspIndex` INTEGER NOT NULL, `name` TEXT, `icon` TEXT, `x` REAL, `y` REAL, `z` REAL, `extra` TEXT, PRIMARY KEY(`deviceKey`, `pspIndex`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`userId` INTEGER NOT NULL, `accountName` TEXT NOT NULL, `nickName` TEXT NOT NULL, PRIMARY KEY(`accountName`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c5b2f0a4e0d7d3b1a9e6f8c2d4b7a1e3')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `device`");
        db.execSQL("DROP TABLE IF EXISTS `device_attribute`");
        db.execSQL("DROP TABLE IF EXISTS `device_attr_value`");
        db.execSQL("DROP TABLE IF EXISTS `psp`");
        db.execSQL("DROP TABLE IF EXISTS `user`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c5b2f0a4e0d7d3b1a9e6f8c2d4b7a1e3", "5f1d3c7b9a2e4d6f8b0a1c3e5d7f9b2a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "device","device_attribute","device_attr_value","psp","user");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `device`");
      _db.execSQL("DELETE FROM `device_attribute`");
      _db.execSQL("DELETE FROM `device_attr_value`");
      _db.execSQL("DELETE FROM `psp`");
      _db.execSQL("DELETE FROM `user`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DeviceDao.class, DeviceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeviceAttributeDao.class, DeviceAttributeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeviceAttrValueDao.class, DeviceAttrValueDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DevicePspDao.class, DevicePspDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public DeviceDao deviceDao() {
    if (_deviceDao != null) {
      return _deviceDao;
    } else {
      synchronized(this) {
        if(_deviceDao == null) {
          _deviceDao = new DeviceDao_Impl(this);
        }
        return _deviceDao;
      }
    }
  }

  @Override
  public DeviceAttributeDao deviceAttributeDao() {
    if (_deviceAttributeDao != null) {
      return _deviceAttributeDao;
    } else {
      synchronized(this) {
        if(_deviceAttributeDao == null) {
          _deviceAttributeDao = new DeviceAttributeDao_Impl(this);
        }
        return _deviceAttributeDao;
      }
    }
  }

  @Override
  public DeviceAttrValueDao deviceAttrValueDao() {
    if (_deviceAttrValueDao != null) {
      return _deviceAttrValueDao;
    } else {
      synchronized(this) {
        if(_deviceAttrValueDao == null) {
          _deviceAttrValueDao = new DeviceAttrValueDao_Impl(this);
        }
        return _deviceAttrValueDao;
      }
    }
  }

  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public DevicePspDao pspDao() {
    if (_devicePspDao != null) {
      return _devicePspDao;
    } else {
      synchronized(this) {
        if(_devicePspDao == null) {
          _devicePspDao = new DevicePspDao_Impl(this);
        }
        return _devicePspDao;
      }
    }
  }
}
