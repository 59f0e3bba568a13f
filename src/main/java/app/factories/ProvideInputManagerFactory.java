package app.factories;

import app.game2.GameScreen;
import app.service.Settings2;

public final class ProvideInputManagerFactory implements lk.b_2<Settings2> {
    private final GameModule module;

    private final kl.a_2<GameScreen> provider;

    public ProvideInputManagerFactory(GameModule module, kl.a_2<GameScreen> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvideInputManagerFactory create(GameModule module, kl.a_2<GameScreen> provider) {
        return new ProvideInputManagerFactory(module, provider);
    }

    public static Settings2 provideInputManager(GameModule instance, GameScreen game) {
        return lk.d_2.d(instance.provideInputManager(game));
    }

    @Override
    public Settings2 get() {
        return provideInputManager(module, provider.get());
    }
}
