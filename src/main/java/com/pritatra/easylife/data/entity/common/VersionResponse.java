package com.pritatra.easylife.data.entity.common;

import com.pritatra.easylife.data.entity.HttpResponse;

/**
 * Response carrying one VersionInfo. A null result makes isSuccessfull false.
 */
public class VersionResponse extends HttpResponse<VersionInfo> {

}
