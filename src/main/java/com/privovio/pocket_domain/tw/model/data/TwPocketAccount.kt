/*
 * One securities account of the pocket user: its branch and its account number (name).
 */
package com.privovio.pocket_domain.tw.model.data

data class TwPocketAccount(
    val branchId: String,
    val name: String
)
