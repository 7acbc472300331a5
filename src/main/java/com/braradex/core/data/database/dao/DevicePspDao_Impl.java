package com.braradex.core.data.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.braradex.core.data.database.model.DevicePspEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation", "rawtypes", "unused"})
public final class DevicePspDao_Impl implements DevicePspDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DevicePspEntity> __insertionAdapterOfDevicePspEntity;

  private final EntityDeletionOrUpdateAdapter<DevicePspEntity> __deletionAdapterOfDevicePspEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeletePsp;

  public DevicePspDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDevicePspEntity = new EntityInsertionAdapter<DevicePspEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `psp` (`deviceKey`,`deviceId`,`pspIndex`,`name`,`icon`,`x`,`y`,`z`,`extra`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final DevicePspEntity entity) {
        if (entity.getDeviceKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getDeviceKey());
        }
        if (entity.getDeviceId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getDeviceId());
        }
        statement.bindLong(3, entity.getPspIndex());
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        if (entity.getIcon() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getIcon());
        }
        if (entity.getX() == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, entity.getX());
        }
        if (entity.getY() == null) {
          statement.bindNull(7);
        } else {
          statement.bindDouble(7, entity.getY());
        }
        if (entity.getZ() == null) {
          statement.bindNull(8);
        } else {
          statement.bindDouble(8, entity.getZ());
        }
        if (entity.getExtra() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getExtra());
        }
      }
    };
    this.__deletionAdapterOfDevicePspEntity = new EntityDeletionOrUpdateAdapter<DevicePspEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `psp` WHERE `deviceKey` = ? AND `pspIndex` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final DevicePspEntity entity) {
        if (entity.getDeviceKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getDeviceKey());
        }
        statement.bindLong(2, entity.getPspIndex());
      }
    };
    this.__preparedStmtOfDeletePsp = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM psp WHERE deviceId = ? AND pspIndex = ?";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertPspList(final List<DevicePspEntity> pspList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfDevicePspEntity.insertAndReturnIdsList(pspList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertPsp(final DevicePspEntity psp) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfDevicePspEntity.insertAndReturnId(psp);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePspList(final List<DevicePspEntity> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDevicePspEntity.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePsp(final DevicePspEntity data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDevicePspEntity.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object updatePsp(final DevicePspEntity cruise, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDevicePspEntity.insert(cruise);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deletePsp(final String deviceId, final int index, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePsp.acquire();
        int _argIndex = 1;
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, deviceId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, index);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeletePsp.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getDevicePspList(final String deviceId, final Continuation<? super List<DevicePspEntity>> $completion) {
    final String _sql = "SELECT * FROM psp WHERE deviceId = ? ORDER BY pspIndex ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DevicePspEntity>>() {
      @Override
      @NonNull
      public List<DevicePspEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfPspIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "pspIndex");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfX = CursorUtil.getColumnIndexOrThrow(_cursor, "x");
          final int _cursorIndexOfY = CursorUtil.getColumnIndexOrThrow(_cursor, "y");
          final int _cursorIndexOfZ = CursorUtil.getColumnIndexOrThrow(_cursor, "z");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          final List<DevicePspEntity> _result = new ArrayList<DevicePspEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DevicePspEntity _item;
            final String _tmpDeviceKey;
            if (_cursor.isNull(_cursorIndexOfDeviceKey)) {
              _tmpDeviceKey = null;
            } else {
              _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
            }
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final int _tmpPspIndex;
            _tmpPspIndex = _cursor.getInt(_cursorIndexOfPspIndex);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            final Float _tmpX;
            if (_cursor.isNull(_cursorIndexOfX)) {
              _tmpX = null;
            } else {
              _tmpX = _cursor.getFloat(_cursorIndexOfX);
            }
            final Float _tmpY;
            if (_cursor.isNull(_cursorIndexOfY)) {
              _tmpY = null;
            } else {
              _tmpY = _cursor.getFloat(_cursorIndexOfY);
            }
            final Float _tmpZ;
            if (_cursor.isNull(_cursorIndexOfZ)) {
              _tmpZ = null;
            } else {
              _tmpZ = _cursor.getFloat(_cursorIndexOfZ);
            }
            final String _tmpExtra;
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _tmpExtra = null;
            } else {
              _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            }
            _item = new DevicePspEntity(_tmpDeviceKey,_tmpDeviceId,_tmpPspIndex,_tmpName,_tmpIcon,_tmpX,_tmpY,_tmpZ,_tmpExtra);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<DevicePspEntity>> getDevicePspListFlow(final String deviceId) {
    final String _sql = "SELECT * FROM psp WHERE deviceId = ? ORDER BY pspIndex ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"psp"}, new Callable<List<DevicePspEntity>>() {
      @Override
      @NonNull
      public List<DevicePspEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfPspIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "pspIndex");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfX = CursorUtil.getColumnIndexOrThrow(_cursor, "x");
          final int _cursorIndexOfY = CursorUtil.getColumnIndexOrThrow(_cursor, "y");
          final int _cursorIndexOfZ = CursorUtil.getColumnIndexOrThrow(_cursor, "z");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          final List<DevicePspEntity> _result = new ArrayList<DevicePspEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DevicePspEntity _item;
            final String _tmpDeviceKey;
            if (_cursor.isNull(_cursorIndexOfDeviceKey)) {
              _tmpDeviceKey = null;
            } else {
              _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
            }
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final int _tmpPspIndex;
            _tmpPspIndex = _cursor.getInt(_cursorIndexOfPspIndex);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            final Float _tmpX;
            if (_cursor.isNull(_cursorIndexOfX)) {
              _tmpX = null;
            } else {
              _tmpX = _cursor.getFloat(_cursorIndexOfX);
            }
            final Float _tmpY;
            if (_cursor.isNull(_cursorIndexOfY)) {
              _tmpY = null;
            } else {
              _tmpY = _cursor.getFloat(_cursorIndexOfY);
            }
            final Float _tmpZ;
            if (_cursor.isNull(_cursorIndexOfZ)) {
              _tmpZ = null;
            } else {
              _tmpZ = _cursor.getFloat(_cursorIndexOfZ);
            }
            final String _tmpExtra;
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _tmpExtra = null;
            } else {
              _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            }
            _item = new DevicePspEntity(_tmpDeviceKey,_tmpDeviceId,_tmpPspIndex,_tmpName,_tmpIcon,_tmpX,_tmpY,_tmpZ,_tmpExtra);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
