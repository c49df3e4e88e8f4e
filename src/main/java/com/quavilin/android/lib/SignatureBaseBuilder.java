package com.quavilin.android.lib;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oauth.signpost.OAuth;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.http.HttpParameters;

/**
 * Implements an OAuth signature base string builder
 */
class SignatureBaseBuilder {
    /** The OAuth parameters to include in the signature. */
    private Map<String, String> requestParams;
    final OAuthSigner signer;

    /**
     * requestParams is expected to map String to String. It is used as given, not copied.
     */
    public SignatureBaseBuilder(OAuthSigner signer, Map requestParams) {
        this.signer = signer;
        this.requestParams = requestParams;
    }

    /** Add form parameters to a parameter set for computing our signature base string */
    private void addFormParams(Collection<OAuthParameter> out, String formParams) {
        // Null adds nothing. Only the first value of each key is kept, so "a=1&a=2" signs only
        // a=1.
        if (formParams != null) {
            HttpParameters params = OAuth.decodeForm(formParams);
            for (String key : params.keySet()) {
                out.add(new OAuthParameter(signer, key, params.getFirst(key)));
            }
        }
    }

    /** Extract query parameters from the URL and return the URL without its query */
    private String extractQueryParams(Collection<OAuthParameter> out, String url) {
        // Splits at the first '?': "/x?a=1&b=2" adds a and b and returns "/x".
        int q = url.indexOf('?');
        if (q >= 0) {
            HttpParameters params = OAuth.decodeForm(url.substring(q + 1));
            for (String key : params.keySet()) {
                out.add(new OAuthParameter(signer, key, params.getFirst(key)));
            }
            return url.substring(0, q);
        }

        return url;
    }

    /** Add the OAuth parameters to those being signed */
    private void addRequestParams(Collection<OAuthParameter> out) {
        for (String key : requestParams.keySet()) {
            out.add(new OAuthParameter(signer, key, requestParams.get(key)));
        }
    }

    /** Map a list of encoded parameters back to the originals. */
    private List<OAuthParameter> toParameterList(Collection<EncodedParameter> parameters) {
        // Null in gives null out.
        if (parameters == null) { return null; }
        List<OAuthParameter> out = new ArrayList<OAuthParameter>(parameters.size());
        for (EncodedParameter parameter : parameters) {
            out.add(parameter.parameter);
        }
        return out;
    }

    /**
     * Converts the URL to lower case and normalizes the path.
     *
     * @param url
     *            the request URL; must be an absolute URL, not <code>null</code>
     * @return lower case and normalized path
     * @throws URISyntaxException
     *             if the passed in URL can not be converted to an URI
     */
    public String normalizeUrl(String url) throws URISyntaxException {
        URI uri = new URI(url);
        String scheme = uri.getScheme().toLowerCase();
        String authority = uri.getAuthority().toLowerCase();
        boolean dropPort = (scheme.equals("http") && uri.getPort() == 80) || (scheme.equals("https") && uri.getPort() == 443);
        if (dropPort) {
            // find the last : in the authority
            int index = authority.lastIndexOf(":");
            if (index >= 0) {
                authority = authority.substring(0, index);
            }
        }
        // The raw path keeps percent-escapes as sent instead of decoding them before signing.
        String path = uri.getRawPath();
        // An empty path is signed as "/".
        if (path == null || path.length() <= 0) {
            path = "/";
        }
        return scheme + "://" + authority + path;
    }

    /**
     * Builds the base string used by the OAuth signature algorithm.
     *
     * @param method the request HTTP method
     * @param serviceUrl The URL that was sent
     * @param postParams Any POST parameters
     * @return the signature base string to be signed
     * @throws OAuthMessageSignerException
     */
    public String buildBaseString(String method, String serviceUrl, String postParams) throws OAuthMessageSignerException {
        // Insertion order of the three parameter sources does not matter, because
        // normalizeParameters sorts them. The method is appended as given, not upper-cased.
        try {
            Collection<OAuthParameter> parameters = new ArrayList<OAuthParameter>();
            addRequestParams(parameters);
            addFormParams(parameters, postParams);

            // Query parameters are collected here; normalizeUrl keeps only scheme, authority and
            // path, so they would otherwise be dropped.
            String url = extractQueryParams(parameters, serviceUrl);
            url = normalizeUrl(url);
            String normalizedParams = normalizeParameters(parameters);

            StringBuilder request = new StringBuilder();
            request.append(method);
            request.append("&");
            request.append(OAuth.percentEncode(url));
            request.append("&");
            // Parameters end up encoded twice, once inside formEncode and once here, as the OAuth
            // base string format requires.
            request.append(OAuth.percentEncode(normalizedParams));
            return request.toString();
        } catch (Exception e) {
            // Any failure, including a malformed URL, surfaces as OAuthMessageSignerException.
            throw new OAuthMessageSignerException(e);
        }
    }

    /**
     * Encodes and sorts the collection of parameters, leaving out the signature
     * @return encoded and sorted parameters
     * @throws IOException
     */
    public String normalizeParameters(Collection<OAuthParameter> params) throws IOException {
        if (params == null) { return ""; }
        List<EncodedParameter> encodedAndSorted = new ArrayList<EncodedParameter>(params.size());
        for (OAuthParameter p : params) {
            // An existing oauth_signature is left out so a signature never signs itself.
            if (!OAuth.OAUTH_SIGNATURE.equals(p.getParamName())) {
                encodedAndSorted.add(new EncodedParameter(p));
            }
        }
        // Sorts by the encoded "name value" form, then maps back to the originals. formEncode then
        // encodes those as name=value pairs joined by '&'.
        Collections.sort(encodedAndSorted);
        return OAuth.formEncode(toParameterList(encodedAndSorted));
    }
}
