package com.pritatra.easylife.data.entity.product;

import com.pritatra.easylife.data.bean.ProductSelectedInfo;
import com.pritatra.easylife.data.entity.HttpResponse;

import java.util.List;

/**
 * Response carrying the list of ProductSelectedInfo rows. A null result makes isSuccessfull false.
 */
public class ProductSelectedResponse extends HttpResponse<List<ProductSelectedInfo>> {

}
