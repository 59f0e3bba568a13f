package unnamed;

/**
 * The start menu's scene (plain).
 */
public class MenuScene extends GameScene {
}
