/*
 * Dagger factory that builds a new EventSender on each get, taking the Analyst from the injected
 * provider at that moment rather than at construction.
 */
package analytics4;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class StatsProviderFactory implements Factory<EventSender> {
    private final Provider<Analyst> provider;

    public StatsProviderFactory(Provider<Analyst> analystProvider) {
        this.provider = analystProvider;
    }

    public static StatsProviderFactory of(Provider<Analyst> provider) { return new StatsProviderFactory(provider); }

    public static EventSender create(Analyst analyst) { return new EventSender(analyst); }

    @Override
    public EventSender get() { return create(provider.get()); }
}
