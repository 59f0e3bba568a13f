/*
 * Adds three font fields to ActorModel's place and size. fontName and fontFace stay null, and
 * fontSize stays 0, until their setters run, and nothing checks them.
 */
package layout;

/**
 * A Label element: the font by name, face and size.
 */
public class LabelDef extends ActorModel {

	private String fontName;
	private String fontFace;
	private int fontSize;

	public String getFontName() { return fontName; }
	public void setFontName(String fontName) { this.fontName = fontName; }
	public String getFontFace() { return fontFace; }
	public void setFontFace(String fontFace) { this.fontFace = fontFace; }
	public int getFontSize() { return fontSize; }
	public void setFontSize(int fontSize) { this.fontSize = fontSize; }
}
