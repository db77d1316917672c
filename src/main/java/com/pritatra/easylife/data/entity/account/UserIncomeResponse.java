/*
 * Binds the generic HttpResponse wrapper to UserIncomeInfo as its payload type.
 */
package com.pritatra.easylife.data.entity.account;

import com.pritatra.easylife.data.entity.HttpResponse;

public class UserIncomeResponse extends HttpResponse<UserIncomeInfo> {
}
