/*
 * Component that links the application component and the retained SingletonComponent, and
 * implements both activity component interfaces that ActivityInjector casts generated components
 * to. Its only behavior builds a ViewModelFactories object over a fixed set of class-name keys.
 */
package app.inject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ViewModelComponent implements MainActivityComponent, SplashActivityComponent, components.ActivityRetainedComponent, components.ViewComponent, generated.GeneratedComponent {
    public final ApplicationComponentImpl application;
    public final SingletonComponent activityRetained;

    public ViewModelComponent(ApplicationComponentImpl applicationComponentImpl, SingletonComponent singletonComponent) {
        this.application = applicationComponentImpl;
        this.activityRetained = singletonComponent;
    }

    public final providers.ViewModelFactories createViewModelFactories() {
        // Class names of the view models that can be created through injection
        Map linkedHashMap = new LinkedHashMap(3);
        Boolean included = Boolean.TRUE;
        linkedHashMap.put("s1.HomeViewModel", included);
        linkedHashMap.put("t1.m_2", included);
        // LinkedHashMap keeps insertion order, and the result is wrapped read-only, so the key set
        // cannot be changed through the returned map.
        return new providers.ViewModelFactories(linkedHashMap.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(linkedHashMap));
    }
}
