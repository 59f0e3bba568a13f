/*
 * Holds display data and visibility, lock and selection flags for an item whose identity is its
 * integer id alone.
 */
package app.chord2;

public class Item {

	private String name;
	private String description;
	private int id;
	private String idText;

	private boolean visible;
	private boolean locked;
	private boolean selected;

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	public String getIdText() {
		return idText;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Compares ids only, so two items with different names but the same id are equal; items never
	 * given an id all share 0.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) return false;

		if (!(obj instanceof Item)) return false;

		return ((Item) obj).getId() == getId();
	}

	@Override
	public int hashCode() {
		return getId();
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Keeps idText in step with id, e.g. id 42 gives "42"; until this runs idText is null.
	 */
	public void setId(int id) {
		this.id = id;
		idText = "" + id;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
