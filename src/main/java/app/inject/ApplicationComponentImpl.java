/*
 * Application-level component that keeps the ApplicationContextModule it was built with, which
 * SwitchingProvider reads to get the Application, plus a reference to itself.
 */
package app.inject;

public final class ApplicationComponentImpl implements ApplicationHiltComponent, retained.ServiceLifecycle, generated.GeneratedComponent {
    public final modules.ApplicationContextModule module;
    public final ApplicationComponentImpl self = this;

    public ApplicationComponentImpl(modules.ApplicationContextModule applicationContextModule) {
        this.module = applicationContextModule;
    }
}
