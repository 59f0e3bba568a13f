/*
 * Checks chord names: at most seven characters, only ASCII letters, digits, '_' and '#', then the
 * shared checks for empty and already stored names, where existence is asked of the
 * ChordRepository.
 */
package input;

import app.chord2.Chord;
import app.ui3.NameInputError;
import chords.ChordRepository;
import localization.LocalizationResolver;

public abstract class NameInputValidator extends NameValidator<Chord> {

	private final ChordRepository repository;

	public NameInputValidator(ChordRepository repository, LocalizationResolver resolver) {
		// The chord list is fetched once for getItems, while isNameTaken asks the repository
		// directly.
		super(repository.getChords(), resolver);
		this.repository = repository;
	}

	@Override
	public NameInputError validate(String input) {
		NameInputError error = NameInputError.NO_ERRORS;
		// E.g. "C#m7" passes these checks, "Am/9" fails on '/', and "Cmaj7add9" is too long. An
		// empty string passes here and is caught by super.validate.
		if (input.length() > 7) {
			error = NameInputError.ERROR_NAME_LONG;
		} else {
			for (char c : input.toCharArray()) {
				final String sep = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_#";
				if (sep.indexOf(c) == -1) {
					error = NameInputError.ERROR_NAME_INVALID;
					break;
				}
			}
		}
		if (error == NameInputError.NO_ERRORS) {
			error = super.validate(input);
		}
		return error;
	}

	@Override
	public void canceled() {
	}

	@Override
	protected boolean isNameTaken(String name) {
		return repository.exists(name);
	}

}
