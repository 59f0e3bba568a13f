package app.factories;

/**
 * Module of the injector that binds what every BaseScreen needs; it adds no providers of its own.
 */
public class ActorModule {
}
