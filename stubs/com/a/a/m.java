// Stand-in for the HTTP library's response holder (com.a.a.m), which names the two callbacks of a
// request: m.b gets the response body, m.a is told the request failed.
package com.a.a;

public final class m {

    private m() {
    }

    /** Told that the request failed: no connection or a status other than 2xx. */
    public interface a {
        void a();
    }

    /** Gets the response body. */
    public interface b<T> {
        void a(T response);
    }
}
