package com.quavilin.android.api;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public class ApiRetryPolicy implements RetryPolicy {
    
    private int timeoutMs;

    /** The maximum number of retries. */
    private final int maxRetries;

    /** The backoff multiplier for the policy. */
    private final float backoffMultiplier;

    /** The current retry count. */
    private int retryCount;

    /**
     * Constructs a new retry policy.
     * 
     * @param initialTimeoutMs
     *            The initial timeout for the policy.
     * @param maxNumRetries
     *            The maximum number of retries.
     * @param backoffMultiplier
     *            Backoff multiplier for the policy.
     */
    public ApiRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.timeoutMs = initialTimeoutMs;
        this.maxRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    /**
     * Constructs a new retry policy using the default timeouts.
     */
    public ApiRetryPolicy() {
        this(20000, 2, 1.0F);
    }

    @Override
    public int getCurrentTimeout() {
        return timeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return retryCount;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        retryCount++;
        timeoutMs += (timeoutMs * backoffMultiplier);
        if (!hasAttemptRemaining()) {
            throw error;
        }
    }

    /**
     * Returns true if this policy has attempts remaining, false otherwise.
     */
    protected boolean hasAttemptRemaining() {
        return retryCount <= maxRetries;
    }

}
