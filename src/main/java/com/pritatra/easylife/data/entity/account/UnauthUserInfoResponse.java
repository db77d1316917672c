/*
 * Types the result as a single UnauthUserInfo object, null when absent.
 */
package com.pritatra.easylife.data.entity.account;

import com.pritatra.easylife.data.entity.HttpResponse;

public class UnauthUserInfoResponse extends HttpResponse<UnauthUserInfo> {
}
