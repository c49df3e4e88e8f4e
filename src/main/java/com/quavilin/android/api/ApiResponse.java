/*
 * Reads an HTTP reply into a parsed map once, in the constructor, and then answers questions about
 * it. For non-200 codes the body is read from the error stream, otherwise from the input stream,
 * and then parsed as JSON. The "success" and "ecode" entries of that map drive isSuccess,
 * getErrorCode and needsRelogin, which ApiRequest uses to decide whether to relogin and retry.
 */
package com.quavilin.android.api;

import com.quavilin.android.lib.utils.JsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.Set;

public class ApiResponse {
    private static final String logTag = ApiResponse.class.getName();
    
    // 1 for msgpack bodies, 0 for JSON
    int format;
    String contentType;
    String body;
    
    Map data;

    boolean success;
    
    public ApiResponse(HttpURLConnection connection) {
        this.contentType = connection.getHeaderField("Content-Type");
        // Any content type containing "msgpack" sets format 1; nothing is read for that format, so
        // body and data stay null and success stays false.
        this.format = this.contentType.contains("msgpack") ? 1 : 0;

        InputStream is = null;
        if (format == 0) {
            try {
                // HttpURLConnection's getInputStream throws for error statuses, so non-200 bodies
                // have to come from the error stream.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    is = connection.getErrorStream();
                }
                else {
                    is = connection.getInputStream();
                }
                this.body = JsonUtils.readStream(is);
                this.data = JsonUtils.parseJson(this.body);                                          
            } 
            catch (IOException ex) {
                // A read or parse failure leaves data null, so the response counts as unsuccessful
                // and never as needing relogin.
                ex.printStackTrace();                
            } 
            finally {
                if (is != null) {
                    try {
                        is.close();
                    } 
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }   
        
        // Only a Boolean TRUE counts as success; a string "true" or the number 1 gives false.
        this.success = (this.data != null) ? Boolean.TRUE.equals(this.data.get("success")) : false;
    }
    
    public Object get(String key) {
        return this.data == null ? null : this.data.get(key);
    }
    
    public boolean isSuccess() {
        return this.success;
    }

    public String getString(String key) {
        return this.data == null ? null : (String)this.data.get(key);
    }
    
    public Set<String> getKeys() {
        return this.data.keySet();
    }
    
    public int getErrorCode() {
        Object code = get("ecode");
        // A missing ecode gives 0; a value such as "11" or 11L is parsed through toString into 11.
        return code != null ? Integer.valueOf(code.toString()) : 0;
    }

    public boolean needsRelogin() {
        // Relogin is requested only for a parsed, unsuccessful response with ecode 11; for
        // example, {"success":false,"ecode":11} gives true, while the same body with success true
        // gives false.
        return data != null && !isSuccess() && getErrorCode() == 11;
    }
    
    @Override
    public String toString() {
        // Returns the raw body text, which is null for msgpack replies or when reading failed.
        return this.body;
    }  
    
}
