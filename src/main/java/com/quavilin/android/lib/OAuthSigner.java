/*
 * Produces OAuth 1.0 HMAC-SHA1 Authorization headers. The constructor fixes the consumer
 * credentials, and setToken adds an optional token pair. Each buildAuthorizationHeader call
 * generates fresh oauth parameters and passes them, with the method, URL and form body, to
 * SignatureBaseBuilder to get the base string. It then signs that string and formats the header
 * from the same parameters plus the signature.
 */
package com.quavilin.android.lib;

import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import oauth.signpost.OAuth;
import oauth.signpost.exception.OAuthMessageSignerException;

/**
 * A simple OAuth signer that can create a header string based on request parameters, token values known to the signer, and the protected resource URL
 */
public class OAuthSigner {
    private String consumerKey;
    private String consumerSecret;
    /**
     * Both stay null until setToken. With no token, the header omits oauth_token and the signing
     * key ends at the ampersand.
     */
    private String token = null;
    private String tokenSecret = null;

    public OAuthSigner(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    public void setToken(String token, String tokenSecret) {
        this.token = token;
        this.tokenSecret = tokenSecret;
    }

    private Map<String, String> buildOAuthParameters() {
        //Build the OAuth parameters that we will send along with this request:
        Map<String, String> oauthParams = new HashMap<String, String>();
        oauthParams.put(OAuth.OAUTH_CONSUMER_KEY, consumerKey);
        oauthParams.put(OAuth.OAUTH_SIGNATURE_METHOD, "HMAC-SHA1");
        // Whole seconds since the epoch, e.g. 12345678 ms gives 12345.
        oauthParams.put(OAuth.OAUTH_TIMESTAMP, Long.toString(System.currentTimeMillis() / 1000));
        oauthParams.put(OAuth.OAUTH_NONCE, Long.toString(System.nanoTime()));
        oauthParams.put(OAuth.OAUTH_VERSION, "1.0");
        if (token != null) {
            oauthParams.put(OAuth.OAUTH_TOKEN, token);
        }

        return oauthParams;
    }

    /** Append a name="value" pair to the header. */
    private void appendHeaderParam(StringBuilder sb, String name, String value) {
        // Both name and value are percent-encoded and the value is quoted, e.g.
        // oauth_version="1.0".
        sb.append(OAuth.percentEncode(name)).append("=\"").append(OAuth.percentEncode(value)).append("\"");
    }

    public String buildAuthorizationHeader(String method, String serviceUrl, String postParams) throws OAuthMessageSignerException {

        Map<String, String> oauthParams = buildOAuthParameters();

        //Build the signature base string
        SignatureBaseBuilder signatureBaseBuilder = new SignatureBaseBuilder(this, oauthParams);
        // Failures while building the base string propagate as OAuthMessageSignerException, since
        // they happen before the try below; only signing failures return null.
        String signatureBaseString = signatureBaseBuilder.buildBaseString(method, serviceUrl, postParams);

        StringBuilder sb = new StringBuilder();

        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            // The signing key is the encoded consumer secret, an ampersand, then the encoded token
            // secret if there is one, e.g. secrets a and b give a&b.
            sb.append(OAuth.percentEncode(consumerSecret)).append('&');
            if (tokenSecret != null) {
                sb.append(OAuth.percentEncode(tokenSecret));
            }
            String keyString = sb.toString();

            SecretKeySpec key = new SecretKeySpec(keyString.getBytes(), mac.getAlgorithm());
            mac.init(key);

            byte[] texBytes = signatureBaseString.getBytes();

            byte[] rawResult = mac.doFinal(texBytes);

            // NO_WRAP keeps the Base64 signature on one line so it fits in the header.
            String signature = new String(Base64.encode(rawResult, Base64.NO_WRAP));
            StringBuilder header = new StringBuilder();
            header.append("OAuth ");
            // Parameter order follows the HashMap and is not fixed. Each parameter is followed by
            // a comma, so the signature appended last needs no separator logic.
            for (String name : oauthParams.keySet()) {
                appendHeaderParam(header, name, oauthParams.get(name));
                header.append(",");
            }
            appendHeaderParam(header, OAuth.OAUTH_SIGNATURE, signature);
            return header.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
