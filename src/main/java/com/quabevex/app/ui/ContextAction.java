package com.quabevex.app.ui;

import android.content.Context;

import kotlin.jvm.functions.Function0;

/**
 * Id 0 disconnects using f$0 as a Context; any other id submits f$0 as a Screen.Mobile.
 */
public final class ContextAction implements Function0 {
    public final int $$id;
    public final Object f$0;

    /**
     * The int comes first here, the reverse of most sibling constructors.
     */
    public ContextAction(int i, Object obj) {
        this.$$id = i;
        this.f$0 = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.$$id) {
            case 0:
                return ConnectScreensKt.disconnectVpn((Context) this.f$0);
            default:
                return LoginScreensKt.submitMobile((Screen.Mobile) this.f$0);
        }
    }
}
