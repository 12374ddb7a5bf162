// Stand-in for the support library's fragment base class (android.support.v4.app.e): a part of a
// screen that a transaction (o) attaches to its host activity (f) and whose view fills a container.
package android.support.v4.app;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class e {

    /** Type of t_2: starts activities from the host the fragment is attached to. */
    public static final class Starter {
        private final f host;

        Starter(f host) {
            this.host = host;
        }

        public void a(Intent intent) {
            host.startActivity(intent);
        }
    }

    /** Non-null while the fragment is attached to its host, null once it is replaced. */
    public Starter t_2;

    private f host;

    /** The activity the fragment is attached to; null once it is replaced. */
    public f e() {
        return host;
    }

    /** Second name for e(). */
    public f getActivity() {
        return host;
    }

    /** View hook the host calls on commit; hands on to onCreateView unless overridden. */
    public View a(LayoutInflater inflater, ViewGroup container) {
        return onCreateView(inflater, container);
    }

    /** Second name for the view hook; a fragment without a view gives null. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    void attach(f activity) {
        host = activity;
        t_2 = new Starter(activity);
    }

    void detach() {
        host = null;
        t_2 = null;
    }
}
