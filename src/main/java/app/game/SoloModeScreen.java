/*
 * Builds and drives the solo-play screen: a fretboard with one string per model count, an optional
 * slider, play, settings and skip buttons, a song-list dialog, a start message and a three-button
 * menu. Each of these can be mirrored for the player's handedness. The constructor injects
 * dependencies, fixes the layout alignment and creates the strings. collectActors lists every
 * texture, atlas, shader and glyph-limited font to load, and populateStage builds actors from
 * them. onSetup makes this screen the controller's listener, and the GameHud overrides mostly
 * forward to a single actor: placing notes on strings, fading and locking buttons, or showing the
 * dialog and menu.
 */
package app.game;

import app.factories.LoaderModule;

import screens.BaseScreen;

import app.input.TouchHandler;

import app.graphics.assets.BitmapFontAsset;
import app.graphics.assets.BitmapFontLoader;
import app.graphics.assets.DistanceFieldShaderAsset;
import app.graphics.assets.ShaderAsset;
import app.graphics.assets.ShapeTextureAsset;

import app.ui4.HighlightButton;
import app.ui4.NotePool;
import app.ui4.ScrollHandle;
import app.ui4.ScrollTrack;
import app.ui4.ShimmerImage;
import app.ui4.SlideMessage;
import app.ui4.SongsList;
import app.ui4.SongsListDialog;
import app.ui4.TiledDrawable2;
import app.ui4.ButtonPanel;
import app.ui4.DistanceFieldShader;

import ui.starrating.ListDialog;

import app.game2.GameScreen;

import app.base2.BaseGame;

import billing2.ScreenHelper;

import app.ui3.ActorUtilsKt;
import app.ui3.AdditionalProductsStorage;
import app.ui3.Product;

import app.chord2.NoteGuitar;

import bratazo.LanviTec;
import bratazo.SongEntry;
import bratazo.SongEntry2;

import guitar.GuitarType;
import guitar.Handedness;
import guitar.StringInfo;

import instrument.GuitarString;

import layout.ActorModel;
import layout.ButtonDef;
import layout.ImageModel;
import layout.LabelDef;
import layout.SettingsButtonDef;

import scene.util.NinePatchDrawables;

import screen.CameraAnchor;

import ui.util.FontUtilsKt;

import util.DisplayRatio;
import util.StringUtil;

import assets.Asset;

import textures.AtlasHolder;
import textures.TextureFile;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class SoloModeScreen extends BaseScreen implements GameHud {

    private static final Color AMBER_COLOR = Color.valueOf("#ff8f00");
    private static final Color LIGHT_BLUE_COLOR = Color.valueOf("#039be5");
    private static final Color BLUE_COLOR = Color.valueOf("#0288d1");
    private static final Color PALE_BLUE_GREY_COLOR = Color.valueOf("#dfe9ef");
    private static final Color WHITE_COLOR = Color.WHITE;
    /**
     * Built from a packed RGBA8888 integer rather than a hex string. It tints the bundle button in
     * the song dialog.
     */
    private static final Color DARK_ORANGE_COLOR = new Color(0xffde5dff);

    /**
     * Optional fretboard piece textures. Each stays null when its layout image has no file name,
     * and createFretRegion then cuts that piece out of the background texture instead.
     */
    private TextureFile fretBodyTexture;
    private TextureFile fretTileTexture;
    private TextureFile fretTileDotTexture;
    private TextureFile fretTileFirstTexture;
    private TextureFile fretTileLastTexture;
    /**
     * Set in collectActors to a 2x2 pale blue-grey shape texture, which createSongDialog stretches
     * into the list background.
     */
    private Asset<Texture> whitePixel;
    private TextureFile playButtonMask;
    private TextureFile playButtonGradient;

    private BitmapFontAsset robotoFont;
    /**
     * Font loaders built in collectActors from only the characters of the texts they must render,
     * so any new text shown with them must also be added to the string passed to buildFont.
     */
    private BitmapFontLoader crossAdLabelFont;
    private BitmapFontLoader gameStartFont;
    private BitmapFontLoader dialogButtonsFont;
    private BitmapFontLoader dialogItemFont;
    private BitmapFontLoader soloMenuFont;

    /**
     * Distance-field shader passed as the third argument to the play button's ShimmerImage.
     */
    private ShaderAsset extraAsset;

    private ImageModel backgroundImage;
    private ImageModel fretBodyImage;
    private ImageModel fretTileImage;
    private ImageModel fretTileDotImage;
    private ImageModel fretTileFirstImage;
    private ImageModel fretTileLastImage;

    private SettingsButtonDef settingsButtonDef;
    private ButtonDef playButtonDef;
    private ButtonDef songDialogDef;

    private ImageModel skipButtonBackground;
    private LabelDef dialogHeaderLabel;
    private LabelDef dialogItemLabel;
    private LabelDef dialogButtonsLabel;
    private LabelDef playButtonLabel;
    private LabelDef skipButtonLabel;
    private LabelDef gameStartLabel;

    /**
     * Actors built in populateStage. skipButton is only put on the stage by showTimer, and dialog,
     * start message and menu attach themselves through their show calls.
     */
    private Button settingsButton;
    private HighlightButton playButton;
    private Button skipButton;
    private NotePool highlightGroup;
    private ScrollTrack fretboard;
    private ScrollHandle slider;
    private SongsListDialog songDialog;
    private SlideMessage gameStartButton;
    private ButtonPanel soloMenu;
    /**
     * Package-private and assigned by nothing in this class. The constructor already reads it
     * after registerEventBus to build the touch handler.
     */
    GameView controller;

    /**
     * Font loaders keyed by font name plus size, with a text key appended for label fonts.
     * collectActors clears and refills it, and findFont reads it.
     */
    private final Map<String, BitmapFontLoader> fontsByKey = new HashMap<>();

    /**
     * One GuitarString per model count, built once in the constructor. The track index passed to
     * showTip, showHint and showNote indexes into this array.
     */
    private final GuitarString[] stringTracks;

    /**
     * Added to the input multiplexer by activateInput and hideIntro, and removed by showBoard.
     */
    private TouchHandler inputProcessor;

    /**
     * The order matters: injection comes first, then alignment and layout models are resolved, and
     * the strings and touch handler are built last from the resulting state.
     */
    public SoloModeScreen(GameScreen game) {
        super(game, new CameraAnchor());
        // Runs ahead of every other call in the constructor, all of which read screen state such
        // as layout, layoutFile, gameState, settingsProvider and controller.
        registerEventBus();
        // Caches the layout models now, because collectActors and populateStage read them later
        // without looking them up again.
        loadAssetRefs();
        stringTracks = createStrings();
        inputProcessor = new TouchHandler(controller, viewport);
    }

    /**
     * Registers one loader per font name and size. A duplicate key is skipped, so two labels
     * sharing a font build it once. The glyph text passed in is the screen name.
     */
    private void addFont(Map<String, BitmapFontLoader> dest, LabelDef def) {
        // Name and size are concatenated without a separator, so for example "Roboto.ttf" and 36
        // give the key "Roboto.ttf36".
        String key = def.getFontName() + def.getFontSize();
        if(!dest.containsKey(key)) {
            BitmapFontLoader loader = FontUtilsKt.buildFont(
                getScreenName(),
                def.getFontName(),
                def.getFontSize()
            );
            dest.put(key, loader);
        }
    }

    /**
     * Like addFont, but the loader's glyphs come from the localized text of textKey. The key is
     * extended with that text key, so the same font can be built separately for different strings.
     */
    private void addLabelFont(
        Map<String, BitmapFontLoader> dest,
        LabelDef def,
        String textKey
    ) {
        // For example "Roboto.ttf", 36 and "solo_mode_play_button" give
        // "Roboto.ttf36solo_mode_play_button", which is exactly what findFont rebuilds.
        String key = def.getFontName() + def.getFontSize() + textKey;
        if(!dest.containsKey(key)) {
            BitmapFontLoader loader = FontUtilsKt.buildFont(
                localizedText(textKey),
                def.getFontName(),
                def.getFontSize()
            );
            dest.put(key, loader);
        }
    }

    /**
     * loadTexture returns null for images without a file, and those must not reach the asset list.
     */
    private void addTextureIfPresent(TextureFile texture, List<Asset> dest) {
        if(texture != null) {
            dest.add(texture);
        }
    }

    /**
     * Wraps the background texture in an Image sized from the "bg" layout model. populateStage
     * calls it only when that model exists.
     */
    private Image createBackground() {
        TextureRegion region = new TextureRegion(menu.get());
        // Every hand setting other than right-handed mirrors the picture horizontally.
        if(Handedness.RIGHT_HANDED != gameState) {
            region.flip(true, false);
        }

        Image background = new Image(region);
        background.setSize(backgroundImage.getWidth(), backgroundImage.getHeight());
        return background;
    }

    /**
     * Builds the scrolling fretboard over the given strings. The track's minimum position is where
     * it starts, and its maximum is the hand-side edge it can scroll to.
     */
    private ScrollTrack createFretboard(GuitarString[] guitarStrings) {
        boolean rightHanded = Handedness.RIGHT_HANDED == gameState;
        ActorModel def = layoutFile.findActor("fretBoard");
        // createFretRegion mirrors each piece horizontally when the player is not right-handed.
        TextureRegion fretBody = createFretRegion(fretBodyTexture, fretBodyImage, rightHanded);
        TextureRegion endFret = createFretRegion(fretTileLastTexture, fretTileLastImage, rightHanded);
        TextureRegion topFret = createFretRegion(fretTileFirstTexture, fretTileFirstImage, rightHanded);
        TextureRegion fret = createFretRegion(fretTileTexture, fretTileImage, rightHanded);
        TextureRegion fretDot = createFretRegion(fretTileDotTexture, fretTileDotImage, rightHanded);

        TextureRegionDrawable body = new TextureRegionDrawable(fretBody);
        TiledDrawable2 fretsBackground = new TiledDrawable2(endFret, topFret, fret, fretDot);

        // The "fretBoard" model's visibility enables or disables both the tiled background and the
        // track itself.
        fretsBackground.setEnabled(def.isVisible());

        float x;
        float y;
        float fortyHandOffset;
        float oneSixtyHandOffset;
        int fortySegments = 11;

        ScrollTrack.TrackStyle style = new ScrollTrack.TrackStyle();
        style.endDrawable = body;
        style.trackDrawable = fretsBackground;
        style.segments = fortySegments;
        // The gap is the same model count that createStrings uses for the number of strings.
        style.gap = settingsProvider.getModelCount();
        style.reversed = rightHanded;

        ScrollTrack fretboard = new ScrollTrack(guitarStrings, style);
        fretboard.setEnabled(def.isVisible());

        Actor fretEnd = fretboard.getEndImage();
        Actor fretCell = fretboard.getTrackImage();

        // Right-handed example with world width 1280, end width 200, cell width 1000 and end
        // offset 40. The scroll offset is 1280-200-40 = 1040, the start x is 1280-1000-40 = 240,
        // and the maximum x is 200.
        if(rightHanded) {
            float handOffset = viewport.getEndOffset();
            fortyHandOffset = getWorldWidth() - fretEnd.getWidth() - handOffset;
            oneSixtyHandOffset = getWorldWidth() - fretCell.getWidth() - handOffset;
            x = oneSixtyHandOffset;
            y = fretCell.getY();

            fretboard.setMinPosition(x, y);
            fretboard.setMaxPosition(fretEnd.getWidth(), y);
        } else {
            float handOffset = viewport.getStartOffset();
            fortyHandOffset = getWorldWidth() - fretEnd.getWidth() - handOffset;
            oneSixtyHandOffset = getWorldWidth() - fretCell.getWidth() - fretEnd.getWidth();
            x = oneSixtyHandOffset;
            y = fretCell.getY();

            fretboard.setMinPosition(x, y);
            fretboard.setMaxPosition(handOffset, y);
        }

        fretboard.setScrollOffset(fortyHandOffset);
        // Places the track at its computed minimum position, so the board always starts from that
        // end.
        fretboard.scrollTo(x, y);
        return fretboard;
    }

    /**
     * Builds the centered menu with restart, track-list and finish buttons, styled with the "krug"
     * region and soloMenuFont.
     */
    private ButtonPanel createSoloMenuPanel() {
        ButtonPanel.PanelStyle style = new ButtonPanel.PanelStyle();
        style.background = NinePatchDrawables.createRegionDrawable(
            hud.findRegion("krug")
        );
        style.font = soloMenuFont.get2();
        style.fontColor = WHITE_COLOR;

        Vector2 ratio = DisplayRatio.getRatio();
        // Compares the screen's pixel aspect with the display ratio. For example, a view aspect of
        // 2.0 against 16:9 (about 1.778) gives a correction of 1.125 and a padding of 14/1.125,
        // about 12.4.
        float viewAspectRatio = BaseGame.screenWidth / BaseGame.screenHeight;
        float screenRatio = ratio.x * 1.0F / ratio.y * 1.0F;
        float ratioCorrection = viewAspectRatio / screenRatio;
        float handOffset = getHandOffset();

        ButtonPanel panel = new ButtonPanel(style);
        panel.setPadding(14.0F / ratioCorrection);
        panel.addButton(
            localizedText("solo_mode_restart_button"),
            this::onRestartClicked
        );
        panel.addButton(
            localizedText("solo_mode_tracklist_button"),
            this::onTracklistClicked
        );
        panel.addButton(
            localizedText("solo_mode_finish_button"),
            this::onFinishClicked
        );
        // Centers the panel in the world and then shifts it by the hand offset, so it follows the
        // aligned side of the viewport.
        panel.setPosition(
            (viewport.getWorldWidth() - panel.getWidth()) * 0.5F + handOffset,
            (getWorldHeight() - panel.getHeight()) * 0.5F
        );
        return panel;
    }

    /**
     * Builds the full-screen start message from the "gameStartImage" nine-patch. Its width adds
     * the hand offset so the message also covers the shifted area.
     */
    private SlideMessage createGameStartButton() {
        ImageModel backgroundName = (ImageModel) layoutFile.findActor("gameStartImage");
        SlideMessage.MessageStyle style = new SlideMessage.MessageStyle();
        style.background = NinePatchDrawables.createFromAtlas(backgroundName, hud.get());
        style.font = gameStartFont.get2();
        style.fontColor = WHITE_COLOR;
        float handOffset = getHandOffset();
        SlideMessage message = new SlideMessage(style);
        message.setSize(
            viewport.getWorldWidth() + handOffset,
            getWorldHeight()
        );
        return message;
    }

    /**
     * Builds the note pool from seven atlas regions named by the hlA to hlG layout models, and
     * draws note text with the distance-field Roboto font and the shader asset stored in
     * preferences.
     */
    private NotePool createHighlightGroup() {
        TextureAtlas atlas = hud.get();
        ImageModel hlA = (ImageModel) layoutFile.findActor("hlA");
        ImageModel hlB = (ImageModel) layoutFile.findActor("hlB");
        ImageModel hlC = (ImageModel) layoutFile.findActor("hlC");
        ImageModel hlD = (ImageModel) layoutFile.findActor("hlD");
        ImageModel hlE = (ImageModel) layoutFile.findActor("hlE");
        ImageModel hlF = (ImageModel) layoutFile.findActor("hlF");
        ImageModel hlG = (ImageModel) layoutFile.findActor("hlG");
        NotePool.NoteStyle style = new NotePool.NoteStyle();
        style.drawableA = new TextureRegionDrawable(atlas.findRegion(hlA.getFileName()));
        style.drawableB = new TextureRegionDrawable(atlas.findRegion(hlB.getFileName()));
        style.drawableC = new TextureRegionDrawable(atlas.findRegion(hlC.getFileName()));
        style.drawableD = new TextureRegionDrawable(atlas.findRegion(hlD.getFileName()));
        style.drawableE = new TextureRegionDrawable(atlas.findRegion(hlE.getFileName()));
        style.drawableF = new TextureRegionDrawable(atlas.findRegion(hlF.getFileName()));
        style.drawableG = new TextureRegionDrawable(atlas.findRegion(hlG.getFileName()));
        style.effect = preferences.get();
        style.font = robotoFont.get();
        return new NotePool(style);
    }

    /**
     * Uses the loaded texture when there is one. Otherwise it cuts the rectangle given by the
     * layout model out of the background texture, truncating each coordinate to int.
     */
    private TextureRegion createFretRegion(TextureFile texture, ActorModel def, boolean rightHand) {
        TextureRegion region = texture != null
            ? new TextureRegion(texture.get())
            : new TextureRegion(
                menu.get(),
                (int) def.getX(),
                (int) def.getY(),
                (int) def.getWidth(),
                (int) def.getHeight()
            );
        // Mirroring is done here, on the region, so every fretboard piece flips consistently with
        // the hand setting.
        if(!rightHand) {
            region.flip(true, false);
        }
        return region;
    }

    /**
     * Builds the play button from up and down nine-patches at the "playBtn" position, with a
     * shimmer overlay and a localized label.
     */
    private HighlightButton createPlayButton() {
        ActorModel buttonDef = playButtonDef;
        ImageModel imageUp = (ImageModel) layoutFile.findActor("playBtnUp");
        ImageModel imageDown = (ImageModel) layoutFile.findActor("playBtnDown");
        Button.ButtonStyle playButtonStyle = new Button.ButtonStyle();
        playButtonStyle.up = NinePatchDrawables.createFromAtlas(imageUp, hud.get());
        playButtonStyle.down = NinePatchDrawables.createFromAtlas(imageDown, hud.get());

        HighlightButton button = new HighlightButton(playButtonStyle);
        button.attachListener(this::onPlayClicked);
        button.setX(buttonDef.getX());
        button.setY(buttonDef.getY());

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        // Requires collectActors to have registered this label and text key through addLabelFont.
        // Otherwise findFont returns null.
        labelStyle.font = findFont(playButtonLabel, "solo_mode_play_button").get2();
        labelStyle.fontColor = WHITE_COLOR;

        // The shimmer combines the gradient and mask textures with the distance-field shader.
        // showIntro and showSettings start and stop it.
        ShimmerImage shimmer = new ShimmerImage(
            playButtonGradient.get(),
            playButtonMask.get(),
            extraAsset.get()
        );

        button.setSheen(shimmer);
        button.addLabel(new Label(localizedText("solo_mode_play_button"), labelStyle));
        return button;
    }

    /**
     * The settings button's up and down regions are named by its SettingsButtonDef. Clicking it
     * goes through onBackKey.
     */
    private Button createSettingsButton() {
        SettingsButtonDef buttonDef = settingsButtonDef;
        Button.ButtonStyle settingsButtonStyle = new Button.ButtonStyle();
        settingsButtonStyle.up = NinePatchDrawables.createRegionDrawable(hud.findRegion(buttonDef.getUpRegionName()));
        settingsButtonStyle.down = NinePatchDrawables.createRegionDrawable(hud.findRegion(buttonDef.getDownRegionName()));

        Button settingsButton = new Button(settingsButtonStyle);
        ActorUtilsKt.onTouchClick(settingsButton, this::onSettingsClicked);

        settingsButton.setX(buttonDef.getX());
        settingsButton.setY(buttonDef.getY());
        return settingsButton;
    }

    /**
     * The skip button's label color is parsed with Color.valueOf from the label model's color
     * string, and its font is looked up the same way as the play button's.
     */
    private Button createSkipButton() {
        ImageModel imageModel = skipButtonBackground;
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = findFont(skipButtonLabel, "solo_mode_skip_button").get2();
        labelStyle.fontColor = Color.valueOf(skipButtonLabel.getColor());

        Label label = new Label(localizedText("solo_mode_skip_button"), labelStyle);
        Button button = new Button(NinePatchDrawables.createFromAtlas(imageModel, hud.get()));

        ActorUtilsKt.onTouchClick(button, this::onSkipClicked);

        button.setPosition(imageModel.getX(), imageModel.getY());
        button.add(label);
        return button;
    }

    /**
     * Builds the slider knob and background. It reads the fretboard's scroll offset, so it must
     * run after createFretboard.
     */
    private ScrollHandle createSlider() {
        boolean rightHanded = Handedness.RIGHT_HANDED == gameState;
        ImageModel sliderBgDef = (ImageModel) layoutFile.findActor("sliderBg");
        ImageModel sliderKnobDef = (ImageModel) layoutFile.findActor("sliderKnob");

        String sliderBgName = sliderBgDef.getFileName();
        // The guitar type selects a background variant by suffix. For example "sliderBg" becomes
        // "sliderBg_electro" for ELECTRIC. Other types keep the base name.
        if(GuitarType.ELECTRIC == settingsProvider) {
            sliderBgName += "_electro";
        } else if(GuitarType.DISTORTION == settingsProvider) {
            sliderBgName += "_distortion";
        }

        TextureRegion sliderBg = hud.findRegion(sliderBgName);
        TextureAtlas.AtlasRegion sliderKnob = hud.findRegion(sliderKnobDef.getFileName());
        ScrollHandle.HandleStyle sliderStyle = new ScrollHandle.HandleStyle();
        sliderStyle.startDrawable = NinePatchDrawables.createRegionDrawable(sliderBg);
        sliderStyle.endDrawable = NinePatchDrawables.createRegionDrawable(sliderKnob);
        sliderStyle.reversed = rightHanded;
        ScrollHandle slider = new ScrollHandle(sliderStyle);

        // Centers the slider within the fretboard's scroll span. For example, an offset of 1040, a
        // slider width of 300 and a hand offset of 200 give x = 200 + (1040-300)/2 = 570, on the
        // bottom edge.
        float unit = fretboard.getScrollOffset();
        float handOffset = rightHanded ? fretboard.getEndImage().getWidth() : viewport.getStartOffset();

        slider.setPosition(
            handOffset + (unit - slider.getWidth()) * 0.5F,
            0.0F
        );

        // The knob starts at the maximum end for right-handed play and at the minimum end
        // otherwise, where the background region is also mirrored.
        if(rightHanded) {
            slider.moveHandleTo(slider.getMaxPosition().x, slider.getMaxPosition().y);
        } else {
            slider.moveHandleTo(slider.getMinPosition().x, slider.getMinPosition().y);
            sliderBg.flip(true, false);
        }

        return slider;
    }

    /**
     * Builds the song-list dialog from about a dozen layout models. The list style covers rows,
     * buttons and promo cells, and the dialog style covers the header, size and close button.
     */
    private SongsListDialog createSongDialog() {
        ActorModel modelDialog = songDialogDef;
        ActorModel modelItem = layoutFile.findActor("dialogItem");
        ImageModel modelHeader = (ImageModel) layoutFile.findActor("dialogHeader");
        ImageModel modelBg = (ImageModel) layoutFile.findActor("dialogListBg");
        ImageModel modelBtnUnlock = (ImageModel) layoutFile.findActor("dialogImageUnlock");
        ImageModel modelVideoIcon = (ImageModel) layoutFile.findActor("dialogIconUnlock");
        ImageModel modelBtnLearn = (ImageModel) layoutFile.findActor("dialogImageLearn");
        ImageModel modelBtnPlay = (ImageModel) layoutFile.findActor("dialogImagePlay");
        ImageModel modelSeparator = (ImageModel) layoutFile.findActor("dialogImageSeparator");
        ImageModel modelCloseBtn = (ImageModel) layoutFile.findActor("dialogCloseBtn");
        ImageModel modelPromoBgAd = (ImageModel) layoutFile.findActor("dialogImagePromoBg");
        ImageModel modelPromoBtnAd = (ImageModel) layoutFile.findActor("dialogImagePromoBtn");
        ImageModel modelPromoKaraokeIcon = (ImageModel) layoutFile.findActor("dialogIconPromoKaraoke");
        ImageModel modelPromoGuitarIcon = (ImageModel) layoutFile.findActor("dialogIconPromoGuitarPlay");
        ImageModel modelPromoOtherIcon = (ImageModel) layoutFile.findActor("dialogIconPromoBeatMakerStar");
        ImageModel modelGetBundleIcon =  (ImageModel) layoutFile.findActor("bundleLabelIcon");
        LabelDef modelCrossAdLabel = (LabelDef)layoutFile.findActor("crossAdLabel");


        TextureAtlas atlas = hud.get();

        SongsList.SongsListStyle style2 = new SongsList.SongsListStyle();
        style2.itemHeight = modelItem.getHeight();
        style2.nameFont = dialogItemFont.get2();
        style2.buttonsFont = dialogButtonsFont.get2();
        style2.nameTextColor = Color.BLACK;
        style2.buttonTextColor = WHITE_COLOR;
        style2.freeUnlockButtonDrawable = NinePatchDrawables.createTintedFromAtlas(modelBtnUnlock, atlas, AMBER_COLOR);
        style2.background3 = NinePatchDrawables.createFromAtlas(modelPromoBgAd, atlas);
        style2.crossGuitarBg = NinePatchDrawables.createRegionDrawableFromAtlas(modelPromoGuitarIcon, atlas);
        style2.crossKaraokeBg = NinePatchDrawables.createRegionDrawableFromAtlas(modelPromoKaraokeIcon, atlas);
        style2.adLabelBackground = NinePatchDrawables.createPatch(atlas.findRegion("ad_bg"), 9,9,3,9);
        style2.adLabelBackground = NinePatchDrawables.createPatch(atlas.findRegion("ad_bg"), 9,9,3,9);
        style2.adLabelFont =  crossAdLabelFont.get2();
        style2.crossBmsBg = NinePatchDrawables.createRegionDrawableFromAtlas(modelPromoOtherIcon, atlas);
        style2.promoButtonDrawable = NinePatchDrawables.createTintedFromAtlas(modelPromoBtnAd, atlas, WHITE_COLOR);
        style2.playButtonDrawable = NinePatchDrawables.createTintedFromAtlas(modelBtnPlay, atlas, LIGHT_BLUE_COLOR);
        style2.learnButtonDrawable = NinePatchDrawables.createTintedFromAtlas(modelBtnLearn, atlas, BLUE_COLOR);
        style2.bundleButtonDrawable = NinePatchDrawables.createTintedFromAtlas(modelGetBundleIcon, atlas,  DARK_ORANGE_COLOR);
        style2.bundleButtonTextColor = style2.nameTextColor;
        style2.watchVideoIcon = NinePatchDrawables.createRegionDrawableFromAtlas(modelVideoIcon, atlas);
        style2.separator = NinePatchDrawables.createFromSpec(atlas.findRegion(modelSeparator.getFileName()), modelSeparator);
        // Stretches the 2x2 pale texture to the dialog width and one item height for the list
        // background.
        style2.background = NinePatchDrawables.createFromTexture(whitePixel.get(), 0, 0, 0, 0, (int) modelDialog.getWidth(), (int) modelItem.getHeight());
        style2.itemPaddingLeft = new Vector2(modelItem.getPaddingLeft(), 0);
        style2.itemPaddingRight = new Vector2(modelItem.getPaddingRight(), 0);

        // The cross-promo ad label's height and width become the list style's vertical and
        // horizontal offsets.
        style2 .setVerticalOffset(modelCrossAdLabel.getHeight());
        style2 .setHorizontalOffset(modelCrossAdLabel.getWidth());

        // Uses the same aspect correction as the solo menu. Widths are divided by it and heights
        // are left alone.
        Vector2 ratio = DisplayRatio.getRatio();
        float viewAspectRatio = BaseGame.screenWidth / BaseGame.screenHeight;
        float screenRatio = ratio.x * 1.0F / ratio.y * 1.0F;
        float ratioCorrection = viewAspectRatio / screenRatio;

        ListDialog.DialogStyle style = new ListDialog.DialogStyle();
        style.font = findFont(dialogHeaderLabel, "solo_mode_dialog_title").get2();
        style.fontColor = style2.buttonTextColor;
        style.headerSize = new Vector2(modelHeader.getWidth() / ratioCorrection, modelHeader.getHeight());
        // The dialog body height excludes the header, so the header plus the body matches the
        // "songDialog" model's height.
        style.dialogSize = new Vector2(modelDialog.getWidth() / ratioCorrection, modelDialog.getHeight() - modelHeader.getHeight());
        style.headerBackground = NinePatchDrawables.createFromAtlas(modelHeader, atlas);
        style.background = NinePatchDrawables.createFromAtlas(modelBg, atlas);
        style.buttonDrawable = NinePatchDrawables.createRegionDrawableFromAtlas(modelCloseBtn, atlas);
        style.buttonX = modelCloseBtn.getX();
        style.title = localizedText("solo_mode_dialog_title");

        SongsList.SongsListParams params = new SongsList.SongsListParams();
        params.setTextLearn(localizedText("solo_mode_dialog_learn_button"));
        params.setTextPlay(localizedText("solo_mode_dialog_play_button"));
        params.setTextUnlock(localizedText("solo_mode_dialog_unlock_button"));
        params.setTextHiddenSong(localizedText("solo_mode_dialog_hidden_song"));
        params.setTextNew(localizedText("cross_promo_songs_new"));


        SongsListDialog dialog = new SongsListDialog(style, style2, params, presenter);

        // Song-list events go to the controller, and the close button goes to onDialogClicked.
        dialog.setListener(controller);
        dialog.setCloseListener(this::onDialogClicked);

        float handOffset = getHandOffset();

        // Starts one unit below the bottom edge, fully off screen, and slides to a centered end
        // position that is lifted by half a unit.
        dialog.setStartPosition(
            (viewport.getWorldWidth() - dialog.getWidth()) * 0.5F + handOffset,
            -dialog.getHeight() - ScreenHelper.getUnitSize()
        );

        dialog.setEndPosition(
            (viewport.getWorldWidth() - dialog.getWidth()) * 0.5F + handOffset,
            (getWorldHeight() - dialog.getHeight() - ScreenHelper.getUnitSize()) * 0.5F
        );

        return dialog;
    }

    /**
     * Stacks one string per model count, each as wide as the world and starting at the "string"
     * model's x.
     */
    private GuitarString[] createStrings() {
        ButtonDef stringTrackDef = (ButtonDef) layoutFile.findActor("strings");
        ActorModel stringTrackItemDef = layoutFile.findActor("string");
        List<NoteGuitar> notes = game.notesData.getChordList();
        int count = settingsProvider.getModelCount();
        float stringHeight = stringTrackItemDef.getHeight();
        float mainWidth = stringTrackItemDef.getX();
        // Centers the stack vertically in the "strings" box. For example, a height of 300, string
        // height 40 and count 6 give (300-40*5)/2 = 50, so the strings sit at y + 50, y + 90 and
        // so on up to y + 250.
        float offset = (stringTrackDef.getHeight() - stringHeight * (count - 1)) / 2;
        float mainHeight = stringTrackDef.getY() + offset;
        GuitarString[] strings = new GuitarString[count];
        for(int i = 0; i < count; i++) {
            StringInfo track = new StringInfo();
            track.index = i;
            track.position = new Vector2(mainWidth, mainHeight + i * stringHeight);
            track.size = new Vector2(getWorldWidth(), stringHeight);
            // The chord list must hold at least count notes. String i takes note i.
            track.note = notes.get(i);
            GuitarString guitarString = new GuitarString(track);

            GameScreen gameScreen = game;
            // Each string reports to the game screen's lifecycleListener, not to this screen.
            guitarString.setListener(gameScreen.lifecycleListener);
            strings[i] = guitarString;
        }
        return strings;
    }

    /**
     * Returns null for a missing model or an empty file name. Otherwise the path is gfx/mode_solo/
     * followed by the resource path, the file name and .png.
     */
    private TextureFile loadTexture(ImageModel def, AssetManager manager) {
        return def != null && !StringUtil.isEmpty(def.getFileName())
            ? new TextureFile(
                manager,
                "gfx/mode_solo/" +
                settingsProvider.getResPath() +
                def.getFileName() +
                ".png"
            )
            : null;
    }

    /**
     * Only finds loaders registered by addLabelFont, because addFont keys lack the text key. Any
     * other lookup returns null.
     */
    private BitmapFontLoader findFont(LabelDef def, String textKey) {
        return fontsByKey.get(def.getFontName() + def.getFontSize() + textKey);
    }

    /**
     * Uses the alignment that loadAssetRefs settled. With bit 8 clear it returns the viewport's
     * start offset, and with bit 8 set it returns the negated end offset.
     */
    private float getHandOffset() {
        return (layout.getAlign() & 8) == 0
            ? viewport.getStartOffset()
            : -viewport.getEndOffset();
    }

    private void loadAssetRefs() {
        // If neither bit 8 nor bit 16 is set, the value stays as it is. Bit 8 is checked first,
        // and either branch replaces the whole value, dropping other bits: 10 (8|2) becomes 16 for
        // a left-handed player and 8 otherwise.
        int layoutAlignment = layout.getAlign();

        // Alignment flags 8 and 16 are chosen to match the player's handedness
        if((layoutAlignment & 8) != 0) {
            layoutAlignment = Handedness.RIGHT_HANDED == gameState
                ? 8
                : 16;
        } else if((layoutAlignment & 16) != 0) {
            layoutAlignment = Handedness.RIGHT_HANDED != gameState
                ? 8
                : 16;
        }

        // Stored on both layout and viewport so that getHandOffset and the viewport's offsets
        // agree.
        layout.setAlign(layoutAlignment);
        viewport.setAlignFlags(layoutAlignment);

        backgroundImage = (ImageModel) layoutFile.findActor("bg");
        fretBodyImage = (ImageModel) layoutFile.findActor("fretBody");
        fretTileImage = (ImageModel) layoutFile.findActor("fretTile");
        fretTileDotImage = (ImageModel) layoutFile.findActor("fretTileDot");
        fretTileFirstImage = (ImageModel) layoutFile.findActor("fretTileFirst");
        fretTileLastImage = (ImageModel) layoutFile.findActor("fretTileLast");
        settingsButtonDef = (SettingsButtonDef) layoutFile.findActor("settingsBtn");
        playButtonDef = (ButtonDef) layoutFile.findActor("playBtn");
        skipButtonBackground = (ImageModel) layoutFile.findActor("skipBtnBg");
        songDialogDef = (ButtonDef) layoutFile.findActor("songDialog");
        dialogButtonsLabel = (LabelDef) layoutFile.findActor("dialogButtonsLabel");
        dialogHeaderLabel = (LabelDef) layoutFile.findActor("dialogHeaderLabel");
        playButtonLabel = (LabelDef) layoutFile.findActor("playBtnLabel");
        dialogItemLabel = (LabelDef) layoutFile.findActor("dialogItemLabel");
        skipButtonLabel = (LabelDef) layoutFile.findActor("skipBtnLabel");
        gameStartLabel = (LabelDef) layoutFile.findActor("gameStartLabel");
    }

    /**
     * The click handlers ignore the clicked actor and forward to one controller call each. The
     * controller decides what that call does.
     */
    private void onRestartClicked(Actor button) {
        controller.showLoading();
    }

    private void onTracklistClicked(Actor button) {
        controller.clearBoard();
    }

    private void onFinishClicked(Actor button) {
        controller.updateScore();
    }

    private void onPlayClicked(Actor button) {
        controller.onLevelEnd();
    }

    /**
     * The settings button reuses the back-key handling, including its controller.isActive check.
     */
    private void onSettingsClicked(Actor button) {
        onBackKey();
    }

    private void onSkipClicked(Actor button) {
        controller.showResults();
    }

    private void onDialogClicked(Actor button) {
        controller.hideHints();
    }

    /**
     * Builds a component with a new LoaderModule and injects this screen.
     */
    private void registerEventBus() {
        game.getComponent().hud(new LoaderModule()).inject(this);
    }

    @Override
    public void showMenu() {
        // Uses one of the two texts baked into gameStartFont. flashError uses the other.
        gameStartButton.showMessage(localizedText("solo_mode_start_play"), stage);
    }

    @Override
    public void showIntro() {
        playButton.startSheen();
    }

    @Override
    public void hideIntro() {
        // The contains check keeps repeated calls from adding the same processor twice.
        if(!multiplexer.getProcessors().contains(inputProcessor, false)) {
            multiplexer.addProcessor(inputProcessor);
        }
    }

    @Override
    protected void onSetup() {
        // Makes this screen the controller's listener. activateInput removes it again.
        super.onSetup();
        controller.setListener(this);
    }

    @Override
    public void showTimer() {
        // Puts the skip button on the stage. playSound takes it off again.
        stage.addActor(skipButton);
    }

    @Override
    public void hideTimer() {
        // Undoes showCountdown: both buttons take touches again and fade back to full opacity over
        // 0.12 seconds.
        settingsButton.setTouchable(Touchable.enabled);
        settingsButton.addAction(alpha(1, 0.12F));
        playButton.setTouchable(Touchable.enabled);
        playButton.addAction(alpha(1, 0.12F));
    }

    @Override
    public void showBoard() {
        // Stops fretboard touches until activateInput or hideIntro adds the processor again.
        multiplexer.removeProcessor(inputProcessor);
    }

    @Override
    public void showTip(String text, int track, int offset) {
        // track must be a valid index into stringTracks. The note is drawn in the CURRENT state,
        // while showHint uses NORMAL and showNote uses NEXT.
        fretboard.layoutItem(highlightGroup.obtain(), text, stringTracks[track], offset, NotePool.NoteState.CURRENT);
    }

    @Override
    public void showCountdown() {
        // Locks the settings and play buttons and fades them to half opacity over 0.12 seconds.
        settingsButton.setTouchable(Touchable.disabled);
        settingsButton.addAction(alpha(0.5F, 0.12F));
        playButton.setTouchable(Touchable.disabled);
        playButton.addAction(alpha(0.5F, 0.12F));
    }

    @Override
    public Vector2 getStringPosition(int track) {
        return fretboard.computeSnapTarget(track);
    }

    @Override
    public void flashError() {
        gameStartButton.showMessage(localizedText("solo_mode_start_learn"), stage);
    }

    @Override
    protected boolean onBackKey() {
        // Always consumes the key by returning true. It navigates back only while the controller
        // is not active.
        if(!controller.isActive()) {
            game.navigator.goBack();
        }
        return true;
    }

    @Override
    public void syncHandle(float previousPosition, float delta) {
        // Both checks are needed: the slider exists only when the layout has a "slider" model, and
        // neither actor exists before populateStage.
        if(slider != null) {
            slider.syncToTrack(previousPosition, delta);
        }
        if(fretboard != null) {
            fretboard.scrollTo(previousPosition, delta);
        }
    }

    @Override
    public void playSound() {
        skipButton.remove();
    }

    @Override
    public void hideCursor() {
        // Clears the note pool's actors through clear2.
        highlightGroup.clear2();
    }

    @Override
    public boolean isMuted() {
        // True exactly when the game context is an AdditionalProductsStorage, the same test
        // hidePause uses.
        return game.context instanceof AdditionalProductsStorage;
    }

    @Override
    public void showHint(String text, int track, int offset) {
        fretboard.layoutItem(highlightGroup.obtain(), text, stringTracks[track], offset, NotePool.NoteState.NORMAL);
    }

    @Override
    public void clearHints() {
        // Shows the solo menu on the stage. showScore hides it.
        soloMenu.show(stage);
    }

    @Override
    public void activateInput() {
        super.activateInput();
        // The touch handler must receive the fretboard before it joins the multiplexer, so touches
        // can scroll the board.
        inputProcessor.attach(fretboard);
        multiplexer.addProcessor(inputProcessor);
        controller.removeListener(this);
    }

    @Override
    public void setVolume(float duration) {
        // Stage.addAction targets the root, so clearing the root's actions cancels any earlier
        // pending sequence, along with any other root action. With a duration of 3 the buttons
        // lock, wait 3 seconds and then unlock.
        stage.getRoot().clearActions();
        stage.addAction(
            sequence(
                run(this::showCountdown),
                delay(duration),
                run(this::hideTimer)
            )
        );
    }

    @Override
    protected void populateStage(Stage stage) {
        // The background is added first, so it is drawn beneath everything else.
        if(backgroundImage != null) {
            stage.addActor(createBackground());
        }

        // The fretboard must exist before createSlider. The skip button, highlight group, dialog,
        // start message and menu are built here but attached later.
        fretboard = createFretboard(stringTracks);
        settingsButton = createSettingsButton();
        playButton = createPlayButton();
        skipButton = createSkipButton();
        highlightGroup = createHighlightGroup();
        songDialog = createSongDialog();
        gameStartButton = createGameStartButton();
        soloMenu = createSoloMenuPanel();
        stage.addActor(fretboard);

        // The slider is built only when the layout has a "slider" model, and it is linked to the
        // fretboard so the two move together.
        if(layoutFile.findActor("slider") != null) {
            slider = createSlider();
            slider.setTrack(fretboard);
            stage.addActor(slider);
        }

        stage.addActor(settingsButton);
        stage.addActor(playButton);
        // Only LEFT_HANDED counts as reversed, which is passed to setActorsVisible for each
        // button.
        boolean reverse = Handedness.LEFT_HANDED == gameState;
        setActorsVisible(reverse, settingsButton);
        setActorsVisible(reverse, playButton);
        setActorsVisible(reverse, skipButton);
    }

    @Override
    public void showChords(List<SongEntry> entries) {
        songDialog.show(stage, entries);
    }

    @Override
    public void resetBoard() {
        playButton.startPulse();
    }

    @Override
    public void onSizeChanged(int widthDiff, int heightDiff) {
        // Only portrait layouts react. Each y is recomputed from its layout model, not from the
        // current value, so repeated calls do not add up.
        if(game.config.isPortrait()) {
            if(settingsButton != null) {
                settingsButton.setY(settingsButtonDef.getY() - heightDiff);
            }

            if(playButton != null) {
                playButton.setY(playButtonDef.getY() - heightDiff);
            }

            if(skipButton != null) {
                skipButton.setY(skipButtonBackground.getY() - heightDiff);
            }

            float handOffset = getHandOffset();

            if(songDialog != null) {
                // Unlike createSongDialog, these positions leave out the unit size. Both start and
                // end keep the hand offset.
                songDialog.setStartPosition(
                    (viewport.getWorldWidth() - songDialog.getWidth()) * 0.5F + handOffset,
                    -songDialog.getHeight()
                );

                songDialog.setEndPosition(
                    (viewport.getWorldWidth() - songDialog.getWidth()) * 0.5F + handOffset,
                    (getWorldHeight() - songDialog.getHeight() - heightDiff) * 0.5F
                );
            }
        }
    }

    @Override
    public void showTitle(String title) {
        // Frees the pooled notes that match the given text.
        highlightGroup.freeMatching(title);
    }

    @Override
    protected void collectActors(List<Asset> dest) {
        AssetManager manager = game.assets;
        // Clearing first lets repeated calls rebuild every label font from the current localized
        // texts.
        fontsByKey.clear();
        // Assigns the inherited hud, preferences and menu fields, which the create methods read
        // once loading is done.
        hud = new AtlasHolder(manager, "gfx/mode_solo/atlas.pack");
        preferences = new DistanceFieldShaderAsset();
        robotoFont = new BitmapFontAsset("fonts/roboto_36_df.fnt", "fonts/roboto_36_df.png");
        extraAsset = new DistanceFieldShader();
        playButtonMask = new TextureFile(manager, "gfx/btn_play_mask.png");
        playButtonGradient = new TextureFile(manager, "gfx/btn_play_gradient.png");
        fretBodyTexture = loadTexture(fretBodyImage, manager);
        fretTileTexture = loadTexture(fretTileImage, manager);
        fretTileDotTexture = loadTexture(fretTileDotImage, manager);
        fretTileFirstTexture = loadTexture(fretTileFirstImage, manager);
        fretTileLastTexture = loadTexture(fretTileLastImage, manager);
        // The background texture goes into menu, which createFretRegion also cuts from when a
        // piece texture is missing.
        menu = loadTexture(backgroundImage, manager);

        // A 2x2 pale blue-grey texture kept in whitePixel for the dialog list background.
        ShapeTextureAsset whiteLoader = new ShapeTextureAsset(
            new Rectangle(0.0F, 0.0F, 2.0F, 2.0F),
            PALE_BLUE_GREY_COLOR
        );

        whitePixel = whiteLoader;
        dest.add(whiteLoader);

        dest.add(hud);
        dest.add(preferences);
        dest.add(robotoFont);
        dest.add(extraAsset);
        dest.add(playButtonMask);
        dest.add(playButtonGradient);
        addTextureIfPresent(fretBodyTexture, dest);
        addTextureIfPresent(fretTileTexture, dest);
        addTextureIfPresent(fretTileDotTexture, dest);
        addTextureIfPresent(fretTileFirstTexture, dest);
        addTextureIfPresent(fretTileLastTexture, dest);
        addTextureIfPresent(menu, dest);
        // Reads label models cached by loadAssetRefs, so that must have run first.
        addFont(fontsByKey, dialogItemLabel);
        addFont(fontsByKey, dialogButtonsLabel);
        addLabelFont(fontsByKey, playButtonLabel, "solo_mode_play_button");
        addLabelFont(fontsByKey, dialogHeaderLabel, "solo_mode_dialog_title");
        addLabelFont(fontsByKey, skipButtonLabel, "solo_mode_skip_button");

        // Holds the glyphs for both start texts, which showMenu and flashError show with the same
        // font.
        gameStartFont = FontUtilsKt.buildFont(
            localizedText("solo_mode_start_learn") + localizedText("solo_mode_start_play"),
            gameStartLabel.getFontName(),
            gameStartLabel.getFontSize()
        );

        String playText = localizedText("solo_mode_dialog_play_button");
        String learnText = localizedText("solo_mode_dialog_learn_button");
        String unlockText = localizedText("solo_mode_dialog_unlock_button");
        String newText = localizedText("cross_promo_songs_new");
        LanviTec.Companion companion = LanviTec.Companion;
        // The row button font covers the four localized button texts plus the joined action keys
        // and subtitles from LanviTec.
        dialogButtonsFont = FontUtilsKt.buildFont(
            playText +
            learnText +
            unlockText +
            newText +
            joinStrings(companion.getActionKeys()) +
            joinStrings(companion.getSubtitles()),
            dialogButtonsLabel.getFontName(),
            dialogButtonsLabel.getFontSize()
        );

        // The row name font covers the Latin letters, the hidden-song text, the joined LanviTec
        // titles and a hyphen.
        String lettersAndNumberMagicStrings = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        String hiddenSongText = localizedText("solo_mode_dialog_hidden_song");
        dialogItemFont = FontUtilsKt.buildFont(
            lettersAndNumberMagicStrings +
            hiddenSongText +
            joinStrings(companion.getTitles()) +
            "-",
            dialogItemLabel.getFontName(),
            dialogItemLabel.getFontSize()
        );

        // The menu font uses a fixed font file and size 36 instead of a layout model.
        soloMenuFont = FontUtilsKt.buildFont(
            localizedText("solo_mode_restart_button") +
            localizedText("solo_mode_tracklist_button") +
            localizedText("solo_mode_finish_button"),
            "Roboto-Light.ttf",
            36
        );

        LabelDef modelCrossAdLabel = (LabelDef)layoutFile.findActor("crossAdLabel");

        crossAdLabelFont = FontUtilsKt.buildFont(
        localizedText("cross_promo_songs_ad_label_title"),
                modelCrossAdLabel.getFontName(),
                modelCrossAdLabel.getFontSize()
        );

        // Each built loader goes into the load list, including every font in fontsByKey.
        dest.add(gameStartFont);
        dest.add(dialogButtonsFont);
        dest.add(dialogItemFont);
        dest.add(soloMenuFont);
        dest.addAll(fontsByKey.values());
        dest.add(crossAdLabelFont);

    }

    @Override
    public void showScore() {
        // Counterpart of clearHints.
        soloMenu.hide();
    }

    @Override
    public void hide() {
        super.hide();
        // Cleared after the base hide, so a later onSizeChanged skips the settings button.
        settingsButton = null;
    }

    @Override
    public float getSpeed() {
        // Returns the dialog list's scroll y.
        return songDialog.getScrollY();
    }

    @Override
    public void hideScore() {
        // Closes the song dialog, passing null to hide.
        songDialog.hide(null);
    }

    @Override
    public void runOnUpdate(Runnable callback) {
        // Reenables the play button and fades it in over 0.12 seconds. A non-null callback runs
        // only after the fade ends.
        playButton.setTouchable(Touchable.enabled);
        Action fadeIn = alpha(1.0F, 0.12F);
        playButton.addAction(
            callback != null
                ? sequence(fadeIn, run(callback))
                : fadeIn
        );
    }

    @Override
    public void showSettings() {
        // Stops both effects on the play button, the shimmer and the pulse.
        playButton.stopSheen();
        playButton.clearPulse();
    }

    @Override
    public void showLesson(SongEntry2 entry) {
        songDialog.updateItem(entry);
    }

    @Override
    public void setTempo(float offset) {
        // Passes the offset to the dialog's list scroll.
        songDialog.setScrollOffset(offset);
    }

    @Override
    public BaseScreen.ScreenType getScreenType() {
        return BaseScreen.ScreenType.SOLO_MODE;
    }

    @Override
    public void pause() {
        // The controller is refreshed before the base screen pauses.
        controller.refresh();
        super.pause();
    }

    @Override
    public void showNote(String text, int track, int offset) {
        fretboard.layoutItem(highlightGroup.obtain(), text, stringTracks[track], offset, NotePool.NoteState.NEXT);
    }

    @Override
    public boolean isPaused() {
        // Reports whether the song dialog is showing.
        return songDialog.isShown();
    }

    @Override
    public void showPause() {
        playButton.setTouchable(Touchable.disabled);
        // Hides the play button fully and blocks touches. runOnUpdate is what brings it back.
        playButton.addAction(alpha(0.0F, 0.12F));
    }

    @Override
    public void hidePause() {
        // The product view appears only when the game context is an AdditionalProductsStorage. It
        // gets the amber color as ARGB8888, the controller and this screen's title.
        if(game.context instanceof AdditionalProductsStorage) {
            Product.Companion companion = Product.Companion;
            int color = Color.argb8888(AMBER_COLOR);
            AdditionalProductsStorage storage = (AdditionalProductsStorage) game.context;
            companion.show(stage, color, storage, controller, getScreenType().getTitle());
        }
    }
}
