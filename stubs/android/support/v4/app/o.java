// Stand-in for the support library's fragment transaction (android.support.v4.app.o): records which
// fragment goes into which container and shows it there on commit, at once on the calling thread.
package android.support.v4.app;

public class o {
    private final f.Manager manager;
    private int containerId;
    private e fragment;

    o(f.Manager manager) {
        this.manager = manager;
    }

    /** Enter and exit animations: the views are swapped at once, so none is played. */
    public o a(int enterAnim, int exitAnim) {
        return this;
    }

    /** Puts the fragment into the container, replacing what it shows, when committed. */
    public o a(int containerId, e fragment) {
        this.containerId = containerId;
        this.fragment = fragment;
        return this;
    }

    /** Called between the replacement and the commit; back is handled by the screens themselves. */
    public o a() {
        return this;
    }

    /** Commits: the fragment's view now shows in its container. */
    public void c() {
        if (fragment != null) {
            manager.show(containerId, fragment);
        }
    }
}
