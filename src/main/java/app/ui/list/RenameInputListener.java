/*
 * Receives the entered name through input, sets it on the set at the edit listener's position, and
 * rebinds only that row. The list and the localizer are passed to the ListNameValidator base.
 */
package app.ui.list;

import java.util.List;

import app.chord2.ChordSet;
import input.ListNameValidator;
import localization.LocalizationResolver;

class RenameInputListener extends ListNameValidator {

    final EditClickListener editClickListener;

    RenameInputListener(EditClickListener editClickListener, List list, LocalizationResolver localizer) {
        super(list, localizer);
        this.editClickListener = editClickListener;
    }

    @Override
    public void input(String text) {
        ChordSet set = editClickListener.adapter.items.get(editClickListener.position);
        set.setName(text);
        editClickListener.adapter.notifyItemChanged(editClickListener.position);
    }
}
