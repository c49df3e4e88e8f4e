/*
 * Volley JSON request that signs itself with OAuth during construction and parses each response
 * into a Map. signRequest turns off caching and installs ApiRetryPolicy. It then builds an
 * Authorization header from the consumer key and secret, plus the stored access token when there
 * is one. The signature covers the method, the URL and, for POST, the body. createRequest turns a
 * POST parameter map into a form-encoded body, and subclasses override signRequest or
 * parseNetworkResponse to add tags or typed results.
 */
package com.quavilin.android.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.OAuthSigner;
import com.quavilin.android.lib.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import oauth.signpost.exception.OAuthMessageSignerException;

public class OAuthRequest extends JsonRequest<Map> {

    /**
     * Filled by signRequest. If signing throws, it stays null and getHeaders falls back to
     * Volley's defaults, so no Authorization header is sent.
     */
    protected Map<String, String> headers;
    /**
     * When true, getBodyContentType reports form-urlencoded instead of the JsonRequest default.
     */
    private boolean formEncoded = false;

    public OAuthRequest(int method, String url, String body, Response.Listener<Map> listener,
            Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
        signRequest();
    }

    public static OAuthRequest createRequest(int method, String url, Map<String, String> params,
              Response.Listener<Map> listener, Response.ErrorListener errorListener) {
        OAuthRequest request;

        // Only POST carries a body, and params are ignored for every other method. A POST with
        // null or empty params gets a null body and keeps the JSON content type.
        if(method == Request.Method.POST) {
            boolean hasParams = false;
            String body = null;
            if(params != null && params.size() > 0) {
                // Example: entries a=1 and b="x y" encode to a=1&b=x+y&. The trailing ampersand
                // stays, and the pair order follows the map's iteration order.
                body = encodeParams(params);//Url encoded
                hasParams = true;
            }
            // The body goes to the constructor because signRequest runs inside it, and this is how
            // the body gets into the signature.
            request = new OAuthRequest(method, url, body, listener, errorListener);
            // Set after construction, so it changes only the reported content type, never the
            // signature that is already built.
            request.setFormEncoded(hasParams);//Form encoded header will be set.
        } else {
            request = new OAuthRequest(method, url, null, listener, errorListener);
        }
        return request;
    }

    protected static String encodeParams(Map<String, String> params) {

        StringBuilder encodedParams = new StringBuilder();
        String paramsEncoding = "utf-8";
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {

                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException uee) {
            // UTF-8 is a charset every Java platform must support, so this wrapping exception is
            // not expected in practice.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    @Override
    protected Response<Map> parseNetworkResponse(NetworkResponse response) {
        try {

            // The charset comes from the response's Content-Type header. The raw text is kept in
            // the map under __KEY_ORIGINAL_JSON__, and any parse failure becomes a ParseError.
            String jsonStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Map json = JsonUtils.parseJson(jsonStr);
            json.put("__KEY_ORIGINAL_JSON__", jsonStr);
            return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
    public void setFormEncoded(boolean formEncoded) {
        this.formEncoded = formEncoded;
    }
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        // getParamsEncoding is Volley's parameter encoding, UTF-8 unless a subclass overrides it.
        return formEncoded ? "application/x-www-form-urlencoded; charset=" + getParamsEncoding() : super.getBodyContentType();
    }

    /**
     * Called from the constructor, before subclass field initializers run. Overrides must call
     * super and must not rely on their own instance fields.
     */
    protected void signRequest() {
        setShouldCache(false);
        setRetryPolicy(new ApiRetryPolicy());

        final AppConfig config = AppConfig.getInstance();
        final OAuthSigner signer = new OAuthSigner(AppConfig.apiConsumerKey, AppConfig.apiConsumerSecret);
        // Without a stored access token the header is signed with the consumer credentials only.
        if (config.getAccessToken() != null) {
            signer.setToken(config.getAccessToken(), config.getAccessSecret());
        }

        // Every method other than GET is signed as POST.
        final String httpMethod = getMethod() == Request.Method.GET ? "GET" : "POST";
        try {

            String payload = null;
            if(getMethod() == Request.Method.POST && getBody() != null) {
               payload = new String(getBody(), "UTF-8");
            }
            final String authHeader = signer.buildAuthorizationHeader(httpMethod, getUrl(), payload);
            headers = new HashMap<String, String>();
            headers.put("Authorization", authHeader);
        } catch (OAuthMessageSignerException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
