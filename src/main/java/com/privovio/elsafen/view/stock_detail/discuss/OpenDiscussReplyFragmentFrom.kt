/*
 * The screen a discussion's reply page is opened from.
 */
package com.privovio.elsafen.view.stock_detail.discuss

enum class OpenDiscussReplyFragmentFrom { CLUB }
