/*
 * Builds the view-model object that matches the integer id fixed at construction, creating a new
 * object on each get call with no caching here. Only id 1 needs the Application, which it reads
 * from the application component's module through ProvidesModule.
 */
package app.inject;

import android.app.Application;

import contexts.ProvidesModule;

public final class SwitchingProvider implements providers.Provider {
    public final ApplicationComponentImpl component;
    public final int providerId;

    public SwitchingProvider(ApplicationComponentImpl applicationComponentImpl, int providerId) {
        this.component = applicationComponentImpl;
        this.providerId = providerId;
    }

    @Override
    public final Object get() {
        // Id 0 builds s1.HomeViewModel with no dependencies, and id 1 builds t1.m_2 from the Application.
        // Any other id throws AssertionError.
        int id = this.providerId;
        if (id == 0) {
            return new s1.HomeViewModel();
        }
        if (id != 1) {
            throw new AssertionError(id);
        }
        Application application = ProvidesModule.getApplication(this.component.module.application);
        if (application != null) {
            return new t1.m_2(application);
        }
        // A null Application becomes a NullPointerException here, so t1.m_2 is never constructed
        // without one.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
