// Stand-in for the support library's activity with a fragment manager (android.support.v4.app.f):
// an android.app.Activity whose d() places fragments (e) into container views of its layout.
package android.support.v4.app;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class f extends Activity {

    /** Type of d(): begins transactions and knows the fragment shown in each container. */
    public static final class Manager {
        private final f host;
        private final SparseArray<e> shown = new SparseArray<>();

        Manager(f host) {
            this.host = host;
        }

        /** Begins a transaction. */
        public o a() {
            return new o(this);
        }

        /** The fragment the last commit put into the container with this id, or null. */
        public e a(int containerId) {
            return shown.get(containerId);
        }

        /** Detaches the container's fragment, attaches the new one and shows its view there. */
        void show(int containerId, e fragment) {
            ViewGroup container = (ViewGroup) host.findViewById(containerId);
            e previous = shown.get(containerId);
            if (previous != null && previous != fragment) {
                previous.detach();
            }
            fragment.attach(host);
            shown.put(containerId, fragment);
            View view = fragment.a(LayoutInflater.from(host), container);
            container.removeAllViews();
            if (view != null) {
                container.addView(view);
            }
        }
    }

    private Manager fragments;

    /** The fragment manager of this activity. */
    public Manager d() {
        if (fragments == null) {
            fragments = new Manager(this);
        }
        return fragments;
    }
}
