package unnamed;

/**
 * The scene shown while the game loads (plain).
 */
public class LoadingScene extends GameScene {
}
