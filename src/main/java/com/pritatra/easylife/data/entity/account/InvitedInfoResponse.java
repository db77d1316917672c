/*
 * Types the result as an InvitedInfo list for the generic success check.
 */
package com.pritatra.easylife.data.entity.account;

import com.pritatra.easylife.data.entity.HttpResponse;

import java.util.List;

public class InvitedInfoResponse extends HttpResponse<List<InvitedInfo>> {
    
}
