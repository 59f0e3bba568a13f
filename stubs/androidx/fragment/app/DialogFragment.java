// Stand-in for androidx.fragment.app.DialogFragment (AAR not served here): a fragment shown as a dialog
// while it is started; dismissing the dialog removes the fragment.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_NO_TITLE = 1;
    public static final int STYLE_NO_FRAME = 2;
    public static final int STYLE_NO_INPUT = 3;

    private Dialog dialog;
    private boolean cancelable = true;
    private boolean dismissed;
    private int theme;

    public void setStyle(int style, int theme) {
        // The style argument is ignored; the library also applies it, such as removing the title
        // for STYLE_NO_TITLE.
        this.theme = theme;
    }

    public int getTheme() {
        return theme;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) dialog.setCancelable(cancelable);
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public final Dialog requireDialog() {
        if (dialog == null) throw new IllegalStateException("DialogFragment " + this + " does not have a Dialog.");
        return dialog;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext(), theme);
    }

    public void show(FragmentManager manager, String tag) {
        dismissed = false;
        manager.beginTransaction().add(this, tag).commit();
    }

    public void showNow(FragmentManager manager, String tag) {
        dismissed = false;
        manager.beginTransaction().add(this, tag).commitNow();
    }

    public void dismiss() {
        dismissInternal();
    }

    public void dismissAllowingStateLoss() {
        dismissInternal();
    }

    private void dismissInternal() {
        if (dismissed) return;
        dismissed = true;
        if (dialog != null) dialog.dismiss();
        if (manager != null) manager.beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dismissInternal();
    }

    @Override
    View createView(LayoutInflater inflater, ViewGroup parent) {
        if (containerId != 0) return super.createView(inflater, parent);
        dialog = onCreateDialog(null);
        // Inflates with the activity's inflater; the library inflates with the dialog's themed
        // context.
        View content = onCreateView(inflater, null, null);
        if (content != null) dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        return content;
    }

    @Override
    void moveTo(Lifecycle.State target) {
        boolean wasStarted = getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        super.moveTo(target);
        if (dialog == null) return;
        if (!wasStarted && target.isAtLeast(Lifecycle.State.STARTED)) {
            dialog.show();
        } else if (wasStarted && !target.isAtLeast(Lifecycle.State.STARTED)) {
            if (target == Lifecycle.State.DESTROYED) {
                dismissed = true;
                dialog.dismiss();
                dialog = null;
            } else {
                dialog.hide();
            }
        }
    }
}
