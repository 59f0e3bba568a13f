/*
 * Builds and runs the chord library screen with libGDX scene2d. collectActors creates the screen's
 * textures, fonts, shape texture and shader as assets, and the create methods later read those
 * fields, so collectActors has to run before populateStage. populateStage builds each actor from a
 * layout model and registers the actors on a shared ChordLibrary by payload type, so a chord
 * change reaches the diagram, label and deck together. The control bar switches between the chord
 * diagram and a set-editing mode. Lifecycle methods (resume, resize, pause, dispose and others)
 * send numeric event codes through game.context, with Extras carrying the handler and the geometry
 * of the chords and sets views.
 */
package screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.HashMap;
import java.util.List;

import analytics4.Analyst;

import app.game2.GameScreen;

import textures.AtlasHolder;
import textures.TextureFile;

import screen.CameraAnchor;

import billing2.ChordLibrary;

import app.label.EllipsisLabel.EllipsisLabelStyle;

import layout.ActorModel;
import layout.ButtonDef;
import layout.ImageModel;

import assets.Asset;

import app.chord2.Chord;
import app.chord2.ChordSet;

import app.graphics.assets.BitmapFontAsset;
import app.graphics.assets.DistanceFieldShaderAsset;
import app.graphics.assets.ShapeTextureAsset;

import app.audio.SoundScheduler;

import app.ripple.FretboardDrawable;
import app.ripple.ItemButton;
import app.ripple.OutlineActor;
import app.ripple.Orientation;
import app.ripple.ToggleStrip;
import app.ripple.ToggleStrip.Bounds;
import app.ripple.ToggleStrip.StripStyle;

import app.config.Extras;

import app.chord.ui.ChordControlBar;
import app.chord.ui.ChordControlBar.ChordControlBarStyle;
import app.chord.ui.ChordDiagram;
import app.chord.ui.ChordDiagram.ChordDiagramStyle;
import app.chord.ui.ChordNameLabel;
import app.chord.ui.FlashImage;
import app.chord.ui.StackedDrawable;
import app.chord.ui.WheelPicker;
import app.chord.ui.WheelPicker.PickerStyle;
import app.chord.ui.WheelPicker.ValueListener;

/**
 * Screen state is split by phase: asset fields are filled in collectActors, the deck actor in
 * populateStage, and the handler, sound scheduler and layout bounds once in the constructor.
 */
public class ChordsLibScreen extends BaseScreen {

    /**
     * Distance-field font assets, bold and regular at sizes 32 and 24; the create methods read
     * them through get().
     */
    private BitmapFontAsset font32b;
    private BitmapFontAsset font24b;
    private BitmapFontAsset font32;
    private BitmapFontAsset font24;
    private TextureFile fretboardTileTexture;
    private TextureFile fretboardHeaderTexture;
    private ShapeTextureAsset blackCircle;

    /**
     * Assigned in populateStage and reset to null in hide; applyChordSelection reads it to change
     * how many deck items must stay checked.
     */
    private ToggleStrip chordDeckView;
    private Analyst analytics;

    /**
     * Created once per screen instance, so populateStage clears its listeners before registering
     * freshly built actors; otherwise listeners from an earlier build would remain attached.
     */
    private final ChordLibrary chordHandler;
    private final SoundScheduler soundPlayer;

    /**
     * Layout models for the chords and sets views; their position, size and visibility are packed
     * into Extras in resume and resize and outlined on desktop.
     */
    private final ActorModel chordsViewBounds;
    private final ActorModel setsViewBounds;

    public ChordsLibScreen(GameScreen game) {
        super(game, new CameraAnchor());
        this.analytics = game.context.getAnalyticsLogger();
        this.chordHandler = new ChordLibrary(game);
        this.soundPlayer = new SoundScheduler(game.lifecycleListener);
        // read attributes
        chordsViewBounds = layoutFile.findActor("chordsView");
        setsViewBounds = layoutFile.findActor("setsView");
    }

    @Override
    protected void populateStage(Stage stage) {
        // init objects
        chordHandler.clearListeners();
        // create actors
        Image background = createBackground();
        Image topDivider = createTopNeckDivider();
        Actor bottomDivider = createBottomNeckDivider();
        WheelPicker rootBar = createRootBar();
        ChordNameLabel chordLabel = createChordLabel();
        chordDeckView = createChordDeck();
        ChordDiagram fretboard = createFretboard();

        {
            // Clip height runs from the bottom divider's y to the top divider's top edge; e.g. top
            // divider at y 600 with height 20 and bottom divider at y 100 gives 520.
            float clipY = topDivider.getY() + topDivider.getHeight() - bottomDivider.getY();
            // The clip starts 100 units left of the fretboard and spans the full world width, so
            // content drawn left of the board is not cut off.
            fretboard.setClipArea(fretboard.getX() - 100f, fretboard.getY(), getWorldWidth(), clipY);
            // The starting position is the upper limit for scrolling.
            fretboard.setMaxOffset(fretboard.getX(), fretboard.getY());
            // The lower limit puts the board's top edge at the top divider's top edge; e.g.
            // divider top 620 and board height 900 give a minimum y of -280, since -280 + 900 =
            // 620.
            fretboard.setMinOffset(fretboard.getX(), topDivider.getY() + topDivider.getHeight() - fretboard.getHeight());
        }

        FlashImage playImage = createPlayImage();
        // Centres the play icon over the fretboard horizontally and in the world vertically; e.g.
        // board x 50 and width 400 with icon width 100 give x = 50 + 150 = 200.
        playImage.setPosition(
            fretboard.getX() + (fretboard.getWidth() - playImage.getWidth()) / 2f,
            (getWorldHeight() - playImage.getHeight()) / 2f
        );

        ChordControlBar controlBar = createNavigationBar();
        controlBar.setListener(new ChordControlBar.ChordControlListener() {
            // One Extras instance is created per listener and reused by every callback, carrying
            // the handler under "helper".
            Extras extras = new Extras().put("helper", chordHandler);

            // Looks up the saved set that matches the current selection and uses its position in
            // the saved list as the payload; indexOf gives -1 when that set is not in the list.
            private void selectCurrentChord() {
                ChordSet chordSet = game.savedChords.find(game.notes.getSelected());
                int chordIndex = game.savedChords.get().indexOf(chordSet);
                game.context.dispatch(-32, null);
                game.context.dispatch(-35, extras.putDefaultInt(chordIndex));
            }
            @Override
            public void onModeStart() {
                // select the current set on the next frame
                Gdx.app.postRunnable(() -> {
                    // The remaining steps of onModeStart run at once, so editing mode and the
                    // hidden actors are already in place when this deferred selection is
                    // dispatched.
                    selectCurrentChord();
                });
                // Set editing hides the diagram, chord label and top divider. The timed event
                // started here pairs with the logMarker of the same name in onModeStop.
                chordHandler.setEditing(true);
                fretboard.setVisible(false);
                chordLabel.setVisible(false);
                topDivider.setVisible(false);
                analytics.logTimedEvent("library_song", true);
            }
            @Override
            public void onPrevious() {
                onBackKey();
            }
            @Override
            public void onModeStop() {
                // The same code is also sent from pause.
                game.context.dispatch(-33, null);
                chordHandler.setEditing(false);
                fretboard.setVisible(true);
                // Actions.alpha animates from the actor's current alpha to 1 over 0.3 seconds.
                fretboard.addAction(Actions.alpha(1f, 0.3f));
                chordLabel.setVisible(true);
                topDivider.setVisible(true);
                analytics.logMarker("library_song");
            }
            @Override
            public void onToggleOff() {
                // Toggling off gives touch input back to the fretboard. Toggling on takes it away,
                // and the analytics parameter records which of the two states was chosen.
                fretboard.enableTouch();
                analytics.logEvent("library_note", new HashMap<String, String>() {{ put("param", "finger"); }});
            }
            @Override
            public void onToggleOn() {
                fretboard.disableTouch();
                analytics.logEvent("library_note", new HashMap<String, String>() {{ put("param", "note"); }});
            }
            @Override
            public void onToggleWhileActive() {
                // Sends the shared extras, which hold the handler, along with the code.
                game.context.dispatch(-41, extras);
                analytics.logSimpleEvent("song_create");
            }
        });

        // Add order sets draw order, and scene2d hit-tests children in reverse order. The dividers
        // therefore cover the scrolling fretboard's edges, and the control bar, root bar and label
        // sit on top and get touches first.
        stage.addActor(background);
        stage.addActor(chordDeckView);
        stage.addActor(fretboard);
        stage.addActor(bottomDivider);
        stage.addActor(topDivider);
        stage.addActor(playImage);
        stage.addActor(controlBar);
        stage.addActor(rootBar);
        stage.addActor(chordLabel);

        // configure listeners
        fretboard.setClickListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A click flashes the play icon and schedules playback of the handler's selected
                // chord.
                super.clicked(event, x, y);
                playImage.flash();
                soundPlayer.scheduleCue(chordHandler.getSelectedChord());
                analytics.logSimpleEvent("library_sound");
            }
        });
        // Listeners are keyed by payload type: Chord updates the diagram, label and deck items,
        // ChordSet updates the deck's sets, and String updates the root picker.
        chordHandler.addListener(fretboard, Chord.class);
        chordHandler.addListener(chordLabel, Chord.class);
        chordHandler.addListener(chordDeckView.getItemListener(), Chord.class);
        chordHandler.addListener(chordDeckView.getSetListener(), ChordSet.class);
        chordHandler.addListener(rootBar, String.class);
        // Pushes the default chord after the listeners above are registered, so they all receive
        // it. The deck's change listener is added only after this call.
        chordHandler.accept2(game.notes.getDefaultChord());
        chordHandler.addChangeListener(chordDeckView, Chord.class);
        // Deck selections go through applyChordSelection, which also controls whether an item must
        // stay checked.
        chordDeckView.setSelectionListener(chord -> {
            applyChordSelection(chord);
        });

        // click listener for selecting the clicked chord
        chordDeckView.setClickListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // filter button clicks
                if (event.getTarget() instanceof ItemButton) {
                    Chord clickedChord = ((ItemButton) event.getTarget()).getChord();
                    int chordIndex = game.notes.getChords().indexOf(clickedChord);
                    game.context.dispatch(-24, new Extras().putDefaultInt(chordIndex));
                }
            }
        });

        // draw outlines for debug
        if (Application.ApplicationType.Desktop == Gdx.app.getType()) {
            // Added after every other actor, so the outlines draw above the whole screen.
            Actor outline = new OutlineActor(Color.RED);
            outline.setX(chordsViewBounds.getX());
            outline.setY(chordsViewBounds.getY());
            outline.setWidth(chordsViewBounds.getWidth());
            outline.setHeight(chordsViewBounds.getHeight());
            stage.addActor(outline);
            // sets view
            outline = new OutlineActor(Color.GREEN);
            outline.setX(setsViewBounds.getX());
            outline.setY(setsViewBounds.getY());
            outline.setWidth(setsViewBounds.getWidth());
            outline.setHeight(setsViewBounds.getHeight());
            stage.addActor(outline);
        }

        // hide by default
        setActorsVisible(false, chordDeckView, rootBar);

        // set initial chords
        List<Chord> initialChords = game.notes.getSelected();
        // With an empty selection, the alternative chord list becomes the stored selection.
        if (initialChords.size() == 0) {
            List<Chord> defaultChords = game.notes.getAltChords();
            game.notes.setSelected(defaultChords);
        }

        chordDeckView.setItems(initialChords);
    }
    
    @Override
    protected void onInit() {
        super.onInit();
        // Starts the timed event that dispose closes with logMarker.
        analytics.logTimedEvent("settings_library", true);
    }

    @Override
    public void activateInput() {
        super.activateInput();
        // Sent after the base class has activated input.
        game.context.dispatch(-22, null);
    }

    @Override
    protected boolean onBackKey() {
        analytics.logSimpleEvent("library_exit");
        game.navigator.goBack();
        return true;
    }

    @Override
    public void onSizeChanged(int screenWidth, int screenHeight) {
    }

    @Override
    public void dispose() {
        // Base disposal runs first, then three event codes are sent and the timed event from
        // onInit is closed.
        super.dispose();
        game.context.dispatch(-31, null);
        game.context.dispatch(-43, null);
        game.context.dispatch(-21, null);
        analytics.logMarker("settings_library");
    }

    @Override
    protected void collectActors(List<Asset> assets) {
        // Every asset this screen draws with is created here and appended to the list. The create
        // methods call get() on these fields, so populateStage depends on this method having run.
        AssetManager assetManager = game.assets;

        // look up texture models
        ImageModel fretboardTileModel = (ImageModel) layoutFile.findActor("fretboardTile");
        ImageModel headerModel = (ImageModel) layoutFile.findActor("fretboardHeader");
        // create textures
        this.menu = new TextureFile(assetManager, "gfx/chords_lib/" + "background_left.png");
        this.hud = new AtlasHolder(assetManager, "gfx/chords_lib/" + "atlas.pack");
        this.fretboardTileTexture = new TextureFile(assetManager,
                "gfx/chords_lib/" + fretboardTileModel.getPath() + ".png"
        );
        this.fretboardHeaderTexture = new TextureFile(assetManager,
                "gfx/chords_lib/" + headerModel.getPath() + ".png"
        );
        // A black circle of radius 128 turned into a texture; createNavigationBar uses it as the
        // bar icon.
        this.blackCircle = new ShapeTextureAsset(new Circle(0, 0, 128f), Color.BLACK);

        // add font assets
        this.font32b = new BitmapFontAsset("fonts/" + "roboto_bold_32_df.fnt", "fonts/" + "roboto_bold_32_df.png");
        this.font24b = new BitmapFontAsset("fonts/" + "roboto_bold_24_df.fnt", "fonts/" + "roboto_bold_24_df.png");
        this.font32 = new BitmapFontAsset("fonts/" + "roboto_32_df.fnt", "fonts/" + "roboto_32_df.png");
        this.font24 = new BitmapFontAsset("fonts/" + "roboto_24_df.fnt", "fonts/" + "roboto_24_df.png");
        // Holds the distance-field shader that the text styles, label, diagram and picker receive.
        this.preferences = new DistanceFieldShaderAsset();
        // put to assets list
        assets.add(this.menu);
        assets.add(this.hud);
        assets.add(this.fretboardTileTexture);
        assets.add(this.fretboardHeaderTexture);
        assets.add(this.blackCircle);
        assets.add(this.font32b);
        assets.add(this.font24b);
        assets.add(this.font32);
        assets.add(this.font24);
        assets.add(this.preferences);
    }

    @Override
    public void hide() {
        super.hide();
        // Drops the deck reference once the base class has hidden the screen.
        chordDeckView = null;
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.CHORDS_LIB;
    }

    @Override
    public void pause() {
        // Two codes are sent, then the selected chords and the saved sets are written, all before
        // the base class pauses.
        game.context.dispatch(-33, null);
        game.context.dispatch(-23, null);
        context.saveChords(game.notes.getSelected());
        // save sets
        context.saveSets(game.savedChords.get());
        super.pause();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // The right background's layout width is passed on as the chords view margin.
        float margin = layoutFile.findActor("bgRight").getWidth();

        float corr = ScreenOffset.getCorrectionX();

        // The chords view width is reduced by the horizontal correction; e.g. width 800 with
        // correction 40 sends 760, and the correction itself is sent as corrX.
        Extras chordsArgs = new Extras()
            .putFloat("width", chordsViewBounds.getWidth() - corr)
            .putFloat("margin", margin)
            .putFloat("corrX", corr)
        ;
        Extras setsArgs = new Extras()
            .putFloat("width", setsViewBounds.getWidth())
            .putFloat("corrX", corr)
        ;
        // The same chords Extras goes with two codes, and the sets Extras with one.
        game.context.dispatch(-27, chordsArgs);
        game.context.dispatch(-37, setsArgs);
        game.context.dispatch(-44, chordsArgs);
    }

    @Override
    public void resume() {

        // Each Extras carries the handler plus the view's position, size and visibility from the
        // layout models. The base resume runs only after all three codes are sent.
        Extras setsArgs = new Extras()
            .put("handler", chordHandler)
            .putFloat("x", setsViewBounds.getX())
            .putFloat("y", setsViewBounds.getY())
            .putFloat("width", setsViewBounds.getWidth())
            .putFloat("height", setsViewBounds.getHeight())
            .putBoolean("visible", setsViewBounds.isVisible())
        ;
        Extras chordArgs = new Extras()
            .put("handler", chordHandler)
            .putFloat("x", chordsViewBounds.getX())
            .putFloat("y", chordsViewBounds.getY())
            .putFloat("width", chordsViewBounds.getWidth())
            .putFloat("height", chordsViewBounds.getHeight())
            .putBoolean("visible", chordsViewBounds.isVisible())
        ;

        game.context.dispatch(-30, setsArgs);
        game.context.dispatch(-42, chordArgs);
        game.context.dispatch(-20, chordArgs);

        super.resume();
    }

    /**
     * Stacks two nine-patches, the left from the menu texture and the right from an atlas region,
     * each with layout insets and minimum size. The stack's minimum size comes from the "bg" model
     * and its offset from the corrected world width and the world height.
     */
    private Image createBackground() {
        ButtonDef background = (ButtonDef) layoutFile.findActor("bg");
        ImageModel leftBgModel = (ImageModel) layoutFile.findActor("bgLeft");
        ImageModel rightBgModel = (ImageModel) layoutFile.findActor("bgRight");
        TextureRegion leftBg = new TextureRegion(this.menu.get());
        TextureRegion rightBg = hud.findRegion(rightBgModel.getPath());
        NinePatch leftNp = new NinePatch(leftBg,
            leftBgModel.getLeft(),
            leftBgModel.getRight(),
            leftBgModel.getTop(),
            leftBgModel.getBottom()
        );
        NinePatch rightNp = new NinePatch(rightBg,
            rightBgModel.getLeft(),
            rightBgModel.getRight(),
            rightBgModel.getTop(),
            rightBgModel.getBottom()
        );
        NinePatchDrawable leftDrawable = new NinePatchDrawable(leftNp);
        leftDrawable.setMinWidth(leftBgModel.getWidth());
        leftDrawable.setMinHeight(leftBgModel.getHeight());
        NinePatchDrawable rightDrawable = new NinePatchDrawable(rightNp);
        rightDrawable.setMinWidth(rightBgModel.getWidth());
        rightDrawable.setMinHeight(rightBgModel.getHeight());
        StackedDrawable finalBg = new StackedDrawable(leftDrawable, rightDrawable);
        finalBg.setMinWidth(background.getWidth());
        finalBg.setMinHeight(background.getHeight());
        finalBg.setOffset(getWorldWidth() - ScreenOffset.getCorrectionX(), getWorldHeight());

        return new Image(finalBg);
    }

    /**
     * Places the bottom divider region at its layout position. The top divider below is built the
     * same way, and both keep their region's natural size.
     */
    private Image createBottomNeckDivider() {
        ImageModel dividerModel = (ImageModel) layoutFile.findActor("bottomNeckDivider");
        Image divider = new Image(hud.findRegion(dividerModel.getPath()));
        divider.setPosition(dividerModel.getX(), dividerModel.getY());
        return divider;
    }

    private Image createTopNeckDivider() {
        ImageModel dividerModel = (ImageModel) layoutFile.findActor("topNeckDivider");
        Image divider = new Image(hud.findRegion(dividerModel.getPath()));
        divider.setPosition(dividerModel.getX(), dividerModel.getY());
        return divider;
    }

    /**
     * The button area comes from its own layout model, separate from the strip size. Items stack
     * vertically, with bold 32 text normally and bold 24 when checked, over a nine-patch
     * background.
     */
    private ToggleStrip createChordDeck() {
        ActorModel chordDeck = layoutFile.findActor("chordDeck");
        ActorModel buttonsModel = layoutFile.findActor("chordDeckBtns");
        ImageModel bgModel = (ImageModel) layoutFile.findActor("chordDeckBg");
        NinePatch bgNp = new NinePatch(hud.findRegion(bgModel.getPath()),
            bgModel.getLeft(),
            bgModel.getRight(),
            bgModel.getTop(),
            bgModel.getBottom()
        );
        Bounds bounds = new Bounds();
        bounds.x = buttonsModel.getX();
        bounds.y = buttonsModel.getY();
        bounds.width = buttonsModel.getWidth();
        bounds.height = buttonsModel.getHeight();
        StripStyle style = new StripStyle();
        style.background = new NinePatchDrawable(bgNp);
        style.up = new TextureRegionDrawable(hud.findRegion("btn_chord"));
        style.checked = new TextureRegionDrawable(hud.findRegion("btn_chord_press"));
        style.orientation = Orientation.VERTICAL;
        style.align = chordDeck.getAlign();
        style.bounds = bounds;
        style.font = font32b.get();
        style.checkedFont = font24b.get();
        style.textStyle = preferences.get();
        ToggleStrip strip = new ToggleStrip(style);
        strip.setSize(chordDeck.getWidth(), chordDeck.getHeight());

        return strip;
    }

    private ChordControlBar createNavigationBar() {
        ButtonDef navigationBar = (ButtonDef) layoutFile.findActor("navigationBar");

        // create buttons
        ChordControlBarStyle style = new ChordControlBarStyle();
        // Each icon is fetched by layout name through loadRegion, which resolves the model's atlas
        // path.
        style.toggleOffIcon = new TextureRegionDrawable(loadRegion("navigationBarBack"));
        style.toggleOnIcon = new TextureRegionDrawable(loadRegion("navigationBarNotes"));
        style.modeActiveIcon = new TextureRegionDrawable(loadRegion("navigationBarChords"));
        style.modeDefaultIcon = new TextureRegionDrawable(loadRegion("navigationBarSets"));
        style.sideIconA = new TextureRegionDrawable(loadRegion("navigationBarPlus"));
        style.sideIconB = new TextureRegionDrawable(loadRegion("navigationBarDivider"));
        style.barIcon = new TextureRegionDrawable(new TextureRegion(blackCircle.get()));
        ChordControlBar bar = new ChordControlBar(style);
        bar.setPosition(navigationBar.getX(), navigationBar.getY());
        bar.setSize(navigationBar.getWidth(), navigationBar.getHeight());

        return bar;
    }

    private FlashImage createPlayImage() {
        ImageModel playModel = (ImageModel) layoutFile.findActor("playImage");
        // Only the alignment is set here; populateStage positions the icon relative to the
        // fretboard.
        FlashImage playImage = new FlashImage(hud.findRegion(playModel.getPath()));
        playImage.setAlign(playModel.getAlign());

        return playImage;
    }

    private ChordNameLabel createChordLabel() {
        ActorModel labelModel = layoutFile.findActor("chordLabel");
        // Black regular 24 text drawn with the distance-field shader. Position and alignment come
        // from the layout, but no size is set.
        EllipsisLabelStyle labelStyle = new EllipsisLabelStyle(
            font24.get(),
            Color.BLACK
        );
        ChordNameLabel label = new ChordNameLabel(labelStyle);
        label.setShader(preferences.get());
        label.setAlignment(labelModel.getAlign());
        label.setPosition(labelModel.getX(), labelModel.getY());

        return label;
    }

    private ChordDiagram createFretboard() {
        ButtonDef fretboardModel = (ButtonDef) layoutFile.findActor("fretboard");
        ImageModel barreModel = (ImageModel) layoutFile.findActor("fretboardBarre2");
        TextureRegion fretboardHeader = new TextureRegion(fretboardHeaderTexture.get());
        TextureRegion fretboardTile = new TextureRegion(fretboardTileTexture.get());
        TextureRegion fretboardPoint = loadRegion("fretboardDot");
        TextureRegion chordOn = loadRegion("fretboardOn");
        TextureRegion chordOff = loadRegion("fretboardOff");
        TextureRegion chordX = loadRegion("fretboardCross");
        TextureRegion barreTexture = hud.findRegion(barreModel.getPath());

        ChordDiagramStyle style = new ChordDiagramStyle();
        style.boardDrawable = new FretboardDrawable(fretboardHeader, fretboardTile, fretboardPoint);
        style.onDrawable = new TextureRegionDrawable(chordOn);
        style.offBackground = new TextureRegionDrawable(chordOff);
        style.crossDrawable = new TextureRegionDrawable(chordX);
        style.markerText = preferences.get();
        style.labelFont = font32.get();
        style.labelColor = Color.BLACK;
        style.font = font24.get();
        style.color = Color.WHITE;
        // The string count comes from settingsProvider, while the fret count is derived from the
        // first chord book entry.
        style.stringCount = settingsProvider.getStringCount();
        // One fret per note of a string after the open one.
        style.fretCount = game.notesData.getChordBook().find(0).tunings.length - 1;
        // create barre drawables
        Drawable firstBarreDrawable = new TextureRegionDrawable(barreTexture);
        NinePatch barreNp = new NinePatch(barreTexture,
            barreModel.getLeft(),
            barreModel.getRight(),
            barreModel.getTop(),
            barreModel.getBottom()
        );
        // Five barre backgrounds: index 0 is the plain region, and indices 1 to 4 share one
        // NinePatch but use separate drawables, so each keeps its own minimum width.
        style.barreBackgrounds = new Drawable[] {
            firstBarreDrawable,
            new NinePatchDrawable(barreNp), new NinePatchDrawable(barreNp),
            new NinePatchDrawable(barreNp), new NinePatchDrawable(barreNp)
        };
        // Entry i takes its width from layout model fretboardBarre(i+2); e.g. entry 3 uses
        // fretboardBarre5.
        style.barreBackgrounds[0].setMinWidth(barreModel.getWidth());
        style.barreBackgrounds[1].setMinWidth(layoutFile.findActor("fretboardBarre3").getWidth());
        style.barreBackgrounds[2].setMinWidth(layoutFile.findActor("fretboardBarre4").getWidth());
        style.barreBackgrounds[3].setMinWidth(layoutFile.findActor("fretboardBarre5").getWidth());
        style.barreBackgrounds[4].setMinWidth(layoutFile.findActor("fretboardBarre6").getWidth());
        ChordDiagram fretboard = new ChordDiagram(style);
        fretboard.setPosition(fretboardModel.getX(), fretboardModel.getY());
        ActorModel labelModel = layoutFile.findActor("fretboardLabel");
        // The chord name inside the diagram uses the x of the "fretboardLabel" model.
        fretboard.setLabelX(labelModel.getX());

        return fretboard;
    }

    private WheelPicker createRootBar() {
        ButtonDef barModel = (ButtonDef) layoutFile.findActor("rootBar");

        // style
        PickerStyle style = new PickerStyle();
        style.font = this.font32.get();
        style.markFont = this.font24.get();
        style.tint = this.preferences.get();
        style.fontColor = Color.BLACK;
        style.background = new TextureRegionDrawable(loadRegion("rootBarSelector"));
        // The wheel values are the note names copied into an array in game.notes order.
        WheelPicker picker = new WheelPicker(
            style,
            game.notes.getNames().toArray(new String[0])
        );
        picker.setSize(barModel.getWidth(), barModel.getHeight());
        picker.setPosition(barModel.getX(), barModel.getY());
        picker.setListener(new ValueListener() {
            // One Extras is reused for every change, and its default int is overwritten each time.
            final Extras extras = new Extras();
            @Override
            public void onValueChanged(String value) {
                // The picked name is converted back to its index and sent with the code the deck
                // click also uses.
                int rootNote = game.notes.indexOf(value);

                game.context.dispatch(-24, extras
                        .putDefaultInt(rootNote));
            }
        });

        return picker;
    }

    private TextureRegion loadRegion(String name) {
        // The cast fails with ClassCastException if the named layout model is not an ImageModel.
        ImageModel actorModel = (ImageModel) layoutFile.findActor(name);
        return hud.findRegion(actorModel.getPath());
    }

    private void applyChordSelection(Chord selection) {
        // A non-null chord requires at least one checked deck item and passes the chord to the
        // handler, which notifies the listeners. A null chord lets the deck have none checked and
        // leaves the handler unchanged.
        if (selection != null) {
            chordDeckView.setMinChecked(1);
            chordHandler.accept2(selection);
        } else {
            chordDeckView.setMinChecked(0);
        }
    }

}
