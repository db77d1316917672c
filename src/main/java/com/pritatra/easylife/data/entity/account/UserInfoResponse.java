/*
 * Binds the generic HttpResponse wrapper to UserInfo as its payload type.
 */
package com.pritatra.easylife.data.entity.account;

import com.pritatra.easylife.data.entity.HttpResponse;

public class UserInfoResponse extends HttpResponse<UserInfo> {

}
