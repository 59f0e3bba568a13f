// Stand-in for com.google.firebase.dynamiclinks.FirebaseDynamicLinks (Firebase Dynamic Links, not served
// here). This host has no dynamic-links service, so nothing is resolved over the network: only a long
// dynamic link that the intent itself holds (a link on a *.page.link domain whose "link" query parameter
// is the deep link) gives its deep link; any other intent gives no link (a null result), as the SDK does
// for an intent that came from no dynamic link.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();

    private FirebaseDynamicLinks() {
    }

    public static FirebaseDynamicLinks getInstance() {
        return instance;
    }

    public static FirebaseDynamicLinks getInstance(FirebaseApp app) {
        return instance;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        String host = data == null ? null : data.getHost();
        String link = host != null && host.endsWith(".page.link") ? data.getQueryParameter("link") : null;
        return Tasks.forResult(link == null ? null : new PendingDynamicLinkData(Uri.parse(link), System.currentTimeMillis()));
    }
}
