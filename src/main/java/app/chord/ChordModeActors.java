/*
 * Builds the scene2d actors of the chord mode screen from the XML layout, the HUD texture atlas,
 * fonts and localized strings held by the ChordsModeScreen passed in. Each create method looks up
 * layout models by name, fills a style object with drawables and fonts, sizes and positions the
 * actor, and wires touch or selection callbacks to the screen's inputHandler2 or its presenter.
 * Apart from that screen reference, the only state the methods share is the screen's fontCache,
 * which getFont fills. Some builders depend on earlier ones: createCloseIcons reads the placed
 * chord deck strip, and createEdgeGroup reads the hint line. createCloseIcons and
 * createStrummingButtons also read the fretboard model's lanes, so those lanes must exist before
 * either is called.
 */
package app.chord;

import app.chord.ui2.EvmeVoSongsList;
import app.chord.ui2.EvmeVoSongsPanel;
import app.chord.ui2.ChordLineFactory;
import app.chord.ui2.ChordScoreLabel;
import app.chord.ui2.FinishPanel;
import app.chord.ui2.NoteDrawable;
import app.chord.ui2.ProgressButton;
import app.chord.ui2.SongListItemView;
import app.game2.GameScreen;
import app.graphics.assets.BitmapFontLoader;
import app.ripple.Orientation;
import app.ripple.ProgressRing;
import app.ripple.ToggleStrip;
import app.tutorial.CongratsDialog;
import app.tutorial.HandTutorial;
import app.ui3.ActorUtilsKt;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import app.base2.BaseGame;

import com.badlogic.gdx.Gdx;

import guitar.GuitarType;
import guitar.Handedness;
import guitar.StringInfo;

import layout.ActorModel;
import layout.ButtonDef;
import layout.ImageModel;
import layout.LabelDef;
import layout.SettingsButtonDef;

import layout.XmlLayoutLoader;

import promo3.PulsingPromoButton;
import promo3.StaticPromoButton;

import scene.util.NinePatchDrawables;

import fretboard.StringLane;

import stringview.StringView;

import app.strumming.HandFlag;
import app.strumming.SongFlag;

import textures.TextureFile;

import ui.util.FontUtilsKt;

import java.util.List;

import kotlin.Unit;

/**
 * Stateless factory apart from the screen reference; every actor it returns is new, and adding it
 * to a stage is left to the caller.
 */
final class ChordModeActors {
    /**
     * Source of layout, atlases, fonts, texts and input handlers for every builder; also owns the
     * font cache that getFont writes to.
     */
    private final ChordsModeScreen game;

    ChordModeActors(ChordsModeScreen game) {
        this.game = game;
    }

    /**
     * Returns a font for a label definition, built once per combination of font name, size and
     * text and then reused from the screen's fontCache. The text is part of the key, so one face
     * at one size shown with two different texts gives two cache entries. For example, name
     * "roboto", size 24 and text "PLAY" give the key "roboto24PLAY". On a cache miss the loader is
     * loaded and filtered before it is stored, so later hits skip both steps.
     */
    private BitmapFont getFont(LabelDef label, String text) {
        String key = label.getFontName() + label.getFontSize() + text;
        BitmapFontLoader res = game.fontCache.get(key);
        if (res == null) {
            res = FontUtilsKt.buildFont(text, label.getFontName(), label.getFontSize());
            res.load2();
            res.applyFilter();
            game.fontCache.put(key, res);
        }
        return res.get2();
    }

    /**
     * Uses world units from the screen, not pixels; the finish and song panels are centered
     * against these values.
     */
    private float screenHeight() {
        return game.getWorldHeight();
    }

    private float screenWidth() {
        return game.getWorldWidth();
    }

    /**
     * Returns Kotlin's Unit so it fits the no-argument lambda that ActorUtilsKt.onClick takes. The
     * cast fails with ClassCastException if mainPresenter is not a ChordPresenter.
     */
    private Unit onPianoPromoClick() {
        ((ChordPresenter) game.mainPresenter).onPianoSelected();
        return Unit.INSTANCE;
    }

    /**
     * Same shape as the piano handler, but selects the drum entry on the presenter.
     */
    private Unit onPromoClick() {
        ((ChordPresenter) game.mainPresenter).onDrumSelected();
        return Unit.INSTANCE;
    }

    /**
     * The actor argument is unused; it exists so the method matches the callback shape of
     * onTouchClick.
     */
    private void onPlayPressed(Actor actor) {
        game.inputHandler2.startGame();
    }

    private void onCloseClick(Actor actor) {
        game.inputHandler2.onClose();
    }

    /**
     * Stops the current run first, then notifies the tutorial overlay. The tutorial field may be
     * null when no tutorial is active, and the check skips the notice in that case.
     */
    private void onProgressClick(Actor actor) {
        game.inputHandler2.onStop();
        HandTutorial tutorial = game.tutorial;
        if (tutorial != null)
            tutorial.onPauseClicked();
    }

    /**
     * Wraps the menu texture in a fresh TextureRegion, so the horizontal flip below changes only
     * this image's region. Every state other than RIGHT_HANDED is drawn mirrored. The image takes
     * the background note's size, not the texture's own size.
     */
    Image createMirroredImage() {
        TextureRegion region = new TextureRegion(game.getMenu().get());
        if (game.getState() != Handedness.RIGHT_HANDED)
            region.flip(true, false);
        Image res = new Image(region);
        res.setSize(game.backgroundNote.getWidth(), game.backgroundNote.getHeight());
        return res;
    }

    /**
     * Builds the selectable chord strip; its layout and background both depend on handedness. When
     * right-handed, the strip uses the layout's x position, the plain background region and the
     * insets as given. Otherwise the strip sits at x 0 and uses the "_l" region with the left and
     * right insets swapped, which matches the mirrored art.
     */
    ToggleStrip createChordDeckButton() {
        boolean reversed = Handedness.RIGHT_HANDED == game.getState();
        TextureAtlas atlas = game.getHud().get();
        XmlLayoutLoader layout = game.getLayoutFile();
        ActorModel chordDeckBtns = layout.findActor("chordDeckBtns");
        ActorModel chordDeck = layout.findActor("chordDeck");
        NinePatch backgroundPatch;
        ImageModel bgModel = (ImageModel) layout.findActor("chordDeckBg");
        if (reversed)
            backgroundPatch = new NinePatch(atlas.findRegion(bgModel.getRegionName()),
                    bgModel.getLeft(),
                    bgModel.getRight(),
                    bgModel.getTop(),
                    bgModel.getBottom());
        else
            backgroundPatch = new NinePatch(atlas.findRegion(bgModel.getRegionName() + "_l"),
                    bgModel.getRight(),
                    bgModel.getLeft(),
                    bgModel.getTop(),
                    bgModel.getBottom());

        // The alignment read from the layout's chordDeck model chooses between a vertical and a
        // horizontal strip further down.
        int align = chordDeck.getAlign();

        ToggleStrip.Bounds bounds = new ToggleStrip.Bounds();
        bounds.x = reversed ? chordDeckBtns.getX() : 0;
        bounds.y = chordDeckBtns.getY();
        bounds.width = chordDeckBtns.getWidth();
        bounds.height = chordDeckBtns.getHeight();

        ToggleStrip.StripStyle style = new ToggleStrip.StripStyle();
        style.background = new NinePatchDrawable(backgroundPatch);
        style.up = NinePatchDrawables.createRegionDrawable(atlas.findRegion("btn_chord"));
        style.checked = NinePatchDrawables.createRegionDrawable(atlas.findRegion("btn_chord_press"));
        // With singleRowCount set to 5, five buttons fit in a single row of the strip.
        style.singleRowCount = 5;
        style.bounds = bounds;
        style.font = game.largeFont.get();
        style.checkedFont = game.smallFont.get();
        style.textStyle = game.getPreferences().get();
        // Any left or right bit in the layout alignment makes the strip vertical and pins it to
        // the hand side; only top, bottom or center alignments keep the layout value. For example,
        // topLeft (top 2 + left 8 = 10) has the left bit and gives a vertical strip, while top
        // alone (2) gives a horizontal one.
        if ((align & Align.right) != 0 || (align & Align.left) != 0) {
            if (reversed)
                style.align = Align.right;
            else
                style.align = Align.left;
            style.orientation = Orientation.VERTICAL;
        } else {
            style.align = align;
            style.orientation = Orientation.HORIZONTAL;
        }

        ToggleStrip res = new ToggleStrip(style);
        // A minimum of zero checked buttons lets the strip start, and later return to, a state
        // with no chord selected; clearSelection below sets that empty start.
        res.setMinChecked(0);
        res.setSize(chordDeck.getWidth(), chordDeck.getHeight());
        // Selection changes go to inputHandler2, and the separate click listener below stops
        // playback on each click on the strip.
        res.setSelectionListener(game.inputHandler2);
        res.clearSelection();
        res.setClickListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.inputHandler2.stopPlayback();
            }
        });
        return res;
    }

    /**
     * Builds the hand-pointer tutorial overlay. The hand and the play-button glow come from named
     * layout images in the HUD atlas, and the tutorial's own atlas path is fixed in the style. The
     * overlay also receives the layout, the game's asset manager, the stage, this screen and the
     * game component.
     */
    HandTutorial createTutorialOverlay() {
        XmlLayoutLoader layout = game.getLayoutFile();
        TextureAtlas atlas = game.getHud().get();
        ImageModel handImage = (ImageModel) layout.findActor("handImage");
        ImageModel glowImage = (ImageModel) layout.findActor("playBtnGlow");

        HandTutorial.HandStyle style = new HandTutorial.HandStyle();
        style.handIcon = NinePatchDrawables.createRegionDrawable(atlas.findRegion(handImage.getRegionName()));
        style.glowIcon = NinePatchDrawables.createFromAtlas(glowImage, atlas);
        style.font = game.lightFont.get();
        style.smallFont = game.regularFont.get();
        style.labelAnimation = game.getPreferences().get();
        style.atlasPath = "gfx/mode_chords/tutorial.pack";

        GameScreen gameScreen = game.getGame();
        return new HandTutorial(
                style, layout,
                gameScreen.assets,
                game.getStage(), game,
                game.getGame().getComponent());
    }

    /**
     * Builds the congratulations dialog from named layout images and labels. Each of its three
     * fonts is fetched through getFont with the exact text it will show, so the title, message and
     * button texts are also the keys of their fonts. The OK button's up state is tinted fully
     * clear and only its pressed state is visibly shaded light grey.
     */
    CongratsDialog createCongratsPanel() {
        XmlLayoutLoader layout = game.getLayoutFile();
        TextureAtlas atlas = game.getHud().get();

        ImageModel congratsHeader = (ImageModel) layout.findActor("congratsHeader");
        ImageModel congratsSeparator = (ImageModel) layout.findActor("congratsSeparator");
        ImageModel congratsIcon = (ImageModel) layout.findActor("congratsIcon");
        ImageModel congratsBg = (ImageModel) layout.findActor("congratsBg");

        LabelDef congratsLabel = (LabelDef) layout.findActor("congratsLabel");
        LabelDef congratsTextLabel = (LabelDef) layout.findActor("congratsTextLabel");
        LabelDef congratsOkLabel = (LabelDef) layout.findActor("congratsOkLabel");
        ImageModel okBtnImage = (ImageModel) layout.findActor("congratsOkButton");

        CongratsDialog.CongratsStyle style = new CongratsDialog.CongratsStyle();
        // The header image is tinted translucent white and used as the whole panel background.
        style.panelBackground = NinePatchDrawables.createTintedFromAtlas(congratsHeader, atlas, ChordsModeScreen.TRANSLUCENT_WHITE);
        style.icon = NinePatchDrawables.createRegionDrawableFromAtlas(congratsIcon, atlas);
        style.iconBackground = NinePatchDrawables.createFromAtlas(congratsBg, atlas);
        style.separatorImage = NinePatchDrawables.createFromAtlas(congratsSeparator, atlas);
        style.titleFont = getFont(congratsLabel, game.congratsTitle);
        style.messageFont = getFont(congratsTextLabel, game.letsPlayText);
        style.buttonFont = getFont(congratsOkLabel, game.congratsOkText);
        style.buttonDown = NinePatchDrawables.createTintedFromAtlas(okBtnImage, atlas, ChordsModeScreen.LIGHT_GREY);
        style.buttonUp = NinePatchDrawables.createTintedFromAtlas(okBtnImage, atlas, Color.CLEAR);
        style.titleText = game.congratsTitle;
        style.messageText = game.letsPlayText;
        style.buttonText = game.congratsOkText;
        // Icon and separator sizes come from the layout models, not from the atlas regions.
        style.congratsIconSize = new Vector2(congratsIcon.getWidth(), congratsIcon.getHeight());
        style.congratsSeparatorSize = new Vector2(congratsSeparator.getWidth(), congratsSeparator.getHeight());

        return new CongratsDialog(style);
    }

    /**
     * Builds one hidden close icon per fretboard lane, placed in a column to the left of the chord
     * strip. The lane array must hold at least getModelCount() entries. The strip must already be
     * positioned, because its x is read here.
     */
    Image[] createCloseIcons(ToggleStrip chordDeckButton) {
        GuitarType flavor = game.currentDifficulty();
        TextureAtlas atlas = game.getHud().get();

        int count = flavor.getModelCount();
        Image[] res = new Image[count];
        TextureAtlas.AtlasRegion closeRegion = atlas.findRegion("close");

        StringLane[] stringRows = game.fretboardModel.getLanes();
        // Starts 30 units left of the strip's background, measured from the strip's own x.
        float x = chordDeckButton.getX() + chordDeckButton.getBackground().getX() - 30;
        // Shifts icons down for twelve-string layouts and up for others relative to the lane
        // center.
        float offset = GuitarType.TWELVE_STR == flavor ? -2f : 5f;

        for (int i = 0; i < count; i++) {
            res[i] = new Image(closeRegion);
            res[i].setVisible(false);
            // Centers the icon vertically on the lane row before adding the offset. For example, a
            // lane at y 200 with a 40-high icon and offset 5 gives 200 − 20 + 5 = 185.
            res[i].setPosition(x, stringRows[i].getSettings().position.y - res[i].getHeight() / 2 + offset);
        }
        return res;
    }

    /**
     * Builds the static promo button, hidden until shown elsewhere. Its label text and its font
     * key are both the upper-cased crossBtnText. Only the height comes from the layout; clicks go
     * to the presenter's piano selection.
     */
    StaticPromoButton createPromoPianoButton() {
        XmlLayoutLoader layout = game.getLayoutFile();
        ActorModel promoPianoBtn = layout.findActor("promoPianoBtn");
        ImageModel promoPianoBtnUp = (ImageModel) layout.findActor("promoPianoBtnUp");
        ImageModel promoPianoBtnDown = (ImageModel) layout.findActor("promoPianoBtnDown");
        ImageModel promoPianoBtnIcon = (ImageModel) layout.findActor("promoPianoBtnIcon");
        LabelDef promoPianoBtnLabel = (LabelDef) layout.findActor("promoPianoBtnLabel");

        NinePatchDrawable up = NinePatchDrawables.createFromAtlas(promoPianoBtnUp, game.getHud().get());
        NinePatchDrawable down = NinePatchDrawables.createFromAtlas(promoPianoBtnDown, game.getHud().get());
        TextureRegionDrawable image = NinePatchDrawables.createRegionDrawableFromAtlas(promoPianoBtnIcon, game.getHud().get());
        String upperCasePianoBtnText = game.crossBtnText.toUpperCase();
        BitmapFont font = getFont(promoPianoBtnLabel, upperCasePianoBtnText);
        StaticPromoButton res = new StaticPromoButton(up, down, image, upperCasePianoBtnText, font);
        res.setHeight(promoPianoBtn.getHeight());
        res.setVisible(false);
        ActorUtilsKt.onClick(res, () -> onPianoPromoClick());
        return res;
    }

    /**
     * Same construction as the piano promo button but with the pulsing variant and the "promoBtn"
     * layout entries; clicks go to the presenter's drum selection.
     */
    PulsingPromoButton createPromoButton() {
        XmlLayoutLoader layout = game.getLayoutFile();
        ActorModel promoBtn = layout.findActor("promoBtn");
        ImageModel promoBtnUp = (ImageModel) layout.findActor("promoBtnUp");
        ImageModel promoBtnDown = (ImageModel) layout.findActor("promoBtnDown");
        ImageModel promoBtnIcon = (ImageModel) layout.findActor("promoBtnIcon");
        LabelDef promoBtnLabel = (LabelDef) layout.findActor("promoBtnLabel");

        NinePatchDrawable up = NinePatchDrawables.createFromAtlas(promoBtnUp, game.getHud().get());
        NinePatchDrawable down = NinePatchDrawables.createFromAtlas(promoBtnDown, game.getHud().get());
        TextureRegionDrawable image = NinePatchDrawables.createRegionDrawableFromAtlas(promoBtnIcon, game.getHud().get());
        String upperCaseBtnText = game.crossBtnText.toUpperCase();
        BitmapFont font = getFont(promoBtnLabel, upperCaseBtnText);
        PulsingPromoButton res = new PulsingPromoButton(up, down, image, upperCaseBtnText, font);
        res.setHeight(promoBtn.getHeight());
        res.setVisible(false);
        ActorUtilsKt.onClick(res, () -> onPromoClick());
        return res;
    }

    /**
     * Collects the circle, glow, line and line-shadow regions into a style and hands it to the
     * factory together with the layout for later chord line creation.
     */
    ChordLineFactory createGameCircles() {
        XmlLayoutLoader layout = game.getLayoutFile();
        TextureAtlas atlas = game.getHud().get();

        ChordLineFactory.ChordStyle style = new ChordLineFactory.ChordStyle();
        style.circleImage = NinePatchDrawables.createRegionDrawable(atlas.findRegion("game_circle"));
        style.circleGlowImage = NinePatchDrawables.createRegionDrawable(atlas.findRegion("game_circle_glow"));
        style.lineImage = NinePatchDrawables.createRegionDrawable(atlas.findRegion("second_line"));
        style.lineShadowImage = NinePatchDrawables.createRegionDrawable(atlas.findRegion("second_line_shadow"));

        return new ChordLineFactory(style, layout);
    }

    /**
     * Builds the end-of-song panel: background, buttons, stars in three states, action icons,
     * fonts and progress ring, all from layout models and HUD regions. Its listener is
     * inputHandler2. Shown and hidden positions are derived from the panel's own size and the
     * world size.
     */
    FinishPanel createFinishDialog() {
        TextureAtlas atlas = game.getHud().get();
        XmlLayoutLoader layout = game.getLayoutFile();
        ImageModel finishDialogBg = (ImageModel) layout.findActor("finishDialogBg");
        ImageModel finishDialogButton = (ImageModel) layout.findActor("finishDialogButton");

        FinishPanel.FinishStyle style = new FinishPanel.FinishStyle();
        LabelDef finishDialogButtonsLabel = (LabelDef) layout.findActor("finishDialogButtonsLabel");
        LabelDef finishDialogHighScoreLabel = (LabelDef) layout.findActor("finishDialogHighscoreLabel");

        LabelDef finishDialogScoreLabel = (LabelDef) layout.findActor("finishDialogScoreLabel");

        style.bg = NinePatchDrawables.createFromAtlas(finishDialogBg, atlas);
        style.bgBtn = NinePatchDrawables.createFromAtlas(finishDialogButton, atlas);
        style.bgHighScore = NinePatchDrawables.createFromAtlas((ImageModel) layout.findActor("finishDialogHighscoreBg"), atlas);
        // Three star drawables allow full, half and empty stars in the rating.
        style.starEnabled = NinePatchDrawables.createRegionDrawable(atlas.findRegion("finish_star_full"));
        style.starDisabled = NinePatchDrawables.createRegionDrawable(atlas.findRegion("finish_star_empty"));
        style.starHalf = NinePatchDrawables.createRegionDrawable(atlas.findRegion("finish_star_middle"));
        style.cross = NinePatchDrawables.createRegionDrawableFromAtlas((ImageModel) layout.findActor("finishDialogCloseBtn"), atlas);
        style.iconList = NinePatchDrawables.createRegionDrawable(atlas.findRegion("finish_list"));
        style.iconShare = NinePatchDrawables.createRegionDrawable(atlas.findRegion("finish_sharing"));
        style.iconNext = NinePatchDrawables.createRegionDrawable(atlas.findRegion("finish_forward"));
        style.iconReplay = NinePatchDrawables.createRegionDrawable(atlas.findRegion("finish_rewind"));
        style.iconWatchAd = NinePatchDrawables.createRegionDrawableFromAtlas((ImageModel) layout.findActor("finishDialogAdIcon"), atlas);

        style.shader = game.getPreferences().get();
        style.bgBtn = NinePatchDrawables.createFromAtlas((ImageModel) layout.findActor("finishDialogButton"), atlas);
        // Button, high score and score fonts are keyed on charset strings from the screen, while
        // the message uses the shared regular font.
        style.fontBtn = getFont(finishDialogButtonsLabel, game.finishCharset);
        style.fontMessage = game.regularFont.get();
        style.fontHighScore = getFont(finishDialogHighScoreLabel, game.highscoreText);
        style.fontScore = getFont(finishDialogScoreLabel, game.scoreCharset);

        style.progressDisabled = NinePatchDrawables.createRegionDrawable(atlas.findRegion("gray_oval"));
        // The progress indicator pairs a grey oval for the inactive state with a ring built on the
        // blue oval region.
        style.progressRing = new ProgressRing(atlas.findRegion("blue_oval"));

        // The panel needs the GameScreen lifecycle listener.
        GameScreen gameScreen = game.getGame();

        FinishPanel res = new FinishPanel(style, game, gameScreen.lifecycleListener);
        res.setShownPosition(50, 50);
        res.setHiddenPosition(50, -500);
        res.setListener(game.inputHandler2);
        // These centered positions are the ones that remain in effect. For example, a 400-wide
        // panel in an 800-wide world gets x 200; the hidden y of −height places the panel's top
        // edge at the bottom of the world, so it sits fully out of view.
        res.setShownPosition((screenWidth() - res.getWidth()) * 0.5f, (screenHeight() - res.getHeight()) * 0.5f);
        res.setHiddenPosition((screenWidth() - res.getWidth()) * 0.5f, -res.getHeight());
        return res;
    }

    /**
     * Builds a centered, non-interactive "great" badge as a group holding an image with a label
     * centered over it. The font is keyed on game.greatText, while the shown text is the localized
     * tutorial string.
     */
    Actor createGreatLabel() {
        XmlLayoutLoader layout = game.getLayoutFile();
        TextureAtlas atlas = game.getHud().get();

        ImageModel greatLabelImage = (ImageModel) layout.findActor("greatLabelImage");
        LabelDef greatLabel = (LabelDef) layout.findActor("greatLabel");

        NinePatchDrawable drawable = NinePatchDrawables.createFromAtlas(greatLabelImage, atlas);
        BitmapFont font = getFont(greatLabel, game.greatText);

        Group res = new Group();
        Actor image = new Image(drawable);
        Actor label = new Label(game.localizedText("mode_chords_tutorial_great"), new Label.LabelStyle(font, Color.WHITE));
        // Label and Image take their preferred size on construction, so these widths and heights
        // are already set when the label is centered on the image.
        label.setPosition((image.getWidth() - label.getWidth()) / 2, (image.getHeight() - label.getHeight()) / 2);

        res.addActor(image);
        res.addActor(label);
        // Disabling touch keeps the badge from catching input aimed at actors below it.
        res.setTouchable(Touchable.disabled);
        // Centers the badge on the stage using the image size, which is also the group's visual
        // extent.
        res.setPosition((game.getStage().getWidth() - image.getWidth()) / 2, (game.getStage().getHeight() - image.getHeight()) / 2);
        return res;
    }

    /**
     * Builds one StringLane per string row, stacked upward from a start y so that the block of
     * rows is centered in the "strings" layout area. Each lane pairs a StringInfo model (index,
     * position, size) with a StringView whose note images come from the screen's sprites. All
     * lanes share one shadow NinePatch, each wrapped in its own drawable.
     */
    StringLane[] createStringRows() {
        GuitarType flavor = game.currentDifficulty();
        XmlLayoutLoader layout = game.getLayoutFile();
        ButtonDef stringButtons = (ButtonDef) layout.findActor("strings");
        ImageModel stringShadowImage = (ImageModel) layout.findActor("stringShadow");

        ActorModel stringImageModel = game.string;
        int count = flavor.getModelCount();
        int strCount = flavor.getStringCount();
        float imageWidth = stringImageModel.getWidth();
        float imageHeight = stringImageModel.getHeight();
        float imageX = stringImageModel.getX();

        // Centers the spread of row origins within the button area. For example, area y 100 and
        // height 500 with 6 rows of height 60 gives 100 + (500 − 5·60)/2 = 200, so rows start at
        // 200, 260 … 500.
        float startY = stringButtons.getY() + (stringButtons.getHeight() - (count - 1) * imageHeight) / 2;

        TextureFile[] images = game.sprites;
        StringLane[] items = new StringLane[count];
        NinePatch shadowPatch = new NinePatch(game.getHud().findRegion(stringShadowImage.getRegionName()),
                stringShadowImage.getLeft(), stringShadowImage.getRight(), stringShadowImage.getTop(),
                stringShadowImage.getBottom());
        // k runs twice as fast as i, so that in the doubled case lane i takes sprites 2i and 2i+1.
        for (int i = 0, k = 0; i < count; i++, k += 2) {
            StringInfo model = new StringInfo();
            model.index = i;
            model.visible = true;
            model.position = new Vector2(imageX, startY + i * imageHeight);
            model.size = new Vector2(imageWidth, imageHeight);
            model.content = null;

            StringView.Style style = new StringView.Style();
            // doubled strings get a left and a right note image
            if (strCount == count * 2) {
                style.leftImage = new NoteDrawable(new TextureRegion(images[k].get()));
                style.rightImage = new NoteDrawable(new TextureRegion(images[k + 1].get()));
                style.leftBackground = new NinePatchDrawable(shadowPatch);
                style.rightBackground = new NinePatchDrawable(shadowPatch);
                style.leftImage.setMinWidth(imageWidth);
                style.leftBackground.setMinWidth(imageWidth);
                style.rightImage.setMinWidth(imageWidth);
                // Minimum widths force every note image and shadow to the layout string width,
                // whatever the region size.
                style.rightBackground.setMinWidth(imageWidth);
            } else {
                style.leftImage = new NoteDrawable(new TextureRegion(images[i].get()));
                style.leftBackground = new NinePatchDrawable(shadowPatch);
                style.leftImage.setMinWidth(imageWidth);
                style.leftBackground.setMinWidth(imageWidth);
            }

            StringView item = new StringView(style);
            items[i] = new StringLane(model, item);
        }
        return items;
    }


    /**
     * Builds the main hint line from the screen's mainHint model, at the layout position and size,
     * starting hidden.
     */
    Actor createHintImage() {
        TextureAtlas atlas = game.getHud().get();
        ImageModel mainLineModel = game.mainHint;

        Drawable drawable = NinePatchDrawables.createRegionDrawable(atlas.findRegion(mainLineModel.getRegionName()));

        Actor mainLine = new Image(drawable);
        mainLine.setX(mainLineModel.getX());
        mainLine.setY(mainLineModel.getY());
        mainLine.setWidth(mainLineModel.getWidth());
        mainLine.setHeight(mainLineModel.getHeight());
        mainLine.setVisible(false);
        return mainLine;
    }

    /**
     * Builds the shadow caps at both ends of the hint line, as a hidden, non-touchable group. Both
     * caps share one drawable. The right cap is mirrored with a negative x scale around its
     * center, so it stays in its own bounds while facing the other way. For example, a line at x
     * 300, 400 wide, with 20-wide caps, gives a group at x 280 that is 440 wide, with the right
     * cap at x 420 inside it.
     */
    Group createEdgeGroup(Actor mainLine) {
        TextureAtlas atlas = game.getHud().get();
        Drawable drawable = NinePatchDrawables.createRegionDrawable(atlas.findRegion(game.mainHintShadow.getRegionName()));
        Actor leftImage = new Image(drawable);
        Actor rightImage = new Image(drawable);
        rightImage.setOrigin(Align.center);
        rightImage.setScaleX(-1);

        Group edgeGroup = new Group();
        edgeGroup.addActor(leftImage);
        edgeGroup.addActor(rightImage);
        rightImage.setPosition(leftImage.getWidth() + mainLine.getWidth(), 0);
        edgeGroup.setSize(mainLine.getWidth() + leftImage.getWidth() * 2,
                mainLine.getHeight());
        edgeGroup.setPosition(mainLine.getX() - leftImage.getWidth(),
                mainLine.getY());
        edgeGroup.setVisible(false);
        edgeGroup.setTouchable(Touchable.disabled);
        return edgeGroup;
    }

    /**
     * Builds the play button at the screen's playBtn position with a centered white label; a touch
     * click starts the game through inputHandler2. The label font is keyed on playCharset, while
     * the shown text is the localized "mode_chords_play" string.
     */
    Button createPlayButton() {
        XmlLayoutLoader layout = game.getLayoutFile();
        TextureAtlas atlas = game.getHud().get();
        ActorModel playButtonModel = game.playBtn;

        ImageModel imageUp = (ImageModel) layout.findActor("playBtnUp");
        ImageModel imageDown = (ImageModel) layout.findActor("playBtnDown");
        Button.ButtonStyle playButtonStyle = new Button.ButtonStyle();
        playButtonStyle.up = NinePatchDrawables.createFromAtlas(imageUp, atlas);
        playButtonStyle.down = NinePatchDrawables.createFromAtlas(imageDown, atlas);

        Button res = new Button(playButtonStyle);
        ActorUtilsKt.onTouchClick(res, actor -> onPlayPressed(actor));
        res.setX(playButtonModel.getX());
        res.setY(playButtonModel.getY());

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = getFont(game.playBtnLabel, game.playCharset);
        labelStyle.fontColor = Color.WHITE;
        Label label = new Label(game.localizedText("mode_chords_play"), labelStyle);
        // Preferred label size is used for centering, and the button already has its size from the
        // up drawable.
        label.setPosition((res.getWidth() - label.getPrefWidth()) / 2,
                (res.getHeight() - label.getPrefHeight()) / 2);
        res.addActor(label);
        return res;
    }

    /**
     * Builds the score label over a layout background, with a font keyed on the screen's
     * fontCharset and its caption text looked up with ChordScoreLabel.scoreKey.
     */
    ChordScoreLabel createScoreLabel() {
        TextureAtlas atlas = game.getHud().get();
        XmlLayoutLoader layout = game.getLayoutFile();
        LabelDef scoreLabel = (LabelDef) layout.findActor("scoreLabel");
        ImageModel scoreLabelImage = (ImageModel) layout.findActor("scoreLabelImage");

        ChordScoreLabel.Style style = new ChordScoreLabel.Style();
        style.background = NinePatchDrawables.createFromAtlas(scoreLabelImage, atlas);
        style.font = getFont(scoreLabel, game.fontCharset);
        style.color = Color.WHITE;
        return new ChordScoreLabel(style, game.localizedText(ChordScoreLabel.scoreKey));
    }

    /**
     * The back button takes its regions and position from the screen's settingsBtn definition; a
     * touch click closes the mode through inputHandler2.
     */
    Button createBackButton() {
        TextureAtlas atlas = game.getHud().get();
        SettingsButtonDef settingsButton = game.settingsBtn;
        Button.ButtonStyle style = new Button.ButtonStyle();
        style.up = NinePatchDrawables.createRegionDrawable(atlas.findRegion(settingsButton.getUpRegionName()));
        style.down = NinePatchDrawables.createRegionDrawable(atlas.findRegion(settingsButton.getDownRegionName()));
        Button res = new Button(style);
        res.setX(settingsButton.getX());
        res.setY(settingsButton.getY());
        ActorUtilsKt.onTouchClick(res, (actor) -> onCloseClick(actor));
        return res;
    }

    /**
     * Builds the song list panel in two styles: one for list rows (fonts, tinted button states,
     * lock, unlock and promo icons, stars, progress) and one for the panel frame (header, title,
     * close and unlock buttons). It also gathers the row texts. The panel receives the presenter
     * and inputHandler2. It starts just below the world and ends centered in it.
     */
    EvmeVoSongsPanel createSongDialog() {
        XmlLayoutLoader layout = game.getLayoutFile();
        ButtonDef songDialog = (ButtonDef) layout.findActor("songDialog");
        ActorModel dialogItem = layout.findActor("dialogItem");
        ImageModel dialogHeader = (ImageModel) layout.findActor("dialogHeader");
        ImageModel dialogListBg = (ImageModel) layout.findActor("dialogListBg");
        ImageModel dialogButton = (ImageModel) layout.findActor("dialogButton");
        ImageModel dialogIconUnlock = (ImageModel) layout.findActor("dialogIconUnlock");
        ImageModel dialogIconInstUnlock = (ImageModel) layout.findActor("dialogIconInstUnlock");
        ImageModel dialogIconLock = (ImageModel) layout.findActor("dialogIconLock");
        ImageModel dialogImageSeparator = (ImageModel) layout.findActor("dialogImageSeparator");
        ImageModel dialogCloseBtn = (ImageModel) layout.findActor("dialogCloseBtn");
        ImageModel newLabelIcon = (ImageModel) layout.findActor("newLabelIcon");
        ImageModel bundleLabelIcon = (ImageModel) layout.findActor("bundleLabelIcon");
        ImageModel tutorialIcon = (ImageModel) layout.findActor("tutorialIcon");
        ImageModel dialogTutorialDrawable = (ImageModel) layout.findActor("tutorialDrawable");
        ImageModel removeAdsDrawable = (ImageModel) layout.findActor("removeAdsDrawable");
        ImageModel dialogIconPromoKaraoke = (ImageModel) layout.findActor("dialogIconPromoKaraoke");
        ImageModel dialogIconPromoGuitarPlay = (ImageModel) layout.findActor("dialogIconPromoGuitarPlay");
        ImageModel dialogIconPromoBeatMakerStar = (ImageModel) layout.findActor("dialogIconPromoBeatMakerStar");
        LabelDef dialogButtonsLabel = (LabelDef) layout.findActor("dialogButtonsLabel");
        LabelDef dialogHeaderLabel = (LabelDef) layout.findActor("dialogHeaderLabel");
        LabelDef newLabel = (LabelDef) layout.findActor("newLabel");
        ActorModel starSmallItem = layout.findActor("starSmallItem");
        LabelDef adLabel = (LabelDef) layout.findActor("crossAdLabel");

        TextureAtlas atlas = game.getHud().get();
        EvmeVoSongsList.EvmeVoSongsListStyle songsListStyle = new EvmeVoSongsList.EvmeVoSongsListStyle();
        // A white pixel stretched as a nine-patch gives a plain list background.
        songsListStyle.background = NinePatchDrawables.createFromTexture(game.whitePixel.get(), 0, 0, 0, 0, 2f, 2f);
        songsListStyle.adLabelBackground = NinePatchDrawables.createPatch(atlas.findRegion("ad_bg"), 9, 9, 3, 9);
        songsListStyle.adLabelFont = game.adLabelFont.get();
        songsListStyle.itemHeight = dialogItem.getHeight();

        songsListStyle.nameFont = game.regularFont.get();
        songsListStyle.buttonsFont = getFont(dialogButtonsLabel, game.songListCharset);
        songsListStyle.fontShader = game.getPreferences().get();
        songsListStyle.nameTextColor = Color.BLACK;
        songsListStyle.buttonTextColor = Color.WHITE;
        // One button image serves four row states, told apart only by tint: play, free unlock,
        // cross promo and locked.
        songsListStyle.playButtonDrawable = NinePatchDrawables.createTintedFromAtlas(dialogButton, atlas, ChordsModeScreen.FAINT_WHITE);
        songsListStyle.freeUnlockButtonDrawable = NinePatchDrawables.createTintedFromAtlas(dialogButton, atlas, ChordsModeScreen.BLUE);
        songsListStyle.crossButtonDrawable = NinePatchDrawables.createTintedFromAtlas(dialogButton, atlas, ChordsModeScreen.ORANGE);
        songsListStyle.lockButtonDrawable = NinePatchDrawables.createTintedFromAtlas(dialogButton, atlas, ChordsModeScreen.GREY);
        songsListStyle.crossGuitarBg = NinePatchDrawables.createRegionDrawableFromAtlas(dialogIconPromoGuitarPlay, atlas);
        songsListStyle.crossKaraokeBg = NinePatchDrawables.createRegionDrawableFromAtlas(dialogIconPromoKaraoke, atlas);
        songsListStyle.crossBmgBg = NinePatchDrawables.createRegionDrawableFromAtlas(dialogIconPromoBeatMakerStar, atlas);
        songsListStyle.lockIcon = NinePatchDrawables.createRegionDrawableFromAtlas(dialogIconLock, atlas);
        songsListStyle.watchVideoIcon = NinePatchDrawables.createRegionDrawableFromAtlas(dialogIconUnlock, atlas);
        songsListStyle.instFollowIcon = NinePatchDrawables.createRegionDrawableFromAtlas(dialogIconInstUnlock, atlas);
        // The row background is a grey pixel stretched to the dialog width and one item height,
        // both truncated to whole units.
        songsListStyle.itemDrawable = NinePatchDrawables.createFromTexture(game.grayPixel.get(), 0, 0, 0, 0, (int) songDialog.getWidth(), (int) dialogItem.getHeight());
        songsListStyle.itemPaddingLeft = new Vector2(dialogItem.getPaddingLeft(), 0f);
        songsListStyle.itemPaddingRight = new Vector2(dialogItem.getPaddingRight(), 0f);
        songsListStyle.fontShader = game.getPreferences().get();
        songsListStyle.labelButtonFont = getFont(newLabel, game.newBadgeCharset);
        songsListStyle.newButtonTextColor = Color.WHITE;
        songsListStyle.bundleButtonTextColor = Color.BLACK;
        songsListStyle.newButtonDrawable = NinePatchDrawables.createTintedFromAtlas(newLabelIcon, atlas, ChordsModeScreen.DARK_RED);
        songsListStyle.bundleButtonDrawable = NinePatchDrawables.createTintedFromAtlas(bundleLabelIcon, atlas, ChordsModeScreen.WHITE);
        songsListStyle.starDisabled = NinePatchDrawables.createRegionDrawable(atlas.findRegion("finish_stars_little_empty"));
        songsListStyle.starEnabled = NinePatchDrawables.createRegionDrawable(atlas.findRegion("finish_stars_little_fuul"));
        songsListStyle.starHalf = NinePatchDrawables.createRegionDrawable(atlas.findRegion("finish_stars_little_middle"));
        songsListStyle.progressDisabled = NinePatchDrawables.createRegionDrawable(atlas.findRegion("gray_oval"));
        songsListStyle.progressRing = new ProgressRing(atlas.findRegion("blue_oval"));
        songsListStyle.starSize = new Vector2(starSmallItem.getWidth(), starSmallItem.getHeight());
        songsListStyle.setCardHeight(adLabel.getHeight());
        songsListStyle.setCardWidth(adLabel.getWidth());
        songsListStyle.instagramBg = NinePatchDrawables.createRegionDrawable(atlas.findRegion("ic_dialog_promo_instagram"));
        songsListStyle.reviewUsBg = NinePatchDrawables.createRegionDrawable(atlas.findRegion("bg_stars"));
        songsListStyle.reviewUsBtnImage = NinePatchDrawables.createRegionDrawable(atlas.findRegion("btn_stars"));

        // widths are corrected by the ratio of the design aspect to the screen aspect
        Vector2 screenSize = new Vector2(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // The design aspect is divided by the real screen aspect, both taken from pixel sizes. For
        // example, a design aspect of 2 on a 2500×1000 screen (aspect 2.5) gives 0.8, so a
        // 1000-wide header becomes 1250 wide. Only widths are corrected; heights stay as in the
        // layout.
        float aspectScale = BaseGame.screenWidth / BaseGame.screenHeight / (screenSize.x * 1.0f / screenSize.y * 1.0f);

        EvmeVoSongsPanel.EvmeVoSongsPanelStyle panelStyle = new EvmeVoSongsPanel.EvmeVoSongsPanelStyle();
        panelStyle.font = getFont(dialogHeaderLabel, game.songsCharset);
        panelStyle.fontColor = Color.WHITE;
        panelStyle.headerSize = new Vector2(dialogHeader.getWidth() / aspectScale, dialogHeader.getHeight());
        // The list area's height excludes the header, so header and list together keep the
        // dialog's layout height.
        panelStyle.dialogSize = new Vector2(songDialog.getWidth() / aspectScale, songDialog.getHeight() - dialogHeader.getHeight());
        panelStyle.headerBackground = NinePatchDrawables.createTintedFromAtlas(dialogHeader, atlas, ChordsModeScreen.TRANSLUCENT_WHITE);
        panelStyle.background = NinePatchDrawables.createFromAtlas(dialogListBg, atlas);
        panelStyle.buttonDrawable = NinePatchDrawables.createRegionDrawableFromAtlas(dialogCloseBtn, atlas);
        panelStyle.buttonX = dialogCloseBtn.getX();
        panelStyle.title = game.localizedText("mode_chords_song_list_play_songs");
        panelStyle.playIcon = NinePatchDrawables.createRegionDrawableFromAtlas(tutorialIcon, atlas);
        panelStyle.playButtonBackground = NinePatchDrawables.createTintedFromAtlas(dialogTutorialDrawable, atlas, ChordsModeScreen.SEMI_WHITE);
        panelStyle.unlockButtonBackground = NinePatchDrawables.createTintedFromAtlas(removeAdsDrawable, atlas, ChordsModeScreen.ORANGE);
        panelStyle.unlockText = game.localizedText("mode_chords_song_list_unlock_all");

        SongListItemView.TextParams texts = new SongListItemView.TextParams();
        texts.bundleSong = game.localizedText("mode_chords_song_list_bundle_song");
        texts.freeUnlock = game.localizedText("mode_chords_song_list_free");
        texts.highscore = game.localizedText("mode_chords_song_list_highscore");
        texts.lock = game.localizedText("mode_chords_song_list_lock");
        texts.setNew(game.localizedText("mode_chords_song_list_new"));
        texts.play = game.localizedText("mode_chords_song_list_play");
        texts.promoLabelNew = game.localizedText("cross_promo_songs_new");

        EvmeVoSongsPanel res = new EvmeVoSongsPanel(panelStyle, texts, songsListStyle, game.presenter, game.inputHandler2);
        res.setListener(game.inputHandler2);
        // The start y of −height places the panel's top at the bottom edge, and the end position
        // centers it in the world.
        res.setStartPosition((screenWidth() - res.getWidth()) * 0.5f, -res.getHeight());
        res.setEndPosition((screenWidth() - res.getWidth()) * 0.5f, (screenHeight() - res.getHeight()) * 0.5f);
        return res;
    }

    /**
     * Builds the stop button with a progress ring drawn from the region named like its up image
     * plus "_progress". It reads progress from inputHandler2 and starts hidden. A touch click
     * stops playback and notifies any active tutorial.
     */
    ProgressButton createProgressBar() {
        TextureAtlas atlas = game.getHud().get();
        SettingsButtonDef stopButton = game.stopBtn;
        TextureRegionDrawable up = NinePatchDrawables.createRegionDrawable(atlas.findRegion(stopButton.getUpRegionName()));
        ProgressRing progressRing = new ProgressRing(atlas.findRegion(stopButton.getUpRegionName() + "_progress"));
        ProgressButton.ProgressButtonStyle style = new ProgressButton.ProgressButtonStyle(up, progressRing);

        ProgressButton res = new ProgressButton(style, new Vector2(stopButton.getWidth(), stopButton.getHeight()));
        res.setPosition(stopButton.getX(), stopButton.getY());
        res.setSize(stopButton.getWidth(), stopButton.getHeight());
        ActorUtilsKt.onTouchClick(res, actor -> onProgressClick(actor));
        res.setProgressSource(game.inputHandler2);
        res.setVisible(false);
        return res;
    }

    /**
     * Builds one strum button per song flag and attaches each flag to the fretboard lanes.
     * Pressing a button starts a strum for its flag, and releasing it ends that strum. Hand flags
     * show the hand icon in white, and other flags show the strum icon tinted from a four-entry
     * palette chosen by list index, so any such flag must sit at an index below 4. Buttons are
     * returned in list order, with the last flag placed lowest.
     */
    Button[] createStrummingButtons(List<? extends SongFlag> songFlags) {
        XmlLayoutLoader layout = game.getLayoutFile();
        TextureAtlas atlas = game.getHud().get();

        int count = songFlags.size();
        ButtonDef strummingBtns = (ButtonDef) layout.findActor("strummingBtns");
        ImageModel strummingImage = (ImageModel) layout.findActor("strummingIcon");
        ImageModel strummingHand = (ImageModel) layout.findActor("strummingHand");
        SettingsButtonDef strummingBtn = (SettingsButtonDef) layout.findActor("strummingBtn");
        Button[] res = new Button[count];
        Color[] colors = new Color[]{
                Color.valueOf("FFB74D"),
                Color.valueOf("FF9800"),
                Color.valueOf("F57C00"),
                Color.WHITE
        };
        TextureRegionDrawable upDrawable = NinePatchDrawables.createRegionDrawable(atlas.findRegion(strummingBtn.getUpRegionName()));
        TextureRegionDrawable downDrawable = NinePatchDrawables.createRegionDrawable(atlas.findRegion(strummingBtn.getDownRegionName()));
        TextureRegionDrawable image = NinePatchDrawables.createRegionDrawable(atlas.findRegion(strummingImage.getRegionName()));
        TextureRegionDrawable hand = NinePatchDrawables.createRegionDrawable(atlas.findRegion(strummingHand.getRegionName()));
        // i walks the list backwards while k counts up from zero, so the last flag gets the base
        // y. With 3 flags, index 2 sits at the base, index 1 one step up, and index 0 two steps
        // up.
        for (int i = count - 1, k = 0; i >= 0; i--, k++) {
            final SongFlag flag = songFlags.get(i);
            // Each flag is attached to the lanes before its button exists, so the flag is wired
            // even if the button is never touched.
            flag.attach(game.fretboardModel.getLanes());
            Color color;
            Drawable content;
            if (flag instanceof HandFlag) {
                color = Color.WHITE;
                content = hand;
            } else {
                color = colors[i];
                content = image;
            }
            Actor actor = new Image(content);
            actor.setColor(color);
            final Button button = new Button(upDrawable, downDrawable);
            button.add(actor);
            button.addListener(new InputListener() {

                @Override
                public boolean touchDown(InputEvent event, float x,
                                         float y, int pointer, int button) {
                    game.inputHandler2.onStrumStart(flag);
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y,
                                    int pointer, int button) {
                    game.inputHandler2.onStrumEnd(flag);
                }
            });
            // x is the layout x shifted right by one full world width; y steps by the strummingBtn
            // model's y per slot from the strummingBtns base.
            button.setPosition(strummingBtn.getX() + game.getWorldSize().x, strummingBtns.getY() + strummingBtn.getY() * k);
            res[i] = button;
        }
        return res;
    }

    /**
     * Builds the score multiplier image from the "x2" layout model at its layout position and
     * size; touch is disabled so it never blocks input.
     */
    Actor createMultiplierImage() {
        XmlLayoutLoader layout = game.getLayoutFile();
        TextureAtlas atlas = game.getHud().get();
        ImageModel x2ImageModel = (ImageModel) layout.findActor("x2");
        Drawable drawable = NinePatchDrawables.createRegionDrawableFromAtlas(x2ImageModel, atlas);
        Actor res = new Image(drawable);
        res.setPosition(x2ImageModel.getX(), x2ImageModel.getY());
        res.setSize(x2ImageModel.getWidth(), x2ImageModel.getHeight());
        res.setTouchable(Touchable.disabled);

        return res;
    }

}
