// Stand-in for the old Facebook SDK's Session (SDK 3, not served here): only the callback type that
// UiLifecycleHelper takes. No session is ever opened: sign-in answers no.
package com.facebook;

public final class Session {
    private Session() {}

    public interface StatusCallback {
        void call(Session session, Exception exception);
    }
}
