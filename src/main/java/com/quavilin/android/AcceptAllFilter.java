package com.quavilin.android;

import com.android.volley.p;
import com.android.volley.u;

class AcceptAllFilter implements u {
    final QuavilinApplication application;

    AcceptAllFilter(QuavilinApplication application) {
        this.application = application;
    }

    @Override
    public boolean a(p<?> r) {
        // Every request matches, so an operation using this filter covers all requests.
        return true;
    }
}
