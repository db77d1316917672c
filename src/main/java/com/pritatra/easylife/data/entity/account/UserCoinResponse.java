/*
 * Binds the generic HttpResponse wrapper to UserCoinInfo as its payload type.
 */
package com.pritatra.easylife.data.entity.account;

import com.pritatra.easylife.data.entity.HttpResponse;

public class UserCoinResponse extends HttpResponse<UserCoinInfo> {
}
