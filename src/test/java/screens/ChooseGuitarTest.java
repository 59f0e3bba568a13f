/*
 * Robolectric tests that start the game at the main menu and open the guitar chooser by tapping
 * its row. Each test drives the carousel cards through onGame and runs on a fresh game that is
 * stopped afterwards. The tests check which screens pass until the menu is back and which guitar
 * the settings keep. They also check which note sounds the asset manager holds loaded, the store
 * intent of the native promo card, and that a locked guitar unlocks only after its reward.
 */
package screens;

import static app.game2.TouchedGame.find;
import static app.game2.TouchedGame.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import app.game2.TouchedGame;
import app.nativeads.NativeAdActor;
import chooser.GuitarCarouselItem;
import com.badlogic.gdx.audio.Sound;
import guitar.GuitarType;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import screens.BaseScreen.ScreenType;

/** The guitar chooser, opened from the main menu's guitar row of the game that GameActivity builds. */
@RunWith(RobolectricTestRunner.class)
public class ChooseGuitarTest {

    private TouchedGame menu;

    @Before
    public void openTheMenu() throws Exception {
        menu = TouchedGame.atTheMainMenu();
    }

    @After
    public void stop() {
        menu.stop();
    }

    private void openTheChooser() {
        menu.tap("Guitar");
        // Waits until the chooser screen is shown, then idles the run loop before any card is
        // looked up.
        assertTrue(menu.run.waitFor(() -> menu.shown() == ScreenType.CHOOSE_GUITAR, 30));
        menu.run.idle(500);
    }

    private GuitarCarouselItem card(GuitarType type) {
        // Finds the single carousel card whose item is the given guitar type in the current
        // stage's actor tree.
        return find(menu.root(), GuitarCarouselItem.class, item -> item.getItem() == type);
    }

    private void touch(GuitarType type) {
        menu.onGame(() -> { tap(card(type)); return null; });
    }

    /** The first touch brings a side card to the centre. */
    private void centre(GuitarType type) {
        touch(type);
        // A side card is made active first; waiting for isActive tells the test the carousel has
        // finished bringing it to the centre.
        assertTrue(menu.run.waitFor(() -> menu.onGame(() -> card(type).isActive()), 10));
    }

    private String noteSound(GuitarType type) {
        // Asset path of the first chord's sound for a guitar: "sfx/" plus the type's resource path
        // plus that chord's file name, the key the asset manager is asked about.
        return "sfx/" + type.getResPath() + menu.game.notesData.getChordInfos().get(0).fileName;
    }

    /** The screens shown until the main menu is back. */
    private List<ScreenType> screensUntilTheMenu() {
        List<ScreenType> seen = new ArrayList<>();
        menu.run.waitFor(() -> {
            ScreenType now = menu.shown();
            // Adds a screen only when it differs from the last one recorded, so a screen seen over
            // many polls counts once, giving a list such as [CHOOSE_GUITAR, PRELOADER, MAIN_MENU].
            if (seen.isEmpty() || seen.get(seen.size() - 1) != now) seen.add(now);
            return now == ScreenType.MAIN_MENU;
        }, 40);
        return seen;
    }

    @Test
    public void choosingAnotherGuitarReloadsItsSoundsAndKeepsTheChoice() {
        // Unlocked earlier, by a reward.
        menu.onGame(() -> { menu.game.settings.unlockGuitar(GuitarType.ELECTRIC.name()); menu.game.settings.save(); return null; });
        openTheChooser();
        // Acoustic sounds are loaded before the change, so the later assertFalse shows they were
        // unloaded.
        assertTrue(menu.game.assets.isLoaded(noteSound(GuitarType.ACOUSTIC)));

        centre(GuitarType.ELECTRIC);
        // A second touch, now on the centred card, chooses the guitar.
        touch(GuitarType.ELECTRIC);

        List<ScreenType> seen = screensUntilTheMenu();
        // The preloader must appear on the way back to the menu, and the electric sounds must be
        // loaded once the menu is back.
        assertTrue(seen.toString(), seen.contains(ScreenType.PRELOADER));
        assertEquals(ScreenType.MAIN_MENU, seen.get(seen.size() - 1));
        assertEquals(GuitarType.ELECTRIC, menu.game.settings.getGuitarType());
        assertTrue(menu.game.assets.isLoaded(noteSound(GuitarType.ELECTRIC)));
        assertFalse(menu.game.assets.isLoaded(noteSound(GuitarType.ACOUSTIC)));
    }

    @Test
    public void anAppPauseWhileTheNewSoundsLoadKeepsThem() {
        menu.onGame(() -> { menu.game.settings.unlockGuitar(GuitarType.ELECTRIC.name()); menu.game.settings.save(); return null; });
        openTheChooser();
        centre(GuitarType.ELECTRIC);
        touch(GuitarType.ELECTRIC);

        // The app leaves and comes back while the preloader loads the new guitar's sounds.
        assertTrue(menu.run.waitFor(() -> menu.shown() == ScreenType.PRELOADER
                && menu.onGame(() -> menu.game.assets.contains(noteSound(GuitarType.ELECTRIC))), 30));
        // Pause and resume run together on the game side while the preloader already holds the
        // electric sound in the asset manager.
        menu.onGame(() -> { menu.game.pause(); menu.game.resume(); return null; });

        List<ScreenType> seen = screensUntilTheMenu();
        assertEquals(ScreenType.MAIN_MENU, seen.get(seen.size() - 1));
        // The sounds queued before the pause must still end up loaded.
        assertTrue(menu.game.assets.isLoaded(noteSound(GuitarType.ELECTRIC)));
    }

    @Test
    public void choosingTheSameGuitarKeepsItsSounds() {
        openTheChooser();
        Sound before = menu.game.assets.get(noteSound(GuitarType.ACOUSTIC), Sound.class);

        touch(GuitarType.ACOUSTIC);

        // Choosing the current guitar goes straight from the chooser to the menu with no
        // preloader, and the same Sound instance stays loaded.
        assertEquals(List.of(ScreenType.CHOOSE_GUITAR, ScreenType.MAIN_MENU), screensUntilTheMenu());
        assertEquals(GuitarType.ACOUSTIC, menu.game.settings.getGuitarType());
        assertSame(before, menu.game.assets.get(noteSound(GuitarType.ACOUSTIC), Sound.class));
    }

    @Test
    public void theNativeCardOpensThePromotedAppsPageAndTheGameRunsOn() {
        openTheChooser();
        // The native card titled Tuner: the first tap centres it, and the second opens its store
        // page.
        NativeAdActor tuner = find(menu.root(), NativeAdActor.class, card -> card.getItem().getTitle().equals("Tuner"));
        menu.onGame(() -> { tap(tuner); return null; });
        assertTrue(menu.run.waitFor(() -> menu.onGame(tuner::isActive), 10));
        menu.onGame(() -> { tap(tuner); return null; });

        assertTrue(menu.run.waitFor(() -> {
            Intent next = shadowOf(menu.activity).peekNextStartedActivity();
            // The store intent must be a VIEW intent whose data names the tuner's package id;
            // peekNextStartedActivity reads it without taking it off the queue.
            return next != null && Intent.ACTION_VIEW.equals(next.getAction())
                    && next.getDataString().contains("id=com.dradario.guitar.tuner");
        }, 20));
        // Opening the store page leaves the chooser on screen.
        assertEquals(ScreenType.CHOOSE_GUITAR, menu.shown());
    }

    @Test
    public void aLockedGuitarStaysLockedUntilTheRewardComes() {
        openTheChooser();

        centre(GuitarType.ELECTRIC);
        assertEquals(GuitarType.ACOUSTIC, menu.game.settings.getGuitarType());
        // The tap and the unlock check run in one onGame call, so the settings are read right
        // after the tap, before any reward can arrive.
        boolean unlockedAtTheTouch = menu.onGame(() -> {
            tap(card(GuitarType.ELECTRIC));
            return menu.game.settings.isGuitarUnlocked(GuitarType.ELECTRIC.name());
        });

        // Touched in the centre, the locked guitar opens the rewarded ad; it unlocks and is chosen once the ad ends.
        assertFalse(unlockedAtTheTouch);
        // The unlock, and with it the choice of the electric guitar, come only later, once the
        // rewarded flow ends.
        assertTrue(menu.run.waitFor(() -> menu.game.settings.isGuitarUnlocked(GuitarType.ELECTRIC.name()), 20));
        assertEquals(GuitarType.ELECTRIC, menu.game.settings.getGuitarType());
    }
}
