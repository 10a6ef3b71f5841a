package small.bag.lib_core.viewbinder;

import android.support.annotation.NonNull;

/**
 * The default linker impl just returns a constant value 0, which means you really need not any linker for
 * creating a 'One-to-One' or a 'One-to-More' relation.
 *
 */
final class DefaultLinker<T> implements Linker<T> {

  @Override public int index(@NonNull T data) {
    return 0;
  }
}
