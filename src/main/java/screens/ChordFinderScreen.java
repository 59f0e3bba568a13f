/*
 * Builds the chord finder screen: a fretboard the user sets frets on, a label naming the resulting
 * chord, and buttons to play the chord, add it, toggle note mode and go back. collectActors
 * creates the textures, fonts and shader, and populateStage later reads them to build its actors
 * from layout entries looked up by name. The ChordSelection in finder is shared by the fretboard,
 * the play button and the add button. ChordListenerGroup passes each chord change on to the add
 * button and the name label. Save and restore keep the note toggle and fretboard position under
 * fixed keys, and analytics events mark entry, exit and each user action.
 */
package screens;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import analytics4.Analyst;
import app.audio.SoundScheduler;
import app.chord.ui.FingerDot;
import app.chord2.Callback2;
import app.chord2.Chord;
import app.config.Extras;
import app.game2.GameScreen;
import app.graphics.assets.BitmapFontLoader;
import app.graphics.assets.DistanceFieldShaderAsset;
import app.graphics.assets.ShapeTextureAsset;
import app.ripple.Fretboard;
import app.ripple.FretboardDrawable;
import app.ripple.LabelledGroup;
import app.ripple.TouchRippleGroup;
import app.ui2.CompositeDrawable;
import app.ui2.FretboardView;
import app.ui2.LabeledButton;
import app.ui2.ValueLabel;
import billing2.ChordSelection;
import screen.CameraAnchor;
import ui.util.FontUtilsKt;
import util.StringUtil;
import assets.Asset;
import textures.AtlasHolder;
import textures.TextureFile;

import layout.ActorModel;
import layout.ButtonDef;
import layout.ImageModel;
import layout.SettingsButtonDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChordFinderScreen extends BaseScreen {
    private TextureFile headerTexture;
    private TextureFile tileTexture;
    private ShapeTextureAsset dotTexture;
    private BitmapFontLoader boldFont;
    private BitmapFontLoader lightFont;
    private Button settingsButton;

    /**
     * Holds the current fret per string; the fretboard writes to it, and the play and add buttons
     * read it back.
     */
    private final ChordSelection finder;
    private final SoundScheduler player;
    /**
     * Created once and reused across stage rebuilds; populateStage clears it before registering
     * the new add button and name label.
     */
    private final ChordListenerGroup chordListeners;
    private Analyst analytics;
    private final SettingsButtonDef settingsButtonDef;
    private final SettingsButtonDef noteButtonDef;
    private final ImageModel bgTopDef;
    private final ImageModel bgCenterDef;
    private final ImageModel fretboardHeaderDef;
    private final ImageModel fretboardTileDef;
    private final ButtonDef fretboardDef;

    /**
     * Each layout lookup is cast straight to its model type, so an entry of another type fails
     * here with a ClassCastException rather than later during drawing.
     */
    public ChordFinderScreen(GameScreen context) {
        super(context, new CameraAnchor());

        // The selection is sized by the current string count, the same value later used for the
        // fretboard style and for building a chord on add.
        this.finder = new ChordSelection(context.notes, context.notesData.getChordBook(), settingsProvider.getStringCount());
        this.player = new SoundScheduler(context.lifecycleListener);
        this.chordListeners = new ChordListenerGroup();
        this.analytics = context.context.getAnalyticsLogger();

        this.settingsButtonDef = (SettingsButtonDef) layoutFile.find("settingsBtn");
        this.noteButtonDef = (SettingsButtonDef) layoutFile.find("noteBtn");
        this.bgTopDef = (ImageModel) layoutFile.find("bgTop");
        this.bgCenterDef = (ImageModel) layoutFile.find("bgCenter");
        this.fretboardHeaderDef = (ImageModel) layoutFile.find("fretboardHeader");
        this.fretboardTileDef = (ImageModel) layoutFile.find("fretboardTile");
        this.fretboardDef = (ButtonDef) layoutFile.find("fretboard");
    }

    @Override
    protected void onInit() {
        super.onInit();

        // Logs a timed event under the same name that dispose logs as a marker, so the two calls
        // bracket the screen's lifetime.
        analytics.logTimedEvent("settings_finder", true);
    }

    @Override
    protected void populateStage(Stage stage) {
        // Without this clear, listeners from an earlier populateStage call would stay registered
        // and keep receiving chord changes.
        chordListeners.clearListeners();
        settingsButton = createSettingsButton();
        Image backgroundImage = createBackground();
        FretboardView fretboard = createFretboard();
        ValueLabel nameLabel = createNameLabel();
        Button playButton = createPlayButton();
        TouchRippleGroup<LabeledButton> addButton = createAddButton();
        Button noteButton = createNoteButton();

        // While the note button is checked, touches on the fretboard are turned off; unchecking
        // turns them back on, and each change is logged as "note" or "finger".
        noteButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (noteButton.isChecked()) {
                    fretboard.disableTouch();
                } else {
                    fretboard.enableTouch();
                }

                analytics.logEvent("finder_note", new HashMap<String, String>() {{ put("param", noteButton.isChecked() ? "note" : "finger"); }});
            }
        });

        stage.addActor(backgroundImage);
        stage.addActor(fretboard);
        stage.addActor(settingsButton);
        stage.addActor(playButton);
        stage.addActor(noteButton);
        stage.addActor(nameLabel);
        stage.addActor(addButton);

        chordListeners.addListener(addButton.getActor());
        chordListeners.addListener(nameLabel);

        fretboard.setFrets(finder.getSelections());
        // Only visible FingerDot actors trigger playback, with the dot's text as the argument;
        // change events from any other actor inside the fretboard are ignored.
        fretboard.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (actor instanceof FingerDot && actor.isVisible()) {
                    game.lifecycleListener.play(((FingerDot) actor).getText());
                }
            }
        });

        // The settings, play and note buttons are handed to setActorsVisible with false right
        // after being added to the stage.
        setActorsVisible(false, settingsButton, playButton, noteButton);
    }

    @Override
    public void onSizeChanged(int width, int height) {}

    @Override
    public void dispose() {
        super.dispose();
        analytics.logMarker("settings_finder");
    }

    /**
     * Each asset created here is added to the list in turn, and populateStage calls get() on these
     * fields, so they must be loaded before the stage is built. Image paths join a fixed folder,
     * the layout's region name and ".png".
     */
    @Override
    protected void collectActors(List<Asset> assets) {
        AssetManager manager = game.assets;
        menu = new TextureFile(manager, "gfx/chords_find/" + bgTopDef.getRegionName() + ".png");
        hud = new AtlasHolder(manager, "gfx/chords_find/atlas.pack");
        tileTexture = new TextureFile(manager, "gfx/chords_find/" + fretboardTileDef.getRegionName() + ".png");
        headerTexture = new TextureFile(manager, "gfx/chords_find/" + fretboardHeaderDef.getRegionName() + ".png");
        // A black circle of radius 128, later wrapped as the touch ripple texture for the add
        // button.
        dotTexture = new ShapeTextureAsset(new Circle(0, 0, 128), Color.BLACK);
        // The light font covers the screen name plus ASCII letters and digits, while the bold font
        // only covers digits, so text drawn with it is limited to those characters.
        lightFont = FontUtilsKt.buildFont(getScreenName() + "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789", "Roboto-Light.ttf", 32);
        boldFont = FontUtilsKt.buildFont("0123456789", "Roboto-Bold.ttf", 24);
        preferences = new DistanceFieldShaderAsset();

        assets.add(menu);
        assets.add(hud);
        assets.add(tileTexture);
        assets.add(headerTexture);
        assets.add(dotTexture);
        assets.add(lightFont);
        assets.add(boldFont);
        assets.add(preferences);
    }

    @Override
    public void hide() {
        super.hide();
        // Drops the reference held since populateStage; populateStage assigns it again when the
        // stage is rebuilt.
        settingsButton = null;
    }

    /**
     * Returning true reports the back key as handled after logging the exit and asking the
     * navigator to go back. The settings button reuses this method.
     */
    @Override
    protected boolean onBackKey() {
        analytics.logSimpleEvent("finder_exit");
        game.navigator.goBack();
        return true;
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.CHORDS_FIND;
    }

    /**
     * Reads the same keys onSaveState writes. The note button is only restored if the found actor
     * is a Button, while the fretboard actor is cast directly and animated to the saved position.
     */
    @Override
    protected void onRestoreState(Extras extras) {
        Actor noteActor = findActor(noteButtonDef.getName());
        if (noteActor instanceof Button) {
            ((Button) noteActor).setChecked(extras.getBoolean("note_checked"));
        }

        ((Fretboard) findActor(fretboardDef.getName())).animateTo(extras.getFloat("fretboard_x"), extras.getFloat("fretboard_y"));
    }

    /**
     * Each value is written only when the named actor exists with the expected type, so a missing
     * actor leaves its keys out of the extras.
     */
    @Override
    protected void onSaveState(Extras extras) {
        Actor noteActor = findActor(noteButtonDef.getName());
        if (noteActor instanceof Button) {
            extras.putBoolean("note_checked", ((Button) noteActor).isChecked());
        }

        Actor fretboardActor = findActor(fretboardDef.getName());
        if (fretboardActor instanceof Fretboard) {
            Fretboard fretboard = ((Fretboard) fretboardActor);
            extras.putFloat("fretboard_x", fretboard.getPosition().x);
            extras.putFloat("fretboard_y", fretboard.getPosition().y);
        }
    }

    /**
     * Wraps the labelled button in a TouchRippleGroup that uses the dot texture; the wrapper takes
     * the layout position and the inner button's width.
     */
    private TouchRippleGroup<LabeledButton> createAddButton() {
        SettingsButtonDef buttonDef = (SettingsButtonDef) layoutFile.find("addBtn");

        LabeledButton.LabeledButtonStyle style = new LabeledButton.LabeledButtonStyle();
        style.up = new TextureRegionDrawable(hud.findRegion(buttonDef.getUpRegionName()));
        style.font = lightFont.get();
        style.shader = preferences.get();
        style.color = Color.WHITE;

        LabeledButton button = new LabeledButton(style, localizedText("chords_find_screen_add"));
        button.addListener(new ClickListener() {
            // One Extras object per listener, reused on every click; each click overwrites the
            // "chord" and "handler" entries before dispatching.
            private final Extras extras = new Extras();

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A disabled button still receives clicks, so this check keeps it from dispatching
                // or logging.
                if (!button.isDisabled()) {
                    int stringCount = settingsProvider.getStringCount();
                    int[] selection = finder.getSelections();

                    // The chord is rebuilt from the current fret selection and the string count at
                    // click time, so a changed string setting is picked up without rebuilding the
                    // screen.
                    extras.put("chord", game.notes.createChordFromFrets(selection, stringCount));
                    extras.put("handler", chordListeners);

                    // Sends the chord with the listener group as "handler" under a fixed code, so
                    // the receiver of the dispatch can report chord changes back through the same
                    // group.
                    game.context.dispatch(-40, extras);

                    analytics.logSimpleEvent("finder_add");
                }
            }
        });

        TouchRippleGroup<LabeledButton> wrapper = new TouchRippleGroup<>(button, new TextureRegion(dotTexture.get()));
        wrapper.setX(buttonDef.getX());
        wrapper.setY(buttonDef.getY());
        wrapper.setWidth(button.getWidth());

        return wrapper;
    }

    /**
     * One NinePatch from the layout's region and its four border sizes backs the label's drawable.
     * The label starts with the localized not-found text, which is also set as its default text.
     */
    private ValueLabel createNameLabel() {
        ImageModel nameLabel = (ImageModel) layoutFile.find("nameLabel");

        TextureRegion region = hud.findRegion(nameLabel.getRegionName());
        NinePatch two = new NinePatch(region, nameLabel.getLeft(), nameLabel.getRight(), nameLabel.getTop(), nameLabel.getBottom());

        Button.ButtonStyle style = new Button.ButtonStyle();
        style.up = new NinePatchDrawable(two);

        LabelledGroup.LabelledStyle backStyle = new LabelledGroup.LabelledStyle();
        backStyle.drawable = new NinePatchDrawable(two);
        backStyle.font = lightFont.get();
        backStyle.color = Color.WHITE;

        ValueLabel label = new ValueLabel(backStyle);
        label.setAlignment(nameLabel.getAlign());
        label.setX(nameLabel.getX());
        label.setY(nameLabel.getY());

        label.setText(localizedText("chords_find_screen_not_found"));
        label.setDefaultText(localizedText("chords_find_screen_not_found"));

        return label;
    }

    /**
     * Only a fret value of -1 is logged, as a mute; other fret values and the string index are
     * ignored.
     */
    private void onFretSelected(int fret, int string) {
        if (fret == -1) {
            analytics.logSimpleEvent("finder_mute");
        }
    }

    /**
     * The fretboard is built from two standalone textures for header and tile plus atlas regions
     * for dots, the on marker and the cross, with the cross background as a nine-patch sized to
     * its layout box.
     */
    private FretboardView createFretboard() {
        ImageModel dotDef = (ImageModel) layoutFile.find("fretboardDot");
        ImageModel onDef = (ImageModel) layoutFile.find("fretboardOn");
        ImageModel crossDef = (ImageModel) layoutFile.find("fretboardCross");
        ImageModel crossBgDef = (ImageModel) layoutFile.find("fretboardCrossBg");
        TextureRegion headerRegion = new TextureRegion(headerTexture.get());
        TextureRegion tileRegion = new TextureRegion(tileTexture.get());
        TextureAtlas.AtlasRegion dotRegion = hud.findRegion(dotDef.getRegionName());
        TextureAtlas.AtlasRegion onRegion = hud.findRegion(onDef.getRegionName());
        TextureAtlas.AtlasRegion crossRegion = hud.findRegion(crossDef.getRegionName());
        TextureAtlas.AtlasRegion crossBgRegion = hud.findRegion(crossBgDef.getRegionName());

        NinePatch crossPatch = new NinePatch(crossBgRegion, crossBgDef.getLeft(), crossBgDef.getRight(), crossBgDef.getTop(), crossBgDef.getBottom());
        Drawable crossDrawable = new NinePatchDrawable(crossPatch);
        crossDrawable.setMinWidth(crossBgDef.getWidth());
        crossDrawable.setMinHeight(crossBgDef.getHeight());

        FretboardView.FretboardStyle style = new FretboardView.FretboardStyle();
        style.boardDrawable = new FretboardDrawable(headerRegion, tileRegion, dotRegion);
        style.onDrawable = new TextureRegionDrawable(onRegion);
        style.crossDrawable = new TextureRegionDrawable(crossRegion);
        style.markerText = preferences.get();
        style.font = boldFont.get();
        style.color = Color.WHITE;
        style.stringCount = settingsProvider.getStringCount();
        // One fret per note of a string after the open one.
        style.fretCount = game.notesData.getChordBook().find(0).tunings.length - 1;
        style.crossDrawable2 = crossDrawable;

        // The fretboard may travel between two x offsets. With a world width of 1280, board width
        // 2000, margin 20 and cross width 60, the minimum x is 1280 - 2000 - 20 - 60 = -800 and
        // the maximum x is 20. The y stays at the layout value, and the board first animates to
        // the minimum offset.
        float margin = ScreenOffset.getCorrectionX();
        FretboardView fretboard = new FretboardView(style, finder);
        fretboard.setName(fretboardDef.getName());
        fretboard.setPosition(fretboardDef.getX(), fretboardDef.getY());
        fretboard.setMinOffset(getWorldWidth() - fretboard.getWidth() - margin - crossBgDef.getWidth(), fretboard.getY());
        fretboard.setMaxOffset(margin, fretboard.getY());
        fretboard.animateTo(fretboard.getMinOffset().x, fretboard.getMinOffset().y);
        fretboard.setListener(new FretboardView.FretboardListener() {
            @Override
            public void onCleared() {
                // A cleared board sends null to every listener, so each registered listener must
                // accept a null chord.
                chordListeners.accept2(null);
            }

            @Override
            public void onValueChanged(final Chord chord) {
                chordListeners.accept2(chord);

                // Every chord change reaches the listeners, but only chords with a non-empty name
                // are logged.
                if (!StringUtil.isEmpty(chord.name)) {
                    analytics.logEvent("finder_chord", new HashMap<String, String>() {{
                        put("chord", chord.name);
                    }});
                }
            }
        });
        fretboard.setFretListener(this::onFretSelected);
        return fretboard;
    }

    /**
     * A checkable button with separate up and checked images; it is named from the layout so
     * onSaveState and onRestoreState can find it again.
     */
    private Button createNoteButton() {
        SettingsButtonDef buttonDef = this.noteButtonDef;

        Button.ButtonStyle style = new Button.ButtonStyle();
        style.up = new TextureRegionDrawable(hud.findRegion(buttonDef.getUpRegionName()));
        style.checked = new TextureRegionDrawable(hud.findRegion(buttonDef.getCheckedRegionName()));

        Button button = new Button(style);
        button.setName(buttonDef.getName());
        button.setX(buttonDef.getX());
        button.setY(buttonDef.getY());

        return button;
    }

    private Button createPlayButton() {
        SettingsButtonDef buttonDef = (SettingsButtonDef) layoutFile.find("playBtn");

        Button.ButtonStyle style = new Button.ButtonStyle();
        style.up = new TextureRegionDrawable(hud.findRegion(buttonDef.getUpRegionName()));
        style.down = new TextureRegionDrawable(hud.findRegion(buttonDef.getDownRegionName()));

        Button button = new Button(style);
        button.setX(buttonDef.getX());
        button.setY(buttonDef.getY());
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Plays the names the current selection produces through the SoundScheduler
                // created in the constructor.
                player.scheduleNames(finder.getChordNames());
                analytics.logSimpleEvent("finder_play");
            }
        });

        return button;
    }

    /**
     * Layers three drawables at the "bg" entry's size: the offset center nine-patch, the menu
     * texture as is, and a copy of it flipped on both axes, passed in that order to
     * CompositeDrawable.
     */
    private Image createBackground() {
        ActorModel top = (ButtonDef) layoutFile.find("bg");
        float width = top.getWidth();
        float height = top.getHeight();

        TextureAtlas.AtlasRegion centerTexture = hud.findRegion(bgCenterDef.getRegionName());

        TextureRegion bg = new TextureRegion(menu.get());
        TextureRegion topBorder = new TextureRegion(bg);
        topBorder.flip(true, true);

        Drawable centerDrawable = new TextureRegionDrawable(bg);
        Drawable topDrawable = new TextureRegionDrawable(topBorder);

        NinePatch center = new NinePatch(centerTexture, bgCenterDef.getLeft(), bgCenterDef.getRight(), bgCenterDef.getTop(), bgCenterDef.getBottom());
        // The center patch is drawn shifted up by the layout's y offset
        Drawable centerPatch = new NinePatchDrawable(center) {
            @Override
            public void draw(Batch batch, float x, float y, float width, float height) {
                // Only y is moved; x, width and height pass through unchanged.
                super.draw(batch, x, y + bgCenterDef.getY(), width, height);
            }
        };
        centerPatch.setMinWidth(bgCenterDef.getWidth());
        centerPatch.setMinHeight(bgCenterDef.getHeight());

        Drawable drawable = new CompositeDrawable(centerPatch, centerDrawable, topDrawable);
        drawable.setMinWidth(width);
        drawable.setMinHeight(height);

        return new Image(drawable);
    }

    private Button createSettingsButton() {
        SettingsButtonDef buttonDef = settingsButtonDef;

        Button.ButtonStyle style = new Button.ButtonStyle();
        style.up = new TextureRegionDrawable(hud.findRegion(buttonDef.getUpRegionName()));
        style.down = new TextureRegionDrawable(hud.findRegion(buttonDef.getDownRegionName()));

        Button button = new Button(style);
        button.setX(buttonDef.getX());
        button.setY(buttonDef.getY());
        // A click goes through onBackKey, so it logs the same exit event and navigates back just
        // like the back key.
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onBackKey();
            }
        });

        return button;
    }

    // Forwards chord changes to every registered listener
    public static class ChordListenerGroup implements Callback2<Chord> {
        /**
         * Listeners are called in the order they were added; in populateStage the add button comes
         * before the name label.
         */
        private final List<Callback2<Chord>> listeners = new ArrayList<>(3);

        void addListener(Callback2<Chord> listener) {
            listeners.add(listener);
        }

        public void clearListeners() {
            listeners.clear();
        }

        @Override
        public void accept2(Chord chord) {
            for (Callback2<Chord> listener : listeners) {
                listener.accept2(chord);
            }
        }
    }
}
