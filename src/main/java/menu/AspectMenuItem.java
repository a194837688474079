package menu;

import org.json.JSONObject;

import model.AspectInfo;

/**
 * A menu item that opens the calendar in one of its aspects.
 */
public class AspectMenuItem extends MenuItem {

	public AspectMenuItem(JSONObject json) {
		super(json);
	}

	public boolean hasAspect() {
		return getAspectType() != null;
	}

	public AspectInfo.AspectType getAspectType() {
		// A missing or unknown aspect gives null, so hasAspect is false even though parse chose
		// this class.
		return AspectInfo.AspectType.fromKey(json.optString("aspect", null));
	}
}
