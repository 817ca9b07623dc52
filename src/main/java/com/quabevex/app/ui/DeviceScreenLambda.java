package com.quabevex.app.ui;

/**
 * Types 0 and 1 apply the connect screen's pulse scale and scale. Any other value uses the
 * troubleshoot pulse scale. All branches expect an h0.E_2 argument.
 */
public final class DeviceScreenLambda implements V2.c_2 {
    // Selects which of the merged callbacks this instance runs.
    public final int $type;
    public final t.d_2 deviceState;

    public DeviceScreenLambda(t.d_2 deviceState, int type) {
        this.$type = type;
        this.deviceState = deviceState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch ($type) {
            case 0: {
                h0.E_2 state = (h0.E_2) obj;
                return ConnectScreensKt.applyPulseScale(deviceState, state);
            }
            case 1: {
                h0.E_2 state = (h0.E_2) obj;
                return ConnectScreensKt.applyScale(deviceState, state);
            }
            default: {
                h0.E_2 state = (h0.E_2) obj;
                return TroubleshootScreenKt.applyPulseScale(deviceState, state);
            }
        }
    }
}
