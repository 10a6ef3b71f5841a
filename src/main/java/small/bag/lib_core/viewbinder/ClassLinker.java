package small.bag.lib_core.viewbinder;

import android.support.annotation.NonNull;

/**
 * A linker impl locates a {@link ItemViewBinder} implement class with a data source
 * class. That means the latter one will be used as respective view for display
 * in the RecyclerView.
 *
 * <p>For example, assuming existing the following Item class:
 *
 * <pre>
 * class YourItem {
 *   private String name;
 *   private String text;
 *   ...
 * }
 *
 * class AnotherItem {
 *   ...
 * }
 * </pre>
 *
 * <p>In general the two class correspond to two ViewHolder classes. For example,
 *
 * <pre>
 * class YourViewBinder extends ItemViewBinder&lt;YourItem, YourViewBinder.ViewHolder&gt; {
 *
 *   class ViewHolder extends RecyclerView.ViewHolder {
 *   ...
 *   }
 *   ...
 * }
 *
 * class AnotherItemViewBinder extends ItemViewBinder&lt;AnotherItem, AnotherItemViewBinder.ViewHolder&gt; {
 *
 *   class ViewHolder extends RecyclerView.ViewHolder {
 *   ...
 *   }
 *   ...
 * }
 * </pre>
 *
 * <p>So the linker impl will be like this:
 *
 * <pre>
 * multiTypePool.register(YourItem.class, new YourViewBinder());
 * multiTypePool.register(AnotherItem.class, new AnotherItemViewBinder());
 * </pre>
 *
 * <p>Notice, {@link Linker} is in charge of locating one class to one class while
 * {@link ClassLinker} is able of locating one class to more classes, each of which
 * is implemented by respective {@link ItemViewBinder}.
 *
 * @see ItemViewBinder
 *
 */
public interface ClassLinker<T> {

  /**
   * Finds a respective {@link ItemViewBinder} from a data source.
   *
   * @param data data source
   * @return {@link ItemViewBinder} to be used
   */
  @NonNull Class<? extends ItemViewBinder<T, ?>> index(@NonNull T data);
}
