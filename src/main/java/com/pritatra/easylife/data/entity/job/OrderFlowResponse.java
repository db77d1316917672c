package com.pritatra.easylife.data.entity.job;

import com.pritatra.easylife.data.entity.HttpResponse;

/**
 * Fixes HttpResponse's type argument to OrderFlow, kept at runtime by this subclass.
 */
public class OrderFlowResponse extends HttpResponse<OrderFlow> {
}
