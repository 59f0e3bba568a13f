/*
 * Adds six button state region names to ActorModel's fields. Each setter is paired with a getter
 * named after its region, for example setUp with getUpRegionName.
 */
package layout;

/**
 * A Button element: the region names of its states.
 */
public class SettingsButtonDef extends ActorModel {

	/**
	 * Each name stays null until it is set, and its getter returns it unchanged, so a caller must
	 * handle null for any state the layout leaves out.
	 */
	private String up, down, checked, checkedOver, over, disabled;

	public String getUpRegionName() { return up; }
	public void setUp(String up) { this.up = up; }
	public String getDownRegionName() { return down; }
	public void setDown(String down) { this.down = down; }
	public String getCheckedRegionName() { return checked; }
	public void setChecked(String checked) { this.checked = checked; }
	public String getCheckedOverRegionName() { return checkedOver; }
	public void setCheckedOver(String checkedOver) { this.checkedOver = checkedOver; }
	public String getOverRegionName() { return over; }
	public void setOver(String over) { this.over = over; }
	public String getDisabledRegionName() { return disabled; }
	public void setDisabled(String disabled) { this.disabled = disabled; }
}
