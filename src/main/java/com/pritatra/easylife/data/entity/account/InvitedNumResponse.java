/*
 * Types the result as a single InvitedNumInfo object, null when absent.
 */
package com.pritatra.easylife.data.entity.account;

import com.pritatra.easylife.data.entity.HttpResponse;

public class InvitedNumResponse extends HttpResponse<InvitedNumInfo> {
    
}
