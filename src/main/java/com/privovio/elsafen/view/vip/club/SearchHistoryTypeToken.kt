/*
 * Gives Gson the generic List<StockV2> type needed to read back the saved search history.
 */
package com.privovio.elsafen.view.vip.club

import com.privovio.backend2.customgroup2.service.api.data.StockV2
import com.google.gson.reflect.TypeToken

class SearchHistoryTypeToken : TypeToken<List<StockV2>>()
