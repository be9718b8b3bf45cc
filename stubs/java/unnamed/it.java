// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package unnamed;

import android.view.View;

/** Callbacks of the ad controller id (e.java:66-126). */
public abstract class it {
    public void a() {
    }

    public void a(io ad) {
    }

    public void a(View view) {
    }

    public void a(nh error) {
    }

    public void b() {
    }

    public void d() {
    }

    public void e() {
    }

    public void f() {
    }
}
