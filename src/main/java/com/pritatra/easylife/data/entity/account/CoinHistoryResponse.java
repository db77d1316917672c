/*
 * Types the result as a CoinHistoryInfo list; an empty list still counts as non-null.
 */
package com.pritatra.easylife.data.entity.account;

import com.pritatra.easylife.data.entity.HttpResponse;

import java.util.List;

public class CoinHistoryResponse extends HttpResponse<List<CoinHistoryInfo>> {

}
