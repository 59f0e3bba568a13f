/*
 * Plain mutable data holder for one layout element: each private field has a getter and setter
 * that read and write it directly, with no checks and no derived values. ButtonDef, ImageModel,
 * LabelDef and SettingsButtonDef extend it with fields of their own. MoreAppsNumbers reads x, y,
 * width and height to place its count label. Any float is kept as given, including negative
 * values.
 */
package layout;

/**
 * One element of a layout file: its name, place, size, alignment and visibility, as read by
 * XmlLayoutLoader.
 */
public class ActorModel {

	private String name;
	/**
	 * MoreAppsNumbers passes x and y straight to Label.setBounds, so they are the label's position
	 * in its parent, together with width and height.
	 */
	private float x, y;
	private float originX, originY;
	/**
	 * Scale starts at the Java default of 0, not 1, and stays 0 until setScaleX or setScaleY is
	 * called.
	 */
	private float scaleX, scaleY;
	private float paddingLeft, paddingRight, paddingTop, paddingBottom;
	/**
	 * ImageModel also returns these two values from getMinWidth and getMinHeight.
	 */
	private float width, height;
	private int align;
	/**
	 * This is the only field with a start value other than the Java default, so an element counts
	 * as visible unless setVisible(false) is called.
	 */
	private boolean visible = true;
	private String color;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public float getX() { return x; }
	public void setX(float x) { this.x = x; }
	public float getY() { return y; }
	public void setY(float y) { this.y = y; }
	public float getOriginX() { return originX; }
	public void setOriginX(float originX) { this.originX = originX; }
	public float getOriginY() { return originY; }
	public void setOriginY(float originY) { this.originY = originY; }
	public float getScaleX() { return scaleX; }
	public void setScaleX(float scaleX) { this.scaleX = scaleX; }
	public float getScaleY() { return scaleY; }
	public void setScaleY(float scaleY) { this.scaleY = scaleY; }
	public float getPaddingLeft() { return paddingLeft; }
	public void setPaddingLeft(float paddingLeft) { this.paddingLeft = paddingLeft; }
	public float getPaddingRight() { return paddingRight; }
	public void setPaddingRight(float paddingRight) { this.paddingRight = paddingRight; }
	public float getPaddingTop() { return paddingTop; }
	public void setPaddingTop(float paddingTop) { this.paddingTop = paddingTop; }
	public float getPaddingBottom() { return paddingBottom; }
	public void setPaddingBottom(float paddingBottom) { this.paddingBottom = paddingBottom; }
	public float getWidth() { return width; }
	public void setWidth(float width) { this.width = width; }
	public float getHeight() { return height; }
	public void setHeight(float height) { this.height = height; }
	/** Align flags (com.badlogic.gdx.utils.Align), 0 when the file gives none. */
	public int getAlign() { return align; }
	public void setAlign(int align) { this.align = align; }
	public boolean isVisible() { return visible; }
	public void setVisible(boolean visible) { this.visible = visible; }
	/** The color text as written in the file, null when absent. */
	public String getColor() { return color; }
	public void setColor(String color) { this.color = color; }
}
