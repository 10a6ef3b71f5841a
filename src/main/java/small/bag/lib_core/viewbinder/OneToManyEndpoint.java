package small.bag.lib_core.viewbinder;

import android.support.annotation.NonNull;

/**
 * Actually it is a connector to load a pair of linker and binders
 * into the register.
 *
 * @see OneToManyFlow
 *
 */
public interface OneToManyEndpoint<T> {

  /**
   * Register a {@link ClassLinker} from the caller with some {@link ItemViewBinder}s held in the
   * {@link OneToManyFlow} directly.
   *
   * @param linker the ClassLinker impl to link binders from a data source
   * @see Linker
   */
  void withClassLinker(@NonNull ClassLinker<T> linker);

  /**
   * Register a {@link Linker} from the caller with some {@link ItemViewBinder}s held in the
   * {@link OneToManyFlow} directly.
   *
   * @param linker the Linker impl to link binders from a data source
   * @see ClassLinker
   */
  void withLinker(@NonNull Linker<T> linker);
}
