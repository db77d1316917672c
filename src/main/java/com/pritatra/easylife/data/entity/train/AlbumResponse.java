/*
 * Fixes HttpResponse's type argument to a list of PicInfo in a concrete class.
 */
package com.pritatra.easylife.data.entity.train;

import com.pritatra.easylife.data.entity.HttpResponse;

import java.util.List;

public class AlbumResponse extends HttpResponse<List<PicInfo>> {

}
