/*
 * Types the result as a single UserAuthEntry object, null when absent.
 */
package com.pritatra.easylife.data.entity.account;

import com.pritatra.easylife.data.entity.HttpResponse;

public class UserAuthEntryResponse extends HttpResponse<UserAuthEntry> {

}
