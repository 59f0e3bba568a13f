/*
 * Checks and names chord sets against a list of ChordSet items: a name is taken when an item's
 * name equals it exactly, case included, and generateUniqueName picks the lowest free number to
 * append to a base. Cancelling does nothing.
 */
package input;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.chord2.ChordSet;
import localization.LocalizationResolver;

public abstract class ListNameValidator extends NameValidator<ChordSet> {

	public ListNameValidator(List<ChordSet> items, LocalizationResolver resolver) {
		super(items, resolver);
	}

	@Override
	public void canceled() {
	}

	@Override
	protected boolean isNameTaken(String name) {
		List<ChordSet> items = getItems();
		final int count = items.size();
		for (int i = 0; i < count; i++) {
			final ChordSet cr = items.get(i);
			if (cr.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Collects the integers that follow the base in matching names and returns the base plus the
	 * smallest of 1..count+1 not among them. E.g. items "set #1" and "set #3" with base "set #":
	 * numbers [1, 3], candidates [1, 2, 3], leaving [2], so the result is "set #2". Suffixes that
	 * are not integers are skipped by the catch.
	 */
	public String generateUniqueName(String base) {
		if (TextUtils.isEmpty(base)) {
			base = "set #";
		}
		List<ChordSet> items = getItems();
		final int count = items.size();
		List<Integer> usedNums = new ArrayList<>();
		List<Integer> existNums = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			final ChordSet set = items.get(i);
			final String nam = set.getName();
			if (nam.startsWith(base)) {
				String num = nam.substring(base.length(), nam.length());
				try {
					existNums.add(Integer.valueOf(Integer.valueOf(num.trim())));
				} catch (Exception e) {
				}
			}
			usedNums.add(1 + i);
		}
		usedNums.add(count + 1);
		usedNums.removeAll(existNums);
		int min = 1;
		if (!usedNums.isEmpty()) {
			min = Collections.min(usedNums);
			usedNums.clear();
			existNums.clear();
		}
		return base + min;
	}

}
