package com.pritatra.easylife.data.entity.common;

import com.pritatra.easylife.data.entity.HttpResponse;

/**
 * Response carrying one NoticeInfo. A null result makes isSuccessfull false.
 */
public class NoticeInfoResponse extends HttpResponse<NoticeInfo> {

}
