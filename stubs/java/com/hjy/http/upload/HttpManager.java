// Stand-in for the hjy upload library's HttpManager (com.hjy.http.upload, not served): a blocking
// multipart/form-data upload over HttpURLConnection whose reply is the upload host's JSON
// {"key": "..."}.
package com.hjy.http.upload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.pritatra.easylife.data.entity.file.UploadFileQNResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public class HttpManager {

    private static final HttpManager instance = new HttpManager();

    public static HttpManager getInstance() {
        return instance;
    }

    /**
     * Posts params as form fields and the file as the field "file", sent under the name id. Blocks
     * until the reply is in; returns it as an UploadFileQNResponse, or null when the upload fails.
     */
    public Object uploadFile(Map<String, String> params, String id, String filePath, String mimeType, String url) {
        File file = new File(filePath);
        String boundary = "----" + UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        try {
            StringBuilder head = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    head.append("--").append(boundary).append("\r\n")
                            .append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"\r\n\r\n")
                            .append(entry.getValue()).append("\r\n");
                }
            }
            head.append("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(id).append("\"\r\n")
                    .append("Content-Type: ").append(mimeType).append("\r\n\r\n");
            byte[] headBytes = head.toString().getBytes("UTF-8");
            byte[] tailBytes = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(60000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            conn.setFixedLengthStreamingMode(headBytes.length + file.length() + tailBytes.length);
            OutputStream out = conn.getOutputStream();
            out.write(headBytes);
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            out.write(tailBytes);
            out.close();

            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream replyIn = conn.getInputStream();
            try {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = replyIn.read(buffer)) != -1) {
                    body.write(buffer, 0, len);
                }
            } finally {
                replyIn.close();
            }
            UploadFileQNResponse response = JSON.parseObject(body.toString("UTF-8"), UploadFileQNResponse.class);
            return response != null && response.getKey() != null ? response : null;
        } catch (IOException | JSONException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
