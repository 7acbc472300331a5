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

import com.braradex.core.data.database.model.DeviceAttributeEntity;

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
public final class DeviceAttributeDao_Impl implements DeviceAttributeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DeviceAttributeEntity> __insertionAdapterOfDeviceAttributeEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAttribute;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DeviceAttributeDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceAttributeEntity = new EntityInsertionAdapter<DeviceAttributeEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `device_attribute` (`deviceId`,`sim`,`alarm_light`,`alert_sound`,`audio_fmt`,`auto_tracking`,`battery_cam`,`call_time`,`cap_ai`,`cap_defence`,`cap_zoom`,`day_night`,`device_type`,`double_light`,`event_det`,`ext_flags`,`ext_instructions`,`gps`,`g_sensor`,`md_capabilities`,`microphone`,`multi_channels`,`pir`,`profile`,`record_conf`,`resolutions`,`rotate_video`,`screen`,`speaker`,`support_ptz`,`udf`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final DeviceAttributeEntity entity) {
        if (entity.getDeviceId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getDeviceId());
        }
        if (entity.getSim() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSim());
        }
        if (entity.getAlarmLight() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAlarmLight());
        }
        if (entity.getAlertSound() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAlertSound());
        }
        if (entity.getAudioFmt() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAudioFmt());
        }
        if (entity.getAutoTracking() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAutoTracking());
        }
        if (entity.getBatteryCam() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getBatteryCam());
        }
        if (entity.getCallTime() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getCallTime());
        }
        if (entity.getCapAI() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getCapAI());
        }
        if (entity.getCapDefence() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getCapDefence());
        }
        if (entity.getCapZoom() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getCapZoom());
        }
        if (entity.getDayNight() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getDayNight());
        }
        if (entity.getDeviceType() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getDeviceType());
        }
        if (entity.getDoubleLight() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getDoubleLight());
        }
        if (entity.getEventSet() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getEventSet());
        }
        if (entity.getExtFlags() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getExtFlags());
        }
        if (entity.getExtInstructions() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getExtInstructions());
        }
        if (entity.getGps() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getGps());
        }
        if (entity.getGSensor() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getGSensor());
        }
        if (entity.getMdCapabilities() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getMdCapabilities());
        }
        if (entity.getMicrophone() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getMicrophone());
        }
        if (entity.getMultiChannels() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getMultiChannels());
        }
        if (entity.getPir() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getPir());
        }
        if (entity.getProfile() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getProfile());
        }
        if (entity.getRecordConf() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getRecordConf());
        }
        if (entity.getResolutions() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getResolutions());
        }
        if (entity.getRotateVideo() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getRotateVideo());
        }
        if (entity.getScreen() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getScreen());
        }
        if (entity.getSpeaker() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getSpeaker());
        }
        if (entity.getSupportPTZ() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getSupportPTZ());
        }
        if (entity.getUdf() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getUdf());
        }
      }
    };
    this.__preparedStmtOfDeleteAttribute = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM device_attribute WHERE deviceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM device_attribute";
        return _query;
      }
    };
  }

  @Override
  public Object insertAttribute(final DeviceAttributeEntity attribute, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDeviceAttributeEntity.insert(attribute);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAttributes(final List<DeviceAttributeEntity> attributes, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDeviceAttributeEntity.insert(attributes);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAttribute(final String deviceId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAttribute.acquire();
        int _argIndex = 1;
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, deviceId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAttribute.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getAttribute(final String deviceId, final Continuation<? super DeviceAttributeEntity> $completion) {
    final String _sql = "SELECT * FROM device_attribute WHERE deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DeviceAttributeEntity>() {
      @Override
      @Nullable
      public DeviceAttributeEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfSim = CursorUtil.getColumnIndexOrThrow(_cursor, "sim");
          final int _cursorIndexOfAlarmLight = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_light");
          final int _cursorIndexOfAlertSound = CursorUtil.getColumnIndexOrThrow(_cursor, "alert_sound");
          final int _cursorIndexOfAudioFmt = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_fmt");
          final int _cursorIndexOfAutoTracking = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_tracking");
          final int _cursorIndexOfBatteryCam = CursorUtil.getColumnIndexOrThrow(_cursor, "battery_cam");
          final int _cursorIndexOfCallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "call_time");
          final int _cursorIndexOfCapAi = CursorUtil.getColumnIndexOrThrow(_cursor, "cap_ai");
          final int _cursorIndexOfCapDefence = CursorUtil.getColumnIndexOrThrow(_cursor, "cap_defence");
          final int _cursorIndexOfCapZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "cap_zoom");
          final int _cursorIndexOfDayNight = CursorUtil.getColumnIndexOrThrow(_cursor, "day_night");
          final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
          final int _cursorIndexOfDoubleLight = CursorUtil.getColumnIndexOrThrow(_cursor, "double_light");
          final int _cursorIndexOfEventDet = CursorUtil.getColumnIndexOrThrow(_cursor, "event_det");
          final int _cursorIndexOfExtFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_flags");
          final int _cursorIndexOfExtInstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_instructions");
          final int _cursorIndexOfGps = CursorUtil.getColumnIndexOrThrow(_cursor, "gps");
          final int _cursorIndexOfGSensor = CursorUtil.getColumnIndexOrThrow(_cursor, "g_sensor");
          final int _cursorIndexOfMdCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "md_capabilities");
          final int _cursorIndexOfMicrophone = CursorUtil.getColumnIndexOrThrow(_cursor, "microphone");
          final int _cursorIndexOfMultiChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_channels");
          final int _cursorIndexOfPir = CursorUtil.getColumnIndexOrThrow(_cursor, "pir");
          final int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "profile");
          final int _cursorIndexOfRecordConf = CursorUtil.getColumnIndexOrThrow(_cursor, "record_conf");
          final int _cursorIndexOfResolutions = CursorUtil.getColumnIndexOrThrow(_cursor, "resolutions");
          final int _cursorIndexOfRotateVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "rotate_video");
          final int _cursorIndexOfScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "screen");
          final int _cursorIndexOfSpeaker = CursorUtil.getColumnIndexOrThrow(_cursor, "speaker");
          final int _cursorIndexOfSupportPtz = CursorUtil.getColumnIndexOrThrow(_cursor, "support_ptz");
          final int _cursorIndexOfUdf = CursorUtil.getColumnIndexOrThrow(_cursor, "udf");
          final DeviceAttributeEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final String _tmpSim;
            if (_cursor.isNull(_cursorIndexOfSim)) {
              _tmpSim = null;
            } else {
              _tmpSim = _cursor.getString(_cursorIndexOfSim);
            }
            final String _tmpAlarmLight;
            if (_cursor.isNull(_cursorIndexOfAlarmLight)) {
              _tmpAlarmLight = null;
            } else {
              _tmpAlarmLight = _cursor.getString(_cursorIndexOfAlarmLight);
            }
            final String _tmpAlertSound;
            if (_cursor.isNull(_cursorIndexOfAlertSound)) {
              _tmpAlertSound = null;
            } else {
              _tmpAlertSound = _cursor.getString(_cursorIndexOfAlertSound);
            }
            final String _tmpAudioFmt;
            if (_cursor.isNull(_cursorIndexOfAudioFmt)) {
              _tmpAudioFmt = null;
            } else {
              _tmpAudioFmt = _cursor.getString(_cursorIndexOfAudioFmt);
            }
            final String _tmpAutoTracking;
            if (_cursor.isNull(_cursorIndexOfAutoTracking)) {
              _tmpAutoTracking = null;
            } else {
              _tmpAutoTracking = _cursor.getString(_cursorIndexOfAutoTracking);
            }
            final String _tmpBatteryCam;
            if (_cursor.isNull(_cursorIndexOfBatteryCam)) {
              _tmpBatteryCam = null;
            } else {
              _tmpBatteryCam = _cursor.getString(_cursorIndexOfBatteryCam);
            }
            final String _tmpCallTime;
            if (_cursor.isNull(_cursorIndexOfCallTime)) {
              _tmpCallTime = null;
            } else {
              _tmpCallTime = _cursor.getString(_cursorIndexOfCallTime);
            }
            final String _tmpCapAi;
            if (_cursor.isNull(_cursorIndexOfCapAi)) {
              _tmpCapAi = null;
            } else {
              _tmpCapAi = _cursor.getString(_cursorIndexOfCapAi);
            }
            final String _tmpCapDefence;
            if (_cursor.isNull(_cursorIndexOfCapDefence)) {
              _tmpCapDefence = null;
            } else {
              _tmpCapDefence = _cursor.getString(_cursorIndexOfCapDefence);
            }
            final String _tmpCapZoom;
            if (_cursor.isNull(_cursorIndexOfCapZoom)) {
              _tmpCapZoom = null;
            } else {
              _tmpCapZoom = _cursor.getString(_cursorIndexOfCapZoom);
            }
            final String _tmpDayNight;
            if (_cursor.isNull(_cursorIndexOfDayNight)) {
              _tmpDayNight = null;
            } else {
              _tmpDayNight = _cursor.getString(_cursorIndexOfDayNight);
            }
            final String _tmpDeviceType;
            if (_cursor.isNull(_cursorIndexOfDeviceType)) {
              _tmpDeviceType = null;
            } else {
              _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
            }
            final String _tmpDoubleLight;
            if (_cursor.isNull(_cursorIndexOfDoubleLight)) {
              _tmpDoubleLight = null;
            } else {
              _tmpDoubleLight = _cursor.getString(_cursorIndexOfDoubleLight);
            }
            final String _tmpEventDet;
            if (_cursor.isNull(_cursorIndexOfEventDet)) {
              _tmpEventDet = null;
            } else {
              _tmpEventDet = _cursor.getString(_cursorIndexOfEventDet);
            }
            final String _tmpExtFlags;
            if (_cursor.isNull(_cursorIndexOfExtFlags)) {
              _tmpExtFlags = null;
            } else {
              _tmpExtFlags = _cursor.getString(_cursorIndexOfExtFlags);
            }
            final String _tmpExtInstructions;
            if (_cursor.isNull(_cursorIndexOfExtInstructions)) {
              _tmpExtInstructions = null;
            } else {
              _tmpExtInstructions = _cursor.getString(_cursorIndexOfExtInstructions);
            }
            final String _tmpGps;
            if (_cursor.isNull(_cursorIndexOfGps)) {
              _tmpGps = null;
            } else {
              _tmpGps = _cursor.getString(_cursorIndexOfGps);
            }
            final String _tmpGSensor;
            if (_cursor.isNull(_cursorIndexOfGSensor)) {
              _tmpGSensor = null;
            } else {
              _tmpGSensor = _cursor.getString(_cursorIndexOfGSensor);
            }
            final String _tmpMdCapabilities;
            if (_cursor.isNull(_cursorIndexOfMdCapabilities)) {
              _tmpMdCapabilities = null;
            } else {
              _tmpMdCapabilities = _cursor.getString(_cursorIndexOfMdCapabilities);
            }
            final String _tmpMicrophone;
            if (_cursor.isNull(_cursorIndexOfMicrophone)) {
              _tmpMicrophone = null;
            } else {
              _tmpMicrophone = _cursor.getString(_cursorIndexOfMicrophone);
            }
            final String _tmpMultiChannels;
            if (_cursor.isNull(_cursorIndexOfMultiChannels)) {
              _tmpMultiChannels = null;
            } else {
              _tmpMultiChannels = _cursor.getString(_cursorIndexOfMultiChannels);
            }
            final String _tmpPir;
            if (_cursor.isNull(_cursorIndexOfPir)) {
              _tmpPir = null;
            } else {
              _tmpPir = _cursor.getString(_cursorIndexOfPir);
            }
            final String _tmpProfile;
            if (_cursor.isNull(_cursorIndexOfProfile)) {
              _tmpProfile = null;
            } else {
              _tmpProfile = _cursor.getString(_cursorIndexOfProfile);
            }
            final String _tmpRecordConf;
            if (_cursor.isNull(_cursorIndexOfRecordConf)) {
              _tmpRecordConf = null;
            } else {
              _tmpRecordConf = _cursor.getString(_cursorIndexOfRecordConf);
            }
            final String _tmpResolutions;
            if (_cursor.isNull(_cursorIndexOfResolutions)) {
              _tmpResolutions = null;
            } else {
              _tmpResolutions = _cursor.getString(_cursorIndexOfResolutions);
            }
            final String _tmpRotateVideo;
            if (_cursor.isNull(_cursorIndexOfRotateVideo)) {
              _tmpRotateVideo = null;
            } else {
              _tmpRotateVideo = _cursor.getString(_cursorIndexOfRotateVideo);
            }
            final String _tmpScreen;
            if (_cursor.isNull(_cursorIndexOfScreen)) {
              _tmpScreen = null;
            } else {
              _tmpScreen = _cursor.getString(_cursorIndexOfScreen);
            }
            final String _tmpSpeaker;
            if (_cursor.isNull(_cursorIndexOfSpeaker)) {
              _tmpSpeaker = null;
            } else {
              _tmpSpeaker = _cursor.getString(_cursorIndexOfSpeaker);
            }
            final String _tmpSupportPtz;
            if (_cursor.isNull(_cursorIndexOfSupportPtz)) {
              _tmpSupportPtz = null;
            } else {
              _tmpSupportPtz = _cursor.getString(_cursorIndexOfSupportPtz);
            }
            final String _tmpUdf;
            if (_cursor.isNull(_cursorIndexOfUdf)) {
              _tmpUdf = null;
            } else {
              _tmpUdf = _cursor.getString(_cursorIndexOfUdf);
            }
            _result = new DeviceAttributeEntity(_tmpDeviceId,_tmpSim,_tmpAlarmLight,_tmpAlertSound,_tmpAudioFmt,_tmpAutoTracking,_tmpBatteryCam,_tmpCallTime,_tmpCapAi,_tmpCapDefence,_tmpCapZoom,_tmpDayNight,_tmpDeviceType,_tmpDoubleLight,_tmpEventDet,_tmpExtFlags,_tmpExtInstructions,_tmpGps,_tmpGSensor,_tmpMdCapabilities,_tmpMicrophone,_tmpMultiChannels,_tmpPir,_tmpProfile,_tmpRecordConf,_tmpResolutions,_tmpRotateVideo,_tmpScreen,_tmpSpeaker,_tmpSupportPtz,_tmpUdf);
          } else {
            _result = null;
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
  public Flow<DeviceAttributeEntity> getAttributeFlow(final String deviceId) {
    final String _sql = "SELECT * FROM device_attribute WHERE deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"device_attribute"}, new Callable<DeviceAttributeEntity>() {
      @Override
      @Nullable
      public DeviceAttributeEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfSim = CursorUtil.getColumnIndexOrThrow(_cursor, "sim");
          final int _cursorIndexOfAlarmLight = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_light");
          final int _cursorIndexOfAlertSound = CursorUtil.getColumnIndexOrThrow(_cursor, "alert_sound");
          final int _cursorIndexOfAudioFmt = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_fmt");
          final int _cursorIndexOfAutoTracking = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_tracking");
          final int _cursorIndexOfBatteryCam = CursorUtil.getColumnIndexOrThrow(_cursor, "battery_cam");
          final int _cursorIndexOfCallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "call_time");
          final int _cursorIndexOfCapAi = CursorUtil.getColumnIndexOrThrow(_cursor, "cap_ai");
          final int _cursorIndexOfCapDefence = CursorUtil.getColumnIndexOrThrow(_cursor, "cap_defence");
          final int _cursorIndexOfCapZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "cap_zoom");
          final int _cursorIndexOfDayNight = CursorUtil.getColumnIndexOrThrow(_cursor, "day_night");
          final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
          final int _cursorIndexOfDoubleLight = CursorUtil.getColumnIndexOrThrow(_cursor, "double_light");
          final int _cursorIndexOfEventDet = CursorUtil.getColumnIndexOrThrow(_cursor, "event_det");
          final int _cursorIndexOfExtFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_flags");
          final int _cursorIndexOfExtInstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_instructions");
          final int _cursorIndexOfGps = CursorUtil.getColumnIndexOrThrow(_cursor, "gps");
          final int _cursorIndexOfGSensor = CursorUtil.getColumnIndexOrThrow(_cursor, "g_sensor");
          final int _cursorIndexOfMdCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "md_capabilities");
          final int _cursorIndexOfMicrophone = CursorUtil.getColumnIndexOrThrow(_cursor, "microphone");
          final int _cursorIndexOfMultiChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_channels");
          final int _cursorIndexOfPir = CursorUtil.getColumnIndexOrThrow(_cursor, "pir");
          final int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "profile");
          final int _cursorIndexOfRecordConf = CursorUtil.getColumnIndexOrThrow(_cursor, "record_conf");
          final int _cursorIndexOfResolutions = CursorUtil.getColumnIndexOrThrow(_cursor, "resolutions");
          final int _cursorIndexOfRotateVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "rotate_video");
          final int _cursorIndexOfScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "screen");
          final int _cursorIndexOfSpeaker = CursorUtil.getColumnIndexOrThrow(_cursor, "speaker");
          final int _cursorIndexOfSupportPtz = CursorUtil.getColumnIndexOrThrow(_cursor, "support_ptz");
          final int _cursorIndexOfUdf = CursorUtil.getColumnIndexOrThrow(_cursor, "udf");
          final DeviceAttributeEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final String _tmpSim;
            if (_cursor.isNull(_cursorIndexOfSim)) {
              _tmpSim = null;
            } else {
              _tmpSim = _cursor.getString(_cursorIndexOfSim);
            }
            final String _tmpAlarmLight;
            if (_cursor.isNull(_cursorIndexOfAlarmLight)) {
              _tmpAlarmLight = null;
            } else {
              _tmpAlarmLight = _cursor.getString(_cursorIndexOfAlarmLight);
            }
            final String _tmpAlertSound;
            if (_cursor.isNull(_cursorIndexOfAlertSound)) {
              _tmpAlertSound = null;
            } else {
              _tmpAlertSound = _cursor.getString(_cursorIndexOfAlertSound);
            }
            final String _tmpAudioFmt;
            if (_cursor.isNull(_cursorIndexOfAudioFmt)) {
              _tmpAudioFmt = null;
            } else {
              _tmpAudioFmt = _cursor.getString(_cursorIndexOfAudioFmt);
            }
            final String _tmpAutoTracking;
            if (_cursor.isNull(_cursorIndexOfAutoTracking)) {
              _tmpAutoTracking = null;
            } else {
              _tmpAutoTracking = _cursor.getString(_cursorIndexOfAutoTracking);
            }
            final String _tmpBatteryCam;
            if (_cursor.isNull(_cursorIndexOfBatteryCam)) {
              _tmpBatteryCam = null;
            } else {
              _tmpBatteryCam = _cursor.getString(_cursorIndexOfBatteryCam);
            }
            final String _tmpCallTime;
            if (_cursor.isNull(_cursorIndexOfCallTime)) {
              _tmpCallTime = null;
            } else {
              _tmpCallTime = _cursor.getString(_cursorIndexOfCallTime);
            }
            final String _tmpCapAi;
            if (_cursor.isNull(_cursorIndexOfCapAi)) {
              _tmpCapAi = null;
            } else {
              _tmpCapAi = _cursor.getString(_cursorIndexOfCapAi);
            }
            final String _tmpCapDefence;
            if (_cursor.isNull(_cursorIndexOfCapDefence)) {
              _tmpCapDefence = null;
            } else {
              _tmpCapDefence = _cursor.getString(_cursorIndexOfCapDefence);
            }
            final String _tmpCapZoom;
            if (_cursor.isNull(_cursorIndexOfCapZoom)) {
              _tmpCapZoom = null;
            } else {
              _tmpCapZoom = _cursor.getString(_cursorIndexOfCapZoom);
            }
            final String _tmpDayNight;
            if (_cursor.isNull(_cursorIndexOfDayNight)) {
              _tmpDayNight = null;
            } else {
              _tmpDayNight = _cursor.getString(_cursorIndexOfDayNight);
            }
            final String _tmpDeviceType;
            if (_cursor.isNull(_cursorIndexOfDeviceType)) {
              _tmpDeviceType = null;
            } else {
              _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
            }
            final String _tmpDoubleLight;
            if (_cursor.isNull(_cursorIndexOfDoubleLight)) {
              _tmpDoubleLight = null;
            } else {
              _tmpDoubleLight = _cursor.getString(_cursorIndexOfDoubleLight);
            }
            final String _tmpEventDet;
            if (_cursor.isNull(_cursorIndexOfEventDet)) {
              _tmpEventDet = null;
            } else {
              _tmpEventDet = _cursor.getString(_cursorIndexOfEventDet);
            }
            final String _tmpExtFlags;
            if (_cursor.isNull(_cursorIndexOfExtFlags)) {
              _tmpExtFlags = null;
            } else {
              _tmpExtFlags = _cursor.getString(_cursorIndexOfExtFlags);
            }
            final String _tmpExtInstructions;
            if (_cursor.isNull(_cursorIndexOfExtInstructions)) {
              _tmpExtInstructions = null;
            } else {
              _tmpExtInstructions = _cursor.getString(_cursorIndexOfExtInstructions);
            }
            final String _tmpGps;
            if (_cursor.isNull(_cursorIndexOfGps)) {
              _tmpGps = null;
            } else {
              _tmpGps = _cursor.getString(_cursorIndexOfGps);
            }
            final String _tmpGSensor;
            if (_cursor.isNull(_cursorIndexOfGSensor)) {
              _tmpGSensor = null;
            } else {
              _tmpGSensor = _cursor.getString(_cursorIndexOfGSensor);
            }
            final String _tmpMdCapabilities;
            if (_cursor.isNull(_cursorIndexOfMdCapabilities)) {
              _tmpMdCapabilities = null;
            } else {
              _tmpMdCapabilities = _cursor.getString(_cursorIndexOfMdCapabilities);
            }
            final String _tmpMicrophone;
            if (_cursor.isNull(_cursorIndexOfMicrophone)) {
              _tmpMicrophone = null;
            } else {
              _tmpMicrophone = _cursor.getString(_cursorIndexOfMicrophone);
            }
            final String _tmpMultiChannels;
            if (_cursor.isNull(_cursorIndexOfMultiChannels)) {
              _tmpMultiChannels = null;
            } else {
              _tmpMultiChannels = _cursor.getString(_cursorIndexOfMultiChannels);
            }
            final String _tmpPir;
            if (_cursor.isNull(_cursorIndexOfPir)) {
              _tmpPir = null;
            } else {
              _tmpPir = _cursor.getString(_cursorIndexOfPir);
            }
            final String _tmpProfile;
            if (_cursor.isNull(_cursorIndexOfProfile)) {
              _tmpProfile = null;
            } else {
              _tmpProfile = _cursor.getString(_cursorIndexOfProfile);
            }
            final String _tmpRecordConf;
            if (_cursor.isNull(_cursorIndexOfRecordConf)) {
              _tmpRecordConf = null;
            } else {
              _tmpRecordConf = _cursor.getString(_cursorIndexOfRecordConf);
            }
            final String _tmpResolutions;
            if (_cursor.isNull(_cursorIndexOfResolutions)) {
              _tmpResolutions = null;
            } else {
              _tmpResolutions = _cursor.getString(_cursorIndexOfResolutions);
            }
            final String _tmpRotateVideo;
            if (_cursor.isNull(_cursorIndexOfRotateVideo)) {
              _tmpRotateVideo = null;
            } else {
              _tmpRotateVideo = _cursor.getString(_cursorIndexOfRotateVideo);
            }
            final String _tmpScreen;
            if (_cursor.isNull(_cursorIndexOfScreen)) {
              _tmpScreen = null;
            } else {
              _tmpScreen = _cursor.getString(_cursorIndexOfScreen);
            }
            final String _tmpSpeaker;
            if (_cursor.isNull(_cursorIndexOfSpeaker)) {
              _tmpSpeaker = null;
            } else {
              _tmpSpeaker = _cursor.getString(_cursorIndexOfSpeaker);
            }
            final String _tmpSupportPtz;
            if (_cursor.isNull(_cursorIndexOfSupportPtz)) {
              _tmpSupportPtz = null;
            } else {
              _tmpSupportPtz = _cursor.getString(_cursorIndexOfSupportPtz);
            }
            final String _tmpUdf;
            if (_cursor.isNull(_cursorIndexOfUdf)) {
              _tmpUdf = null;
            } else {
              _tmpUdf = _cursor.getString(_cursorIndexOfUdf);
            }
            _result = new DeviceAttributeEntity(_tmpDeviceId,_tmpSim,_tmpAlarmLight,_tmpAlertSound,_tmpAudioFmt,_tmpAutoTracking,_tmpBatteryCam,_tmpCallTime,_tmpCapAi,_tmpCapDefence,_tmpCapZoom,_tmpDayNight,_tmpDeviceType,_tmpDoubleLight,_tmpEventDet,_tmpExtFlags,_tmpExtInstructions,_tmpGps,_tmpGSensor,_tmpMdCapabilities,_tmpMicrophone,_tmpMultiChannels,_tmpPir,_tmpProfile,_tmpRecordConf,_tmpResolutions,_tmpRotateVideo,_tmpScreen,_tmpSpeaker,_tmpSupportPtz,_tmpUdf);
          } else {
            _result = null;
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
