/*
 * Zero-argument actions that share one result launcher. Id 0 opens the image-only photo picker and
 * shows a message on failure, and any other id launches the updater's permission intent. The view
 * model supplies both that intent and the message state.
 */
package com.quabevex.app.ui;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequestKt;
import androidx.activity.result.contract.ActivityResultContracts;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UpdateActionLambda implements Function0 {
    public final int id;
    public final ManagedActivityResultLauncher launcher;
    public final AppViewModel vm;

    public UpdateActionLambda(ManagedActivityResultLauncher launcher, AppViewModel appViewModel, int id) {
        this.id = id;
        this.launcher = launcher;
        this.vm = appViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // NewTicketContent, the photo button: a picker that can't be launched shows as the message.
                try {
                    // Any Throwable from launch, such as no activity able to handle the request,
                    // is caught so the screen can show a message instead.
                    this.launcher.launch(PickVisualMediaRequestKt.PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE));
                } catch (Throwable failure) {
                    this.vm.getMessage().setValue("این دستگاه برنامه\u200cای برای انتخاب عکس ندارد.");
                }
                return Unit.INSTANCE;
            default:
                // UpdateScreen (UpdateScreens.kt), "رفتن به تنظیمات": unknownSourcesLauncher.launch(vm.updater.permissionIntent())
                this.launcher.launch(this.vm.getUpdater().permissionIntent());
                return Unit.INSTANCE;
        }
    }
}
