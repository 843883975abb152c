/*
 * Runs one-time member injection for one of two activities, chosen by the kind code given at
 * construction: 0 means the stored target is a MainActivity, and any other value means a
 * SplashActivity. Each activity's injected flag turns repeat calls into no-ops, and injection
 * always acts on the stored target.
 */
package app.inject;

import com.k70369.czxb.MainActivity;
import com.k70369.czxb.SplashActivity;

import activities.HiltActivity;

import listeners.Injector;

public final class ActivityInjector implements Injector {
    public final int kind;
    public final HiltActivity target;

    public ActivityInjector(HiltActivity hiltActivity, int kind) {
        this.kind = kind;
        this.target = hiltActivity;
    }

    @Override
    public final void inject(HiltActivity hiltActivity) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                // The flag is set before the component lookup, so a lookup that throws is not
                // retried on a later call.
                if (!mainActivity.injected) {
                    mainActivity.injected = true;
                    ((MainActivityComponent) mainActivity.generatedComponent()).getClass();
                    return;
                }
                return;
            default:
                SplashActivity splashActivity = (SplashActivity) this.target;
                if (!splashActivity.injected) {
                    splashActivity.injected = true;
                    ((SplashActivityComponent) splashActivity.generatedComponent()).getClass();
                    return;
                }
                return;
        }
    }
}
