/*
 * A launcher that passes launch on to whatever ActivityResultLauncher the holder has at that
 * moment. getContract reads the contract from a State on each call, so it follows later updates to
 * that State. unregister always throws UnsupportedOperationException, so this object cannot be
 * unregistered by hand.
 */
package d;

import androidx.activity.compose.ActivityResultLauncherHolder;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.compose.runtime.State;
import androidx.core.app.ActivityOptionsCompat;

public final class ManagedActivityResultLauncher extends ActivityResultLauncher {
   public final ActivityResultLauncherHolder launcherHolder;
   // The current contract, which getContract() returns.
   public final State currentContract;

   public ManagedActivityResultLauncher(ActivityResultLauncherHolder holder, State currentContract) {
      this.launcherHolder = holder;
      this.currentContract = currentContract;
   }

   @Override
   public final void launch(Object input, ActivityOptionsCompat options) {
      ActivityResultLauncher launcher = this.launcherHolder.getLauncher();
      // The holder is read on each launch, so a launcher set after construction is picked up. If
      // it is still null, launching throws IllegalStateException and the input is not delivered.
      if (launcher != null) {
         launcher.launch(input, options);
      } else {
         throw new IllegalStateException("Launcher has not been initialized");
      }
   }

   @Override
   public void unregister() {
      throw new UnsupportedOperationException("Registration is automatically handled by rememberLauncherForActivityResult");
   }

   @Override
   public ActivityResultContract getContract() {
      return (ActivityResultContract) this.currentContract.getValue();
   }
}
