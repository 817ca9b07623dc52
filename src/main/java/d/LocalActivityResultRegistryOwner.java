package d;

import androidx.compose.runtime.DynamicProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

import kotlin.jvm.functions.Function0;

public abstract class LocalActivityResultRegistryOwner {
   public static final DynamicProvidableCompositionLocal LocalComposition;

   static {
      // activity-compose's own { null } factory is package-private there, so the same lambda is written here.
      Function0 defaultValue = () -> null;
      SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
      LocalComposition = new DynamicProvidableCompositionLocal(policy, defaultValue);
   }
}
