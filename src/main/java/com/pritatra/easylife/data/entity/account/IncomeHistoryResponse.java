/*
 * Types the result as an IncomeHistoryInfo list; an empty list still counts as non-null.
 */
package com.pritatra.easylife.data.entity.account;

import com.pritatra.easylife.data.entity.HttpResponse;

import java.util.List;

public class IncomeHistoryResponse extends HttpResponse<List<IncomeHistoryInfo>> {

}
