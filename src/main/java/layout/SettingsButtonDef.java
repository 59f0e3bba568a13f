package layout;

/**
 * A Button element: the region names of its states.
 */
public class SettingsButtonDef extends ActorModel {

	private String up, down, checked, checkedOver, over, disabled;

	public String getUp() { return up; }
	public void setUp(String up) { this.up = up; }
	public String getDown() { return down; }
	public void setDown(String down) { this.down = down; }
	public String getChecked() { return checked; }
	public void setChecked(String checked) { this.checked = checked; }
	public String getCheckedOver() { return checkedOver; }
	public void setCheckedOver(String checkedOver) { this.checkedOver = checkedOver; }
	public String getOver() { return over; }
	public void setOver(String over) { this.over = over; }
	public String getDisabled() { return disabled; }
	public void setDisabled(String disabled) { this.disabled = disabled; }
}
