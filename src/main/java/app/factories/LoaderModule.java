/*
 * Builds the GamePresenter, GameView and ChordResolver that LoaderProvider, ProcessorProvider and
 * ConfigProvider hand out. The methods hold no state; createLoader and createProcessor construct
 * new objects on every call, while getConfig returns the GameScreen's existing notesData.
 */
package app.factories;

import analytics4.Analyst;
import app.audio.SoundPlayer;
import app.config.AppConfig;
import app.game.GamePresenter;
import app.game.GameView;
import app.game.PracticePresenter;
import app.game.SilentPracticePresenter;
import app.game.SongLibraryImpl;
import app.game2.GameScreen;
import app.service.AppComponent;
import app.service.Settings2;
import billing2.ChordResolver;
import lanvitec.placement.LanviTecListener;

public class LoaderModule {
  /**
   * Wraps the four arguments in a SongLibraryImpl and adds the page navigator read from input, so
   * input is used twice.
   */
  GamePresenter createLoader(AppComponent input, ChordResolver config,
      AppConfig repository, Settings2 store) {
    return new SongLibraryImpl(input, config, repository, store,
        input.getPageNavigator());
  }

  /**
   * Both presenter variants take controller, analytics, sound and promoScheduler in that order,
   * which differs from this method's own parameter order; config is only read for the flag.
   */
  GameView createProcessor(GamePresenter controller,
      SoundPlayer sound, AppConfig config, Analyst analytics,
      LanviTecListener promoScheduler) {
    // The config flag selects which presenter variant is built.
    if (config.isForceDialog()) {
      return new SilentPracticePresenter(controller, analytics, sound, promoScheduler);
    } else {
      return new PracticePresenter(controller, analytics, sound, promoScheduler);
    }
  }

  ChordResolver getConfig(GameScreen config) {
    return config.notesData;
  }
}
