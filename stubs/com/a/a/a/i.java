// Stand-in for the HTTP library's string request (com.a.a.a.i): a POST of the form parameters c()
// to a url, whose body goes to an m.b, or whose failure to an m.a. Queue it with j.a(context).a(..).
package com.a.a.a;

import com.a.a.m;

import java.util.HashMap;
import java.util.Map;

public class i {
    // Package-private: j reads them; subclasses in other packages don't see the names.
    final String url;
    final m.b<String> listener;
    final m.a errorListener;

    public i(String url, m.b<String> listener, m.a errorListener) {
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /** The form parameters, asked for when the request is sent. */
    public Map<String, String> c() {
        return new HashMap<>();
    }
}
