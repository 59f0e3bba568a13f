// Stand-in for androidx.appcompat.app.ActionBar (AAR not served here): the bar of a support window.
package androidx.appcompat.app;

public abstract class ActionBar {
    public abstract void hide();
}
