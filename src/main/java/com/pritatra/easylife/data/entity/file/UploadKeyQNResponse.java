package com.pritatra.easylife.data.entity.file;

import com.pritatra.easylife.data.entity.HttpResponse;

/**
 * Response carrying one UploadKeyQN. A null result makes isSuccessfull false.
 */
public class UploadKeyQNResponse extends HttpResponse<UploadKeyQN> {

}
