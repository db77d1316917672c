package com.pritatra.easylife.data.entity.common;

import com.pritatra.easylife.data.entity.HttpResponse;

import java.util.List;

/**
 * Response carrying a list of MsgInfo. A null result makes isSuccessfull false.
 */
public class MsgResponse extends HttpResponse<List<MsgInfo>> {

}
