/*
 * DaldeVanDatabase in the form Room's compiler generates (the build has no annotation processor):
 * it creates and drops the read_article table with Room's master table, tracks it for
 * invalidation, and hands out one ReadArticleDao_Impl.
 */
package com.privovio.daldevan.data.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Room.databaseBuilder finds this class by appending _Impl to DaldeVanDatabase's name in the same
 * package, so the name and package must stay as they are.
 */
class DaldeVanDatabase_Impl : DaldeVanDatabase() {

    /**
     * lazy builds the DAO on the first request and hands the same instance to every later call.
     */
    private val _readArticleDao: ReadArticleDao by lazy { ReadArticleDao_Impl(this) }

    override fun createOpenDelegate(): RoomOpenDelegate =
        object : RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
            override fun createAllTables(connection: SQLiteConnection) {
                // The composite primary key (id, member_id) mirrors ReadArticle; it is the
                // conflict that makes the DAO's INSERT OR REPLACE overwrite a repeated read.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `read_article` (`id` INTEGER NOT NULL, `member_id` TEXT NOT NULL, PRIMARY KEY(`id`, `member_id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `read_article`")
            }

            override fun onCreate(connection: SQLiteConnection) {}

            override fun onOpen(connection: SQLiteConnection) {
                internalInitInvalidationTracker(connection)
            }

            override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            override fun onPostMigrate(connection: SQLiteConnection) {}

            // Validation always reports success, so a read_article table on disk that differs from
            // ReadArticle is not detected here.
            override fun onValidateSchema(connection: SQLiteConnection) = ValidationResult(true, null)
        }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "read_article")

    override fun clearAllTables() {
        performClear(false, "read_article")
    }

    override fun readArticleDao(): ReadArticleDao = _readArticleDao

    private companion object {
        const val IDENTITY_HASH = "7d1b6a0c5e2f4a3b9c8d1e0f2a3b4c5d"
    }
}
