package layout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.StringUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Loads a UI layout from an internal xml file and keeps its actor models by name.
 */
public class XmlLayoutLoader implements Disposable {

	private Map<String, ActorModel> actorsByName;
	private AttributeReader parser;

	public XmlLayoutLoader(String filename) {
		// The suffix check is case-sensitive, so "ui.XML" is rejected.
		if (!filename.endsWith(".xml"))
			throw new IllegalArgumentException("The file is not a xml file");
		actorsByName = new HashMap<>();
		InputStream is = null;
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			is = Gdx.files.internal(filename).read();
			parser.setInput(is, null);
			this.parser = new AttributeReader(parser);
			// The top-level element list is discarded; actors are reachable only by name
			// afterwards.
			readChildren();
		} catch (Exception e) {
			// Every failure, including duplicate names and unknown tags, surfaces as
			// GdxRuntimeException.
			throw new GdxRuntimeException(e);
		} finally {
			if (is != null) {
				try {
					// A failure while closing is ignored so it cannot hide the original error.
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Reads the Align from the group, the synthax is [ top | bottom | left | right | center] for eg. left|bottom or center
	 *
	 * @param align the aligntype
	 * @return integer representing that data, 0 when empty.
	 */
	private int parseAlign(String align) {
		int alignment;
		if (StringUtil.isEmpty(align)) {
			alignment = 0;
		} else {
			alignment = 0;
			// Tokens are not trimmed, so "left | bottom" only matches "left"; unknown tokens are
			// skipped. "left|bottom" gives Align.left | Align.bottom = 8 | 4 = 12.
			for (String a : align.split("\\|")) {
				if ("left".equalsIgnoreCase(a))
					alignment |= Align.left;
				else if ("right".equalsIgnoreCase(a))
					alignment |= Align.right;
				else if ("top".equalsIgnoreCase(a))
					alignment |= Align.top;
				else if ("bottom".equalsIgnoreCase(a))
					alignment |= Align.bottom;
				else if ("center".equalsIgnoreCase(a))
					alignment |= Align.center;
			}
		}
		return alignment;
	}

	/**
	 * Reads a plain Actor element with only the common attributes.
	 *
	 * @param parser read actor
	 * @return Actor
	 */
	private ActorModel readActor(AttributeReader parser) {
		ActorModel actor = new ActorModel();
		readCommonAttributes(actor, parser);
		return actor;
	}

	private ActorModel readButton(AttributeReader parser) {
		SettingsButtonDef actor = new SettingsButtonDef();
		readCommonAttributes(actor, parser);
		actor.setUp(parser.getString("up"));
		actor.setDown(parser.getString("down"));
		actor.setChecked(parser.getString("checked"));
		actor.setCheckedOver(parser.getString("checkedOver"));
		actor.setOver(parser.getString("over"));
		actor.setDisabled(parser.getString("disabled"));
		return actor;
	}

	/**
	 * Reads and prepares a Group element together with its children
	 *
	 * @param actorReader the reader
	 * @return Actor from the reader
	 * @throws Exception of something going south when reading
	 */
	private ActorModel readGroup(AttributeReader actorReader) throws Exception {
		ButtonDef group = new ButtonDef();
		readCommonAttributes(group, actorReader);
		// Stepping past the Group start tag first keeps readChildren from reading this same tag
		// again and recursing without end.
		actorReader.next();
		// The children are registered by name before the group itself, which readChildren adds
		// after this returns.
		group.setChildren(readChildren());
		return group;
	}

	private ActorModel readImage(AttributeReader parser) {
		ImageModel image = new ImageModel();
		readCommonAttributes(image, parser);
		image.setSrc(parser.getString("src"));
		image.setNinePatch(parser.getBoolean("np", false));
		image.setNpLeft(parser.getInt("npLeft", 0));
		image.setNpRight(parser.getInt("npRight", 0));
		image.setNpTop(parser.getInt("npTop", 0));
		image.setNpBottom(parser.getInt("npBottom", 0));
		return image;
	}

	private ActorModel readLabel(AttributeReader parser) {
		LabelDef label = new LabelDef();
		readCommonAttributes(label, parser);
		label.setFontName(parser.getString("fontName"));
		label.setFontFace(parser.getString("fontFace"));
		label.setFontSize(parser.getInt("fontSize", 0));
		return label;
	}

	/**
	 * Reads and prepares an Actor based on the name of the tag
	 *
	 * @param parser the attributereader for the group
	 * @return Actor element from the reader
	 * @throws Exception if something going south.
	 */
	private ActorModel readElement(AttributeReader parser) throws Exception {
		final String elementTag = parser.getTagName();
		final ActorModel actor;
		// Tag names match without regard to case.
		if ("Group".equalsIgnoreCase(elementTag)) {
			actor = readGroup(parser);
		} else if ("Actor".equalsIgnoreCase(elementTag)) {
			actor = readActor(parser);
		} else if ("Image".equalsIgnoreCase(elementTag)) {
			actor = readImage(parser);
		} else if ("Button".equalsIgnoreCase(elementTag)) {
			actor = readButton(parser);
		} else if ("Label".equalsIgnoreCase(elementTag)) {
			actor = readLabel(parser);
		} else
			throw new XmlPullParserException("Unknown tag founded: " + elementTag + ", available are Actor, Group");
		return actor;
	}

	/**
	 * Reads the common attributes from this Actor, these are:
	 * <p>
	 * name,x,y,originX,originY,scaleX,scaleY,paddingLeft,paddingRight,paddingTop,paddingBottom,width,height,align,visible,color
	 * <p>
	 * x,y,originX,originY,scaleX,scaleY,paddingLeft,paddingRight,paddingTop,paddingBottom,width,height
	 * are in float
	 * <p>
	 * name and color are in string
	 * align is parsed into an integer
	 * visible is in boolean
	 *
	 * @param actor to read into
	 * @param parser the attribute reader
	 */
	private void readCommonAttributes(ActorModel actor, final AttributeReader parser) {
		// Every float defaults to 0 when absent, scaleX and scaleY included; visible defaults to
		// true.
		actor.setName(parser.getString("name"));
		actor.setX(parser.getFloat("x", 0));
		actor.setY(parser.getFloat("y", 0));
		actor.setOriginX(parser.getFloat("originX", 0));
		actor.setOriginY(parser.getFloat("originY", 0));
		actor.setScaleX(parser.getFloat("scaleX", 0));
		actor.setScaleY(parser.getFloat("scaleY", 0));
		actor.setPaddingLeft(parser.getFloat("paddingLeft", 0));
		actor.setPaddingRight(parser.getFloat("paddingRight", 0));
		actor.setPaddingTop(parser.getFloat("paddingTop", 0));
		actor.setPaddingBottom(parser.getFloat("paddingBottom", 0));
		actor.setWidth(parser.getFloat("width", 0));
		actor.setHeight(parser.getFloat("height", 0));
		actor.setAlign(parseAlign(parser.getString("align")));
		actor.setVisible(parser.getBoolean("visible", true));
		actor.setColor(parser.getString("color"));
	}

	/**
	 * Find the Actor in the UI by using the name.
	 *
	 * @param actorId the name
	 * @return Actor or null if there is no actor with that name
	 */
	public ActorModel findActor(String actorId) {
		// A null name is rejected even though the map can hold an unnamed actor under a null key.
		if (actorId == null)
			throw new IllegalArgumentException("Name can not be null");
		return actorsByName.get(actorId);
	}

	public ActorModel find(String actorId) { return findActor(actorId); }

	@SuppressWarnings("unchecked")
	public <T extends ActorModel> T get(String actorId) { return (T) findActor(actorId); }

	public ActorModel getModel(String actorId) { return findActor(actorId); }

	public ButtonDef root() {
		// Returns null if there is no "root"; throws ClassCastException if "root" is not a Group.
		return (ButtonDef) findActor("root");
	}

	/**
	 * Dispose all the resources of this Ui.
	 * After this the UI can not be used anymore.
	 */
	@Override
	public void dispose() {
		// After this, findActor throws NullPointerException because the map is gone.
		actorsByName.clear();
		actorsByName = null;
		parser = null;
	}

	/**
	 * Read the children elements from the Reader, stopping at the end of the document
	 * or at the closing tag of a Group
	 *
	 * @return the list of elements read into this reader
	 * @throws Exception if some reading problem
	 */
	public List<ActorModel> readChildren() throws Exception {
		List<ActorModel> elements = new ArrayList<>();
		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			// Events other than start and end tags, such as text, are skipped.
			switch (type) {
				case XmlPullParser.START_TAG:
					ActorModel element = readElement(parser);
					if (element != null) {
						// A missing name counts as the null key, so a second unnamed element is
						// also rejected as a duplicate.
						if (actorsByName.containsKey(element.getName()))
							throw new IllegalArgumentException("Actor with name " + element.getName() + " is already added");
						actorsByName.put(element.getName(), element);
						elements.add(element);
					}
					break;
				case XmlPullParser.END_TAG:
					// Any Group end tag ends this level, and end tags of other elements are
					// skipped.
					if ("Group".equalsIgnoreCase(parser.getTagName()))
						type = XmlPullParser.END_DOCUMENT;
					break;
			}
			// Forcing END_DOCUMENT stops the loop without advancing, leaving the parser on the
			// Group end tag. The caller's loop then steps past it.
			if (type != XmlPullParser.END_DOCUMENT)
				type = parser.next();
		}
		return elements;
	}

}
