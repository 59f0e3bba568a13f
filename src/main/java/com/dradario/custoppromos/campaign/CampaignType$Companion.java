package com.dradario.custoppromos.campaign;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class CampaignType$Companion {
    private CampaignType$Companion() {
    }

    public CampaignType$Companion(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Finds the type whose value matches the given one, ignoring case.
     */
    @NotNull
    public final CampaignType find(@NotNull String value) throws Throwable {
        Intrinsics.checkParameterIsNotNull(value, "value");
        CampaignType[] types = CampaignType.values();
        int index = 0;
        int length = types.length;

        CampaignType found;
        while(true) {
            if (index < length) {
                CampaignType type = types[index];
                if (!StringsKt.equals(value, type.getValue(), true)) {
                    ++index;
                    continue;
                }

                found = type;
                break;
            }

            // Reached only after every type has been checked without a match.
            found = null;
            break;
        }

        CampaignType result = found;
        if (result == null) {
            StringBuilder builder = new StringBuilder();
            String errorMsg = builder.append(value).append(" not found in ").append(CampaignType.class.getSimpleName()).toString();
            throw(Throwable)(new IllegalStateException(errorMsg));
        } else {
            return result;
        }
    }
}
