/*
 * Stores spreadsheet data in four SQLite tables through Room: per-sheet update times, cell values
 * keyed by table id, column name and row key, column names, and primary-key definitions. The
 * constructor builds one insert adapter per entity, and each adapter binds entity fields to an
 * INSERT OR REPLACE statement, so a row that clashes with a uniqueness constraint overwrites the
 * stored one. Reads prepare a SELECT, bind the arguments in order, look up result columns by name
 * and turn each stepped row into an entity. Every method runs its work through performSuspending
 * on the shared database, marking reads as read-only and running writes inside a transaction.
 */
package com.privovio.data_additionalinformation.model.storage.room

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("SupportAnnotationUsage", "RedundantVisibilityModifier")
public class GoogleSheetDao_Impl : GoogleSheetDao {
 /**
  * Shared by every query and insert; each method borrows a connection from it through
  * performSuspending.
  */
 private val __db: RoomDatabase

  /**
   * Built once in the constructor and reused for every insert call, each tied to one table and its
   * column order.
   */
  private val __updatedTimeAdapter: EntityInsertAdapter<GoogleSheetUpdatedTime>
  private val __valueAdapter: EntityInsertAdapter<GoogleSheetValue>
  private val __columnAdapter: EntityInsertAdapter<GoogleSheetColumn>
  private val __primaryKeyAdapter: EntityInsertAdapter<GoogleSheetPrimaryKey>






 public constructor(__db: RoomDatabase) : super() {
   this.__db = __db
   this.__updatedTimeAdapter = object : EntityInsertAdapter<GoogleSheetUpdatedTime>() {
     protected override fun createQuery(): String = "INSERT OR REPLACE INTO `google_sheet_updated_time_table` (`id`,`sheet_id`,`sheet_name`,`updated_time`) VALUES (?,?,?,?)"

     // Bind positions 1 to 4 follow the column list in createQuery; changing one without the other
     // stores fields in the wrong columns.
     protected override fun bind(statement: SQLiteStatement, entity: GoogleSheetUpdatedTime) {
        val _tmpId: Long? = entity.id
        // A null id is bound as SQL NULL, not as a number.
        if (_tmpId == null) {
           statement.bindNull(1)
        } else {
           statement.bindLong(1, _tmpId)
        }
        statement.bindText(2, entity.sheetId)
        statement.bindText(3, entity.sheetName)
        statement.bindLong(4, entity.updatedTime)
     }
   }
   this.__valueAdapter = object : EntityInsertAdapter<GoogleSheetValue>() {
     protected override fun createQuery(): String = "INSERT OR REPLACE INTO `google_sheet_value_table_name` (`table_id`,`column_name`,`row_primary_key`,`value`) VALUES (?,?,?,?)"

     protected override fun bind(statement: SQLiteStatement, entity: GoogleSheetValue) {
        statement.bindLong(1, entity.tableId)
        statement.bindText(2, entity.columnName)
        statement.bindText(3, entity.rowPrimaryKey)
        statement.bindText(4, entity.value)
     }
   }
   this.__columnAdapter = object : EntityInsertAdapter<GoogleSheetColumn>() {
     protected override fun createQuery(): String = "INSERT OR REPLACE INTO `google_sheet_column_table_name` (`table_id`,`name`) VALUES (?,?)"

     protected override fun bind(statement: SQLiteStatement, entity: GoogleSheetColumn) {
        statement.bindLong(1, entity.tableId)
        statement.bindText(2, entity.name)
     }
   }
   this.__primaryKeyAdapter = object : EntityInsertAdapter<GoogleSheetPrimaryKey>() {
     protected override fun createQuery(): String = "INSERT OR REPLACE INTO `google_sheet_primary_key_table_name` (`table_id`,`key`,`is_index`) VALUES (?,?,?)"

     protected override fun bind(statement: SQLiteStatement, entity: GoogleSheetPrimaryKey) {
        statement.bindLong(1, entity.tableId)
        statement.bindText(2, entity.key)
        // Booleans are stored as 1 or 0, and getPrimaryKeys reads them back by comparing against
        // zero.
        val _tmp: Int = if (entity.isIndex) 1 else 0
        statement.bindLong(3, _tmp.toLong())
     }
   }
 }

 public override suspend fun deleteGoogleSheetUpdateTime(sheetId: String, sheetName: String): Int {
    // The false/true arguments give a writable connection inside a transaction. Only the
    // update-time row is removed; values, columns and primary keys for the sheet are left
    // untouched.
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM google_sheet_updated_time_table WHERE sheet_id = ? AND sheet_name = ?"
      // use closes the prepared statement even when binding or stepping throws.
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, sheetId)
        _argIndex = 2
        _stmt.bindText(_argIndex, sheetName)
        // A single step runs the DELETE; it yields no rows, so the return value is ignored.
        _stmt.step()
        // Reports how many rows the DELETE removed, e.g. 0 when no row has both the sheetId and
        // the sheetName.
        getTotalChangedRows(_connection)
      }
    }
  }

 /**
  * Returns every column row for the table id, or an empty list when none match; with no ORDER BY,
  * the row order is whatever SQLite returns.
  */
 public override suspend fun getColumns(tableId: Long): List<GoogleSheetColumn> {
    val _sql: String = "SELECT * FROM google_sheet_column_table_name WHERE table_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, tableId)
        // Indices are looked up by name because SELECT * follows the table's own column order; a
        // missing column throws instead of reading the wrong slot.
        val _columnIndexOfTableId: Int = getColumnIndexOrThrow(_stmt, "table_id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _result: MutableList<GoogleSheetColumn> = mutableListOf()
        // Each step that returns true moves to the next row; false ends the loop once the rows run
        // out.
        while (_stmt.step()) {
          val _item: GoogleSheetColumn
          val _tmpTableId: Long
          _tmpTableId = _stmt.getLong(_columnIndexOfTableId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          _item = GoogleSheetColumn(_tmpTableId, _tmpName)
          _result.add(_item)
        }
        _result
      }
    }
  }

 /**
  * Returns every stored cell of the table across all rows and columns; rows are not grouped or
  * sorted here.
  */
 public override suspend fun getGoogleSheet(tableId: Long): List<GoogleSheetValue> {
    val _sql: String = "SELECT * FROM google_sheet_value_table_name WHERE table_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, tableId)
        val _columnIndexOfTableId: Int = getColumnIndexOrThrow(_stmt, "table_id")
        val _columnIndexOfColumnName: Int = getColumnIndexOrThrow(_stmt, "column_name")
        val _columnIndexOfRowPrimaryKey: Int = getColumnIndexOrThrow(_stmt, "row_primary_key")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _result: MutableList<GoogleSheetValue> = mutableListOf()
        while (_stmt.step()) {
          val _item: GoogleSheetValue
          val _tmpTableId: Long
          _tmpTableId = _stmt.getLong(_columnIndexOfTableId)
          val _tmpColumnName: String
          _tmpColumnName = _stmt.getText(_columnIndexOfColumnName)
          val _tmpRowPrimaryKey: String
          _tmpRowPrimaryKey = _stmt.getText(_columnIndexOfRowPrimaryKey)
          val _tmpValue: String
          _tmpValue = _stmt.getText(_columnIndexOfValue)
          _item = GoogleSheetValue(_tmpTableId, _tmpColumnName, _tmpRowPrimaryKey, _tmpValue)
          _result.add(_item)
        }
        _result
      }
    }
  }

 /**
  * Looks up one sheet by the exact pair of sheetId and sheetName; LIMIT 1 means only the first
  * match is read, and null comes back when none exists.
  */
 public override suspend fun getGoogleSheetUpdateTime(sheetId: String, sheetName: String): GoogleSheetUpdatedTime? {
    val _sql: String = "SELECT * FROM google_sheet_updated_time_table WHERE sheet_id = ? AND sheet_name = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, sheetId)
        _argIndex = 2
        _stmt.bindText(_argIndex, sheetName)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSheetId: Int = getColumnIndexOrThrow(_stmt, "sheet_id")
        val _columnIndexOfSheetName: Int = getColumnIndexOrThrow(_stmt, "sheet_name")
        val _columnIndexOfUpdatedTime: Int = getColumnIndexOrThrow(_stmt, "updated_time")
        val _result: GoogleSheetUpdatedTime?
        if (_stmt.step()) {
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpSheetId: String
          _tmpSheetId = _stmt.getText(_columnIndexOfSheetId)
          val _tmpSheetName: String
          _tmpSheetName = _stmt.getText(_columnIndexOfSheetName)
          val _tmpUpdatedTime: Long
          _tmpUpdatedTime = _stmt.getLong(_columnIndexOfUpdatedTime)
          _result = GoogleSheetUpdatedTime(_tmpId, _tmpSheetId, _tmpSheetName, _tmpUpdatedTime)
        } else {
          _result = null
        }
        _result
      }
    }
  }

 /**
  * Returns every primary-key definition for the table id, or an empty list when there is none.
  */
 public override suspend fun getPrimaryKeys(tableId: Long): List<GoogleSheetPrimaryKey> {
    val _sql: String = "SELECT * FROM google_sheet_primary_key_table_name WHERE table_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, tableId)
        val _columnIndexOfTableId: Int = getColumnIndexOrThrow(_stmt, "table_id")
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfIsIndex: Int = getColumnIndexOrThrow(_stmt, "is_index")
        val _result: MutableList<GoogleSheetPrimaryKey> = mutableListOf()
        while (_stmt.step()) {
          val _item: GoogleSheetPrimaryKey
          val _tmpTableId: Long
          _tmpTableId = _stmt.getLong(_columnIndexOfTableId)
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfKey)
          val _tmpIsIndex: Boolean
          val _tmp: Int
          // The stored integer is read as a long and narrowed to Int. Any nonzero value, not only
          // 1, becomes true.
          _tmp = _stmt.getLong(_columnIndexOfIsIndex).toInt()
          _tmpIsIndex = _tmp != 0
          _item = GoogleSheetPrimaryKey(_tmpTableId, _tmpKey, _tmpIsIndex)
          _result.add(_item)
        }
        _result
      }
    }
  }

 /**
  * Every element of the list is written through the same adapter in one call, inside one
  * transaction.
  */
 @Suppress("UNCHECKED_CAST")
 public override suspend fun insertGoogleSheetColumns(columns: List<GoogleSheetColumn>): Unit = performSuspending(__db, false, true) { _connection ->
    __columnAdapter.insert(_connection, columns)
  }

 /**
  * Writes primary-key definitions, not columns, whatever the parameter name says; matching rows
  * are replaced.
  */
 @Suppress("UNCHECKED_CAST")
 public override suspend fun insertGoogleSheetPrimaryKey(columns: List<GoogleSheetPrimaryKey>): Unit = performSuspending(__db, false, true) { _connection ->
    __primaryKeyAdapter.insert(_connection, columns)
  }

 /**
  * Returns the row id that the insert produced, read back from the connection after the statement
  * runs.
  */
 public override suspend fun insertGoogleSheetUpdateTime(googleSheetUpdatedTime: GoogleSheetUpdatedTime): Long = performSuspending(__db, false, true) { _connection ->
    __updatedTimeAdapter.insertAndReturnId(_connection, googleSheetUpdatedTime)
  }

 @Suppress("UNCHECKED_CAST")
 public override suspend fun insertGoogleSheetValues(values: List<GoogleSheetValue>): Unit = performSuspending(__db, false, true) { _connection ->
    __valueAdapter.insert(_connection, values)
  }

 /**
  * Narrows getGoogleSheet(tableId) to one row by an exact match on row_primary_key, giving that
  * row's cells across all columns.
  */
 public override suspend fun getGoogleSheet(tableId: Long, primaryKey: String): List<GoogleSheetValue> {
    val _sql: String = "SELECT * FROM google_sheet_value_table_name WHERE table_id = ? AND row_primary_key = ?"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // tableId fills the first placeholder and primaryKey the second, in the order they appear
        // in the WHERE clause.
        _stmt.bindLong(_argIndex, tableId)
        _argIndex = 2
        _stmt.bindText(_argIndex, primaryKey)
        val _columnIndexOfTableId: Int = getColumnIndexOrThrow(_stmt, "table_id")
        val _columnIndexOfColumnName: Int = getColumnIndexOrThrow(_stmt, "column_name")
        val _columnIndexOfRowPrimaryKey: Int = getColumnIndexOrThrow(_stmt, "row_primary_key")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _result: MutableList<GoogleSheetValue> = mutableListOf()
        while (_stmt.step()) {
          val _item: GoogleSheetValue
          val _tmpTableId: Long
          _tmpTableId = _stmt.getLong(_columnIndexOfTableId)
          val _tmpColumnName: String
          _tmpColumnName = _stmt.getText(_columnIndexOfColumnName)
          val _tmpRowPrimaryKey: String
          _tmpRowPrimaryKey = _stmt.getText(_columnIndexOfRowPrimaryKey)
          val _tmpValue: String
          _tmpValue = _stmt.getText(_columnIndexOfValue)
          _item = GoogleSheetValue(_tmpTableId, _tmpColumnName, _tmpRowPrimaryKey, _tmpValue)
          _result.add(_item)
        }
        _result
      }
    }
  }

 public companion object {
   /**
    * Empty because every field maps straight to a SQLite integer or text column, so no type
    * converters are needed.
    */
   public fun getRequiredConverters(): List<KClass<*>> = emptyList()
 }
}
