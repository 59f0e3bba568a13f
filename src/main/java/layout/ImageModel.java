package layout;

/**
 * An Image element: src names the atlas region or the image file; np marks a nine-patch with its
 * split sizes.
 */
public class ImageModel extends ActorModel {

	private String src;
	private boolean ninePatch;
	private int npLeft, npRight, npTop, npBottom;

	public String getSrc() { return src; }
	public void setSrc(String src) { this.src = src; }
	public String getRegionName() { return src; }
	public String getFileName() { return src; }
	public String getPath() { return src; }
	public boolean isNinePatch() { return ninePatch; }
	public void setNinePatch(boolean ninePatch) { this.ninePatch = ninePatch; }
	public int getLeft() { return npLeft; }
	public void setNpLeft(int npLeft) { this.npLeft = npLeft; }
	public int getRight() { return npRight; }
	public void setNpRight(int npRight) { this.npRight = npRight; }
	public int getTop() { return npTop; }
	public void setNpTop(int npTop) { this.npTop = npTop; }
	public int getBottom() { return npBottom; }
	public void setNpBottom(int npBottom) { this.npBottom = npBottom; }
	/** A nine-patch is drawn no smaller than the element's own size. */
	public float getMinWidth() { return getWidth(); }
	public float getMinHeight() { return getHeight(); }
}
