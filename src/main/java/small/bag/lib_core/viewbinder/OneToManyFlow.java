package small.bag.lib_core.viewbinder;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

/**
 * Sort of an interface, acts as an entry to initialize and build up a relation of
 * 'One-to-Many' with some item view binders.
 *
 * @see OneToManyEndpoint
 *
 */
public interface OneToManyFlow<T> {

  /**
   * Initializes a flow of 'One-to-Many' with the given vararg of {@link ItemViewBinder}s. Notice:
   * it MUST call one of the methods in {@link OneToManyEndpoint}, or you can not build up the
   * 'One-to-Many' relation.
   *
   * @param binders the {@link ItemViewBinder}s to hold during this flow
   * @return the below endpoint to linker and binders
   */
  @CheckResult @NonNull OneToManyEndpoint<T> to(@NonNull ItemViewBinder<T, ?>... binders);
}
