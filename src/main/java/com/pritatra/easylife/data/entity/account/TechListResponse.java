/*
 * Types the result as a list of TechInfo entries, null when absent.
 */
package com.pritatra.easylife.data.entity.account;

import com.pritatra.easylife.data.entity.HttpResponse;

import java.util.List;

public class TechListResponse extends HttpResponse<List<TechInfo>> {

}
