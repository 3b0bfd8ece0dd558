/*
 * The daldevan module's Room database, holding the read-article table.
 */
package com.privovio.daldevan.data.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [ReadArticle::class], version = 1, exportSchema = false)
abstract class DaldeVanDatabase : RoomDatabase() {
    abstract fun readArticleDao(): ReadArticleDao
}
