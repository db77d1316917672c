/*
 * Builds the product-catalogue POST requests for brands, product types, product search, product
 * details and option-based product picking, using the same pattern as the knowledge requests. Each
 * static method creates an anonymous JsonPostRequest with an endpoint plus ApiConfig.commonQuery,
 * builds its JSON body in getBody from captured parameters, calls send and returns the request.
 * Search adds a filter key only when that filter is not empty. The brand-and-type list sends a
 * literal empty object.
 */
package com.pritatra.easylife.api;

import com.alibaba.fastjson.JSON;
import com.pritatra.easylife.data.entity.product.BrandResponse;
import com.pritatra.easylife.data.entity.product.ProductDetailResponse;
import com.pritatra.easylife.data.entity.product.ProductResponse;
import com.pritatra.easylife.data.entity.product.ProductSelectedResponse;
import com.pritatra.easylife.data.entity.product.ProductTypeInfoResponse;
import com.pritatra.easylife.data.entity.product.SmartResultListResponse;
import com.pritatra.easylife.http.BaseRequest;
import com.pritatra.easylife.http.JsonPostRequest;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Has only static methods and no fields; it keeps its own encodeParams, so getBody bodies here use
 * this class's copy.
 */
public class ProductRequests {

    /**
     * 获取选购产品列表
     * @param type 选购列表产品类型
     * @param optionList 产品选项ID数组
     */
    public static BaseRequest requestOptionalProducts(final int pageNo, final int pageSize, final int type, final int[] optionList, ResponseCallback<SmartResultListResponse> callback) {
        BaseRequest request = new JsonPostRequest<SmartResultListResponse>("http://console.example/v1/api/product/productChoose/optionalProduct" + ApiConfig.commonQuery, SmartResultListResponse.class, callback) {

            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("pageNo", pageNo);
                params.put("pageSize", pageSize);
                // type is sent as a plain number next to the option IDs, so the two together
                // choose which products come back.
                params.put("type", type);
                // The int array becomes a JSON array, so {3,5} encodes as "optionList":[3,5] and
                // an empty array as [].
                params.put("optionList", optionList);
                return encodeParams(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * 获取产品品牌列表
     */
    public static BaseRequest requestBrands(final int pageNo, final int pageSize, ResponseCallback<BrandResponse> callback) {
        BaseRequest request = new JsonPostRequest<BrandResponse>("http://console.example/v1/api/product/brandLists" + ApiConfig.commonQuery, BrandResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("pageNo", pageNo);
                params.put("pageSize", pageSize);
                return encodeParams(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * 查询产品
     * @param pageNo 第几页
     * @param pageSize 每页多少项
     * @param title 商品名
     * @param typeId 型号
     * @param brandId 品牌ID
     */
    public static BaseRequest searchProducts(final int pageNo, final int pageSize, final String title, final String typeId, final String brandId, ResponseCallback<ProductResponse> callback) {
        BaseRequest request = new JsonPostRequest<ProductResponse>("http://console.example/v1/api/product/searchProducts" + ApiConfig.commonQuery, ProductResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("pageNo", pageNo);
                params.put("pageSize", pageSize);
                // Each filter is added only when StringUtils.isEmpty does not flag it, so unused
                // filters are absent from the body; with only brandId "b1" on page 1 of 10 the
                // body holds pageNo, pageSize and brandId only.
                if (!StringUtils.isEmpty(title)) {
                    params.put("title", title);
                }
                if (!StringUtils.isEmpty(typeId)) {
                    params.put("typeId", typeId);
                }
                if (!StringUtils.isEmpty(brandId)) {
                    params.put("brandId", brandId);
                }
                return encodeParams(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * 获取所有品牌和型号信息
     */
    public static BaseRequest requestBrandAndTypes(ResponseCallback<ProductSelectedResponse> callback) {
        BaseRequest request = new JsonPostRequest<ProductSelectedResponse>("http://console.example/v1/api/product/brandAndType/list" + ApiConfig.commonQuery, ProductSelectedResponse.class, callback) {
            @Override
            public String getBody() {
                // This matches what encodeParams returns for an empty map, so the literal skips
                // building a map.
                return "{}";//无参数，请求体为空的JSON对象
            }
        };
        request.send();
        return request;
    }

    /**
     * 获取产品型号列表
     */
    public static BaseRequest requestProductTypes(final String brandId, final int pageNo, final int pageSize, ResponseCallback<ProductTypeInfoResponse> callback) {
        BaseRequest request = new JsonPostRequest<ProductTypeInfoResponse>("http://console.example/v1/api/product/typeList" + ApiConfig.commonQuery, ProductTypeInfoResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                // Unlike searchProducts, brandId is always put in the map; a null value is dropped
                // when encoded, while an empty string is sent as "".
                params.put("brandId", brandId);
                params.put("pageNo", pageNo);
                params.put("pageSize", pageSize);
                return encodeParams(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * 获取产品详情
     */
    public static BaseRequest requestProductDetail(final String productId, ResponseCallback<ProductDetailResponse> callback) {
        BaseRequest request = new JsonPostRequest<ProductDetailResponse>("http://console.example/v1/api/product/info" + ApiConfig.commonQuery, ProductDetailResponse.class, callback) {
            @Override
            public String getBody() {
                Map<String, Object> params = new HashMap<>();
                params.put("productId", productId);
                return encodeParams(params);
            }
        };
        request.send();
        return request;
    }

    /**
     * 将输入的参数Map经过Json编码后转化成String类型
     * @param params 输入参数Map
     */
    public static String encodeParams(Map<String, Object> params) {
        // Same fastjson encoding as KnowledgeRequests.encodeParams: numbers stay unquoted, arrays
        // become JSON arrays and null values are left out by default.
        return JSON.toJSONString(params);
    }


}
