/*
 * Builds the audio, chord, song, strumming and tutorial objects by hand from a GameScreen and an
 * AppComponent, keeping no state of its own. Fields of the GameScreen become chord repositories,
 * chord providers and music players. Those feed SongRepositoryImpl, StrummingModelImpl and
 * TutorialRepositoryImpl, which in turn feed the presenters. Callers must build the lower objects
 * first, since later methods take them as parameters. Most platform services are read from
 * AppComponent getters at the moment each method runs.
 */
package app.factories

import app.audio.AudioPlayer
import app.audio.GdxMusicManager
import app.audio.SoundPlayer
import app.chord.ChordPresenter
import app.chord.MainPresenter
import app.chord.SongPlayPresenter
import app.chord.SongRepository
import app.chord.SongRepositoryImpl
import app.chord.SongDataSource
import app.chord.StrummingModelImpl
import app.chord2.Chord
import app.chords.SongTable
import app.chords3.ChordsListSource
import app.chords3.EmptyChordProvider
import app.chords3.LazyChordProvider
import app.chords3.Provider
import app.config.AppConfig
import app.game2.GameScreen
import app.service.AppComponent
import app.service.Settings2
import app.tutorial.TutorialPresenter
import app.tutorial.TutorialPresenter2
import app.tutorial.TutorialRepository
import app.tutorial.TutorialRepositoryImpl
import evmevo.data.GamePackIndex
import chords.ChangeListener2
import chords.ChordRepository
import com.google.gson.Gson
import lanvitec.placement.LanviTecListener
import analytics4.Analyst
import json.GsonConverter
import json.UrlReaderSource
import app.strumming.SongFlag

class AppModule {
    companion object {
    }

    /**
     * Returns game.notes itself rather than a new repository, so each caller shares the game's
     * single instance.
     */
    fun provideChordRepository(game: GameScreen): ChordRepository {
        val chordRepo = game.notes
        return chordRepo
    }

    fun provideSongDatabase(resolver: AppComponent): SongTable {
        return SongTable(resolver.getAdsController())
    }

    /**
     * Wraps the same game.notes that provideChordRepository returns, so chord lists and the
     * repository read one source.
     */
    fun provideChordsSource(game: GameScreen): Provider<List<Chord>> {
        return ChordsListSource(game.notes)
    }

    fun provideEmptyChordSource(game: GameScreen): Provider<Chord> {
        val chordRepo = game.notes
        return EmptyChordProvider(chordRepo)
    }

    /**
     * The external player is built on game.assets2, while the internal one uses game.assets, so
     * the two players load from different asset managers.
     */
    fun provideExternalMusicPlayer(game: GameScreen): AudioPlayer {
        val externalAssetManager = game.assets2
        return GdxMusicManager(externalAssetManager)
    }

    fun provideSongModel(
        songDatabase: SongTable,
        chordsSource: Provider<List<Chord>>,
        packsSource: Provider<GamePackIndex>,
        chordRepo: ChordRepository,
        strummingRepo: ChangeListener2<SongFlag>,
        settings: Settings2,
        resolver: AppComponent,
        config: AppConfig
    ): SongRepository {
        // Besides its eight parameters, this pulls five more services from resolver, in this fixed
        // positional order, at the moment the repository is built.
        return SongRepositoryImpl(
            songDatabase,
            chordsSource,
            packsSource,
            chordRepo,
            strummingRepo,
            settings,
            resolver.getToggleSettings(),
            config,
            resolver.getPageNavigator(),
            resolver.getUnlockStore(),
            resolver.getPresenterSelector(),
            resolver.getPlaybackController()
        )
    }

    /**
     * The pack index comes from the URL held by the playback controller, read through
     * UrlReaderSource and turned into a GamePackIndex by a Gson-backed converter.
     */
    fun providePacksSource(platformResolver: AppComponent, gson: Gson): Provider<GamePackIndex> {
        val configDownloader = platformResolver.getPlaybackController()
        return LazyChordProvider(UrlReaderSource(configDownloader.url), GsonConverter(gson))
    }

    fun provideSongScreenModel(
        model: SongRepository,
        soundPlayer: SoundPlayer,
        internalMusicPlayer: AudioPlayer,
        externalMusicPlayer: AudioPlayer,
        analyst: Analyst,
        appConfig: AppConfig,
        resolver: AppComponent,
        lanviTec: LanviTecListener
    ): SongPlayPresenter {
        // Arguments are positional, so the internal and external players must stay in this order
        // or their roles swap.
        return SongPlayPresenter(
            model,
            soundPlayer,
            internalMusicPlayer,
            externalMusicPlayer,
            appConfig,
            resolver.getResolver(),
            resolver.getPlaybackController(),
            lanviTec,
            analyst
        )
    }

    fun provideInternalMusicPlayer(game: GameScreen): AudioPlayer {
        // The !! throws NullPointerException if the game has no asset manager yet, so call this
        // only after game.assets is set.
        val assetManager = game.assets!!
        return GdxMusicManager(assetManager)
    }

    fun provideStrummingModel(
        chordsSource: Provider<List<Chord>>,
        emptyChordSource: Provider<Chord>,
        strummingRepo: ChangeListener2<SongFlag>,
        settings: Settings2
    ): SongDataSource {
        return StrummingModelImpl(
            chordsSource,
            emptyChordSource,
            strummingRepo,
            settings
        )
    }

    fun providePlayerModel(
        model: SongDataSource,
        player: SoundPlayer,
        analyst: Analyst,
        settings: Settings2,
        lanviTec: LanviTecListener,
        resolver: AppComponent
    ): MainPresenter {
        // Hands the resolver itself to ChordPresenter, unlike the other factories, which pass only
        // chosen services.
        return ChordPresenter(model, player, analyst, settings, lanviTec, resolver)
    }

    fun provideStrummingRepository(game: GameScreen): ChangeListener2<SongFlag> {
        // Returns the game's fightList directly, so strumming and song models that receive it
        // share one listener instance.
        return game.fightList
    }

    fun provideSongListModel(
        songDatabase: SongTable,
        chordRepo: ChordRepository,
        settings: Settings2
    ): TutorialRepository {
        // Shares the same SongTable and chord repository that the song model uses.
        return TutorialRepositoryImpl(
            songDatabase, chordRepo, settings
        )
    }

    fun provideSongListPresenter(
        model: TutorialRepository,
        analyst: Analyst,
        appConfig: AppConfig,
        resolver: AppComponent
    ): TutorialPresenter {
        return TutorialPresenter2(model, analyst, appConfig, resolver)
    }
}
