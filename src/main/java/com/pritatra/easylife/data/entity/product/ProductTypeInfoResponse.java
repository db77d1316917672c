package com.pritatra.easylife.data.entity.product;

import com.pritatra.easylife.data.entity.HttpResponse;

import java.util.List;

/**
 * Response carrying a list of ProductTypeInfo. A null result makes isSuccessfull false.
 */
public class ProductTypeInfoResponse extends HttpResponse<List<ProductTypeInfo>> {

}
