// Stand-in for the ad network (Audience Network), which is not rebuilt: loads nothing, shows nothing, reports no error.
package unnamed;

import android.view.View;

public interface it {
    void a();

    void a(io ad);

    void a(View view);

    void a(nh error);

    void b();

    void d();

    void e();

    void f();
}
