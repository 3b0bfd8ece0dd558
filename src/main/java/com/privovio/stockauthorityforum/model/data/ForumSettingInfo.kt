/*
 * The forum's settings a screen keeps for the forum pages it opens; held, not read, here.
 */
package com.privovio.stockauthorityforum.model.data

class ForumSettingInfo
