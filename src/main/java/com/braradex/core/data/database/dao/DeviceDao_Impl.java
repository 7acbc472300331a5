/*
 * Implements DeviceDao on a RoomDatabase: it turns DeviceEntity objects into rows of the device
 * table and back, and reads the linked rows in device_attribute and device_attr_value. Writes go
 * through adapters and shared statements built once in the constructor and kept in fields, and
 * each suspending write runs in its own transaction through CoroutinesRoom.execute. Reads either
 * run once, as a suspending or blocking call, or return a Flow that runs the query again whenever
 * one of its listed tables changes. Most reads turn a cursor row into a DeviceEntity column by
 * column, and the AttributeValueConverter field handles the services map and the attribute-value
 * data. The joined reads first collect device ids from the cursor, fill the related rows through
 * the two private fetch helpers, and only then build the result.
 */
package com.braradex.core.data.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.braradex.core.data.database.model.DeviceAndAttrEntity;
import com.braradex.core.data.database.model.DeviceAndAttrValueEntity;
import com.braradex.core.data.database.model.DeviceAttributeEntity;
import com.braradex.core.data.database.model.DeviceAttributeValueEntity;
import com.braradex.core.data.database.model.DeviceEntity;
import com.braradex.core.data.database.util.AttributeValueConverter;
import com.brirolin.core.value.added.service.Service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Raw and unchecked casts appear in the relationship helpers, where an ArrayMap is passed to
 * putAll as a Map, so the warnings are suppressed for the whole class.
 */
@SuppressWarnings({"unchecked", "deprecation", "rawtypes"})
public final class DeviceDao_Impl implements DeviceDao {
  // Every statement, query and transaction here runs on this database. The constructor builds all
  // adapters and shared statements on it, and the Flow methods depend on its change tracking to
  // know when to run their queries again.
  private final RoomDatabase __db;

  // insertDeviceList is the only user of this adapter. Its SQL uses INSERT OR REPLACE, so a row
  // that clashes with an existing key replaces the old row instead of failing the batch.
  private final EntityInsertionAdapter<DeviceEntity> __insertionAdapterOfDeviceEntity;

  // updateDevices and updateDevice use this adapter. Its SQL finds the row by deviceId and uses
  // UPDATE OR ABORT, so a constraint violation stops the statement and throws into the surrounding
  // transaction.
  private final EntityDeletionOrUpdateAdapter<DeviceEntity> __updateAdapterOfDeviceEntity;

  // One converter instance is shared by all binding and reading code in this class. It turns the
  // deviceServices map into text on write and back into a map on read, and it also parses the data
  // column of device_attr_value.
  private final AttributeValueConverter __attributeValueConverter = new AttributeValueConverter();

  // The name says all devices, but its SQL deletes only the rows whose type column equals the
  // bound value. Rows of other types stay.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDevices;

  // This shared statement deletes at most the rows whose deviceId equals the bound id.
  // deleteDeviceById acquires it and returns it on every call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteDeviceById;

  // This shared statement rewrites only the name column. The new name is bound first and the
  // device id second, which matches the order of the placeholders in its SQL.
  private final SharedSQLiteStatement __preparedStmtOfUpdateName;

  // This shared statement sets the online column to 1 or 0 for one deviceId. It is reused across
  // calls through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfUpdateOnLineState;

  // This shared statement sets the isOpen column to 1 or 0 for one deviceId. Its placeholder order
  // is the value first, then the id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateOpenState;

  // This shared statement deletes rows by owner and type together. Both conditions must hold for a
  // row to be removed.
  private final SharedSQLiteStatement __preparedStmtOfRemoveDeviceByUserId;

  // This adapter pairs a plain INSERT with an UPDATE on deviceId. When the insert hits a
  // uniqueness conflict, the adapter falls back to updating the existing row, so one call can both
  // add and refresh devices.
  private final EntityUpsertionAdapter<DeviceEntity> __upsertionAdapterOfDeviceEntity;

  // Only builds objects here. The SQL in each adapter and shared statement is compiled on first
  // use, so creating the DAO does no database work and needs no open connection yet.
  public DeviceDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Binds every DeviceEntity field to one INSERT. The placeholder count and the bind indices
    // must stay in step with the column list returned by createQuery.
    this.__insertionAdapterOfDeviceEntity = new EntityInsertionAdapter<DeviceEntity>(__db) {
      @Override
      public String createQuery() {
        // Lists 29 columns and 29 placeholders. A column's position in the list is its bind index:
        // `deviceId` is 1, `low` is 18 and `thirdChannelThumbnail` is 29. A new column must be
        // added to the list, the VALUES tuple and bind together.
        return "INSERT OR REPLACE INTO `device` (`deviceId`,`useId`,`isOwner`,`name`,`icon`,`thumbnail`,`online`,`isOpen`,`networkMode`,`uuid`,`type`,`category_key`,`category_name`,`product_key`,`product_name`,`extra`,`qoe`,`low`,`charging`,`deviceServices`,`flowExpired`,`cloudStatus`,`cloudExpireTime`,`service4GStatus`,`service4GExpireTime`,`giftTitle`,`isUnDisturbOn`,`secondChannelThumbnail`,`thirdChannelThumbnail`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final DeviceEntity entity) {
        // A null deviceId is stored as NULL here. Reads such as getDevice compare deviceId with
        // `=`, and NULL never compares equal, so such a row cannot be found by id later.
        if (entity.getDeviceId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getDeviceId());
        }
        if (entity.getUseId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUseId());
        }
        // isOwner is a primitive boolean, so it has no null branch: true becomes 1 and false
        // becomes 0. The read methods turn any non-zero value back into true.
        final int _tmp = entity.isOwner() ? 1 : 0;
        statement.bindLong(3, _tmp);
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
        if (entity.getThumbnail() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getThumbnail());
        }
        // online and isOpen are primitive booleans like isOwner. They always get an integer and
        // never a NULL, which lets the readers use getInt on them without an isNull check.
        final int _tmp_1 = entity.getOnline() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        final int _tmp_2 = entity.isOpen() ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        if (entity.getNetworkMode() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getNetworkMode());
        }
        if (entity.getUuid() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getUuid());
        }
        if (entity.getType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getType());
        }
        if (entity.getCategoryKey() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getCategoryKey());
        }
        if (entity.getCategoryName() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getCategoryName());
        }
        if (entity.getProductKey() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getProductKey());
        }
        if (entity.getProductName() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getProductName());
        }
        if (entity.getExtra() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getExtra());
        }
        // qoe is an Integer. A non-null value is widened to long for bindLong, so 42 is stored as
        // 42. A null qoe is stored as NULL.
        if (entity.getQoe() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getQoe());
        }
        // low is a nullable Boolean, so it has three states. null becomes SQL NULL, true becomes 1
        // and false becomes 0. The readers rebuild all three, so a stored NULL comes back as null
        // and not false.
        final Integer _tmp_3;
        if (entity.getLow() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = entity.getLow() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, _tmp_3);
        }
        final Integer _tmp_4;
        // charging uses the same three-state mapping as low. The integer goes into a temporary
        // first, so the null check on the next step covers both the missing Boolean and the bind.
        if (entity.getCharging() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = entity.getCharging() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, _tmp_4);
        }
        // The services map is stored as one text column. A null map skips the converter and binds
        // NULL. A non-null map is turned into a string by mapToString, and a null result from the
        // converter also ends up as NULL.
        final String _tmp_5;
        if (entity.getDeviceServices() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = __attributeValueConverter.mapToString(entity.getDeviceServices());
        }
        if (_tmp_5 == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, _tmp_5);
        }
        final Integer _tmp_6;
        // flowExpired follows the same null, 1 or 0 rule as the other nullable Booleans, bound at
        // index 21.
        if (entity.getFlowExpired() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = entity.getFlowExpired() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, _tmp_6);
        }
        // cloudStatus, cloudExpireTime, service4GStatus and service4GExpireTime are nullable
        // numbers. Each is either bound with bindLong or set to NULL, at indices 22 to 25 in the
        // column-list order.
        if (entity.getCloudStatus() == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, entity.getCloudStatus());
        }
        if (entity.getCloudExpireTime() == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, entity.getCloudExpireTime());
        }
        if (entity.getService4GStatus() == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, entity.getService4GStatus());
        }
        if (entity.getService4GExpireTime() == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, entity.getService4GExpireTime());
        }
        if (entity.getGiftTitle() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getGiftTitle());
        }
        // isUnDisturbOn is the last nullable Boolean. It keeps the three-state encoding at index
        // 27, before the two channel thumbnails.
        final Integer _tmp_7;
        if (entity.isUnDisturbOn() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = entity.isUnDisturbOn() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          statement.bindNull(27);
        } else {
          statement.bindLong(27, _tmp_7);
        }
        if (entity.getSecondChannelThumbnail() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getSecondChannelThumbnail());
        }
        if (entity.getThirdChannelThumbnail() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getThirdChannelThumbnail());
        }
      }
    };
    // The update adapter reuses the insert layout for indices 1 to 29 and adds index 30 for the
    // WHERE clause. The row it changes is found by the entity's own deviceId.
    this.__updateAdapterOfDeviceEntity = new EntityDeletionOrUpdateAdapter<DeviceEntity>(__db) {
      @Override
      public String createQuery() {
        // There are 30 placeholders: 29 SET values and one WHERE value. `deviceId` is both set and
        // matched, and bind gives both the same value, so an update never moves a row to a
        // different id.
        return "UPDATE OR ABORT `device` SET `deviceId` = ?,`useId` = ?,`isOwner` = ?,`name` = ?,`icon` = ?,`thumbnail` = ?,`online` = ?,`isOpen` = ?,`networkMode` = ?,`uuid` = ?,`type` = ?,`category_key` = ?,`category_name` = ?,`product_key` = ?,`product_name` = ?,`extra` = ?,`qoe` = ?,`low` = ?,`charging` = ?,`deviceServices` = ?,`flowExpired` = ?,`cloudStatus` = ?,`cloudExpireTime` = ?,`service4GStatus` = ?,`service4GExpireTime` = ?,`giftTitle` = ?,`isUnDisturbOn` = ?,`secondChannelThumbnail` = ?,`thirdChannelThumbnail` = ? WHERE `deviceId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final DeviceEntity entity) {
        if (entity.getDeviceId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getDeviceId());
        }
        if (entity.getUseId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUseId());
        }
        // isOwner is bound as 1 or 0 here too, so a row updated through this path reads back the
        // same as one that was inserted.
        final int _tmp = entity.isOwner() ? 1 : 0;
        statement.bindLong(3, _tmp);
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
        if (entity.getThumbnail() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getThumbnail());
        }
        final int _tmp_1 = entity.getOnline() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        final int _tmp_2 = entity.isOpen() ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        if (entity.getNetworkMode() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getNetworkMode());
        }
        if (entity.getUuid() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getUuid());
        }
        if (entity.getType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getType());
        }
        if (entity.getCategoryKey() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getCategoryKey());
        }
        if (entity.getCategoryName() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getCategoryName());
        }
        if (entity.getProductKey() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getProductKey());
        }
        if (entity.getProductName() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getProductName());
        }
        if (entity.getExtra() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getExtra());
        }
        if (entity.getQoe() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getQoe());
        }
        final Integer _tmp_3;
        if (entity.getLow() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = entity.getLow() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, _tmp_3);
        }
        final Integer _tmp_4;
        if (entity.getCharging() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = entity.getCharging() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, _tmp_4);
        }
        // The services map goes through the same converter call as on insert, so the stored text
        // format does not depend on whether the row was inserted or updated.
        final String _tmp_5;
        if (entity.getDeviceServices() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = __attributeValueConverter.mapToString(entity.getDeviceServices());
        }
        if (_tmp_5 == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, _tmp_5);
        }
        final Integer _tmp_6;
        if (entity.getFlowExpired() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = entity.getFlowExpired() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, _tmp_6);
        }
        if (entity.getCloudStatus() == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, entity.getCloudStatus());
        }
        if (entity.getCloudExpireTime() == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, entity.getCloudExpireTime());
        }
        if (entity.getService4GStatus() == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, entity.getService4GStatus());
        }
        if (entity.getService4GExpireTime() == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, entity.getService4GExpireTime());
        }
        if (entity.getGiftTitle() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getGiftTitle());
        }
        final Integer _tmp_7;
        if (entity.isUnDisturbOn() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = entity.isUnDisturbOn() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          statement.bindNull(27);
        } else {
          statement.bindLong(27, _tmp_7);
        }
        if (entity.getSecondChannelThumbnail() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getSecondChannelThumbnail());
        }
        if (entity.getThirdChannelThumbnail() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getThirdChannelThumbnail());
        }
        // The WHERE argument is bound last. A null deviceId binds NULL, and `deviceId = NULL` is
        // never true in SQL, so such an entity updates no row and raises no error.
        if (entity.getDeviceId() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getDeviceId());
        }
      }
    };
    // Compiled once and shared. Callers must pair acquire with release, because while one caller
    // holds the cached statement, another acquire gets a separate statement.
    this.__preparedStmtOfDeleteAllDevices = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the type column filters rows. Binding NULL for type matches nothing, because a NULL
        // comparison is never true.
        final String _query = "DELETE FROM device WHERE type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDeviceById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is the device id. Ids that are absent leave the table as it was,
        // without an error.
        final String _query = "DELETE FROM device WHERE deviceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the new name and the second is the id. updateName binds them in
        // that order even though its own parameters come as id, then name.
        final String _query = "UPDATE device SET name = ? WHERE deviceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOnLineState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // online takes the 1 or 0 that updateOnLineState builds from its boolean argument.
        final String _query = "UPDATE device SET online = ? WHERE deviceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOpenState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // isOpen takes the 1 or 0 that updateOpenState builds from its boolean argument.
        final String _query = "UPDATE device SET isOpen = ? WHERE deviceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveDeviceByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The IN list has exactly one placeholder, so it compares useId with a single bound
        // string. Only rows whose useId equals userId exactly and whose type matches are deleted.
        final String _query = "DELETE FROM device WHERE useId IN (?) AND type = ?";
        return _query;
      }
    };
    // Combines an insert-only adapter and an update adapter. EntityUpsertionAdapter tries the
    // insert first and runs the update for an entity when the insert fails on a uniqueness
    // constraint.
    this.__upsertionAdapterOfDeviceEntity = new EntityUpsertionAdapter<DeviceEntity>(new EntityInsertionAdapter<DeviceEntity>(__db) {
      @Override
      public String createQuery() {
        // This is a plain INSERT with no OR clause, unlike the INSERT OR REPLACE at the top. A key
        // conflict therefore raises a constraint exception that the upsertion adapter can catch,
        // and no row is deleted and re-created.
        return "INSERT INTO `device` (`deviceId`,`useId`,`isOwner`,`name`,`icon`,`thumbnail`,`online`,`isOpen`,`networkMode`,`uuid`,`type`,`category_key`,`category_name`,`product_key`,`product_name`,`extra`,`qoe`,`low`,`charging`,`deviceServices`,`flowExpired`,`cloudStatus`,`cloudExpireTime`,`service4GStatus`,`service4GExpireTime`,`giftTitle`,`isUnDisturbOn`,`secondChannelThumbnail`,`thirdChannelThumbnail`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final DeviceEntity entity) {
        if (entity.getDeviceId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getDeviceId());
        }
        if (entity.getUseId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUseId());
        }
        final int _tmp = entity.isOwner() ? 1 : 0;
        statement.bindLong(3, _tmp);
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
        if (entity.getThumbnail() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getThumbnail());
        }
        final int _tmp_1 = entity.getOnline() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        final int _tmp_2 = entity.isOpen() ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        if (entity.getNetworkMode() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getNetworkMode());
        }
        if (entity.getUuid() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getUuid());
        }
        if (entity.getType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getType());
        }
        if (entity.getCategoryKey() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getCategoryKey());
        }
        if (entity.getCategoryName() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getCategoryName());
        }
        if (entity.getProductKey() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getProductKey());
        }
        if (entity.getProductName() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getProductName());
        }
        if (entity.getExtra() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getExtra());
        }
        if (entity.getQoe() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getQoe());
        }
        final Integer _tmp_3;
        if (entity.getLow() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = entity.getLow() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, _tmp_3);
        }
        final Integer _tmp_4;
        if (entity.getCharging() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = entity.getCharging() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, _tmp_4);
        }
        final String _tmp_5;
        if (entity.getDeviceServices() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = __attributeValueConverter.mapToString(entity.getDeviceServices());
        }
        if (_tmp_5 == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, _tmp_5);
        }
        final Integer _tmp_6;
        if (entity.getFlowExpired() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = entity.getFlowExpired() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, _tmp_6);
        }
        if (entity.getCloudStatus() == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, entity.getCloudStatus());
        }
        if (entity.getCloudExpireTime() == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, entity.getCloudExpireTime());
        }
        if (entity.getService4GStatus() == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, entity.getService4GStatus());
        }
        if (entity.getService4GExpireTime() == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, entity.getService4GExpireTime());
        }
        if (entity.getGiftTitle() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getGiftTitle());
        }
        final Integer _tmp_7;
        if (entity.isUnDisturbOn() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = entity.isUnDisturbOn() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          statement.bindNull(27);
        } else {
          statement.bindLong(27, _tmp_7);
        }
        if (entity.getSecondChannelThumbnail() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getSecondChannelThumbnail());
        }
        if (entity.getThirdChannelThumbnail() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getThirdChannelThumbnail());
        }
      }
    }, new EntityDeletionOrUpdateAdapter<DeviceEntity>(__db) {
      @Override
      public String createQuery() {
        // A plain UPDATE, used only as the upsert fallback. It finds the clashing row by deviceId
        // and rewrites all 29 columns from the entity.
        return "UPDATE `device` SET `deviceId` = ?,`useId` = ?,`isOwner` = ?,`name` = ?,`icon` = ?,`thumbnail` = ?,`online` = ?,`isOpen` = ?,`networkMode` = ?,`uuid` = ?,`type` = ?,`category_key` = ?,`category_name` = ?,`product_key` = ?,`product_name` = ?,`extra` = ?,`qoe` = ?,`low` = ?,`charging` = ?,`deviceServices` = ?,`flowExpired` = ?,`cloudStatus` = ?,`cloudExpireTime` = ?,`service4GStatus` = ?,`service4GExpireTime` = ?,`giftTitle` = ?,`isUnDisturbOn` = ?,`secondChannelThumbnail` = ?,`thirdChannelThumbnail` = ? WHERE `deviceId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final DeviceEntity entity) {
        if (entity.getDeviceId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getDeviceId());
        }
        if (entity.getUseId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUseId());
        }
        final int _tmp = entity.isOwner() ? 1 : 0;
        statement.bindLong(3, _tmp);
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
        if (entity.getThumbnail() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getThumbnail());
        }
        final int _tmp_1 = entity.getOnline() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        final int _tmp_2 = entity.isOpen() ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        if (entity.getNetworkMode() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getNetworkMode());
        }
        if (entity.getUuid() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getUuid());
        }
        if (entity.getType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getType());
        }
        if (entity.getCategoryKey() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getCategoryKey());
        }
        if (entity.getCategoryName() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getCategoryName());
        }
        if (entity.getProductKey() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getProductKey());
        }
        if (entity.getProductName() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getProductName());
        }
        if (entity.getExtra() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getExtra());
        }
        if (entity.getQoe() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getQoe());
        }
        final Integer _tmp_3;
        if (entity.getLow() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = entity.getLow() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, _tmp_3);
        }
        final Integer _tmp_4;
        if (entity.getCharging() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = entity.getCharging() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, _tmp_4);
        }
        final String _tmp_5;
        if (entity.getDeviceServices() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = __attributeValueConverter.mapToString(entity.getDeviceServices());
        }
        if (_tmp_5 == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, _tmp_5);
        }
        final Integer _tmp_6;
        if (entity.getFlowExpired() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = entity.getFlowExpired() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, _tmp_6);
        }
        if (entity.getCloudStatus() == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, entity.getCloudStatus());
        }
        if (entity.getCloudExpireTime() == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, entity.getCloudExpireTime());
        }
        if (entity.getService4GStatus() == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, entity.getService4GStatus());
        }
        if (entity.getService4GExpireTime() == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, entity.getService4GExpireTime());
        }
        if (entity.getGiftTitle() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getGiftTitle());
        }
        final Integer _tmp_7;
        if (entity.isUnDisturbOn() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = entity.isUnDisturbOn() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          statement.bindNull(27);
        } else {
          statement.bindLong(27, _tmp_7);
        }
        if (entity.getSecondChannelThumbnail() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getSecondChannelThumbnail());
        }
        if (entity.getThirdChannelThumbnail() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getThirdChannelThumbnail());
        }
        // The deviceId goes in again as the WHERE argument. This is how the fallback update finds
        // the row whose insert just clashed.
        if (entity.getDeviceId() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getDeviceId());
        }
      }
    });
  }

  // Inserts the whole list in one transaction and returns the row ids in list order. For example,
  // three devices give three ids. If one insert throws, endTransaction runs without the success
  // mark, the earlier inserts in the batch are rolled back, and the exception reaches the caller.
  @Override
  public Object insertDeviceList(final List<DeviceEntity> devices,
      final Continuation<? super List<Long>> $completion) {
    // Passing true makes CoroutinesRoom run the callable on Room's transaction executor. The
    // suspending caller resumes with the id list when the callable returns.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        // The transaction starts before any insert, so the batch is committed or discarded as a
        // whole.
        __db.beginTransaction();
        try {
          // insertAndReturnIdsList runs the INSERT OR REPLACE once per entity and collects
          // SQLite's row id for each one. An empty list gives an empty result and writes nothing.
          final List<Long> _result = __insertionAdapterOfDeviceEntity.insertAndReturnIdsList(devices);
          // Marks success only after every insert has returned. An exception skips this line, so
          // the finally block rolls back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // endTransaction commits only if success was marked, and rolls back otherwise. It is in
          // finally so that the transaction is closed on every path.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Updates each entity's row by deviceId inside one transaction. Entities with no matching row
  // change nothing and cause no error. The affected-row count from the adapter is not returned.
  @Override
  public Object updateDevices(final List<DeviceEntity> devices,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple binds and runs the UPDATE once per entity, in list order, on the same
          // compiled statement.
          __updateAdapterOfDeviceEntity.handleMultiple(devices);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Updates one row in its own transaction. A missing row leaves the table as it was, and a
  // constraint violation throws and rolls back.
  @Override
  public Object updateDevice(final DeviceEntity device,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds this one entity and runs the UPDATE. Its row count is dropped, so the
          // caller cannot tell whether a row was found.
          __updateAdapterOfDeviceEntity.handle(device);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes every device row whose type matches. Passing null removes nothing, because `type =
  // NULL` is never true in SQL.
  @Override
  public Object deleteAllDevices(final String type, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire hands out the cached compiled statement, or a fresh one if another caller holds
        // it. The arguments are bound before the transaction begins.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDevices.acquire();
        int _argIndex = 1;
        if (type == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, type);
        }
        // The delete runs in a transaction even though it is a single statement. A failure then
        // skips setTransactionSuccessful and the change is rolled back.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released after endTransaction and in finally, so the shared statement goes back for
          // reuse even when the delete throws.
          __preparedStmtOfDeleteAllDevices.release(_stmt);
        }
      }
    }, $completion);
  }

  // Removes the one row whose deviceId equals the argument, if there is one. A null id binds NULL
  // and deletes nothing.
  @Override
  public Object deleteDeviceById(final String deviceId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The cached statement for this SQL is taken here and given back in the finally block
        // below, after the transaction ends.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDeviceById.acquire();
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
          __preparedStmtOfDeleteDeviceById.release(_stmt);
        }
      }
    }, $completion);
  }

  // Renames one device. The arguments are bound in SQL order, name at 1 and id at 2, which is the
  // reverse of the parameter order. A null name stores NULL, and a null id matches nothing.
  @Override
  public Object updateName(final String deviceId, final String name,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName.acquire();
        int _argIndex = 1;
        // Binding the name first keeps the index in step with `SET name = ?`, which comes before
        // the WHERE placeholder.
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, name);
        }
        // The index is set again to 2 and not incremented, so each placeholder position is fixed
        // and does not depend on the order of the branches above.
        _argIndex = 2;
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
          __preparedStmtOfUpdateName.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets the online flag of one device. The boolean becomes 1 or 0 before binding, matching how
  // the adapters store online.
  @Override
  public Object updateOnLineState(final String deviceId, final boolean online,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOnLineState.acquire();
        int _argIndex = 1;
        // A boolean cannot be bound directly, so true becomes 1 and false becomes 0. The readers
        // later treat any non-zero value as true.
        final int _tmp = online ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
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
          __preparedStmtOfUpdateOnLineState.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets the isOpen flag of one device, with the same 1 or 0 encoding and the same order of
  // binding, transaction and release as the other flag update.
  @Override
  public Object updateOpenState(final String deviceId, final boolean isOpen,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOpenState.acquire();
        int _argIndex = 1;
        final int _tmp = isOpen ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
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
          __preparedStmtOfUpdateOpenState.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes the rows that belong to userId and have the given type. A null in either argument
  // binds NULL and removes nothing, because that condition can never be true.
  @Override
  public Object removeDeviceByUserId(final String userId, final String type,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Both placeholders are bound before the transaction: userId at 1 for the IN list and type
        // at 2.
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveDeviceByUserId.acquire();
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (type == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, type);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfRemoveDeviceByUserId.release(_stmt);
        }
      }
    }, $completion);
  }

  // Inserts new devices and updates existing ones in one transaction and returns the list of ids
  // from the upsertion adapter. A failure other than the handled key conflict rolls back the whole
  // batch.
  @Override
  public Object upsertDevices(final List<DeviceEntity> devices,
      final Continuation<? super List<Long>> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // For each entity, upsertAndReturnIdsList tries the plain INSERT and, on a uniqueness
          // conflict, runs the UPDATE keyed on deviceId, so the row is kept and not re-created.
          final List<Long> _result = __upsertionAdapterOfDeviceEntity.upsertAndReturnIdsList(devices);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns a Flow of the single device with this id. It emits null while no such row exists and
  // emits again after any change to the device table.
  @Override
  public Flow<DeviceEntity> getDeviceFlow(final String deviceId) {
    // The id is bound once, when the Flow is built. Every later emission reuses the same bound
    // query object and does not take the id again.
    final String _sql = "SELECT * FROM device WHERE deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // false means each emission runs without an explicit transaction. The table array tells the
    // Flow which tables to watch: a write to any other table does not trigger a new query.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"device"}, new Callable<DeviceEntity>() {
      @Override
      @Nullable
      public DeviceEntity call() throws Exception {
        // maybeCopy is false because the rows are read in a single pass, and no nested query runs
        // while the cursor is open.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Because the query is SELECT *, column positions are looked up by name.
          // getColumnIndexOrThrow throws if the table lacks a column, which makes a schema
          // mismatch visible at once.
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfUseId = CursorUtil.getColumnIndexOrThrow(_cursor, "useId");
          final int _cursorIndexOfIsOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwner");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfIsOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpen");
          final int _cursorIndexOfNetworkMode = CursorUtil.getColumnIndexOrThrow(_cursor, "networkMode");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCategoryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "category_key");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
          final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "product_key");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          final int _cursorIndexOfQoe = CursorUtil.getColumnIndexOrThrow(_cursor, "qoe");
          final int _cursorIndexOfLow = CursorUtil.getColumnIndexOrThrow(_cursor, "low");
          final int _cursorIndexOfCharging = CursorUtil.getColumnIndexOrThrow(_cursor, "charging");
          final int _cursorIndexOfDeviceServices = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceServices");
          final int _cursorIndexOfFlowExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "flowExpired");
          final int _cursorIndexOfCloudStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudStatus");
          final int _cursorIndexOfCloudExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudExpireTime");
          final int _cursorIndexOfService4GStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "service4GStatus");
          final int _cursorIndexOfService4GExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "service4GExpireTime");
          final int _cursorIndexOfGiftTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "giftTitle");
          final int _cursorIndexOfIsUnDisturbOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnDisturbOn");
          final int _cursorIndexOfSecondChannelThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "secondChannelThumbnail");
          final int _cursorIndexOfThirdChannelThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdChannelThumbnail");
          final DeviceEntity _result;
          // Only the first row is read. Any further row with the same deviceId is ignored, and an
          // empty result gives null.
          if (_cursor.moveToFirst()) {
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final String _tmpUseId;
            if (_cursor.isNull(_cursorIndexOfUseId)) {
              _tmpUseId = null;
            } else {
              _tmpUseId = _cursor.getString(_cursorIndexOfUseId);
            }
            final boolean _tmpIsOwner;
            final int _tmp;
            // getInt is called without an isNull check. A NULL in isOwner would read as 0 and so
            // false, and any non-zero value reads as true.
            _tmp = _cursor.getInt(_cursorIndexOfIsOwner);
            _tmpIsOwner = _tmp != 0;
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
            final String _tmpThumbnail;
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _tmpThumbnail = null;
            } else {
              _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            }
            final boolean _tmpOnline;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfOnline);
            _tmpOnline = _tmp_1 != 0;
            final boolean _tmpIsOpen;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsOpen);
            _tmpIsOpen = _tmp_2 != 0;
            final String _tmpNetworkMode;
            if (_cursor.isNull(_cursorIndexOfNetworkMode)) {
              _tmpNetworkMode = null;
            } else {
              _tmpNetworkMode = _cursor.getString(_cursorIndexOfNetworkMode);
            }
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpCategoryKey;
            if (_cursor.isNull(_cursorIndexOfCategoryKey)) {
              _tmpCategoryKey = null;
            } else {
              _tmpCategoryKey = _cursor.getString(_cursorIndexOfCategoryKey);
            }
            final String _tmpCategoryName;
            if (_cursor.isNull(_cursorIndexOfCategoryName)) {
              _tmpCategoryName = null;
            } else {
              _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
            }
            final String _tmpProductKey;
            if (_cursor.isNull(_cursorIndexOfProductKey)) {
              _tmpProductKey = null;
            } else {
              _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey);
            }
            final String _tmpProductName;
            if (_cursor.isNull(_cursorIndexOfProductName)) {
              _tmpProductName = null;
            } else {
              _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            }
            final String _tmpExtra;
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _tmpExtra = null;
            } else {
              _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            }
            // qoe keeps its NULL: the isNull check yields a null Integer instead of the 0 that
            // getInt alone would return.
            final Integer _tmpQoe;
            if (_cursor.isNull(_cursorIndexOfQoe)) {
              _tmpQoe = null;
            } else {
              _tmpQoe = _cursor.getInt(_cursorIndexOfQoe);
            }
            // A nullable Boolean is read in two steps. First NULL or an integer, then null or
            // `value != 0`. Stored 0 gives false, 1 gives true, and NULL gives null.
            final Boolean _tmpLow;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLow)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfLow);
            }
            if (_tmp_3 == null) {
              _tmpLow = null;
            } else {
              _tmpLow = _tmp_3 != 0;
            }
            final Boolean _tmpCharging;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCharging)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfCharging);
            }
            if (_tmp_4 == null) {
              _tmpCharging = null;
            } else {
              _tmpCharging = _tmp_4 != 0;
            }
            // The services text is read raw. NULL gives a null map, and any other text goes to the
            // converter, which rebuilds a map of lists of Service.
            final Map<String, List<Service>> _tmpDeviceServices;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfDeviceServices)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfDeviceServices);
            }
            if (_tmp_5 == null) {
              _tmpDeviceServices = null;
            } else {
              _tmpDeviceServices = __attributeValueConverter.stringToDeviceServicesMap(_tmp_5);
            }
            final Boolean _tmpFlowExpired;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfFlowExpired)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfFlowExpired);
            }
            if (_tmp_6 == null) {
              _tmpFlowExpired = null;
            } else {
              _tmpFlowExpired = _tmp_6 != 0;
            }
            final Integer _tmpCloudStatus;
            if (_cursor.isNull(_cursorIndexOfCloudStatus)) {
              _tmpCloudStatus = null;
            } else {
              _tmpCloudStatus = _cursor.getInt(_cursorIndexOfCloudStatus);
            }
            final Integer _tmpCloudExpireTime;
            if (_cursor.isNull(_cursorIndexOfCloudExpireTime)) {
              _tmpCloudExpireTime = null;
            } else {
              _tmpCloudExpireTime = _cursor.getInt(_cursorIndexOfCloudExpireTime);
            }
            final Integer _tmpService4GStatus;
            if (_cursor.isNull(_cursorIndexOfService4GStatus)) {
              _tmpService4GStatus = null;
            } else {
              _tmpService4GStatus = _cursor.getInt(_cursorIndexOfService4GStatus);
            }
            final Integer _tmpService4GExpireTime;
            if (_cursor.isNull(_cursorIndexOfService4GExpireTime)) {
              _tmpService4GExpireTime = null;
            } else {
              _tmpService4GExpireTime = _cursor.getInt(_cursorIndexOfService4GExpireTime);
            }
            final String _tmpGiftTitle;
            if (_cursor.isNull(_cursorIndexOfGiftTitle)) {
              _tmpGiftTitle = null;
            } else {
              _tmpGiftTitle = _cursor.getString(_cursorIndexOfGiftTitle);
            }
            final Boolean _tmpIsUnDisturbOn;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfIsUnDisturbOn)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsUnDisturbOn);
            }
            if (_tmp_7 == null) {
              _tmpIsUnDisturbOn = null;
            } else {
              _tmpIsUnDisturbOn = _tmp_7 != 0;
            }
            final String _tmpSecondChannelThumbnail;
            if (_cursor.isNull(_cursorIndexOfSecondChannelThumbnail)) {
              _tmpSecondChannelThumbnail = null;
            } else {
              _tmpSecondChannelThumbnail = _cursor.getString(_cursorIndexOfSecondChannelThumbnail);
            }
            final String _tmpThirdChannelThumbnail;
            if (_cursor.isNull(_cursorIndexOfThirdChannelThumbnail)) {
              _tmpThirdChannelThumbnail = null;
            } else {
              _tmpThirdChannelThumbnail = _cursor.getString(_cursorIndexOfThirdChannelThumbnail);
            }
            // The constructor arguments follow the same 29-field order as the insert binding.
            // Swapping two values of the same type here would compile but silently mix up the
            // fields.
            _result = new DeviceEntity(_tmpDeviceId,_tmpUseId,_tmpIsOwner,_tmpName,_tmpIcon,_tmpThumbnail,_tmpOnline,_tmpIsOpen,_tmpNetworkMode,_tmpUuid,_tmpType,_tmpCategoryKey,_tmpCategoryName,_tmpProductKey,_tmpProductName,_tmpExtra,_tmpQoe,_tmpLow,_tmpCharging,_tmpDeviceServices,_tmpFlowExpired,_tmpCloudStatus,_tmpCloudExpireTime,_tmpService4GStatus,_tmpService4GExpireTime,_tmpGiftTitle,_tmpIsUnDisturbOn,_tmpSecondChannelThumbnail,_tmpThirdChannelThumbnail);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releasing the query object in finalize, and not after call, keeps it alive while the Flow
      // may still run the query again. It goes back to the pool only once this callable is
      // collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // A suspending one-shot read of one device by id. It returns null when no row matches, and null
  // ids never match.
  @Override
  public Object getDevice(final String deviceId,
      final Continuation<? super DeviceEntity> $completion) {
    final String _sql = "SELECT * FROM device WHERE deviceId = ?";
    // The pooled query is sized for one argument and is released in the finally block of call,
    // because this read runs once.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // The signal goes to CoroutinesRoom.execute, which ties it to the coroutine so that cancelling
    // the caller can cancel the read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false runs the callable on Room's query executor without a transaction. A single SELECT sees
    // a consistent row without one.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DeviceEntity>() {
      @Override
      @Nullable
      public DeviceEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfUseId = CursorUtil.getColumnIndexOrThrow(_cursor, "useId");
          final int _cursorIndexOfIsOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwner");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfIsOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpen");
          final int _cursorIndexOfNetworkMode = CursorUtil.getColumnIndexOrThrow(_cursor, "networkMode");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCategoryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "category_key");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
          final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "product_key");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          final int _cursorIndexOfQoe = CursorUtil.getColumnIndexOrThrow(_cursor, "qoe");
          final int _cursorIndexOfLow = CursorUtil.getColumnIndexOrThrow(_cursor, "low");
          final int _cursorIndexOfCharging = CursorUtil.getColumnIndexOrThrow(_cursor, "charging");
          final int _cursorIndexOfDeviceServices = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceServices");
          final int _cursorIndexOfFlowExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "flowExpired");
          final int _cursorIndexOfCloudStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudStatus");
          final int _cursorIndexOfCloudExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudExpireTime");
          final int _cursorIndexOfService4GStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "service4GStatus");
          final int _cursorIndexOfService4GExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "service4GExpireTime");
          final int _cursorIndexOfGiftTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "giftTitle");
          final int _cursorIndexOfIsUnDisturbOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnDisturbOn");
          final int _cursorIndexOfSecondChannelThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "secondChannelThumbnail");
          final int _cursorIndexOfThirdChannelThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdChannelThumbnail");
          final DeviceEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final String _tmpUseId;
            if (_cursor.isNull(_cursorIndexOfUseId)) {
              _tmpUseId = null;
            } else {
              _tmpUseId = _cursor.getString(_cursorIndexOfUseId);
            }
            final boolean _tmpIsOwner;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsOwner);
            _tmpIsOwner = _tmp != 0;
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
            final String _tmpThumbnail;
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _tmpThumbnail = null;
            } else {
              _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            }
            final boolean _tmpOnline;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfOnline);
            _tmpOnline = _tmp_1 != 0;
            final boolean _tmpIsOpen;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsOpen);
            _tmpIsOpen = _tmp_2 != 0;
            final String _tmpNetworkMode;
            if (_cursor.isNull(_cursorIndexOfNetworkMode)) {
              _tmpNetworkMode = null;
            } else {
              _tmpNetworkMode = _cursor.getString(_cursorIndexOfNetworkMode);
            }
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpCategoryKey;
            if (_cursor.isNull(_cursorIndexOfCategoryKey)) {
              _tmpCategoryKey = null;
            } else {
              _tmpCategoryKey = _cursor.getString(_cursorIndexOfCategoryKey);
            }
            final String _tmpCategoryName;
            if (_cursor.isNull(_cursorIndexOfCategoryName)) {
              _tmpCategoryName = null;
            } else {
              _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
            }
            final String _tmpProductKey;
            if (_cursor.isNull(_cursorIndexOfProductKey)) {
              _tmpProductKey = null;
            } else {
              _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey);
            }
            final String _tmpProductName;
            if (_cursor.isNull(_cursorIndexOfProductName)) {
              _tmpProductName = null;
            } else {
              _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            }
            final String _tmpExtra;
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _tmpExtra = null;
            } else {
              _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            }
            final Integer _tmpQoe;
            if (_cursor.isNull(_cursorIndexOfQoe)) {
              _tmpQoe = null;
            } else {
              _tmpQoe = _cursor.getInt(_cursorIndexOfQoe);
            }
            final Boolean _tmpLow;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLow)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfLow);
            }
            if (_tmp_3 == null) {
              _tmpLow = null;
            } else {
              _tmpLow = _tmp_3 != 0;
            }
            final Boolean _tmpCharging;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCharging)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfCharging);
            }
            if (_tmp_4 == null) {
              _tmpCharging = null;
            } else {
              _tmpCharging = _tmp_4 != 0;
            }
            final Map<String, List<Service>> _tmpDeviceServices;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfDeviceServices)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfDeviceServices);
            }
            if (_tmp_5 == null) {
              _tmpDeviceServices = null;
            } else {
              _tmpDeviceServices = __attributeValueConverter.stringToDeviceServicesMap(_tmp_5);
            }
            final Boolean _tmpFlowExpired;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfFlowExpired)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfFlowExpired);
            }
            if (_tmp_6 == null) {
              _tmpFlowExpired = null;
            } else {
              _tmpFlowExpired = _tmp_6 != 0;
            }
            final Integer _tmpCloudStatus;
            if (_cursor.isNull(_cursorIndexOfCloudStatus)) {
              _tmpCloudStatus = null;
            } else {
              _tmpCloudStatus = _cursor.getInt(_cursorIndexOfCloudStatus);
            }
            final Integer _tmpCloudExpireTime;
            if (_cursor.isNull(_cursorIndexOfCloudExpireTime)) {
              _tmpCloudExpireTime = null;
            } else {
              _tmpCloudExpireTime = _cursor.getInt(_cursorIndexOfCloudExpireTime);
            }
            final Integer _tmpService4GStatus;
            if (_cursor.isNull(_cursorIndexOfService4GStatus)) {
              _tmpService4GStatus = null;
            } else {
              _tmpService4GStatus = _cursor.getInt(_cursorIndexOfService4GStatus);
            }
            final Integer _tmpService4GExpireTime;
            if (_cursor.isNull(_cursorIndexOfService4GExpireTime)) {
              _tmpService4GExpireTime = null;
            } else {
              _tmpService4GExpireTime = _cursor.getInt(_cursorIndexOfService4GExpireTime);
            }
            final String _tmpGiftTitle;
            if (_cursor.isNull(_cursorIndexOfGiftTitle)) {
              _tmpGiftTitle = null;
            } else {
              _tmpGiftTitle = _cursor.getString(_cursorIndexOfGiftTitle);
            }
            final Boolean _tmpIsUnDisturbOn;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfIsUnDisturbOn)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsUnDisturbOn);
            }
            if (_tmp_7 == null) {
              _tmpIsUnDisturbOn = null;
            } else {
              _tmpIsUnDisturbOn = _tmp_7 != 0;
            }
            final String _tmpSecondChannelThumbnail;
            if (_cursor.isNull(_cursorIndexOfSecondChannelThumbnail)) {
              _tmpSecondChannelThumbnail = null;
            } else {
              _tmpSecondChannelThumbnail = _cursor.getString(_cursorIndexOfSecondChannelThumbnail);
            }
            final String _tmpThirdChannelThumbnail;
            if (_cursor.isNull(_cursorIndexOfThirdChannelThumbnail)) {
              _tmpThirdChannelThumbnail = null;
            } else {
              _tmpThirdChannelThumbnail = _cursor.getString(_cursorIndexOfThirdChannelThumbnail);
            }
            _result = new DeviceEntity(_tmpDeviceId,_tmpUseId,_tmpIsOwner,_tmpName,_tmpIcon,_tmpThumbnail,_tmpOnline,_tmpIsOpen,_tmpNetworkMode,_tmpUuid,_tmpType,_tmpCategoryKey,_tmpCategoryName,_tmpProductKey,_tmpProductName,_tmpExtra,_tmpQoe,_tmpLow,_tmpCharging,_tmpDeviceServices,_tmpFlowExpired,_tmpCloudStatus,_tmpCloudExpireTime,_tmpService4GStatus,_tmpService4GExpireTime,_tmpGiftTitle,_tmpIsUnDisturbOn,_tmpSecondChannelThumbnail,_tmpThirdChannelThumbnail);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the query object goes back to the pool, so the pooled
          // object is never reused while a cursor still depends on it.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Watches all devices of one user and type. It emits an empty list when none match and a new
  // list after each change to the device table. A null in either argument makes the list empty.
  @Override
  public Flow<List<DeviceEntity>> getDeviceListFlow(final String userId, final String type) {
    final String _sql = "SELECT * FROM device WHERE useId = ? AND type = ?";
    // Two arguments are bound in SQL order, userId at 1 and type at 2. Both stay fixed for the
    // life of the Flow.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"device"}, new Callable<List<DeviceEntity>>() {
      @Override
      @NonNull
      public List<DeviceEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfUseId = CursorUtil.getColumnIndexOrThrow(_cursor, "useId");
          final int _cursorIndexOfIsOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwner");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
          final int _cursorIndexOfIsOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpen");
          final int _cursorIndexOfNetworkMode = CursorUtil.getColumnIndexOrThrow(_cursor, "networkMode");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCategoryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "category_key");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
          final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "product_key");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          final int _cursorIndexOfQoe = CursorUtil.getColumnIndexOrThrow(_cursor, "qoe");
          final int _cursorIndexOfLow = CursorUtil.getColumnIndexOrThrow(_cursor, "low");
          final int _cursorIndexOfCharging = CursorUtil.getColumnIndexOrThrow(_cursor, "charging");
          final int _cursorIndexOfDeviceServices = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceServices");
          final int _cursorIndexOfFlowExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "flowExpired");
          final int _cursorIndexOfCloudStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudStatus");
          final int _cursorIndexOfCloudExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudExpireTime");
          final int _cursorIndexOfService4GStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "service4GStatus");
          final int _cursorIndexOfService4GExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "service4GExpireTime");
          final int _cursorIndexOfGiftTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "giftTitle");
          final int _cursorIndexOfIsUnDisturbOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnDisturbOn");
          final int _cursorIndexOfSecondChannelThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "secondChannelThumbnail");
          final int _cursorIndexOfThirdChannelThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdChannelThumbnail");
          // The list is sized from the cursor's row count, so adding rows does not make it grow
          // again. Zero rows give an empty list and never null.
          final List<DeviceEntity> _result = new ArrayList<DeviceEntity>(_cursor.getCount());
          // A new cursor starts before the first row, so moveToNext visits every row in the order
          // the query returns them.
          while (_cursor.moveToNext()) {
            final DeviceEntity _item;
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final String _tmpUseId;
            if (_cursor.isNull(_cursorIndexOfUseId)) {
              _tmpUseId = null;
            } else {
              _tmpUseId = _cursor.getString(_cursorIndexOfUseId);
            }
            final boolean _tmpIsOwner;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsOwner);
            _tmpIsOwner = _tmp != 0;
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
            final String _tmpThumbnail;
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _tmpThumbnail = null;
            } else {
              _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            }
            final boolean _tmpOnline;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfOnline);
            _tmpOnline = _tmp_1 != 0;
            final boolean _tmpIsOpen;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsOpen);
            _tmpIsOpen = _tmp_2 != 0;
            final String _tmpNetworkMode;
            if (_cursor.isNull(_cursorIndexOfNetworkMode)) {
              _tmpNetworkMode = null;
            } else {
              _tmpNetworkMode = _cursor.getString(_cursorIndexOfNetworkMode);
            }
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpCategoryKey;
            if (_cursor.isNull(_cursorIndexOfCategoryKey)) {
              _tmpCategoryKey = null;
            } else {
              _tmpCategoryKey = _cursor.getString(_cursorIndexOfCategoryKey);
            }
            final String _tmpCategoryName;
            if (_cursor.isNull(_cursorIndexOfCategoryName)) {
              _tmpCategoryName = null;
            } else {
              _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
            }
            final String _tmpProductKey;
            if (_cursor.isNull(_cursorIndexOfProductKey)) {
              _tmpProductKey = null;
            } else {
              _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey);
            }
            final String _tmpProductName;
            if (_cursor.isNull(_cursorIndexOfProductName)) {
              _tmpProductName = null;
            } else {
              _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            }
            final String _tmpExtra;
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _tmpExtra = null;
            } else {
              _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            }
            final Integer _tmpQoe;
            if (_cursor.isNull(_cursorIndexOfQoe)) {
              _tmpQoe = null;
            } else {
              _tmpQoe = _cursor.getInt(_cursorIndexOfQoe);
            }
            final Boolean _tmpLow;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLow)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfLow);
            }
            if (_tmp_3 == null) {
              _tmpLow = null;
            } else {
              _tmpLow = _tmp_3 != 0;
            }
            final Boolean _tmpCharging;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCharging)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfCharging);
            }
            if (_tmp_4 == null) {
              _tmpCharging = null;
            } else {
              _tmpCharging = _tmp_4 != 0;
            }
            final Map<String, List<Service>> _tmpDeviceServices;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfDeviceServices)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfDeviceServices);
            }
            if (_tmp_5 == null) {
              _tmpDeviceServices = null;
            } else {
              _tmpDeviceServices = __attributeValueConverter.stringToDeviceServicesMap(_tmp_5);
            }
            final Boolean _tmpFlowExpired;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfFlowExpired)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfFlowExpired);
            }
            if (_tmp_6 == null) {
              _tmpFlowExpired = null;
            } else {
              _tmpFlowExpired = _tmp_6 != 0;
            }
            final Integer _tmpCloudStatus;
            if (_cursor.isNull(_cursorIndexOfCloudStatus)) {
              _tmpCloudStatus = null;
            } else {
              _tmpCloudStatus = _cursor.getInt(_cursorIndexOfCloudStatus);
            }
            final Integer _tmpCloudExpireTime;
            if (_cursor.isNull(_cursorIndexOfCloudExpireTime)) {
              _tmpCloudExpireTime = null;
            } else {
              _tmpCloudExpireTime = _cursor.getInt(_cursorIndexOfCloudExpireTime);
            }
            final Integer _tmpService4GStatus;
            if (_cursor.isNull(_cursorIndexOfService4GStatus)) {
              _tmpService4GStatus = null;
            } else {
              _tmpService4GStatus = _cursor.getInt(_cursorIndexOfService4GStatus);
            }
            final Integer _tmpService4GExpireTime;
            if (_cursor.isNull(_cursorIndexOfService4GExpireTime)) {
              _tmpService4GExpireTime = null;
            } else {
              _tmpService4GExpireTime = _cursor.getInt(_cursorIndexOfService4GExpireTime);
            }
            final String _tmpGiftTitle;
            if (_cursor.isNull(_cursorIndexOfGiftTitle)) {
              _tmpGiftTitle = null;
            } else {
              _tmpGiftTitle = _cursor.getString(_cursorIndexOfGiftTitle);
            }
            final Boolean _tmpIsUnDisturbOn;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfIsUnDisturbOn)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsUnDisturbOn);
            }
            if (_tmp_7 == null) {
              _tmpIsUnDisturbOn = null;
            } else {
              _tmpIsUnDisturbOn = _tmp_7 != 0;
            }
            final String _tmpSecondChannelThumbnail;
            if (_cursor.isNull(_cursorIndexOfSecondChannelThumbnail)) {
              _tmpSecondChannelThumbnail = null;
            } else {
              _tmpSecondChannelThumbnail = _cursor.getString(_cursorIndexOfSecondChannelThumbnail);
            }
            final String _tmpThirdChannelThumbnail;
            if (_cursor.isNull(_cursorIndexOfThirdChannelThumbnail)) {
              _tmpThirdChannelThumbnail = null;
            } else {
              _tmpThirdChannelThumbnail = _cursor.getString(_cursorIndexOfThirdChannelThumbnail);
            }
            _item = new DeviceEntity(_tmpDeviceId,_tmpUseId,_tmpIsOwner,_tmpName,_tmpIcon,_tmpThumbnail,_tmpOnline,_tmpIsOpen,_tmpNetworkMode,_tmpUuid,_tmpType,_tmpCategoryKey,_tmpCategoryName,_tmpProductKey,_tmpProductName,_tmpExtra,_tmpQoe,_tmpLow,_tmpCharging,_tmpDeviceServices,_tmpFlowExpired,_tmpCloudStatus,_tmpCloudExpireTime,_tmpService4GStatus,_tmpService4GExpireTime,_tmpGiftTitle,_tmpIsUnDisturbOn,_tmpSecondChannelThumbnail,_tmpThirdChannelThumbnail);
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

  // A blocking version of getDeviceListFlow. It runs the same SELECT once on the caller's thread
  // and returns a new list of matching devices.
  @Override
  public List<DeviceEntity> getDeviceList(final String userId, final String type) {
    final String _sql = "SELECT * FROM device WHERE useId = ? AND type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // Room checks here that this blocking call is not made from inside a suspending transaction on
    // this thread, because that use is not supported.
    __db.assertNotSuspendingTransaction();
    // The cursor is opened on the calling thread. Both the cursor and the pooled query are closed
    // and released in finally, even when mapping a row throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfUseId = CursorUtil.getColumnIndexOrThrow(_cursor, "useId");
      final int _cursorIndexOfIsOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwner");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
      final int _cursorIndexOfIsOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpen");
      final int _cursorIndexOfNetworkMode = CursorUtil.getColumnIndexOrThrow(_cursor, "networkMode");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCategoryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "category_key");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
      final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "product_key");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfQoe = CursorUtil.getColumnIndexOrThrow(_cursor, "qoe");
      final int _cursorIndexOfLow = CursorUtil.getColumnIndexOrThrow(_cursor, "low");
      final int _cursorIndexOfCharging = CursorUtil.getColumnIndexOrThrow(_cursor, "charging");
      final int _cursorIndexOfDeviceServices = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceServices");
      final int _cursorIndexOfFlowExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "flowExpired");
      final int _cursorIndexOfCloudStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudStatus");
      final int _cursorIndexOfCloudExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudExpireTime");
      final int _cursorIndexOfService4GStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "service4GStatus");
      final int _cursorIndexOfService4GExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "service4GExpireTime");
      final int _cursorIndexOfGiftTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "giftTitle");
      final int _cursorIndexOfIsUnDisturbOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnDisturbOn");
      final int _cursorIndexOfSecondChannelThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "secondChannelThumbnail");
      final int _cursorIndexOfThirdChannelThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdChannelThumbnail");
      final List<DeviceEntity> _result = new ArrayList<DeviceEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DeviceEntity _item;
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpUseId;
        if (_cursor.isNull(_cursorIndexOfUseId)) {
          _tmpUseId = null;
        } else {
          _tmpUseId = _cursor.getString(_cursorIndexOfUseId);
        }
        final boolean _tmpIsOwner;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOwner);
        _tmpIsOwner = _tmp != 0;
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
        final String _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        }
        final boolean _tmpOnline;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfOnline);
        _tmpOnline = _tmp_1 != 0;
        final boolean _tmpIsOpen;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsOpen);
        _tmpIsOpen = _tmp_2 != 0;
        final String _tmpNetworkMode;
        if (_cursor.isNull(_cursorIndexOfNetworkMode)) {
          _tmpNetworkMode = null;
        } else {
          _tmpNetworkMode = _cursor.getString(_cursorIndexOfNetworkMode);
        }
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpCategoryKey;
        if (_cursor.isNull(_cursorIndexOfCategoryKey)) {
          _tmpCategoryKey = null;
        } else {
          _tmpCategoryKey = _cursor.getString(_cursorIndexOfCategoryKey);
        }
        final String _tmpCategoryName;
        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
          _tmpCategoryName = null;
        } else {
          _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        }
        final String _tmpProductKey;
        if (_cursor.isNull(_cursorIndexOfProductKey)) {
          _tmpProductKey = null;
        } else {
          _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey);
        }
        final String _tmpProductName;
        if (_cursor.isNull(_cursorIndexOfProductName)) {
          _tmpProductName = null;
        } else {
          _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        }
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        final Integer _tmpQoe;
        if (_cursor.isNull(_cursorIndexOfQoe)) {
          _tmpQoe = null;
        } else {
          _tmpQoe = _cursor.getInt(_cursorIndexOfQoe);
        }
        final Boolean _tmpLow;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLow)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfLow);
        }
        if (_tmp_3 == null) {
          _tmpLow = null;
        } else {
          _tmpLow = _tmp_3 != 0;
        }
        final Boolean _tmpCharging;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCharging)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfCharging);
        }
        if (_tmp_4 == null) {
          _tmpCharging = null;
        } else {
          _tmpCharging = _tmp_4 != 0;
        }
        final Map<String, List<Service>> _tmpDeviceServices;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfDeviceServices)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfDeviceServices);
        }
        if (_tmp_5 == null) {
          _tmpDeviceServices = null;
        } else {
          _tmpDeviceServices = __attributeValueConverter.stringToDeviceServicesMap(_tmp_5);
        }
        final Boolean _tmpFlowExpired;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfFlowExpired)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfFlowExpired);
        }
        if (_tmp_6 == null) {
          _tmpFlowExpired = null;
        } else {
          _tmpFlowExpired = _tmp_6 != 0;
        }
        final Integer _tmpCloudStatus;
        if (_cursor.isNull(_cursorIndexOfCloudStatus)) {
          _tmpCloudStatus = null;
        } else {
          _tmpCloudStatus = _cursor.getInt(_cursorIndexOfCloudStatus);
        }
        final Integer _tmpCloudExpireTime;
        if (_cursor.isNull(_cursorIndexOfCloudExpireTime)) {
          _tmpCloudExpireTime = null;
        } else {
          _tmpCloudExpireTime = _cursor.getInt(_cursorIndexOfCloudExpireTime);
        }
        final Integer _tmpService4GStatus;
        if (_cursor.isNull(_cursorIndexOfService4GStatus)) {
          _tmpService4GStatus = null;
        } else {
          _tmpService4GStatus = _cursor.getInt(_cursorIndexOfService4GStatus);
        }
        final Integer _tmpService4GExpireTime;
        if (_cursor.isNull(_cursorIndexOfService4GExpireTime)) {
          _tmpService4GExpireTime = null;
        } else {
          _tmpService4GExpireTime = _cursor.getInt(_cursorIndexOfService4GExpireTime);
        }
        final String _tmpGiftTitle;
        if (_cursor.isNull(_cursorIndexOfGiftTitle)) {
          _tmpGiftTitle = null;
        } else {
          _tmpGiftTitle = _cursor.getString(_cursorIndexOfGiftTitle);
        }
        final Boolean _tmpIsUnDisturbOn;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfIsUnDisturbOn)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfIsUnDisturbOn);
        }
        if (_tmp_7 == null) {
          _tmpIsUnDisturbOn = null;
        } else {
          _tmpIsUnDisturbOn = _tmp_7 != 0;
        }
        final String _tmpSecondChannelThumbnail;
        if (_cursor.isNull(_cursorIndexOfSecondChannelThumbnail)) {
          _tmpSecondChannelThumbnail = null;
        } else {
          _tmpSecondChannelThumbnail = _cursor.getString(_cursorIndexOfSecondChannelThumbnail);
        }
        final String _tmpThirdChannelThumbnail;
        if (_cursor.isNull(_cursorIndexOfThirdChannelThumbnail)) {
          _tmpThirdChannelThumbnail = null;
        } else {
          _tmpThirdChannelThumbnail = _cursor.getString(_cursorIndexOfThirdChannelThumbnail);
        }
        _item = new DeviceEntity(_tmpDeviceId,_tmpUseId,_tmpIsOwner,_tmpName,_tmpIcon,_tmpThumbnail,_tmpOnline,_tmpIsOpen,_tmpNetworkMode,_tmpUuid,_tmpType,_tmpCategoryKey,_tmpCategoryName,_tmpProductKey,_tmpProductName,_tmpExtra,_tmpQoe,_tmpLow,_tmpCharging,_tmpDeviceServices,_tmpFlowExpired,_tmpCloudStatus,_tmpCloudExpireTime,_tmpService4GStatus,_tmpService4GExpireTime,_tmpGiftTitle,_tmpIsUnDisturbOn,_tmpSecondChannelThumbnail,_tmpThirdChannelThumbnail);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // A blocking read of every device of one user, with no type filter. The row mapping is the same
  // as in getDeviceList.
  @Override
  public List<DeviceEntity> getDeviceAllList(final String userId) {
    // Only useId filters rows, so devices of all types for that user are returned together.
    final String _sql = "SELECT * FROM device WHERE useId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfUseId = CursorUtil.getColumnIndexOrThrow(_cursor, "useId");
      final int _cursorIndexOfIsOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwner");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
      final int _cursorIndexOfIsOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpen");
      final int _cursorIndexOfNetworkMode = CursorUtil.getColumnIndexOrThrow(_cursor, "networkMode");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCategoryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "category_key");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
      final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "product_key");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfQoe = CursorUtil.getColumnIndexOrThrow(_cursor, "qoe");
      final int _cursorIndexOfLow = CursorUtil.getColumnIndexOrThrow(_cursor, "low");
      final int _cursorIndexOfCharging = CursorUtil.getColumnIndexOrThrow(_cursor, "charging");
      final int _cursorIndexOfDeviceServices = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceServices");
      final int _cursorIndexOfFlowExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "flowExpired");
      final int _cursorIndexOfCloudStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudStatus");
      final int _cursorIndexOfCloudExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudExpireTime");
      final int _cursorIndexOfService4GStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "service4GStatus");
      final int _cursorIndexOfService4GExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "service4GExpireTime");
      final int _cursorIndexOfGiftTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "giftTitle");
      final int _cursorIndexOfIsUnDisturbOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnDisturbOn");
      final int _cursorIndexOfSecondChannelThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "secondChannelThumbnail");
      final int _cursorIndexOfThirdChannelThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdChannelThumbnail");
      final List<DeviceEntity> _result = new ArrayList<DeviceEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DeviceEntity _item;
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpUseId;
        if (_cursor.isNull(_cursorIndexOfUseId)) {
          _tmpUseId = null;
        } else {
          _tmpUseId = _cursor.getString(_cursorIndexOfUseId);
        }
        final boolean _tmpIsOwner;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOwner);
        _tmpIsOwner = _tmp != 0;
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
        final String _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        }
        final boolean _tmpOnline;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfOnline);
        _tmpOnline = _tmp_1 != 0;
        final boolean _tmpIsOpen;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsOpen);
        _tmpIsOpen = _tmp_2 != 0;
        final String _tmpNetworkMode;
        if (_cursor.isNull(_cursorIndexOfNetworkMode)) {
          _tmpNetworkMode = null;
        } else {
          _tmpNetworkMode = _cursor.getString(_cursorIndexOfNetworkMode);
        }
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpCategoryKey;
        if (_cursor.isNull(_cursorIndexOfCategoryKey)) {
          _tmpCategoryKey = null;
        } else {
          _tmpCategoryKey = _cursor.getString(_cursorIndexOfCategoryKey);
        }
        final String _tmpCategoryName;
        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
          _tmpCategoryName = null;
        } else {
          _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        }
        final String _tmpProductKey;
        if (_cursor.isNull(_cursorIndexOfProductKey)) {
          _tmpProductKey = null;
        } else {
          _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey);
        }
        final String _tmpProductName;
        if (_cursor.isNull(_cursorIndexOfProductName)) {
          _tmpProductName = null;
        } else {
          _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        }
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        final Integer _tmpQoe;
        if (_cursor.isNull(_cursorIndexOfQoe)) {
          _tmpQoe = null;
        } else {
          _tmpQoe = _cursor.getInt(_cursorIndexOfQoe);
        }
        final Boolean _tmpLow;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLow)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfLow);
        }
        if (_tmp_3 == null) {
          _tmpLow = null;
        } else {
          _tmpLow = _tmp_3 != 0;
        }
        final Boolean _tmpCharging;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCharging)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfCharging);
        }
        if (_tmp_4 == null) {
          _tmpCharging = null;
        } else {
          _tmpCharging = _tmp_4 != 0;
        }
        final Map<String, List<Service>> _tmpDeviceServices;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfDeviceServices)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfDeviceServices);
        }
        if (_tmp_5 == null) {
          _tmpDeviceServices = null;
        } else {
          _tmpDeviceServices = __attributeValueConverter.stringToDeviceServicesMap(_tmp_5);
        }
        final Boolean _tmpFlowExpired;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfFlowExpired)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfFlowExpired);
        }
        if (_tmp_6 == null) {
          _tmpFlowExpired = null;
        } else {
          _tmpFlowExpired = _tmp_6 != 0;
        }
        final Integer _tmpCloudStatus;
        if (_cursor.isNull(_cursorIndexOfCloudStatus)) {
          _tmpCloudStatus = null;
        } else {
          _tmpCloudStatus = _cursor.getInt(_cursorIndexOfCloudStatus);
        }
        final Integer _tmpCloudExpireTime;
        if (_cursor.isNull(_cursorIndexOfCloudExpireTime)) {
          _tmpCloudExpireTime = null;
        } else {
          _tmpCloudExpireTime = _cursor.getInt(_cursorIndexOfCloudExpireTime);
        }
        final Integer _tmpService4GStatus;
        if (_cursor.isNull(_cursorIndexOfService4GStatus)) {
          _tmpService4GStatus = null;
        } else {
          _tmpService4GStatus = _cursor.getInt(_cursorIndexOfService4GStatus);
        }
        final Integer _tmpService4GExpireTime;
        if (_cursor.isNull(_cursorIndexOfService4GExpireTime)) {
          _tmpService4GExpireTime = null;
        } else {
          _tmpService4GExpireTime = _cursor.getInt(_cursorIndexOfService4GExpireTime);
        }
        final String _tmpGiftTitle;
        if (_cursor.isNull(_cursorIndexOfGiftTitle)) {
          _tmpGiftTitle = null;
        } else {
          _tmpGiftTitle = _cursor.getString(_cursorIndexOfGiftTitle);
        }
        final Boolean _tmpIsUnDisturbOn;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfIsUnDisturbOn)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfIsUnDisturbOn);
        }
        if (_tmp_7 == null) {
          _tmpIsUnDisturbOn = null;
        } else {
          _tmpIsUnDisturbOn = _tmp_7 != 0;
        }
        final String _tmpSecondChannelThumbnail;
        if (_cursor.isNull(_cursorIndexOfSecondChannelThumbnail)) {
          _tmpSecondChannelThumbnail = null;
        } else {
          _tmpSecondChannelThumbnail = _cursor.getString(_cursorIndexOfSecondChannelThumbnail);
        }
        final String _tmpThirdChannelThumbnail;
        if (_cursor.isNull(_cursorIndexOfThirdChannelThumbnail)) {
          _tmpThirdChannelThumbnail = null;
        } else {
          _tmpThirdChannelThumbnail = _cursor.getString(_cursorIndexOfThirdChannelThumbnail);
        }
        _item = new DeviceEntity(_tmpDeviceId,_tmpUseId,_tmpIsOwner,_tmpName,_tmpIcon,_tmpThumbnail,_tmpOnline,_tmpIsOpen,_tmpNetworkMode,_tmpUuid,_tmpType,_tmpCategoryKey,_tmpCategoryName,_tmpProductKey,_tmpProductName,_tmpExtra,_tmpQoe,_tmpLow,_tmpCharging,_tmpDeviceServices,_tmpFlowExpired,_tmpCloudStatus,_tmpCloudExpireTime,_tmpService4GStatus,_tmpService4GExpireTime,_tmpGiftTitle,_tmpIsUnDisturbOn,_tmpSecondChannelThumbnail,_tmpThirdChannelThumbnail);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts one user's devices without loading any rows. A null userId counts 0, because `useId =
  // NULL` matches nothing.
  @Override
  public Object deviceListCount(final String userId, final Continuation<? super Long> $completion) {
    final String _sql = "SELECT COUNT(*) FROM device WHERE useId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // COUNT(*) returns one row even when no device matches, and that row holds 0. The else
          // branch only covers a cursor with no rows at all.
          if (_cursor.moveToFirst()) {
            final long _tmp;
            // Column 0 is read by position, because the only column in the result is the unnamed
            // COUNT expression.
            _tmp = _cursor.getLong(0);
            _result = _tmp;
          } else {
            _result = 0L;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // A Flow form of deviceListCount. It emits the current count, then a new count after each change
  // to the device table, including changes to other users' rows.
  @Override
  public Flow<Long> deviceListCountFlow(final String userId) {
    final String _sql = "SELECT COUNT(*) FROM device WHERE useId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"device"}, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // A change to any device row triggers a new count. The emitted value may be the same
          // number as before.
          if (_cursor.moveToFirst()) {
            final long _tmp;
            _tmp = _cursor.getLong(0);
            _result = _tmp;
          } else {
            _result = 0L;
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

  // Emits one device together with its device_attribute row and its device_attr_value row. A
  // missing related row gives null for that part, and a missing device gives null for the whole
  // result.
  @Override
  public Flow<DeviceAndAttrValueEntity> getDeviceAndAttrValueFlow(final String deviceId) {
    final String _sql = "select * from device where deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // true runs each emission in a transaction. All three tables are watched, so a change to an
    // attribute or attribute-value row also produces a new result, not only a change to the device
    // row.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"device_attribute",
        "device_attr_value","device"}, new Callable<DeviceAndAttrValueEntity>() {
      @Override
      @Nullable
      public DeviceAndAttrValueEntity call() throws Exception {
        // The device row and both related rows are read in one transaction. A write that lands
        // between the queries cannot make the parts come from different states.
        __db.beginTransaction();
        try {
          // maybeCopy is true because the cursor is walked twice and two nested queries run in
          // between. DBUtil may copy the rows into memory so that the cursor stays readable.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
            final int _cursorIndexOfUseId = CursorUtil.getColumnIndexOrThrow(_cursor, "useId");
            final int _cursorIndexOfIsOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwner");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
            final int _cursorIndexOfIsOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpen");
            final int _cursorIndexOfNetworkMode = CursorUtil.getColumnIndexOrThrow(_cursor, "networkMode");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfCategoryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "category_key");
            final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
            final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "product_key");
            final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
            final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
            final int _cursorIndexOfQoe = CursorUtil.getColumnIndexOrThrow(_cursor, "qoe");
            final int _cursorIndexOfLow = CursorUtil.getColumnIndexOrThrow(_cursor, "low");
            final int _cursorIndexOfCharging = CursorUtil.getColumnIndexOrThrow(_cursor, "charging");
            final int _cursorIndexOfDeviceServices = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceServices");
            final int _cursorIndexOfFlowExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "flowExpired");
            final int _cursorIndexOfCloudStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudStatus");
            final int _cursorIndexOfCloudExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudExpireTime");
            final int _cursorIndexOfService4GStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "service4GStatus");
            final int _cursorIndexOfService4GExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "service4GExpireTime");
            final int _cursorIndexOfGiftTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "giftTitle");
            final int _cursorIndexOfIsUnDisturbOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnDisturbOn");
            final int _cursorIndexOfSecondChannelThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "secondChannelThumbnail");
            final int _cursorIndexOfThirdChannelThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdChannelThumbnail");
            // Each map is keyed by deviceId and starts with null values. The fetch helpers later
            // replace a null with the related row when one exists.
            final ArrayMap<String, DeviceAttributeEntity> _collectionDeviceAttribute = new ArrayMap<String, DeviceAttributeEntity>();
            final ArrayMap<String, DeviceAttributeValueEntity> _collectionAttr = new ArrayMap<String, DeviceAttributeValueEntity>();
            // The first pass only collects keys. A deviceId seen twice is stored once, because a
            // map keeps only one entry per key.
            while (_cursor.moveToNext()) {
              // Two separate reads of the same column fill the two maps. Both maps therefore hold
              // exactly the same key set.
              final String _tmpKey = _cursor.getString(_cursorIndexOfDeviceId);
              _collectionDeviceAttribute.put(_tmpKey, null);
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfDeviceId);
              _collectionAttr.put(_tmpKey_1, null);
            }
            // Moves the cursor back before the first row after the key pass, so later reads begin
            // again from the top.
            _cursor.moveToPosition(-1);
            // Runs one IN query per batch of at most 999 keys and fills the attribute map in
            // place. Keys with no device_attribute row keep their null.
            __fetchRelationshipdeviceAttributeAscomBraradexCoreDataDatabaseModelDeviceAttributeEntity(_collectionDeviceAttribute);
            // Fills the attribute-value map the same way from device_attr_value. The two fetches
            // are independent, so either one may find nothing.
            __fetchRelationshipdeviceAttrValueAscomBraradexCoreDataDatabaseModelDeviceAttributeValueEntity(_collectionAttr);
            final DeviceAndAttrValueEntity _result;
            // Only the first device row is turned into the result. With deviceId as the only
            // filter there is at most one row, unless ids repeat in the table.
            if (_cursor.moveToFirst()) {
              final DeviceEntity _tmpDevice;
              final String _tmpDeviceId;
              if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                _tmpDeviceId = null;
              } else {
                _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
              }
              final String _tmpUseId;
              if (_cursor.isNull(_cursorIndexOfUseId)) {
                _tmpUseId = null;
              } else {
                _tmpUseId = _cursor.getString(_cursorIndexOfUseId);
              }
              final boolean _tmpIsOwner;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsOwner);
              _tmpIsOwner = _tmp != 0;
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
              final String _tmpThumbnail;
              if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                _tmpThumbnail = null;
              } else {
                _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
              }
              final boolean _tmpOnline;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfOnline);
              _tmpOnline = _tmp_1 != 0;
              final boolean _tmpIsOpen;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsOpen);
              _tmpIsOpen = _tmp_2 != 0;
              final String _tmpNetworkMode;
              if (_cursor.isNull(_cursorIndexOfNetworkMode)) {
                _tmpNetworkMode = null;
              } else {
                _tmpNetworkMode = _cursor.getString(_cursorIndexOfNetworkMode);
              }
              final String _tmpUuid;
              if (_cursor.isNull(_cursorIndexOfUuid)) {
                _tmpUuid = null;
              } else {
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
              }
              final String _tmpType;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getString(_cursorIndexOfType);
              }
              final String _tmpCategoryKey;
              if (_cursor.isNull(_cursorIndexOfCategoryKey)) {
                _tmpCategoryKey = null;
              } else {
                _tmpCategoryKey = _cursor.getString(_cursorIndexOfCategoryKey);
              }
              final String _tmpCategoryName;
              if (_cursor.isNull(_cursorIndexOfCategoryName)) {
                _tmpCategoryName = null;
              } else {
                _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
              }
              final String _tmpProductKey;
              if (_cursor.isNull(_cursorIndexOfProductKey)) {
                _tmpProductKey = null;
              } else {
                _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey);
              }
              final String _tmpProductName;
              if (_cursor.isNull(_cursorIndexOfProductName)) {
                _tmpProductName = null;
              } else {
                _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
              }
              final String _tmpExtra;
              if (_cursor.isNull(_cursorIndexOfExtra)) {
                _tmpExtra = null;
              } else {
                _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
              }
              final Integer _tmpQoe;
              if (_cursor.isNull(_cursorIndexOfQoe)) {
                _tmpQoe = null;
              } else {
                _tmpQoe = _cursor.getInt(_cursorIndexOfQoe);
              }
              final Boolean _tmpLow;
              final Integer _tmp_3;
              if (_cursor.isNull(_cursorIndexOfLow)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getInt(_cursorIndexOfLow);
              }
              if (_tmp_3 == null) {
                _tmpLow = null;
              } else {
                _tmpLow = _tmp_3 != 0;
              }
              final Boolean _tmpCharging;
              final Integer _tmp_4;
              if (_cursor.isNull(_cursorIndexOfCharging)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getInt(_cursorIndexOfCharging);
              }
              if (_tmp_4 == null) {
                _tmpCharging = null;
              } else {
                _tmpCharging = _tmp_4 != 0;
              }
              final Map<String, List<Service>> _tmpDeviceServices;
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfDeviceServices)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfDeviceServices);
              }
              if (_tmp_5 == null) {
                _tmpDeviceServices = null;
              } else {
                _tmpDeviceServices = __attributeValueConverter.stringToDeviceServicesMap(_tmp_5);
              }
              final Boolean _tmpFlowExpired;
              final Integer _tmp_6;
              if (_cursor.isNull(_cursorIndexOfFlowExpired)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getInt(_cursorIndexOfFlowExpired);
              }
              if (_tmp_6 == null) {
                _tmpFlowExpired = null;
              } else {
                _tmpFlowExpired = _tmp_6 != 0;
              }
              final Integer _tmpCloudStatus;
              if (_cursor.isNull(_cursorIndexOfCloudStatus)) {
                _tmpCloudStatus = null;
              } else {
                _tmpCloudStatus = _cursor.getInt(_cursorIndexOfCloudStatus);
              }
              final Integer _tmpCloudExpireTime;
              if (_cursor.isNull(_cursorIndexOfCloudExpireTime)) {
                _tmpCloudExpireTime = null;
              } else {
                _tmpCloudExpireTime = _cursor.getInt(_cursorIndexOfCloudExpireTime);
              }
              final Integer _tmpService4GStatus;
              if (_cursor.isNull(_cursorIndexOfService4GStatus)) {
                _tmpService4GStatus = null;
              } else {
                _tmpService4GStatus = _cursor.getInt(_cursorIndexOfService4GStatus);
              }
              final Integer _tmpService4GExpireTime;
              if (_cursor.isNull(_cursorIndexOfService4GExpireTime)) {
                _tmpService4GExpireTime = null;
              } else {
                _tmpService4GExpireTime = _cursor.getInt(_cursorIndexOfService4GExpireTime);
              }
              final String _tmpGiftTitle;
              if (_cursor.isNull(_cursorIndexOfGiftTitle)) {
                _tmpGiftTitle = null;
              } else {
                _tmpGiftTitle = _cursor.getString(_cursorIndexOfGiftTitle);
              }
              final Boolean _tmpIsUnDisturbOn;
              final Integer _tmp_7;
              if (_cursor.isNull(_cursorIndexOfIsUnDisturbOn)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getInt(_cursorIndexOfIsUnDisturbOn);
              }
              if (_tmp_7 == null) {
                _tmpIsUnDisturbOn = null;
              } else {
                _tmpIsUnDisturbOn = _tmp_7 != 0;
              }
              final String _tmpSecondChannelThumbnail;
              if (_cursor.isNull(_cursorIndexOfSecondChannelThumbnail)) {
                _tmpSecondChannelThumbnail = null;
              } else {
                _tmpSecondChannelThumbnail = _cursor.getString(_cursorIndexOfSecondChannelThumbnail);
              }
              final String _tmpThirdChannelThumbnail;
              if (_cursor.isNull(_cursorIndexOfThirdChannelThumbnail)) {
                _tmpThirdChannelThumbnail = null;
              } else {
                _tmpThirdChannelThumbnail = _cursor.getString(_cursorIndexOfThirdChannelThumbnail);
              }
              _tmpDevice = new DeviceEntity(_tmpDeviceId,_tmpUseId,_tmpIsOwner,_tmpName,_tmpIcon,_tmpThumbnail,_tmpOnline,_tmpIsOpen,_tmpNetworkMode,_tmpUuid,_tmpType,_tmpCategoryKey,_tmpCategoryName,_tmpProductKey,_tmpProductName,_tmpExtra,_tmpQoe,_tmpLow,_tmpCharging,_tmpDeviceServices,_tmpFlowExpired,_tmpCloudStatus,_tmpCloudExpireTime,_tmpService4GStatus,_tmpService4GExpireTime,_tmpGiftTitle,_tmpIsUnDisturbOn,_tmpSecondChannelThumbnail,_tmpThirdChannelThumbnail);
              final DeviceAttributeEntity _tmpDeviceAttributeEntity;
              // The related rows are looked up by the raw deviceId string from the cursor, the
              // same value used as the map key in the first pass.
              final String _tmpKey_2 = _cursor.getString(_cursorIndexOfDeviceId);
              _tmpDeviceAttributeEntity = _collectionDeviceAttribute.get(_tmpKey_2);
              final DeviceAttributeValueEntity _tmpAttr;
              final String _tmpKey_3 = _cursor.getString(_cursorIndexOfDeviceId);
              _tmpAttr = _collectionAttr.get(_tmpKey_3);
              // The result holds the device and the two related objects. Either related object can
              // be null independently of the other.
              _result = new DeviceAndAttrValueEntity(_tmpDevice,_tmpDeviceAttributeEntity,_tmpAttr);
            } else {
              _result = null;
            }
            // Nothing was written, but the success mark lets endTransaction finish normally
            // instead of rolling back. A failure before this line skips the mark, and the
            // exception reaches the Flow.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          // The transaction is closed in the outer finally, after the cursor's own finally, so the
          // cursor is closed before the transaction ends.
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Watches the device_attribute row for one device. It emits null while no row exists and re-runs
  // only when device_attribute changes.
  @Override
  public Flow<DeviceAttributeEntity> getDeviceAttributeEntityFlow(final String deviceId) {
    // Reads from device_attribute directly, so the device table's own columns play no part in this
    // result.
    final String _sql = "select * from device_attribute where deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // Only device_attribute is watched. Changes to the device table or device_attr_value do not
    // trigger a new emission of this Flow.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"device_attribute"}, new Callable<DeviceAttributeEntity>() {
      @Override
      @Nullable
      public DeviceAttributeEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // All 31 column positions are looked up by name before any row is read. A missing column
          // throws before a partial entity is built.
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
          // Only the first matching row is mapped. Every attribute column is text, so each one is
          // a plain nullable string with no converter step.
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
            // Arguments follow the 31-column order of the table: deviceId, then sim, through udf.
            // Every one of them may be null.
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

  // Watches the device_attr_value row of one device. It emits null when no row exists and re-runs
  // only when that table changes.
  @Override
  public Flow<DeviceAttributeValueEntity> getDeviceAttributeValueFlow(final String deviceId) {
    final String _sql = "select * from device_attr_value where deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"device_attr_value"}, new Callable<DeviceAttributeValueEntity>() {
      @Override
      @Nullable
      public DeviceAttributeValueEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          // The table has two columns: deviceId, and data, which holds the converter's text form
          // of a key-value map.
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final DeviceAttributeValueEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final Map<String, Object> _tmpData;
            final String _tmp;
            // NULL data gives a null string, and the converter is still called with that null.
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfData);
            }
            // stringToMap receives the raw text, null included, and its result becomes the
            // entity's data map without further checks.
            _tmpData = __attributeValueConverter.stringToMap(_tmp);
            _result = new DeviceAttributeValueEntity(_tmpDeviceId,_tmpData);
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

  // Like getDeviceAndAttrValueFlow, but joins only the device_attribute row. It emits null while
  // the device is missing, and the attribute part is null when only that row is missing.
  @Override
  public Flow<DeviceAndAttrEntity> getDeviceAndAttrFlow(final String deviceId) {
    final String _sql = "select * from device where deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // Two tables are watched here. device_attr_value is not in the list, because this result never
    // reads from it.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"device_attribute",
        "device"}, new Callable<DeviceAndAttrEntity>() {
      @Override
      @Nullable
      public DeviceAndAttrEntity call() throws Exception {
        // The device row and its attribute row are read in one transaction, so both come from the
        // same state of the database.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
            final int _cursorIndexOfUseId = CursorUtil.getColumnIndexOrThrow(_cursor, "useId");
            final int _cursorIndexOfIsOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwner");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
            final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
            final int _cursorIndexOfIsOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpen");
            final int _cursorIndexOfNetworkMode = CursorUtil.getColumnIndexOrThrow(_cursor, "networkMode");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfCategoryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "category_key");
            final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
            final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "product_key");
            final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
            final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
            final int _cursorIndexOfQoe = CursorUtil.getColumnIndexOrThrow(_cursor, "qoe");
            final int _cursorIndexOfLow = CursorUtil.getColumnIndexOrThrow(_cursor, "low");
            final int _cursorIndexOfCharging = CursorUtil.getColumnIndexOrThrow(_cursor, "charging");
            final int _cursorIndexOfDeviceServices = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceServices");
            final int _cursorIndexOfFlowExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "flowExpired");
            final int _cursorIndexOfCloudStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudStatus");
            final int _cursorIndexOfCloudExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudExpireTime");
            final int _cursorIndexOfService4GStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "service4GStatus");
            final int _cursorIndexOfService4GExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "service4GExpireTime");
            final int _cursorIndexOfGiftTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "giftTitle");
            final int _cursorIndexOfIsUnDisturbOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnDisturbOn");
            final int _cursorIndexOfSecondChannelThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "secondChannelThumbnail");
            final int _cursorIndexOfThirdChannelThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdChannelThumbnail");
            // Only one relation map is needed, because this result carries the device and its
            // attribute row but not the value row.
            final ArrayMap<String, DeviceAttributeEntity> _collectionDeviceAttribute = new ArrayMap<String, DeviceAttributeEntity>();
            // The first pass over the cursor only fills the key set, and the next step resets the
            // cursor to the start before the real read.
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfDeviceId);
              _collectionDeviceAttribute.put(_tmpKey, null);
            }
            _cursor.moveToPosition(-1);
            // Fills _collectionDeviceAttribute in place. After this call every key maps to its
            // attribute row, or to null if none was found.
            __fetchRelationshipdeviceAttributeAscomBraradexCoreDataDatabaseModelDeviceAttributeEntity(_collectionDeviceAttribute);
            final DeviceAndAttrEntity _result;
            if (_cursor.moveToFirst()) {
              final DeviceEntity _tmpDevice;
              final String _tmpDeviceId;
              if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                _tmpDeviceId = null;
              } else {
                _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
              }
              final String _tmpUseId;
              if (_cursor.isNull(_cursorIndexOfUseId)) {
                _tmpUseId = null;
              } else {
                _tmpUseId = _cursor.getString(_cursorIndexOfUseId);
              }
              final boolean _tmpIsOwner;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsOwner);
              _tmpIsOwner = _tmp != 0;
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
              final String _tmpThumbnail;
              if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                _tmpThumbnail = null;
              } else {
                _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
              }
              final boolean _tmpOnline;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfOnline);
              _tmpOnline = _tmp_1 != 0;
              final boolean _tmpIsOpen;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsOpen);
              _tmpIsOpen = _tmp_2 != 0;
              final String _tmpNetworkMode;
              if (_cursor.isNull(_cursorIndexOfNetworkMode)) {
                _tmpNetworkMode = null;
              } else {
                _tmpNetworkMode = _cursor.getString(_cursorIndexOfNetworkMode);
              }
              final String _tmpUuid;
              if (_cursor.isNull(_cursorIndexOfUuid)) {
                _tmpUuid = null;
              } else {
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
              }
              final String _tmpType;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getString(_cursorIndexOfType);
              }
              final String _tmpCategoryKey;
              if (_cursor.isNull(_cursorIndexOfCategoryKey)) {
                _tmpCategoryKey = null;
              } else {
                _tmpCategoryKey = _cursor.getString(_cursorIndexOfCategoryKey);
              }
              final String _tmpCategoryName;
              if (_cursor.isNull(_cursorIndexOfCategoryName)) {
                _tmpCategoryName = null;
              } else {
                _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
              }
              final String _tmpProductKey;
              if (_cursor.isNull(_cursorIndexOfProductKey)) {
                _tmpProductKey = null;
              } else {
                _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey);
              }
              final String _tmpProductName;
              if (_cursor.isNull(_cursorIndexOfProductName)) {
                _tmpProductName = null;
              } else {
                _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
              }
              final String _tmpExtra;
              if (_cursor.isNull(_cursorIndexOfExtra)) {
                _tmpExtra = null;
              } else {
                _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
              }
              final Integer _tmpQoe;
              if (_cursor.isNull(_cursorIndexOfQoe)) {
                _tmpQoe = null;
              } else {
                _tmpQoe = _cursor.getInt(_cursorIndexOfQoe);
              }
              final Boolean _tmpLow;
              final Integer _tmp_3;
              if (_cursor.isNull(_cursorIndexOfLow)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getInt(_cursorIndexOfLow);
              }
              if (_tmp_3 == null) {
                _tmpLow = null;
              } else {
                _tmpLow = _tmp_3 != 0;
              }
              final Boolean _tmpCharging;
              final Integer _tmp_4;
              if (_cursor.isNull(_cursorIndexOfCharging)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getInt(_cursorIndexOfCharging);
              }
              if (_tmp_4 == null) {
                _tmpCharging = null;
              } else {
                _tmpCharging = _tmp_4 != 0;
              }
              final Map<String, List<Service>> _tmpDeviceServices;
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfDeviceServices)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfDeviceServices);
              }
              if (_tmp_5 == null) {
                _tmpDeviceServices = null;
              } else {
                _tmpDeviceServices = __attributeValueConverter.stringToDeviceServicesMap(_tmp_5);
              }
              final Boolean _tmpFlowExpired;
              final Integer _tmp_6;
              if (_cursor.isNull(_cursorIndexOfFlowExpired)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getInt(_cursorIndexOfFlowExpired);
              }
              if (_tmp_6 == null) {
                _tmpFlowExpired = null;
              } else {
                _tmpFlowExpired = _tmp_6 != 0;
              }
              final Integer _tmpCloudStatus;
              if (_cursor.isNull(_cursorIndexOfCloudStatus)) {
                _tmpCloudStatus = null;
              } else {
                _tmpCloudStatus = _cursor.getInt(_cursorIndexOfCloudStatus);
              }
              final Integer _tmpCloudExpireTime;
              if (_cursor.isNull(_cursorIndexOfCloudExpireTime)) {
                _tmpCloudExpireTime = null;
              } else {
                _tmpCloudExpireTime = _cursor.getInt(_cursorIndexOfCloudExpireTime);
              }
              final Integer _tmpService4GStatus;
              if (_cursor.isNull(_cursorIndexOfService4GStatus)) {
                _tmpService4GStatus = null;
              } else {
                _tmpService4GStatus = _cursor.getInt(_cursorIndexOfService4GStatus);
              }
              final Integer _tmpService4GExpireTime;
              if (_cursor.isNull(_cursorIndexOfService4GExpireTime)) {
                _tmpService4GExpireTime = null;
              } else {
                _tmpService4GExpireTime = _cursor.getInt(_cursorIndexOfService4GExpireTime);
              }
              final String _tmpGiftTitle;
              if (_cursor.isNull(_cursorIndexOfGiftTitle)) {
                _tmpGiftTitle = null;
              } else {
                _tmpGiftTitle = _cursor.getString(_cursorIndexOfGiftTitle);
              }
              final Boolean _tmpIsUnDisturbOn;
              final Integer _tmp_7;
              if (_cursor.isNull(_cursorIndexOfIsUnDisturbOn)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getInt(_cursorIndexOfIsUnDisturbOn);
              }
              if (_tmp_7 == null) {
                _tmpIsUnDisturbOn = null;
              } else {
                _tmpIsUnDisturbOn = _tmp_7 != 0;
              }
              final String _tmpSecondChannelThumbnail;
              if (_cursor.isNull(_cursorIndexOfSecondChannelThumbnail)) {
                _tmpSecondChannelThumbnail = null;
              } else {
                _tmpSecondChannelThumbnail = _cursor.getString(_cursorIndexOfSecondChannelThumbnail);
              }
              final String _tmpThirdChannelThumbnail;
              if (_cursor.isNull(_cursorIndexOfThirdChannelThumbnail)) {
                _tmpThirdChannelThumbnail = null;
              } else {
                _tmpThirdChannelThumbnail = _cursor.getString(_cursorIndexOfThirdChannelThumbnail);
              }
              _tmpDevice = new DeviceEntity(_tmpDeviceId,_tmpUseId,_tmpIsOwner,_tmpName,_tmpIcon,_tmpThumbnail,_tmpOnline,_tmpIsOpen,_tmpNetworkMode,_tmpUuid,_tmpType,_tmpCategoryKey,_tmpCategoryName,_tmpProductKey,_tmpProductName,_tmpExtra,_tmpQoe,_tmpLow,_tmpCharging,_tmpDeviceServices,_tmpFlowExpired,_tmpCloudStatus,_tmpCloudExpireTime,_tmpService4GStatus,_tmpService4GExpireTime,_tmpGiftTitle,_tmpIsUnDisturbOn,_tmpSecondChannelThumbnail,_tmpThirdChannelThumbnail);
              final DeviceAttributeEntity _tmpDeviceAttributeEntity;
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfDeviceId);
              // A deviceId missing from device_attribute gives null here. DeviceAndAttrEntity is
              // then built with the device and a null attribute.
              _tmpDeviceAttributeEntity = _collectionDeviceAttribute.get(_tmpKey_1);
              _result = new DeviceAndAttrEntity(_tmpDevice,_tmpDeviceAttributeEntity);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Deletes all rows whose deviceId appears in ids, in one transaction. The SQL is built for the
  // exact list size, so ["a","b","c"] gives `DELETE FROM device WHERE deviceId IN (?,?,?)`.
  @Override
  public Object deleteDevices(final List<String> ids,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The SQL is built inside the callable, on the executor thread, because the number of
        // placeholders depends on the list passed in.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM device WHERE deviceId IN (");
        final int _inputSize = ids.size();
        // appendPlaceholders writes comma-separated question marks, one for each id. An empty list
        // writes none and binds nothing.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh for each call and not shared like the other statements, because its text
        // changes with the size of ids.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Ids are bound in list order from index 1, one per placeholder. A null id binds NULL,
        // which matches no row.
        for (String _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        // The one DELETE runs in a transaction, so a failure rolls back and the exception reaches
        // the caller.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Lists no converter classes that callers must supply. The one converter used here is created
  // directly in a field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills the values of _map in place with device_attribute rows whose deviceId is one of its
  // keys. Keys with no row keep the null they started with, and the method returns nothing.
  private void __fetchRelationshipdeviceAttributeAscomBraradexCoreDataDatabaseModelDeviceAttributeEntity(
      @NonNull final ArrayMap<String, DeviceAttributeEntity> _map) {
    // keySet is a live view of the map. The method only replaces values of keys already present,
    // so the set being iterated does not change in size.
    final Set<String> __mapKeySet = _map.keySet();
    // An empty key set returns at once, so no query with an empty IN list is built.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Large key sets are fetched in batches of 999 to stay within SQLite's bind-argument limit.
    if (_map.size() > 999) {
      // The inner map is sized for one batch. Each batch goes back into this method with at most
      // 999 keys, so the recursive call takes the single-query path below.
      final ArrayMap<String, DeviceAttributeEntity> _tmpInnerMap = new ArrayMap<String, DeviceAttributeEntity>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      // For example, 2500 keys give batches of 999, 999 and a tail of 502, which means three
      // queries.
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // keyAt walks the outer map by position, so keys are batched in the map's own order and
        // each key goes into exactly one batch.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          // The full batch is fetched first, then copied back into the outer map with putAll, so
          // every key in the batch gets its row or keeps null.
          __fetchRelationshipdeviceAttributeAscomBraradexCoreDataDatabaseModelDeviceAttributeEntity(_tmpInnerMap);
          _map.putAll((Map<String, DeviceAttributeEntity>) _tmpInnerMap);
          // Clearing the inner map and resetting the counter starts the next batch empty, so no
          // key is fetched twice.
          _tmpInnerMap.clear();
          _tmpIndex = 0;
        }
      }
      // Handles the final partial batch. When the key count is an exact multiple of 999, the
      // counter is 0 and no extra query runs.
      if (_tmpIndex > 0) {
        __fetchRelationshipdeviceAttributeAscomBraradexCoreDataDatabaseModelDeviceAttributeEntity(_tmpInnerMap);
        _map.putAll((Map<String, DeviceAttributeEntity>) _tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The columns are listed by name in a fixed order. This is why the index constants below can
    // be literal positions from 0 to 30 instead of name lookups.
    _stringBuilder.append("SELECT `deviceId`,`sim`,`alarm_light`,`alert_sound`,`audio_fmt`,`auto_tracking`,`battery_cam`,`call_time`,`cap_ai`,`cap_defence`,`cap_zoom`,`day_night`,`device_type`,`double_light`,`event_det`,`ext_flags`,`ext_instructions`,`gps`,`g_sensor`,`md_capabilities`,`microphone`,`multi_channels`,`pir`,`profile`,`record_conf`,`resolutions`,`rotate_video`,`screen`,`speaker`,`support_ptz`,`udf` FROM `device_attribute` WHERE `deviceId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument for each key and no other placeholders, so the pooled query is sized to the key
    // count.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in key-set order from index 1. A null key binds NULL, which matches no row.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // This query runs without its own transaction. When it is called from the Flow methods, it
    // runs inside their open transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The key column is found by name. If it were absent, the method returns and leaves every
      // value null instead of throwing.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "deviceId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // The positions follow the SELECT list above: deviceId is column 0 and udf, the 31st column,
      // is 30. Reordering the list without changing these numbers would mix up the fields.
      final int _cursorIndexOfDeviceId = 0;
      final int _cursorIndexOfSim = 1;
      final int _cursorIndexOfAlarmLight = 2;
      final int _cursorIndexOfAlertSound = 3;
      final int _cursorIndexOfAudioFmt = 4;
      final int _cursorIndexOfAutoTracking = 5;
      final int _cursorIndexOfBatteryCam = 6;
      final int _cursorIndexOfCallTime = 7;
      final int _cursorIndexOfCapAi = 8;
      final int _cursorIndexOfCapDefence = 9;
      final int _cursorIndexOfCapZoom = 10;
      final int _cursorIndexOfDayNight = 11;
      final int _cursorIndexOfDeviceType = 12;
      final int _cursorIndexOfDoubleLight = 13;
      final int _cursorIndexOfEventDet = 14;
      final int _cursorIndexOfExtFlags = 15;
      final int _cursorIndexOfExtInstructions = 16;
      final int _cursorIndexOfGps = 17;
      final int _cursorIndexOfGSensor = 18;
      final int _cursorIndexOfMdCapabilities = 19;
      final int _cursorIndexOfMicrophone = 20;
      final int _cursorIndexOfMultiChannels = 21;
      final int _cursorIndexOfPir = 22;
      final int _cursorIndexOfProfile = 23;
      final int _cursorIndexOfRecordConf = 24;
      final int _cursorIndexOfResolutions = 25;
      final int _cursorIndexOfRotateVideo = 26;
      final int _cursorIndexOfScreen = 27;
      final int _cursorIndexOfSpeaker = 28;
      final int _cursorIndexOfSupportPtz = 29;
      final int _cursorIndexOfUdf = 30;
      while (_cursor.moveToNext()) {
        // The row's deviceId is read from the key column. This is the value used to decide whether
        // the row belongs in the map.
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // The check stops rows from adding keys the caller did not ask for, because put on a new
        // key would make the map larger.
        if (_map.containsKey(_tmpKey)) {
          final DeviceAttributeEntity _item_1;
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
          // The entity is built in table column order. All 31 fields are nullable strings taken
          // straight from the cursor.
          _item_1 = new DeviceAttributeEntity(_tmpDeviceId,_tmpSim,_tmpAlarmLight,_tmpAlertSound,_tmpAudioFmt,_tmpAutoTracking,_tmpBatteryCam,_tmpCallTime,_tmpCapAi,_tmpCapDefence,_tmpCapZoom,_tmpDayNight,_tmpDeviceType,_tmpDoubleLight,_tmpEventDet,_tmpExtFlags,_tmpExtInstructions,_tmpGps,_tmpGSensor,_tmpMdCapabilities,_tmpMicrophone,_tmpMultiChannels,_tmpPir,_tmpProfile,_tmpRecordConf,_tmpResolutions,_tmpRotateVideo,_tmpScreen,_tmpSpeaker,_tmpSupportPtz,_tmpUdf);
          // put replaces the null placeholder. If device_attribute held two rows for one id, the
          // row read later would overwrite the earlier one.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      // The cursor is closed in finally, even when the key column is missing. The pooled query
      // object from acquire is not released in this method.
      _cursor.close();
    }
  }

  // Does the same in-place fill as the attribute helper, but for device_attr_value rows. Each
  // value's data text is turned into a map by the shared converter.
  private void __fetchRelationshipdeviceAttrValueAscomBraradexCoreDataDatabaseModelDeviceAttributeValueEntity(
      @NonNull final ArrayMap<String, DeviceAttributeValueEntity> _map) {
    // The helper works on the caller's map directly. Keys are read from it, and values are written
    // back into the same object.
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Large key sets are fetched in batches of 999 to stay within SQLite's bind-argument limit.
    if (_map.size() > 999) {
      // Batches work as in the attribute helper. Each group of at most 999 keys is fetched through
      // the recursive call, then merged back with putAll.
      final ArrayMap<String, DeviceAttributeValueEntity> _tmpInnerMap = new ArrayMap<String, DeviceAttributeValueEntity>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipdeviceAttrValueAscomBraradexCoreDataDatabaseModelDeviceAttributeValueEntity(_tmpInnerMap);
          _map.putAll((Map<String, DeviceAttributeValueEntity>) _tmpInnerMap);
          _tmpInnerMap.clear();
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipdeviceAttrValueAscomBraradexCoreDataDatabaseModelDeviceAttributeValueEntity(_tmpInnerMap);
        _map.putAll((Map<String, DeviceAttributeValueEntity>) _tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Only two columns are selected, so the fixed indices below are 0 for deviceId and 1 for data.
    _stringBuilder.append("SELECT `deviceId`,`data` FROM `device_attr_value` WHERE `deviceId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // A missing deviceId column ends the fill early and leaves every value null, matching how
      // the caller treats a device with no value row.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "deviceId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfDeviceId = 0;
      final int _cursorIndexOfData = 1;
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // Only keys the caller asked for receive a value. Any other row is skipped without
        // changing the map.
        if (_map.containsKey(_tmpKey)) {
          final DeviceAttributeValueEntity _item_1;
          final String _tmpDeviceId;
          if (_cursor.isNull(_cursorIndexOfDeviceId)) {
            _tmpDeviceId = null;
          } else {
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
          }
          final Map<String, Object> _tmpData;
          final String _tmp;
          // NULL data gives a null string here. That null is passed to stringToMap unchanged, just
          // as in getDeviceAttributeValueFlow.
          if (_cursor.isNull(_cursorIndexOfData)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfData);
          }
          // The converter turns the stored text into a map of keys to plain Object values, the
          // form the entity keeps.
          _tmpData = __attributeValueConverter.stringToMap(_tmp);
          _item_1 = new DeviceAttributeValueEntity(_tmpDeviceId,_tmpData);
          // This replaces the key's null placeholder. The calling Flow reads the value back by the
          // same deviceId after this helper returns.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
