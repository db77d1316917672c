/*
 * Binds the generic HttpResponse wrapper to ZhiMaAuthInfo as its payload type.
 */
package com.pritatra.easylife.data.entity.account;

import com.pritatra.easylife.data.entity.HttpResponse;

public class ZhiMaAuthInfoResponse extends HttpResponse<ZhiMaAuthInfo> {
}
