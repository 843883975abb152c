/*
 * Activity-level component holding two SwitchingProvider slots, which no constructor here sets.
 */
package app.inject;

public final class ProviderHolder implements components.ActivityComponent, generated.GeneratedComponent {
    public SwitchingProvider firstProvider;
    public SwitchingProvider secondProvider;
}
