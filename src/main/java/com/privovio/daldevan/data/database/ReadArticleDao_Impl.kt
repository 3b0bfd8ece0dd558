/*
 * ReadArticleDao over Room, written in the form Room's compiler generates (the build has no
 * annotation processor). insert binds the entity to an INSERT OR REPLACE in a write transaction;
 * get prepares the SELECT with the member id as its parameter and emits the ids again whenever the
 * read_article table changes.
 */
package com.privovio.daldevan.data.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

class ReadArticleDao_Impl(private val __db: RoomDatabase) : ReadArticleDao {

    private val __insertAdapterOfReadArticle = object : EntityInsertAdapter<ReadArticle>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `read_article` (`id`,`member_id`) VALUES (?,?)"

        override fun bind(statement: SQLiteStatement, entity: ReadArticle) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.memberId)
        }
    }

    override suspend fun insert(readArticle: ReadArticle) = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfReadArticle.insert(_connection, readArticle)
    }

    override fun get(memberId: String): Flow<List<Long>> =
        createFlow(__db, false, arrayOf("read_article")) { _connection ->
            _connection.prepare("SELECT id FROM read_article WHERE member_id = ?").use { _stmt ->
                _stmt.bindText(1, memberId)
                val _result = mutableListOf<Long>()
                while (_stmt.step()) _result.add(_stmt.getLong(0))
                _result
            }
        }
}
