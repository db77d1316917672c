/*
 * Types the result as a boxed Integer, so a missing value stays null.
 */
package com.pritatra.easylife.data.entity.account;

import com.pritatra.easylife.data.entity.HttpResponse;

public class DownTimeResponse extends HttpResponse<Integer> {

}
