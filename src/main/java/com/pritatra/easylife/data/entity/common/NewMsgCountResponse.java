package com.pritatra.easylife.data.entity.common;

import com.pritatra.easylife.data.entity.HttpResponse;

/**
 * Response carrying one NewMsgCountInfo. A null result makes isSuccessfull false.
 */
public class NewMsgCountResponse extends HttpResponse<NewMsgCountInfo> {

}
