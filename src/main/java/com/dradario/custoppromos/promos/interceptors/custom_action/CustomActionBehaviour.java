/*
 * Matches a promo's action against this behaviour's name, ignoring case; for example, name "share"
 * matches action "Open_Share_Dialog".
 */
package com.dradario.custoppromos.promos.interceptors.custom_action;

import com.dradario.custoppromos.promos.config.CustomActionConfig;

import rx.functions.Action1;

public abstract class CustomActionBehaviour  {

    public boolean validateAction(String action) {
        return action.toLowerCase().contains(getActionName().toLowerCase());
    }

    abstract public String getActionName();
    abstract public boolean showPromo(CustomActionConfig config, Action1<Boolean> action);
}
