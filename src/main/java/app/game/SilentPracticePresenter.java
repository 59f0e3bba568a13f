/*
 * Runs the same practice flow as its parent except that delayNextNote does nothing, so feedback
 * never calls view.setVolume.
 */
package app.game;

import analytics4.Analyst;
import app.audio.SoundPlayer;
import lanvitec.placement.LanviTecListener;

public class SilentPracticePresenter extends PracticePresenter {
    @Override
    protected void delayNextNote(long delay) {}

    public SilentPracticePresenter(GamePresenter songLibrary, Analyst analyst, SoundPlayer player, LanviTecListener context) {
        super(songLibrary, analyst, player, context);
    }
}
