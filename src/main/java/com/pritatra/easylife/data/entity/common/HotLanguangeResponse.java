package com.pritatra.easylife.data.entity.common;

import com.pritatra.easylife.data.entity.HttpResponse;

import java.util.List;

/**
 * Response carrying a list of HotLanguage. A null result makes isSuccessfull false.
 */
public class HotLanguangeResponse extends HttpResponse<List<HotLanguage>> {

}
