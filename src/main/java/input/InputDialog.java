/*
 * Shows a modal text-entry dialog whose OK button tracks the answers of a PurchaserInitListener.
 * Each edit is run through the listener's validate, which shows the error under the field and
 * enables or disables OK. An accepted text goes to the listener's input before the dialog closes,
 * and the cancel button, back or any other cancel reports to its canceled. Settings come from an
 * InputDialogBuilder through build() and then show(); validateInput uses the dialog and
 * inputLayout fields, so it only works once show has set them.
 */
package input;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dradario.guitar.R;
import com.google.android.material.textfield.TextInputLayout;

import app.ui3.NameInputError;
import app.ui3.PurchaserInitListener;

public class InputDialog {

	/**
	 * Source of the title, default text, hint and listener read by show.
	 */
	private InputDialogBuilder builder;
	/**
	 * Result of the last validation; the OK handler submits only while this is true.
	 */
	private boolean valid;
	private AlertDialog dialog;
	private TextInputLayout inputLayout;

	/**
	 * valid starts false, so the first OK press validates before it submits.
	 */
	protected InputDialog(InputDialogBuilder builder) {
		if (builder == null) {
			throw new IllegalArgumentException("Builder can not be null");
		}
		this.builder = builder;
		this.valid = false;
	}

	public void show() {
		Context context = builder.getContext();
		// May be null, in which case OK does nothing, edits are not checked and cancels report to
		// no one.
		final PurchaserInitListener listener = builder.getValidator();
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		alertBuilder.setTitle(builder.getTitle());
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_content, null);
		final EditText text = (EditText) view.findViewById(R.id.edit_text);
		// The text is set before the watcher is added below, so the default text causes no
		// validation until OK is pressed.
		text.setText(builder.getDefaultText());
		inputLayout = (TextInputLayout) view.findViewById(R.id.input_layout);
		inputLayout.setHint(builder.getHint());
		inputLayout.setErrorEnabled(true);
		alertBuilder.setView(view);
		alertBuilder.setPositiveButton(context.getString(android.R.string.ok), null);
		alertBuilder.setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				notifyCanceled(listener);
			}
		});
		alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				notifyCanceled(listener);
			}
		});
		// show() creates the dialog and its buttons, so getButton further down must come after
		// this call.
		dialog = alertBuilder.show();
		// Taps outside are ignored, but back still cancels and reaches the cancel listener above.
		dialog.setCanceledOnTouchOutside(false);
		Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		// The handler is put on the button view instead of being given to the builder, because a
		// builder handler dismisses the dialog on every press; this way an invalid text keeps the
		// dialog open.
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String input = text.getText().toString();
				if (listener != null) {
					// A text not validated yet (the unedited default) is validated first; an invalid
					// one only shows the error. With no listener, OK does nothing.
					if (!valid) {
						validateInput(input, listener);
					}
					if (valid) {
						listener.input(text.getText().toString());
						dialog.dismiss();
					}
				}
			}
		});
		text.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (listener != null) {
					validateInput(s.toString(), listener);
				}
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void notifyCanceled(PurchaserInitListener listener) {
		if (listener != null) {
			listener.canceled();
		}
	}

	/**
	 * Asks the listener for an error code: NO_ERRORS clears the error text and enables OK, any
	 * other code shows the listener's message for it and disables OK. Button -1 is the positive
	 * button.
	 */
	private void validateInput(String input, PurchaserInitListener listener) {
		NameInputError error = listener.validate(input);
		if (error == NameInputError.NO_ERRORS) {
			valid = true;
			inputLayout.setError(null);
			inputLayout.setErrorEnabled(false);
			dialog.getButton(-1).setEnabled(true);
		} else {
			valid = false;
			inputLayout.setErrorEnabled(true);
			inputLayout.setError(listener.getErrorMessage(error));
			dialog.getButton(-1).setEnabled(false);
		}
	}


	/**
	 * Extends AlertDialog.Builder, but only setTitle also reaches the base builder; show() builds
	 * its own AlertDialog.Builder from getContext and reads the fields kept here.
	 */
	public static class InputDialogBuilder extends AlertDialog.Builder {

		private CharSequence title;
		private CharSequence defaultText;
		private CharSequence hint;
		private PurchaserInitListener validator;

		public InputDialogBuilder(Context context) {
			super(context);
		}

		public InputDialog build() {
			return  new InputDialog(this);
		}

		public PurchaserInitListener getValidator() {
			return validator;
		}

		public CharSequence getHint() {
			return hint;
		}

		public CharSequence getDefaultText() {
			return defaultText;
		}

		public CharSequence getTitle() {
			return title;
		}

		public InputDialogBuilder setHint(CharSequence hint) {
			this.hint = hint;
			return this;
		}

		public InputDialogBuilder setValidator(PurchaserInitListener validator) {
			this.validator = validator;
			return this;
		}

		public InputDialogBuilder setDefaultText(CharSequence defaultText) {
			this.defaultText = defaultText;
			return this;
		}

		@Override
		public InputDialogBuilder setTitle(CharSequence title) {
			this.title = title;
			super.setTitle(title);
			return this;
		}
	}
}
