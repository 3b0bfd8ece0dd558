/*
 * One article read by one member: the table of read-article ids, keyed by both.
 */
package com.privovio.daldevan.data.database

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "read_article", primaryKeys = ["id", "member_id"])
data class ReadArticle(
    @ColumnInfo(name = "id") val id: Long,
    @ColumnInfo(name = "member_id") val memberId: String
)
