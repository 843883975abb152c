/*
 * Retained component built on the application component that exposes ViewModelComponentBuilder
 * creation through a DoubleCheck wrapped around ActivityRetainedProvider.
 */
package app.inject;

public final class SingletonComponent implements retained.ApplicationComponent, retained.ActivityRetainedLifecycle, generated.GeneratedComponent {
    public final ApplicationComponentImpl appComponent;
    public final SingletonComponent self = this;
    public final providers.Provider provider;

    public SingletonComponent(ApplicationComponentImpl applicationComponentImpl) {
        this.appComponent = applicationComponentImpl;
        ActivityRetainedProvider activityRetainedProvider = new ActivityRetainedProvider();
        // Creates the builder once and then hands out the same instance
        providers.DoubleCheck doubleCheck = new providers.DoubleCheck();
        // The instance slot starts at the UNINITIALIZED marker and the provider slot at the
        // factory, and both are set before the wrapper is stored in the field.
        doubleCheck.instance = providers.DoubleCheck.UNINITIALIZED;
        doubleCheck.provider = activityRetainedProvider;
        this.provider = doubleCheck;
    }
}
