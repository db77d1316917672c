/*
 * Also binds HttpResponse to UserInfo, the same payload type as UserInfoResponse.
 */
package com.pritatra.easylife.data.entity.account;

import com.pritatra.easylife.data.entity.HttpResponse;

public class UserResponse extends HttpResponse<UserInfo> {
}
