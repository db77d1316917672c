package com.pritatra.easylife.data.entity.product;

import com.pritatra.easylife.data.entity.HttpResponse;

/**
 * Response carrying one ProductInfo. A null result makes isSuccessfull false.
 */
public class ProductDetailResponse extends HttpResponse<ProductInfo> {

}
