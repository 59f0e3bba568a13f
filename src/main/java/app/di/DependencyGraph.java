/*
 * Builds a dependency-injection object graph from one GameModule and hands out child injectors
 * that fill the fields of specific screens. The builder insists on a module, and build creates a
 * GraphImpl that wraps nine root factories in caching providers, so each root object is made at
 * most once per graph, on its first get. Each of the four graph methods returns a new child
 * injector holding a reference to the graph. Each child wraps its own factories, fed by its module
 * and the graph's shared providers, and its inject method hands the resulting objects to one
 * screen type through static binder helpers. Objects cached in a child are shared only by screens
 * injected through that same child instance.
 */
package app.di;

import app.access.MainMenuScreen;
import app.access.SettingsModel;
import app.access.SettingsPresenter;
import app.access.SettingsResolver;
import app.access.Setters;
import app.audio.AudioPlayer;
import app.audio.SoundPlayer;
import app.chord.ChordsModeInjector;
import app.chord.ChordsModeScreen;
import app.chord.GamePresenter;
import app.chord.MainPresenter;
import app.chord.SongDataSource;
import app.chord.SongRepository;
import app.chord2.Chord;
import app.chords.SongTable;
import app.config.AppConfig;
import app.factories.ActorModule;
import app.factories.AppModule;
import app.factories.BackupCacheProvider;
import app.factories.CacheProvider;
import app.factories.ClientProvider;
import app.factories.ConfigProvider;
import app.factories.ControllerProvider;
import app.factories.DetailProvider;
import app.factories.FilterProvider;
import app.factories.FormProvider;
import app.factories.GameModule;
import app.factories.HandlerProvider;
import app.factories.ItemListProvider;
import app.factories.ListProvider;
import app.factories.LoaderModule;
import app.factories.LoaderProvider;
import app.factories.ProcessorProvider;
import app.factories.ProvideAssetsFactory;
import app.factories.ProvideGameFactory;
import app.factories.ProvideGsonFactory;
import app.factories.ProvideInputManagerFactory;
import app.factories.ProvideNetworkFactory;
import app.factories.ProvidePlatformAdapterFactory;
import app.factories.ProvidePlatformResolverFactory;
import app.factories.ProvidePlatformServicesFactory;
import app.factories.ProvideSettingsFactory;
import app.factories.ReportProvider;
import app.factories.RepositoryProvider;
import app.factories.ResultProvider;
import app.factories.RouterProvider;
import app.factories.ServiceModule;
import app.factories.ServiceProvider;
import app.factories.SessionProvider;
import app.factories.SettingsProvider;
import app.factories.StoreProvider;
import app.factories.TaskProvider;
import app.game.GameView;
import app.game.SoloModeScreen;
import app.game2.GameScreen;
import app.service.AppComponent;
import app.service.KeyValueStore;
import app.service.Settings2;
import app.service.ToggleSettings;
import app.tutorial.FieldBinder;
import app.tutorial.HandTutorial;
import app.tutorial.TutorialPresenter;
import app.tutorial.TutorialRepository;
import analytics4.Analyst;
import billing2.ChordResolver;
import evmevo.data.GamePackIndex;
import chords.ChangeListener2;
import chords.ChordRepository;
import lanvitec.placement.LanviTecListener;
import localization.LocalizationResolver;
import screens.BaseScreen;
import screens.PresenterBinder;
import app.strumming.SongFlag;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class DependencyGraph {

    /**
     * Returns a fresh builder on every call; setModule must be called on it before build, or build
     * throws.
     */
    public static GraphBuilder builder() {
        return new GraphBuilder();
    }

    public static final class GraphBuilder {

        /**
         * Stays null until setModule is called; build checks it and passes it to the graph, which
         * gives it to every root factory.
         */
        private GameModule module;

        private GraphBuilder() {
        }

        public GraphBuilder setModule(GameModule module) {
            // checkNotNull throws NullPointerException for a null module, so this path never
            // stores null; a second call replaces the first module.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Graph build() {
            // Throws IllegalStateException naming GameModule when setModule was never called on
            // this builder.
            Preconditions.checkBuilderRequirement(module, GameModule.class);
            // Each build call makes a separate graph with its own caches, so two graphs from one
            // builder share the module but no root instances.
            return new GraphImpl(module);
        }
    }

    /**
     * The nested injectors receive this graph in their constructors and read its provider fields
     * directly, which is how graph-level singletons reach every screen.
     */
    private static final class GraphImpl implements Graph {
        private final GraphImpl self;
        /**
         * The GameScreen provider is the root of the graph: five root factories here and many
         * factories in the child injectors take it as input.
         */
        private Provider<GameScreen> cacheProvider;
        private Provider<LocalizationResolver> cacheStoreProvider;
        /**
         * Feeds bundleProvider and localeProvider below, so it has to be assigned before them.
         */
        private Provider<AppComponent> settingsProvider;
        private Provider<AppConfig> assetsProvider;
        private Provider<Settings2> fontProvider;
        private Provider<SoundPlayer> audioProvider;
        private Provider<Analyst> bundleProvider;
        private Provider<LanviTecListener> localeProvider;
        private Provider<Gson> gsonProvider;

        private GraphImpl(GameModule module) {
            this.self = this;
            // Runs in the constructor, so every provider field is set before any injector method
            // can be called.
            initProviders(module);
        }

        private void initProviders(GameModule module) {
            // DoubleCheck.provider wraps the factory so the first get creates the instance and
            // every later get returns that same one.
            this.cacheProvider = DoubleCheck.provider(ProvideGameFactory.create(module));
            // Factories receive the provider object, not its value, so cacheProvider must already
            // be assigned; moving this line above 129 would hand them null. No GameScreen is
            // created until some get runs.
            this.cacheStoreProvider = DoubleCheck.provider(ProvideNetworkFactory.create(module, cacheProvider));
            this.settingsProvider = DoubleCheck.provider(ProvidePlatformResolverFactory.create(module, cacheProvider));
            this.assetsProvider = DoubleCheck.provider(ProvideAssetsFactory.create(module, cacheProvider));
            this.fontProvider = DoubleCheck.provider(ProvideInputManagerFactory.create(module, cacheProvider));
            this.audioProvider = DoubleCheck.provider(ProvideSettingsFactory.create(module, cacheProvider));
            this.bundleProvider = DoubleCheck.provider(ProvidePlatformServicesFactory.create(module, settingsProvider));
            this.localeProvider = DoubleCheck.provider(ProvidePlatformAdapterFactory.create(module, settingsProvider));
            // Needs only the module; ScreenInjector combines it with settingsProvider to build its
            // GamePackIndex provider.
            this.gsonProvider = DoubleCheck.provider(ProvideGsonFactory.create(module));
        }

        @Override
        public TutorialScreenInjector screen(AppModule module) {
            // checkNotNull throws for a null module; each call creates a new child, so its cached
            // objects are not shared with children from other calls.
            Preconditions.checkNotNull(module);
            return new ScreenInjector(self, module);
        }

        @Override
        public Injector hud(LoaderModule module) {
            Preconditions.checkNotNull(module);
            return new HudInjector(self, module);
        }

        @Override
        public PlayScreenInjector actor(ActorModule module) {
            Preconditions.checkNotNull(module);
            return new ActorInjector(self, module);
        }

        @Override
        public ScoreScreenInjector view(ServiceModule module) {
            Preconditions.checkNotNull(module);
            return new ViewInjector(self, module);
        }

        /**
         * Injects a MainMenuScreen. Its providers form a chain: drawer and layout feed renderer,
         * which joins inputHandler and two graph providers to feed viewModel.
         */
        private static final class ViewInjector implements ScoreScreenInjector {
            private final ViewInjector self;
            private final GraphImpl graph;
            private Provider<SettingsResolver> inputHandler;
            private Provider<KeyValueStore> drawer;
            private Provider<ToggleSettings> layout;
            private Provider<SettingsModel> renderer;
            private Provider<SettingsPresenter> viewModel;

            private ViewInjector(GraphImpl graph, ServiceModule module) {
                this.self = this;
                this.graph = graph;
                initView(module);
            }

            private void initView(ServiceModule module) {
                this.inputHandler = DoubleCheck.provider(RouterProvider.create(module, graph.cacheProvider));
                this.drawer = DoubleCheck.provider(SessionProvider.create(module, graph.settingsProvider));
                this.layout = DoubleCheck.provider(StoreProvider.create(module, graph.settingsProvider));
                // Must follow the drawer and layout assignments, because the factory keeps those
                // provider references.
                this.renderer = DoubleCheck.provider(ResultProvider.create(module, graph.fontProvider, drawer, layout));
                this.viewModel = DoubleCheck.provider(HandlerProvider.create(module, renderer, inputHandler, graph.bundleProvider, graph.localeProvider));
            }

            private MainMenuScreen injectView(MainMenuScreen instance) {
                // The value comes from a graph-level cached provider, so every screen injected by
                // any child of this graph gets the same LocalizationResolver.
                PresenterBinder.bindPresenter(instance, graph.cacheStoreProvider.get());
                Setters.setPrimary(instance, inputHandler.get());
                // The first get here also creates renderer, drawer and layout through the chain
                // wired in initView.
                Setters.setSecondary(instance, viewModel.get());
                return instance;
            }

            @Override
            public void injectScreen(MainMenuScreen instance) {
                injectView(instance);
            }
        }

        /**
         * Holds no providers of its own; injecting a BaseScreen only binds the graph's shared
         * LocalizationResolver.
         */
        private static final class ActorInjector implements PlayScreenInjector {
            private final ActorInjector self;
            private final GraphImpl graph;

            private ActorInjector(GraphImpl graph, ActorModule module) {
                this.self = this;
                this.graph = graph;
            }

            private BaseScreen injectActor(BaseScreen instance) {
                PresenterBinder.bindPresenter(instance, graph.cacheStoreProvider.get());
                return instance;
            }

            @Override
            public void injectScreen(BaseScreen instance) {
                injectActor(instance);
            }
        }

        /**
         * Serves both HandTutorial and ChordsModeScreen from one set of cached providers, so two
         * such screens injected through the same instance share song tables, repositories and
         * presenters.
         */
        private static final class ScreenInjector implements TutorialScreenInjector {
            private final ScreenInjector self;
            private final GraphImpl graph;
            private Provider<ChangeListener2<SongFlag>> filterListenerProvider;
            private Provider<SongDataSource> songDataSourceProvider;
            private Provider<MainPresenter> mainPresenterProvider;
            private Provider<SongTable> songTableProvider;
            private Provider<ChordRepository> chordRepositoryProvider;
            private Provider<SongRepository> songRepositoryProvider;
            private Provider<AudioPlayer> audioPlayerProvider;
            private Provider<AudioPlayer> musicPlayerProvider;
            private Provider<GamePresenter> gamePresenterProvider;
            private Provider<TutorialRepository> tutorialRepositoryProvider;
            private Provider<TutorialPresenter> tutorialPresenterProvider;
            private Provider<app.chords3.Provider<List<Chord>>> chordsProvider;
            private Provider<app.chords3.Provider<Chord>> chordProvider;
            private Provider<app.chords3.Provider<GamePackIndex>> gamePackIndexProvider;

            private ScreenInjector(GraphImpl graph, AppModule module) {
                this.self = this;
                this.graph = graph;
                initBindings(module);
            }

            /**
             * Every provider is assigned after the providers it depends on: the two chord
             * providers and the filter listener before the song data source, the song table, pack
             * index and chord repository before the song repository, and the tutorial repository
             * before the tutorial presenter.
             */
            private void initBindings(AppModule module) {
                this.chordsProvider = DoubleCheck.provider(ListProvider.create(module, graph.cacheProvider));
                this.chordProvider = DoubleCheck.provider(ItemListProvider.create(module, graph.cacheProvider));
                this.filterListenerProvider = DoubleCheck.provider(FilterProvider.create(module, graph.cacheProvider));
                // Uses the same cached chord and filter-listener providers that
                // songRepositoryProvider uses, so both consumers see identical instances.
                this.songDataSourceProvider = DoubleCheck.provider(DetailProvider.create(module, chordsProvider,
                        chordProvider, filterListenerProvider, graph.fontProvider));
                this.mainPresenterProvider = DoubleCheck.provider(FormProvider.create(module, songDataSourceProvider,
                        graph.audioProvider, graph.bundleProvider, graph.fontProvider, graph.localeProvider,
                        graph.settingsProvider));
                this.songTableProvider = DoubleCheck.provider(RepositoryProvider.create(module, graph.settingsProvider));
                // Combines the AppComponent with the graph-wide Gson instance.
                this.gamePackIndexProvider = DoubleCheck.provider(SettingsProvider.create(module, graph.settingsProvider,
                        graph.gsonProvider));
                this.chordRepositoryProvider =
                        DoubleCheck.provider(ClientProvider.create(module, graph.cacheProvider));
                // Takes nine dependencies, so it sits after all the providers it lists;
                // gamePresenterProvider must in turn come after it.
                this.songRepositoryProvider = DoubleCheck.provider(ServiceProvider.create(module, songTableProvider,
                        chordsProvider, gamePackIndexProvider, chordRepositoryProvider, filterListenerProvider,
                        graph.fontProvider, graph.settingsProvider, graph.assetsProvider));
                // Both this and musicPlayerProvider yield AudioPlayer but come from different
                // factories and caches, so they are two separate instances told apart only by
                // field.
                this.audioPlayerProvider = DoubleCheck.provider(BackupCacheProvider.create(module, graph.cacheProvider));
                this.musicPlayerProvider = DoubleCheck.provider(CacheProvider.create(module, graph.cacheProvider));
                this.gamePresenterProvider = DoubleCheck.provider(ControllerProvider.create(module,
                        songRepositoryProvider, graph.audioProvider, audioPlayerProvider, musicPlayerProvider,
                        graph.bundleProvider, graph.assetsProvider, graph.settingsProvider, graph.localeProvider));
                this.tutorialRepositoryProvider = DoubleCheck.provider(TaskProvider.create(module, songTableProvider,
                        chordRepositoryProvider, graph.fontProvider));
                this.tutorialPresenterProvider = DoubleCheck.provider(ReportProvider.create(module,
                        tutorialRepositoryProvider, graph.bundleProvider, graph.assetsProvider,
                        graph.settingsProvider));
            }

            private HandTutorial injectStage(HandTutorial instance) {
                // The first get creates the tutorial repository, song table and chord repository
                // through the chain wired above.
                FieldBinder.bindListener(instance, tutorialPresenterProvider.get());
                return instance;
            }

            private ChordsModeScreen injectScreen2(ChordsModeScreen instance) {
                // Binds the shared LocalizationResolver first, then the two presenters, each of
                // whose first get may build its whole dependency chain.
                PresenterBinder.bindPresenter(instance, graph.cacheStoreProvider.get());
                ChordsModeInjector.bindMainPresenter(instance, mainPresenterProvider.get());
                ChordsModeInjector.bindGamePresenter(instance, gamePresenterProvider.get());
                return instance;
            }

            @Override
            public void injectTutorial(HandTutorial instance) {
                injectStage(instance);
            }

            @Override
            public void injectScreen(ChordsModeScreen instance) {
                injectScreen2(instance);
            }
        }

        /**
         * Injects a SoloModeScreen through the chain hudLayer, then hudModel, then hudView;
         * hudModel is app.game.GamePresenter, not the app.chord type used by ScreenInjector.
         */
        private static final class HudInjector implements Injector {
            private final HudInjector self;
            private final GraphImpl graph;
            private Provider<ChordResolver> hudLayer;
            private Provider<app.game.GamePresenter> hudModel;
            private Provider<GameView> hudView;

            private HudInjector(GraphImpl graph, LoaderModule module) {
                this.self = this;
                this.graph = graph;
                initHud(module);
            }

            private void initHud(LoaderModule module) {
                this.hudLayer = DoubleCheck.provider(ConfigProvider.create(module, graph.cacheProvider));
                this.hudModel = DoubleCheck.provider(LoaderProvider.create(module, graph.settingsProvider, hudLayer,
                        graph.assetsProvider, graph.fontProvider));
                this.hudView = DoubleCheck.provider(ProcessorProvider.create(module, hudModel, graph.audioProvider,
                        graph.assetsProvider, graph.bundleProvider, graph.localeProvider));
            }

            private SoloModeScreen injectHud(SoloModeScreen instance) {
                PresenterBinder.bindPresenter(instance, graph.cacheStoreProvider.get());
                // app.game.PresenterBinder is a different class from screens.PresenterBinder on
                // the line above.
                app.game.PresenterBinder.bind(instance, hudView.get());
                return instance;
            }

            @Override
            public void inject(SoloModeScreen instance) {
                injectHud(instance);
            }
        }
    }
}
