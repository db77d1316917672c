/*
 * Types the result as a single RedEnvelopeInfo object, null when absent.
 */
package com.pritatra.easylife.data.entity.account;

import com.pritatra.easylife.data.entity.HttpResponse;

public class RedEnvelopeInfoResponse extends HttpResponse<RedEnvelopeInfo> {
    
}
