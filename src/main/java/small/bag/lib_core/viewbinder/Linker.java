package small.bag.lib_core.viewbinder;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

/**
 * The linker impl is used to locate a {@link ItemViewBinder} with the data source and the
 * position of the item in the data set. That means the index can finally be used as the type for
 * display in the RecyclerView.
 *
 * <p>For example, assuming the fact that there are a series of Items which would have four available
 * layout views:
 *
 * <pre>
 * class YourItemIndexLinker extends Linker&lt;YourItem&gt; {
 *   &#64;IntRange(from = 0) int index(&#64;NonNull T yourItem) {
 *     if (yourItem.matches(viewType1)) {
 *       return 0;
 *     }else if (yourItem.matches(viewType2)) {
 *       return 1;
 *     } else if (yourItem.matches(viewType3)) {
 *       return 2;
 *     } else {
 *       return 3;
 *     }
 *   }
 * }
 * </pre>
 *
 * Notice that the above example only takes the item itself into consideration. If you want to
 * binding a view with conditions such as the order of the list, you would like to define a
 * {@link ClassLinker} directly.
 *
 * @see Linker
 *
 */
public interface Linker<T> {

  /**
   * Finds a index of a {@link ItemViewBinder} as the respective {@code view type} from a data source.
   *
   * @param data data source
   * @return {@link ItemViewBinder} index as the view type to locate the binder impl
   */
  @IntRange(from = 0) int index(@NonNull T data);
}
