/*
 * Fixes HttpResponse's type argument to an OrderProductTemplateListWrapper in a concrete class.
 */
package com.pritatra.easylife.data.entity.train;

import com.pritatra.easylife.data.entity.HttpResponse;

public class OrderProductTemplateListResponse extends HttpResponse<OrderProductTemplateListWrapper> {

}
