package analytics4;

import kl.a_2;
import lk.b_2;

/**
 * Builds a new EventSender on every get(), taking the Analyst from provider at that moment.
 */
public final class StatsProviderFactory implements b_2<EventSender> {
    private final a_2<Analyst> provider;

    public StatsProviderFactory(a_2<Analyst> analystProvider) {
        this.provider = analystProvider;
    }

    public static StatsProviderFactory of(a_2<Analyst> provider) { return new StatsProviderFactory(provider); }

    public static EventSender create(Analyst analyst) { return new EventSender(analyst); }

    @Override
    public EventSender get() { return create(provider.get()); }
}
