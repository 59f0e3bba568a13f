package layout;

import java.util.ArrayList;
import java.util.List;

/**
 * A Group element of a layout file with the elements nested in it. The layout root is one.
 */
public class ButtonDef extends ActorModel {

	private List<ActorModel> children = new ArrayList<>();

	public List<ActorModel> getChildren() { return children; }
	public void setChildren(List<ActorModel> children) { this.children = children; }
}
