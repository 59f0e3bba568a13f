/*
 * Name check shared by the chord and chord-set validators: empty input gives ERROR_EMPTY_TEXT,
 * otherwise a name the subclass's isNameTaken reports gives ERROR_NAME_EXISTS, and anything else
 * gives NO_ERRORS.
 */
package input;

import java.util.List;

import app.ui3.NameInputError;
import app.ui3.PurchaserInitListener;
import util.StringUtil;
import localization.LocalizationResolver;

public abstract class NameValidator<T> extends PurchaserInitListener {

	private final List<T> items;

	public NameValidator(List<T> items, LocalizationResolver resolver) {
		super(resolver);
		this.items = items;
	}

	@Override
	public NameInputError validate(String input) {
		NameInputError error = NameInputError.NO_ERRORS;
		if (StringUtil.isEmpty(input)) {
			error = NameInputError.ERROR_EMPTY_TEXT;
		} else if (isNameTaken(input)) {
			error = NameInputError.ERROR_NAME_EXISTS;
		}
		return error;
	}

	public List<T> getItems() {
		return items;
	}

	protected abstract boolean isNameTaken(String name);

}
