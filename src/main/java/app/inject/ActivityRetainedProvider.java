/*
 * Hands out a new ViewModelComponentBuilder on every get call and caches nothing itself.
 */
package app.inject;

public final class ActivityRetainedProvider implements providers.Provider {
    @Override
    public final Object get() {
        return new components.ViewModelComponentBuilder();
    }
}
