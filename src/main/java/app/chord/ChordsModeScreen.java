/*
 * Runs a scene2d screen for playing chords on a drawn fretboard. collectActors lists the textures,
 * atlas and fonts to load, populateStage builds the fretboard actors through a ChordModeActors
 * factory, and the many GameView and GameScreen callbacks let the presenters show songs, chords,
 * hit effects and results. The injected presenters sit behind a PresenterSwitcher; activateInput
 * attaches this screen to it and adds a TouchHandler over the fretboard lanes to the input
 * multiplexer, and deactivateInput detaches it. hide drops the actors made by populateStage and
 * pause drops the lazily made dialogs, so the dialog calls check for null and the factory rebuilds
 * a dialog on the next show. gameState, a Handedness, picks the side for hit effects and the
 * finish hint, and whether play is left-handed is passed to setActorsVisible.
 */
package app.chord;

import screens.BaseScreen;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import app.chord.ui2.EvmeVoSongsPanel;
import app.chord.ui2.ChordLineFactory;
import app.chord.ui2.ChordScoreLabel;
import app.chord.ui2.FinishPanel;
import app.chord.ui2.ProgressButton;
import app.evmevo.EvmeVoResult;
import app.evmevo.EvmeVoSong;
import app.chord2.Chord;
import app.factories.AppModule;
import app.graphics.assets.BitmapFontAsset;
import app.graphics.assets.DistanceFieldShaderAsset;
import app.graphics.assets.BitmapFontLoader;
import app.graphics.assets.ShapeTextureAsset;
import app.ripple.ToggleStrip;
import app.tutorial.CongratsDialog;
import app.tutorial.HandTutorial;
import app.ui.viewport.ViewportStage;
import app.ui3.AutoHider;
import app.ui3.Callback2;
import app.ui3.ImpressionResolver;
import app.ui3.ResultListener;
import assets.Asset;
import bratazo.LanviTec;
import bratazo.Identifiable;
import fretboard.FretboardModel;
import fretboard.StringLane;
import guitar.GuitarType;
import guitar.Handedness;
import guitar.StringInfo;
import input.TouchHandler;
import promo3.LocalizedPromoApp;
import promo3.PromoButton;
import promo3.PulsingPromoButton;
import promo3.StaticPromoButton;
import screen.CameraAnchor;
import app.strumming.SongFlag;
import textures.AtlasHolder;
import textures.TextureFile;
import ui.util.FontUtilsKt;
import ui.util.SubscriptionAnalytics;
import layout.ButtonDef;
import layout.ImageModel;
import layout.LabelDef;
import layout.SettingsButtonDef;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class ChordsModeScreen extends BaseScreen implements GameView, GameScreen {
  static final Color ORANGE = Color.valueOf("#ff8f00");

  /**
   * Instance initializers like this one run after the BaseScreen constructor returns and before
   * the constructor body, so localizedText must already work once super() has finished. Each
   * charset joins localized strings, and several add the digits 0 to 9.
   */
  final String scoreCharset = this.localizedText("mode_chords_finish_score")
      .concat("0123456789");
  final String songListCharset = this.localizedText("mode_chords_song_list_free")
      .concat(this.localizedText("mode_chords_song_list_highscore")).concat(this.localizedText("mode_chords_song_list_lock"))
      .concat(this.localizedText("mode_chords_song_list_play")).concat(joinStrings(LanviTec.Companion.getActionKeys()))
      .concat(joinStrings(LanviTec.Companion.getSubtitles())).concat(joinStrings(LanviTec.Companion.getTitles())).concat("0123456789");
  final String fontCharset = this.localizedText(ChordScoreLabel.scoreKey)
      .concat("0123456789");
  /**
   * collectActors hands this glyph set to putLabel for the play button label font.
   */
  final String playCharset = this.localizedText("mode_chords_play");
  final String songsCharset = this.localizedText("mode_chords_song_list_play_songs")
      .concat(this.localizedText("mode_chords_song_list_unlock_all"));
  final String newBadgeCharset = this.localizedText("mode_chords_song_list_new")
      .concat(this.localizedText("mode_chords_song_list_bundle_song")).concat(this.localizedText("cross_promo_songs_new"));
  final String finishCharset = this.localizedText("mode_chords_finish_list")
      .concat(this.localizedText("mode_chords_finish_share")).concat(this.localizedText("mode_chords_finish_next"))
      .concat(this.localizedText("mode_chords_finish_replay"));

  final String highscoreText = this.localizedText("mode_chords_finish_highscore");
  final String greatText = this.localizedText("mode_chords_tutorial_great");
  final String letsPlayText = this.localizedText("mode_chords_congratulations_dialog_lets_play");
  final String congratsTitle = this.localizedText("mode_chords_congratulations_dialog_title");
  final String congratsOkText = this.localizedText("mode_chords_congratulations_dialog_ok");
  final String crossBtnText = this.localizedText("mode_chords_cross_btn_title");
  /**
   * Built in the constructor from the two injected presenters; it receives this screen's touches,
   * back key, song choice, replay and lifecycle calls.
   */
  final PresenterSwitcher inputHandler2;

  static final Color BLUE = Color.valueOf("#039be5");
  static final Color SEMI_WHITE = Color.valueOf("#ffffff1f");
  static final Color GREY = Color.valueOf("#9f9f9f");
  static final Color TRANSLUCENT_WHITE = new Color(882433023);
  static final Color FAINT_WHITE = new Color(801861887);
  static final Color WHITE = new Color(-1);
  static final Color DARK_RED = new Color(-2204161);
  static final Color LIGHT_GREY = Color.valueOf("#dfe9ef");
  private static final Color RED = Color.valueOf("#ff4444");

  /**
   * Creates the actors and dialogs for this screen; it gets this screen in its constructor.
   */
  private final ChordModeActors factory;

  /**
   * Filled by registerEventBus during the constructor, which must happen before inputHandler2 is
   * built from it.
   */
  @Inject
  MainPresenter mainPresenter;

  @Inject
  GamePresenter gamePresenter;
  /**
   * Chord deck at the bottom right; resetChords and showChordButtons toggle its touch, and hide
   * sets it to null.
   */
  private ToggleStrip chordBar;

  BitmapFontAsset smallFont;

  BitmapFontAsset largeFont;

  /**
   * Built by FontUtilsKt in collectActors and added to the asset list; lightFont and regularFont
   * hold only the glyphs of getScreenName, while boldFont holds letters, digits and promo titles.
   */
  BitmapFontLoader lightFont;
  BitmapFontLoader regularFont;

  BitmapFontLoader boldFont;
  BitmapFontLoader adLabelFont;

  /**
   * 2 by 2 solid textures in LIGHT_GREY and white, made in collectActors.
   */
  Asset<Texture> grayPixel;
  Asset<Texture> whitePixel;

  /**
   * One per fretboard string, made from the chord bar; showChord shows the icon of each string the
   * chord does not play.
   */
  private Image[] noteItems;
  private Button[] songButtons;
  /**
   * Lanes from populateStage, placed by fretboardModel.arrange; getNoteX, selectIndex and the hit
   * effects index into them by string number.
   */
  private StringLane[] stringLanes;
  /**
   * Pool of hit circles and lines; the show*Play methods add its actors to the stage, releaseAll
   * clears them, and lockAll and unlockAll gate them.
   */
  private ChordLineFactory hud2;
  /**
   * Finish dialog, made on the first showResult and dropped by pause.
   */
  private FinishPanel overlay;
  /**
   * Score label; showScore and positionTutorial put it on the stage just under the top of
   * chordPanel.
   */
  private ChordScoreLabel finishPanel;
  private Actor strumBtn2;
  private Actor hintLabel;
  private TouchHandler touchListener;
  final FretboardModel fretboardModel;

  /**
   * Layout entries read by loadWidgets in the constructor; onSizeChanged and collectActors use
   * their positions, sizes and file names.
   */
  SettingsButtonDef settingsBtn;
  SettingsButtonDef stopBtn;
  ImageModel string;
  ImageModel backgroundNote;
  ImageModel mainHint;
  ImageModel mainHintShadow;
  ButtonDef playBtn;
  LabelDef playBtnLabel;
  HandTutorial tutorial;
  CongratsDialog helpOverlay2;
  /**
   * Fades instead of hiding: enablePlayButton and disablePlayButton change its alpha and its touch
   * together.
   */
  private Button strumButton;
  /**
   * The promo buttons sit just right of strumButton through positionLabel and are centred on its
   * height in onSizeChanged.
   */
  private PulsingPromoButton leftHandle2;
  private StaticPromoButton rightHandle2;
  private ProgressButton progressBar;
  /**
   * Hint image whose position and size anchor the hit effects, the flash strip, the finish hint
   * and the score label. Many callers read it without a null check, so they need populateStage to
   * have run and hide not to have run since.
   */
  private Actor chordPanel;
  /**
   * Flash strip built around chordPanel; flashStrip restyles its children and fades the group.
   */
  private Group chordGroup;
  /**
   * Song list panel, made on the first showSongs.
   */
  private EvmeVoSongsPanel messageBox;
  private Button pauseButton;
  /**
   * Filled by collectActors with one texture per string.
   */
  TextureFile[] sprites;
  /**
   * Fonts keyed by font name, size and text, so each label style and text gets one font.
   */
  Map<String, BitmapFontLoader> fontCache;


  /**
   * Tablets get 2.6 and phones 1.6; the value goes to every hit circle and line that hud2 makes.
   */
  private float getScale() {
    return this.game.config.isTablet() ? 2.6F : 1.6F;
  }

  // Horizontal anchor of the hit effects; phones shift it away from the screen edge.
  private float getPanelX() {
    float x;
    if (this.gameState == Handedness.RIGHT_HANDED) {
      x = getWorldWidth() - this.viewport.getEndOffset();
    } else {
      x = this.viewport.getStartOffset();
    }

    // For example, a right-handed phone with world width 1280 and end offset 40 gets x 1240 and
    // returns 1090; left-handed with start offset 40 it returns 160, and a tablet keeps 1240 or
    // 40.
    float shifted = this.gameState == Handedness.RIGHT_HANDED ? x - 150.0F : 120.0F + x;

    return !this.game.config.isTablet() ? shifted : x;
  }

  /**
   * When bit 8 of the layout alignment is set, panels shift left by the end offset; otherwise they
   * shift right by the start offset. showSongs, showTutorial, setUnlockListener and showResult
   * pass this to their panels.
   */
  private float getLayoutOffset() {
    return (this.layout.getAlign() & 8) != 0 ? -this.viewport.getEndOffset() : this.viewport.getStartOffset();
  }

  /**
   * Joins the localized title of every promo, so the bold font built in collectActors also has the
   * glyphs of those titles.
   */
  private String buildSongNames() {
    StringBuilder builder = new StringBuilder();

    for (LanviTec promo : LanviTec.getAllPromos()) {
      builder.append(new LocalizedPromoApp(promo, this.presenter).getLocalizedTitle());
    }

    return builder.toString();
  }

  /**
   * Each entry is cast to the type the screen expects, so an entry of another type fails here with
   * a ClassCastException. collectActors later reads string, backgroundNote and playBtnLabel from
   * these fields.
   */
  private void loadWidgets() {
    this.settingsBtn = (SettingsButtonDef) this.layoutFile.get("settingsBtn");
    this.stopBtn = (SettingsButtonDef) this.layoutFile.get("stopBtn");
    this.mainHint = (ImageModel) this.layoutFile.get("mainLine");
    this.mainHintShadow = (ImageModel) this.layoutFile.get("mainLineShadow");
    this.string = (ImageModel) this.layoutFile.get("string");
    this.backgroundNote = (ImageModel) this.layoutFile.get("bg");
    this.playBtn = (ButtonDef) this.layoutFile.get("playBtn");
    this.playBtnLabel = (LabelDef) this.layoutFile.get("playBtnLabel");
  }

  /**
   * Each child takes the given height and color and is centred vertically on y; for example,
   * height 600 and y 300 put each child at y 0. Clearing the group's actions and resetting alpha
   * to 1 first lets a new flash restart a running fade. The group sits left of chordPanel by the
   * width of its first child, so array.first() throws on an empty group; it fades to 0.7 and then
   * to 0 over 0.25 seconds each.
   */
  private void flashStrip(float height, float y, Color color) {
    Array<Actor> array = this.chordGroup.getChildren();

    for (Actor actor : array) {
      actor.setHeight(height);
      actor.setColor(color);
      actor.setY(y - actor.getHeight() / 2.0F);
    }

    this.chordGroup.clearActions();
    Color color1 = this.chordGroup.getColor();
    color1.a = 1.0F;
    this.chordGroup.setPosition(this.chordPanel.getX() - array.first().getWidth(), this.chordPanel.getY());
    this.chordGroup.setVisible(true);
    this.chordGroup.addAction(Actions.sequence(Actions.alpha(0.7F, 0.25F), Actions.alpha(0.0F, 0.25F)));
  }

  /**
   * Places the button at the right edge of strumButton and at its vertical centre, passing 8 as
   * the alignment; a null button is skipped.
   */
  private void positionLabel(PromoButton btn) {
    if (btn != null) {
      btn.setPosition(this.strumButton.getX() + this.strumButton.getWidth(), this.strumButton.getY() + this.strumButton.getHeight() / 2.0F, 8);
    }
  }

  /**
   * The field initializers have already run when the body starts. Injection must come before the
   * PresenterSwitcher is built, since the switcher takes the injected presenters, and
   * FretboardModel takes the settingsProvider from the base screen.
   */
  public ChordsModeScreen(app.game2.GameScreen game) {
    super(game, new CameraAnchor());
    this.registerEventBus();
    this.loadWidgets();
    this.fretboardModel = new FretboardModel(this.settingsProvider);
    this.inputHandler2 = new PresenterSwitcher(this.mainPresenter, this.gamePresenter);
    this.factory = new ChordModeActors(this);
  }

  // Actors that already have a parent are detached before being added to the stage.
  @Override
  protected ViewportStage createStage(CameraAnchor layout) {
    // Stores the new stage in the stage field as well as returning it. showHint, showFinishHint
    // and the show*Play methods add actors repeatedly, and each add goes through this override.
    return this.stage = new ViewportStage<CameraAnchor>(layout) {
      @Override
      public void addActor(Actor actor) {
        if (actor.hasParent()) {
          actor.remove();
        }

        super.addActor(actor);
      }
    };
  }

  /**
   * Builds a font only for a key not yet present; for example, font name "Roboto-Bold.ttf", size
   * 28 and text "Go" give the key "Roboto-Bold.ttf28Go", and a later call with the same three
   * values keeps the first font.
   */
  private void putLabel(Map<String, BitmapFontLoader> labelCache, LabelDef labelDef, String text) {
    String key = labelDef.getFontName() + labelDef.getFontSize() + text;
    if (!labelCache.containsKey(key)) {
      labelCache.put(key, FontUtilsKt.buildFont(text, labelDef.getFontName(), labelDef.getFontSize()));
    }

  }

  private void registerEventBus() {
    this.game.getComponent().screen(new AppModule()).injectScreen(this);
  }

  @Override
  public float getSpeed() {
    // The song panel's scroll position, or 0 while there is no panel, which is before the first
    // showSongs or after pause.
    return this.messageBox != null ? this.messageBox.getScrollY() : 0.0F;
  }

  @Override
  public void setProgress(float progress) {
    if (this.progressBar != null) {
      this.progressBar.setProgress(progress);
    }

  }

  @Override
  public boolean isTutorialShown() {
    // True only while the finish dialog exists and is attached.
    return this.overlay != null && this.overlay.isAttached();
  }

  @Override
  public void showUpgradeHint() {
    // ORANGE goes as a packed ARGB8888 int, and game.context is cast to ImpressionResolver, so a
    // context of another type throws here.
    AutoHider.INSTANCE.show(this.stage, Color.argb8888(ORANGE), (ImpressionResolver) this.game.context, this.inputHandler2, this.getScreenType().getTitle());
  }


  @Override
  public void hidePlayButton() {
    // Needs the back button from populateStage; hide sets it to null.
    this.pauseButton.setVisible(false);
  }

  public void hideResults() {
    // Releases every circle and line in hud2; resetCircles, clearChordDisplay, clearStrings and
    // stop end the same way.
    this.hud2.releaseAll();
  }


  @Override
  public void resetChords() {
    // Only blocks touch; the bar stays visible until hideLegend or setActorsVisible changes it.
    this.chordBar.setTouchable(Touchable.disabled);
  }


  @Override
  public void showSongs(@NotNull List<? extends Identifiable> songs, boolean isLevelFinished) {
    // The tutorial's cards stay on top; the list comes once the tutorial has started its song.
    if (this.isPaused()) {
      return;
    }
    if (this.messageBox == null) {
      this.messageBox = factory.createSongDialog();
    }

    // The panel gets the world width truncated to int, the layout offset and the world height.
    float panelX = getLayoutOffset();
    messageBox.setSongs(stage, (int) viewport.getWorldWidth(), songs, isLevelFinished, panelX, getWorldSize().y);
  }

  @Override
  public void hideStrumming() {
    // Turns off touch on every strumming button without hiding them; enableButtons turns it back
    // on.
    if (this.songButtons != null) {
      Button[] buttons = songButtons;
      int length = buttons.length;

      for (int i = 0; i < length; ++i) {
        Button btnm = buttons[i];
        btnm.setTouchable(Touchable.disabled);
      }
    }

  }

  @Override
  public void setHintVisible(boolean visibility) {
    this.leftHandle2.setVisible(visibility);
  }

  @Override
  public void highlightLine() {
    // Red flash over the whole panel height, centred at half that height.
    float height = this.chordPanel.getHeight();
    this.flashStrip(height, height / 2.0F, RED);
  }

  @Override
  public boolean isPlaying() {
    return this.messageBox != null && this.messageBox.isShown();
  }

  @Override
  public void showNotePlay(int index, boolean showGreat, boolean showTutorial) {
    // hud2 gets the effect x from getPanelX, the lane's y through getNoteX, the panel's centre x,
    // the device scale and the string index.
    this.stage.addActor(this.hud2.addCircle(this.getPanelX(), this.getNoteX(index), this.chordPanel.getX() + this.chordPanel.getWidth() / 2.0F, this.getScale(), index, showGreat, showTutorial));
  }

  @Override
  public void post(@NotNull Runnable runnable) {
    // With no finish dialog the runnable is not run; otherwise the dialog runs it through
    // slideOut.
    if (this.overlay != null) {
      this.overlay.slideOut(runnable);
    }

  }

  @Override
  public void hide() {
    // After super.hide and detaching input, sets to null the actors that populateStage made; calls
    // that use them without a null check need populateStage again first.
    super.hide();
    this.deactivateInput();
    this.songButtons = null;
    this.pauseButton = null;
    this.chordBar = null;
    this.progressBar = null;
    this.chordPanel = null;
  }

  @Override
  public void pause() {
    // Drops the lazily made dialogs, the tutorial and the hint label, so the next showSongs,
    // showResult, showTutorial, showHint or setUnlockListener builds a fresh one through the
    // factory.
    super.pause();
    this.inputHandler2.onHide();
    this.messageBox = null;
    this.helpOverlay2 = null;
    this.hintLabel = null;
    this.overlay = null;
    this.finishPanel = null;
    this.tutorial = null;
  }

  @Override
  public void dispose() {
    super.dispose();
    // Calls super.dispose before telling the presenter switcher to destroy.
    this.inputHandler2.onDestroy();
  }

  protected void deactivateInput() {
    this.inputHandler2.detach();
  }

  /**
   * showSongHash and showHashLoading both start the item for the hash in the song panel, and both
   * do nothing before the panel exists.
   */
  @Override
  public void showSongHash(@NotNull String hash) {
    if (this.messageBox != null) {
      this.messageBox.startItem(hash);
    }

  }

  public void onRestart() {
    // onRestart and onMenu differ only in the code they dispatch to the game context.
    this.game.context.dispatch(102, null);
  }

  @Override
  public void showRetry() {
    if (this.overlay != null) {
      this.overlay.showIcon();
    }

  }

  public void removeInput() {
    // touchListener is made in activateInput; addInput puts it back.
    this.multiplexer.removeProcessor(this.touchListener);
  }

  public void enablePlayButton() {
    // Couples touch with alpha: enabled and fading to fully opaque over 0.12 seconds.
    // disablePlayButton does the reverse, so the button stays on the stage but cannot be pressed
    // once transparent.
    this.strumButton.setTouchable(Touchable.enabled);
    this.strumButton.addAction(Actions.alpha(1.0F, 0.12F));
  }

  @Override
  public float getPosition() {
    // Horizontal centre of chordPanel, the same value that showNotePlay, showChordUpPlay and
    // showChordDownPlay pass to hud2.
    return this.chordPanel.getX() + this.chordPanel.getWidth() / 2.0F;
  }

  public void onSongSelected(@NotNull EvmeVoSong song) {
    this.inputHandler2.playSong(song);
  }

  @Override
  public void showHashLoading(@NotNull String hash) {
    if (this.messageBox != null) {
      this.messageBox.startItem(hash);
    }

  }

  @Override
  public void showChordUpPlay(boolean isLevelFinished, boolean tutorialState) {
    // Unlike showNotePlay, chord strokes take no string index.
    this.stage.addActor(this.hud2.addLineUp(this.getPanelX(), this.chordPanel.getX() + this.chordPanel.getWidth() / 2.0F, this.getScale(), isLevelFinished, tutorialState));
  }


  @Override
  public void clearHighlights() {
    // Cancels any flash and makes the strip transparent without hiding the group, then hides
    // chordPanel; showFretboard shows it again.
    this.chordGroup.clearActions();
    Color color = this.chordGroup.getColor();
    color.a = 0.0F;
    this.chordPanel.setVisible(false);
  }

  @Override
  public void showFinishHint() {
    this.strumBtn2.clearActions();
    // Right-handed puts the image at the panel's right edge and left-handed just left of it; for
    // example, panel x 100 and width 200 give 300, or 20 with an image 80 wide. The image is
    // centred within the panel's height from y 0, fades in and out over 0.5 seconds each, and then
    // removes itself.
    float strumButtonX = this.gameState == Handedness.RIGHT_HANDED
        ? this.chordPanel.getX() + this.chordPanel.getWidth()
        : this.chordPanel.getX() - this.strumBtn2.getWidth();
    this.strumBtn2.setPosition(strumButtonX, (this.chordPanel.getHeight() - this.strumBtn2.getHeight()) / 2.0F);
    this.stage.addActor(this.strumBtn2);
    this.strumBtn2.addAction(Actions.sequence(Actions.fadeIn(0.5F), Actions.fadeOut(0.5F), Actions.removeActor()));
  }

  @Override
  public void showReadyState() {
    // The tutorial animations start only for right-handed play.
    if (this.tutorial != null && Handedness.RIGHT_HANDED == gameState) {
      this.tutorial.startAnimations();
    }
  }

  @Override
  public void showStrummings(@NotNull List<? extends SongFlag> strumings) {
    // Only the x of this layout entry is copied; each button keeps the y the factory gave it.
    SettingsButtonDef strummingBtn = (SettingsButtonDef) this.layoutFile.get("strummingBtn");
    // Old buttons come off the stage first, so repeated calls replace them instead of stacking
    // them.
    if (this.songButtons != null) {
      Button[] buttons = this.songButtons;
      int length = buttons.length;

      for (int i = 0; i < length; ++i) {
        Button button = buttons[i];
        button.remove();
      }
    }

    this.songButtons = factory.createStrummingButtons(strumings);
    Button[] buttons = this.songButtons;
    int length = buttons.length;

    for (int btnm = 0; btnm < length; ++btnm) {
      Button item = buttons[btnm];
      item.setX(strummingBtn.getX());
      this.stage.addActor(item);
    }

    // Brings the flash strip above the new buttons, which were added after it.
    if (this.chordGroup != null) {
      this.chordGroup.toFront();
    }

    this.setActorsVisible(Handedness.LEFT_HANDED == this.gameState, this.songButtons);
  }

  @Override
  public BaseScreen.ScreenType getScreenType() {
    return BaseScreen.ScreenType.CHORDS_MODE;
  }

  @Override
  public void showStrummingList(@NotNull List<? extends SongFlag> strummingList) {
    this.showStrummings(strummingList);
  }

  @Override
  public void showPlayButton() {
    this.pauseButton.setVisible(true);
  }

  @Override
  public void hideLoading() {
    if (this.tutorial != null) {
      this.tutorial.removeHandAndGlow();
    }

  }

  @Override
  public void clearSongs() {
    if (this.messageBox != null) {
      this.messageBox.setListener(null);
    }

  }

  @Override
  public void hideResult() {
    if (this.overlay != null) {
      this.overlay.hide();
    }

  }

  @Override
  public void showChordButtons() {
    this.chordBar.setTouchable(Touchable.enabled);
  }

  @Override
  public void setPauseVisible(boolean visible) {
    this.rightHandle2.setVisible(visible);
  }

  public void showHud() {
    this.progressBar.setVisible(true);
  }

  @Override
  public void setScore(int score) {
    if (this.overlay != null) {
      this.overlay.setRingPercent(score);
    }
  }

  @Override
  public void clearLine() {
    float height = this.chordPanel.getHeight();
    this.flashStrip(height, height / 2.0F, Color.WHITE);
  }

  @Override
  public void onSizeChanged(int w, int h) {
    // Only tablets move anything; each y is the layout y minus h. The promo buttons are centred on
    // strumButton: for example, button y 500, height 100 and a handle 40 high give 530.
    if (this.game.config.isTablet()) {
      if (this.pauseButton != null) {
        this.pauseButton.setY(this.settingsBtn.getY() - h);
      }

      if (this.progressBar != null) {
        this.progressBar.setY(this.stopBtn.getY() - h);
      }

      if (this.strumButton != null) {
        this.strumButton.setY(this.playBtn.getY() - h);
        this.leftHandle2.setY(this.strumButton.getY() + (this.strumButton.getHeight() - this.leftHandle2.getHeight()) / 2.0F);
        this.rightHandle2.setY(this.strumButton.getY() + (this.strumButton.getHeight() - this.rightHandle2.getHeight()) / 2.0F);
      }

      if (this.tutorial != null) {
        this.tutorial.setGlowY(h);
      }
    }

  }

  @Override
  public void resetCircles() {
    this.hud2.releaseAll();
  }

  @Override
  public void hideUnlock() {
    if (this.helpOverlay2 != null) {
      this.helpOverlay2.dismiss();
    }

  }

  @Override
  public void resetProgress() {
    this.progressBar.setVisible(false);
  }

  @Override
  public void showFinalResult(@NotNull EvmeVoResult songResult) {
    this.game.context.getResolver().onPromoResult(songResult);
  }

  /**
   * Returns the hint panel's height.
   */
  @Override
  public float getTime() {
    return this.chordPanel.getHeight();
  }

  @Override
  public void showWaiting() {
    if (this.overlay != null) {
      this.overlay.showRing();
    }

  }

  @Override
  public void selectIndex(int index) {
    // Needs populateStage to have filled stringLanes and an index below the string count.
    this.stringLanes[index].getView().highlight();
  }

  @Override
  public float getNoteX(int index) {
    // The value is the lane's y position. highlightString and setStringNumber pass it to flashStrip as
    // the vertical centre.
    return this.stringLanes[index].getSettings().position.y;
  }

  public void refreshAssets() {
    // Logs a subscription click through the context's analytics logger; no assets are touched.
    SubscriptionAnalytics.logClick(this.game.context.getAnalyticsLogger());
  }

  @Override
  public void showScore(int score) {
    if (this.finishPanel != null) {
      // The label goes back on the stage through positionTutorial the first time a score arrives
      // after it was detached.
      if (!this.finishPanel.hasParent()) {
        this.positionTutorial();
      }
      this.finishPanel.setScore(score);
    }

  }

  @Override
  public void hideScore() {
    if (this.finishPanel != null) {
      this.finishPanel.detach();
    }
  }

  @Override
  public void highlightString(int string) {
    // White flash with the height of the main line shadow, centred on the chosen lane;
    // setStringNumber does the same in red.
    float height = this.mainHintShadow.getHeight();
    float noteX = this.getNoteX(string);
    this.flashStrip(height, noteX, Color.WHITE);
  }

  // Sprites come either one per string or as pairs with an extra "_2" image.
  @Override
  protected void collectActors(List<Asset> assets) {
    // Paths take the form "gfx/<layout name>/" plus the guitar type's path. Each sprite name is
    // formatted with that path as the first argument and i + 1 as the second, so a number format
    // in the file name receives the 1-based row; Locale.ENGLISH keeps those digits ASCII on any
    // device locale.
    String res = "gfx/" + this.getScreenType().getLayoutName() + "/";
    AssetManager am = this.game.assets;
    GuitarType guitarType = this.fretboardModel.getGuitarType();
    int count = guitarType.getStringCount();
    int rows = guitarType.getModelCount();
    this.sprites = new TextureFile[count];
    String res1 = res + guitarType.getResPath();
    String imageName1 = "%s" + this.string.getFileName();
    if (rows == count) {
      // For example, 6 strings on 6 rows load six images numbered 1 to 6.
      for (int i = 0; i < count; ++i) {
        String imageRes = String.format(Locale.ENGLISH, imageName1, res1, i + 1);
        this.sprites[i] = new TextureFile(am, imageRes + ".png");
      }
    } else if (count == rows * 2) {
      // With two strings per model (row), slot 2i holds the "_2" image and slot 2i+1 the plain
      // one. For example, 12 strings on 6 rows put row 1's "_2" image in sprites[0] and its plain
      // image in sprites[1].
      int spriteIndex = 0;
      for (int i = 0; i < rows; ++i) {
        String imageRes = String.format(Locale.ENGLISH, imageName1, res1, i + 1);
        this.sprites[spriteIndex] = new TextureFile(am, imageRes + "_2.png");
        this.sprites[spriteIndex + 1] = new TextureFile(am, imageRes + ".png");
        spriteIndex += 2;
      }
    }

    // The background texture comes from the guitar type's folder and the atlas from the layout
    // folder.
    this.menu = new TextureFile(am, res1 + this.backgroundNote.getName() + ".png");

    this.hud = new AtlasHolder(am, res + "main.pack");
    this.largeFont = new BitmapFontAsset("fonts/roboto_bold_32_df.fnt", "fonts/roboto_bold_32_df.png");
    this.smallFont = new BitmapFontAsset("fonts/roboto_bold_24_df.fnt", "fonts/roboto_bold_24_df.png");
    this.preferences = new DistanceFieldShaderAsset();
    // Letters, digits, the hyphen and every promo title go through reverseString to form the bold
    // font's glyph set.
    String boldChars = FontUtilsKt.reverseString("-ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789" + this.buildSongNames());

    this.lightFont = FontUtilsKt.buildFont(this.getScreenName(), "Roboto-Light.ttf", 36);
    this.regularFont = FontUtilsKt.buildFont(this.getScreenName(), "Roboto-Regular.ttf", 28);
    this.boldFont = FontUtilsKt.buildFont(boldChars, "Roboto-Bold.ttf", 28);
    LabelDef adLabel = (LabelDef) this.layoutFile.get("crossAdLabel");
    this.adLabelFont = FontUtilsKt.buildFont(this.localizedText("cross_promo_songs_ad_label_title"), adLabel.getFontName(), adLabel.getFontSize());
    this.grayPixel = new ShapeTextureAsset(new Rectangle(0.0F, 0.0F, 2.0F, 2.0F), LIGHT_GREY);
    this.whitePixel = new ShapeTextureAsset(new Rectangle(0.0F, 0.0F, 2.0F, 2.0F), Color.WHITE);
    // Each asset goes into the list the caller receives; the sprite array is added whole.
    assets.add(this.grayPixel);
    assets.add(this.whitePixel);
    assets.addAll(Arrays.asList(this.sprites));
    assets.add(this.menu);
    assets.add(this.hud);
    assets.add(this.largeFont);
    assets.add(this.regularFont);
    assets.add(this.smallFont);
    assets.add(this.preferences);
    assets.add(this.lightFont);
    assets.add(this.boldFont);
    assets.add(this.adLabelFont);
    // Built fresh on each call, so fonts from an earlier call are not reused.
    this.fontCache = new HashMap<>();
    this.putLabel(this.fontCache, this.playBtnLabel, this.playCharset);
    assets.addAll(this.fontCache.values());
  }

  @Override
  public void showHint() {
    if (this.hintLabel == null) {
      this.hintLabel = factory.createGreatLabel();
    }

    // Alpha is set to 0 so that fadeIn starts from transparent even after an interrupted run. The
    // label fades in and out over 0.5 seconds each and removes itself, so the next call adds it
    // again.
    this.hintLabel.clearActions();
    Color color = this.hintLabel.getColor();
    color.a = 0.0F;
    if (!this.hintLabel.hasParent()) {
      this.stage.addActor(this.hintLabel);
    }

    this.hintLabel.addAction(Actions.sequence(Actions.fadeIn(0.5F), Actions.fadeOut(0.5F), Actions.removeActor()));
  }

  @Override
  public void showTutorial() {
    if (this.tutorial == null) {
      // For example, world width 1280, a gray rectangle 400 wide and offset 0 give hand x 440, and
      // y centres the rectangle in the world height the same way. The tutorial is built and placed
      // once, and showContent runs on every call.
      float offset = getLayoutOffset();
      this.tutorial = factory.createTutorialOverlay();
      this.tutorial.setHandPosition((this.viewport.getWorldWidth() - this.tutorial.getGrayRectangleWidth()) * 0.5F + offset, (getWorldHeight() - this.tutorial.getGrayRectangleHeight()) * 0.5F);
      this.tutorial.setGlowX(offset);
    }

    this.tutorial.showContent();
  }

  @Override
  public void showUnlockHash(@NotNull String hash) {
    if (this.messageBox != null) {
      this.messageBox.setItemLocked(hash);
    }

  }

  public void enableButtons() {
    if (this.songButtons != null) {
      Button[] buttons = this.songButtons;
      int length = buttons.length;

      for (int i = 0; i < length; ++i) {
        Button btnm = buttons[i];
        btnm.setTouchable(Touchable.enabled);
      }
    }

  }

  @Override
  public void hideHashLoading() {
    if (this.overlay != null) {
      this.overlay.enableNextButton();
    }

  }

  @Override
  public void showChordList(@NotNull List<? extends Chord> chords) {
    this.showChords(chords);
  }

  @Override
  public void showSongPercent(@NotNull String hash, int score) {
    if (this.messageBox != null) {
      this.messageBox.setItemProgress(hash, score);
    }

  }

  @Override
  public void showChordDownPlay(boolean showGreat, boolean showTutorial) {
    this.stage.addActor(this.hud2.addLineDown(this.getPanelX(), this.chordPanel.getX() + this.chordPanel.getWidth() / 2.0F, this.getScale(), showGreat, showTutorial));
  }

  public void addInput() {
    // Array.contains with identity false compares by equals, so a second call does not add the
    // same listener twice.
    if (!this.multiplexer.getProcessors().contains(this.touchListener, false)) {
      this.multiplexer.addProcessor(this.touchListener);
    }

  }

  @Override
  public void setStringNumber(int string) {
    float height = this.mainHintShadow.getHeight();
    float noteX = this.getNoteX(string);
    this.flashStrip(height, noteX, RED);
  }

  @Override
  public void showChord(@NotNull Chord chord) {
    // Lane settings come from fretboardModel.getLanes, and the loop reads one lane and one note
    // icon per chord string, so both need at least as many entries as the chord has strings.
    StringLane[] lanes = this.fretboardModel.getLanes();

    for (int i = 0; i < chord.guitarStrings.length; ++i) {
      StringInfo global = lanes[i].getSettings();
      // Position -1 marks a string the chord does not use: its lane text is cleared and its note
      // icon shown. Any other position shows that string's sound name on the lane.
      if (chord.guitarStrings[i].getPosition() != -1) {
        global.text = chord.stringSoundNames[i];
        global.hasChord = true;
        this.noteItems[i].setVisible(false);
      } else {
        global.text = "";
        global.hasChord = false;
        this.noteItems[i].setVisible(true);
      }
    }

    this.chordBar.checkIfPresent(chord);
  }

  public void disablePlayButton() {
    this.strumButton.setTouchable(Touchable.disabled);
    this.strumButton.addAction(Actions.alpha(0.0F, 0.12F));
  }

  @Override
  public void setListener(@NotNull ResultListener listener) {
    this.hud2.setListener(listener);
  }

  @Override
  public void activateInput() {
    // After super.activateInput, the view and game screen are attached to the presenter switcher.
    // A new TouchHandler over the fretboard lanes and viewport then replaces touchListener on each
    // call and is added to the multiplexer.
    super.activateInput();
    this.inputHandler2.attachView(this);
    this.inputHandler2.attachGameScreen(this);
    this.touchListener = new TouchHandler(this.fretboardModel.getLanes(), this.viewport, this.inputHandler2);
    this.multiplexer.addProcessor(this.touchListener);
  }

  @Override
  public void resetView() {
    this.game.navigator.goBack();
  }

  public void restartSong() {
    this.inputHandler2.onReplay();
  }

  @Override
  public void updateSongHash(@NotNull String hash) {
    if (this.messageBox != null) {
      this.messageBox.resetItem(hash);
    }

  }

  @Override
  public void setUnlockListener(Callback2 callback) {
    // Shows the congrats panel on every call and creates it on first use; the callback goes to
    // showAt.
    if (this.helpOverlay2 == null) {
      this.helpOverlay2 = factory.createCongratsPanel();
    }

    float panelX = getLayoutOffset();
    this.helpOverlay2.showAt(this.stage, (int) this.viewport.getWorldWidth(), panelX, callback);
  }

  public void positionTutorial() {
    if (this.finishPanel != null) {
      // For example, panel x 100, width 200, y 0, height 600 and a label 50 high put the label at
      // x 200 and y 550, just under the panel's top; showAt then adds it to the stage.
      float x = this.chordPanel.getX() + this.chordPanel.getWidth() / 2.0F;
      float y = this.chordPanel.getY() + this.chordPanel.getHeight() - finishPanel.getHeight();
      this.finishPanel.showAt(x, y, this.stage);
    }

  }

  @Override
  public void pauseView() {
    // pauseView and resumeTutorial both lock hud2, while hideTutorial and start unlock it.
    this.hud2.lockAll();
    if (this.tutorial != null) {
      this.tutorial.pauseTutorial();
    }

  }

  public void hideTutorialBoard() {
    if (this.overlay != null) {
      this.overlay.hide();
    }

  }

  @Override
  public boolean isPaused() {
    // True while the tutorial dialog is attached; showSongs returns early then.
    return this.tutorial != null && this.tutorial.isDialogAttached();
  }

  public void setCloseListener(@NotNull Runnable onClose) {
    // Takes effect only after showSongs has made the panel.
    if (this.messageBox != null) {
      this.messageBox.setCloseListener(actor -> onClose.run());
    }

  }

  public void startTutorial() {
    if (this.tutorial != null) {
      this.tutorial.startPresenter();
    }

  }

  public void showFretboard() {
    this.chordPanel.setVisible(true);
  }

  @Override
  public void showResult(@NotNull EvmeVoResult result) {
    if (this.overlay == null) {
      this.overlay = factory.createFinishDialog();
    }

    float panelX = getLayoutOffset();
    this.overlay.show(this.stage, (int) this.viewport.getWorldWidth(), panelX, getWorldSize().y);
    // The dialog is reused across results; only setMessage, setScore, animateStars and the choice
    // of button change its content.
    this.overlay.setMessage(result.getTitle());
    this.overlay.setScore(result.getScore(), result.isHighscore());
    this.overlay.animateStars(result.getStarsCount());
    if (result.isNextLocked()) {
      this.overlay.showWatchAdButton();
    } else {
      this.overlay.showNextButton();
    }

  }

  @Override
  protected boolean onBackKey() {
    // The presenter switcher decides whether the back key is consumed.
    return this.inputHandler2.handleBack();
  }

  @Override
  public void hideWaiting() {
    if (this.overlay != null) {
      this.overlay.disableNextButton();
    }

  }

  @Override
  protected void populateStage(Stage stage) {
    final ChordModeActors actors = factory;
    // Lanes must be arranged by fretboardModel before their views are placed from their settings
    // positions below.
    this.stringLanes = actors.createStringRows();
    this.fretboardModel.arrange(this.stringLanes);

    this.chordBar = actors.createChordDeckButton();
    // Bottom right corner; showChords repeats this placement when it rebuilds the bar.
    this.chordBar.setPosition(this.getWorldWidth() - this.chordBar.getWidth(), 0.0F);

    for (StringLane settingsModel : this.stringLanes) {
      settingsModel.getView().setPosition(settingsModel.getSettings().position.x, settingsModel.getSettings().position.y);
    }

    this.pauseButton = actors.createBackButton();
    this.progressBar = actors.createProgressBar();
    this.strumButton = actors.createPlayButton();
    this.leftHandle2 = actors.createPromoButton();
    this.rightHandle2 = actors.createPromoPianoButton();
    this.chordPanel = actors.createHintImage();
    // The flash strip is built around chordPanel and the note icons from chordBar, so both must
    // exist first.
    this.chordGroup = actors.createEdgeGroup(this.chordPanel);
    this.hud2 = actors.createGameCircles();
    this.noteItems = actors.createCloseIcons(this.chordBar);
    this.strumBtn2 = actors.createMultiplierImage();
    // hud2, strumBtn2 and finishPanel are created here, but the show methods add them to the stage
    // later.
    this.finishPanel = this.factory.createScoreLabel();
    // Adding order sets drawing order: this image goes first, behind the lanes, and the note icons
    // go last, on top.
    stage.addActor(actors.createMirroredImage());

    for (StringLane lane : this.stringLanes) {
      stage.addActor(lane.getView());
    }

    stage.addActor(this.chordBar);
    stage.addActor(this.pauseButton);
    stage.addActor(this.strumButton);
    stage.addActor(this.leftHandle2);
    stage.addActor(this.rightHandle2);
    stage.addActor(this.progressBar);
    stage.addActor(this.chordPanel);
    stage.addActor(this.chordGroup);

    for (Image noteItem : this.noteItems) {
      stage.addActor(noteItem);
    }

    // strumButton must be created first, since the promo buttons take its position.
    this.positionLabel(this.leftHandle2);
    this.positionLabel(this.rightHandle2);

    // setActorsVisible gets whether play is left-handed for each widget below.
    boolean visibility = this.gameState == Handedness.LEFT_HANDED;
    this.setActorsVisible(visibility, this.noteItems);
    this.setActorsVisible(visibility, this.pauseButton, this.chordBar);
    this.setActorsVisible(visibility, this.strumButton);
    this.setActorsVisible(visibility, this.leftHandle2);
    this.setActorsVisible(visibility, this.rightHandle2);
    this.setActorsVisible(visibility, this.progressBar);
    this.setActorsVisible(visibility, this.chordPanel);
  }

  public void onMenu() {
    this.game.context.dispatch(101, null);
  }

  @Override
  public void showChords(@NotNull List<? extends Chord> chords) {
    // Checking containsAll both ways compares the lists as sets, ignoring order and duplicates;
    // for example, a bar holding C and G is kept for a new list of G and C. Only a different set
    // repositions, refills and re-shows the bar.
    List<Chord> currentChords = this.chordBar.get();
    if (!currentChords.containsAll(chords) || !chords.containsAll(currentChords)) {
      this.chordBar.setPosition(this.getWorldWidth() - this.chordBar.getWidth(), 0.0F);
      this.chordBar.setItems(chords);
      this.setActorsVisible(Handedness.LEFT_HANDED == this.gameState, this.chordBar);
    }
  }

  // Members of the GameScreen contract that this screen's version lacked, built on its widgets.

  @Override
  public void showStartScreen() {
    this.showTutorial();
  }

  @Override
  public void refreshView() {
    this.enablePlayButton();
  }

  @Override
  public void clearChordDisplay() {
    this.hideResults();
  }

  @Override
  public void updateScreen() {
    // The stage redraws every frame; nothing is cached between updates.
  }

  @Override
  public void resetSong() {
    this.hideSongList();
    this.disablePlayButton();
  }

  @Override
  public void resetStrings() {
    if (this.stringLanes != null) {
      for (StringLane lane : this.stringLanes) {
        // Clearing actions first stops any running highlight from recolouring the lane after it is
        // set back to white.
        lane.getView().clearActions();
        lane.getView().setColor(Color.WHITE);
      }
    }
  }

  @Override
  public void hideSongList() {
    if (this.messageBox != null) {
      this.messageBox.hide(null);
    }
  }

  @Override
  public void hideChordList() {
    // Emptied rather than hidden, so the next showChords rebuilds and shows the bar.
    if (this.chordBar != null) {
      this.chordBar.setItems(java.util.Collections.<Chord>emptyList());
    }
  }

  @Override
  public void hideTutorial() {
    this.hud2.unlockAll();
  }

  @Override
  public void showLoading() {
    this.disablePlayButton();
  }

  @Override
  public void showOutro() {
    this.hideResult();
  }

  @Override
  public void showSongLabels() {
    this.positionTutorial();
  }

  @Override
  public void hideSongLabels() {
    this.hideScore();
  }

  @Override
  public void showStartLabel() {
    this.enablePlayButton();
  }

  @Override
  public void showIntro() {
    this.showFretboard();
  }

  @Override
  public void hideIntro() {
    this.disablePlayButton();
  }

  @Override
  public void showTutorialIntro() {
    this.hideSongList();
  }

  @Override
  public void clearHighlight() {
    this.resetStrings();
  }

  @Override
  public void clearStrings() {
    this.hideResults();
  }

  @Override
  public void resumeTutorial() {
    this.hud2.lockAll();
  }

  @Override
  public void hideSkipButton() {
    this.hideLoading();
  }

  @Override
  public void showFirstSong(@NotNull EvmeVoSong firstSong) {
    this.onSongSelected(firstSong);
  }

  @Override
  public void displaySong(@NotNull EvmeVoSong song) {
    this.onSongSelected(song);
  }

  @Override
  public void showPause() {
    this.setPauseVisible(true);
  }

  @Override
  public void hidePause() {
    this.setPauseVisible(false);
  }

  @Override
  public void hideHint() {
    if (this.hintLabel != null) {
      this.hintLabel.remove();
    }
  }

  @Override
  public void showStrings() {
    this.setLanesVisible(true);
  }

  @Override
  public void hideStrings() {
    this.setLanesVisible(false);
  }

  private void setLanesVisible(boolean visible) {
    if (this.stringLanes != null) {
      for (StringLane lane : this.stringLanes) {
        lane.getView().setVisible(visible);
      }
    }
  }

  @Override
  public void showNotes() {
    this.setActorsVisible(true, this.noteItems);
  }

  @Override
  public void hideNotes() {
    this.setActorsVisible(false, this.noteItems);
  }

  @Override
  public void showLegend() {
    this.chordBar.setVisible(true);
  }

  @Override
  public void hideLegend() {
    this.chordBar.setVisible(false);
  }

  @Override
  public void showTitle() {
    this.positionTutorial();
  }

  @Override
  public void hideTitle() {
    this.hideScore();
  }

  @Override
  public void showBackground() {
    this.showFretboard();
  }

  @Override
  public void hideBackground() {
    this.clearHighlights();
  }

  @Override
  public void hideSpeed() {
    this.resetProgress();
  }

  @Override
  public void hideAll() {
    // Each of the three calls checks for its own null panel, so hideAll works before any panel
    // exists.
    this.hideSongList();
    this.hideResult();
    this.hideUnlock();
  }

  @Override
  public void resetScreen() {
    this.hideAll();
  }

  @Override
  public void close() {
    this.onMenu();
  }

  @Override
  public void onUnlock() {
    this.hideUnlock();
  }

  @Override
  public void showReady() {
    this.showReadyState();
  }

  @Override
  public void showShare() {
    // Sharing itself runs through showFinalResult.
  }

  @Override
  public void postDelayed(@NotNull Runnable action) {
    // Runs the action on the stage's update half a second later; clearing the stage's actions
    // drops it.
    this.stage.addAction(Actions.sequence(Actions.delay(0.5F), Actions.run(action)));
  }

  @Override
  public void start() {
    // Unlocks hit effects, shows the progress bar and shows chordPanel; needs populateStage first.
    this.hud2.unlockAll();
    this.showHud();
    this.showFretboard();
  }

  @Override
  public void stop() {
    // Releases hud2 only; the progress bar and panel stay visible.
    this.hud2.releaseAll();
  }
}
