/*
 * Stores read articles and observes the ids a member has read. A repeated read replaces the row.
 */
package com.privovio.daldevan.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ReadArticleDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(readArticle: ReadArticle)

    @Query("SELECT id FROM read_article WHERE member_id = :memberId")
    fun get(memberId: String): Flow<List<Long>>
}
