package small.bag.lib_core.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * The view binder represents a controller in MVC pattern. Just like what an Activity or Fragment
 * does, it binds the RecyclerView.ViewHolder and the real data source to display.
 *
 * <p>To clear a relation of one item binding multi-types, a {@link Linker} or {@link ClassLinker} impl
 * provided is needed, or you may have to override the {@link RecyclerView.Adapter#getItemViewType(int)}
 * function on your own to provide binding rules. Generally speaking, 'One-to-One' relation does not
 * need a linker because the system is able to locate an item to the view binder without additional
 * help.
 *
 * <p>The differences between ItemViewBinder, {@link RecyclerView.Adapter} and {@link RecyclerView.ViewHolder}
 * are explained below:
 *
 * <p>A {@link RecyclerView.Adapter} is in charge of providing access to the items in a data set,
 * creating views for items, and replacing views for items in some case, which to some extent
 * represents a Model of a MVC pattern; when it comes to ItemViewBinder, it is only responsible for
 * binding an item to a specific view while handling its recycle action; by contrast,
 * {@link RecyclerView.ViewHolder} is implemented to hold views for late refreshment.
 *
 */
public abstract class ItemViewBinder<T, VH extends RecyclerView.ViewHolder> {

  /**
   * Constructor.
   */
  public ItemViewBinder() {

  }

  MultiTypeAdapter adapter;

  /**
   * Creates a new {@link RecyclerView.ViewHolder} initialized with the {@code inflater} and {@code parent}.
   *
   * @param inflater LayoutInflater object that can be used to inflate any views in the view binder
   * @param parent The parent that this view binder's view will be attached to
   * @return A new RecyclerView.ViewHolder that holds a View of the given view type.
   * @see #onBindViewHolder(RecyclerView.ViewHolder, Object)
   */
  @NonNull protected abstract VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

  /**
   * Binds a specify {@code item} to the {@code holder}. This is the core function of the ItemViewBinder
   * which updates the contents of the {@link RecyclerView.ViewHolder} to reflect the item at the given
   * position.
   *
   * @param holder The ViewHolder which should be updated to represent the contents of the item
   *               at the given position in the data set.
   * @param item The item from your data set at the position within the adapter's data set.
   */
  protected abstract void onBindViewHolder(@NonNull VH holder, @NonNull T item);

  /**
   * Binds a specify {@code item} to the {@code holder} with a non-empty payload. If not
   * implemented, the function only calls {@link #onBindViewHolder(VH, T)}.
   *
   * @param holder The ViewHolder which should be updated to represent the contents of the item
   *               at the given position in the data set.
   * @param item The item from your data set at the position within the adapter's data set.
   * @param payloads A non-null list of merged payloads. Can be empty list if requires full update.
   * @see #onBindViewHolder(VH, T)
   */
  protected void onBindViewHolder(@NonNull VH holder, @NonNull T item, @NonNull List<Object> payloads) {
    onBindViewHolder(holder, item);
  }

  /**
   * Returns the adapter position of the given {@code holder}.
   *
   * @return The adapter position of the bound item  or {@link RecyclerView#NO_POSITION} if not
   *               bound.
   */
  protected final int getPosition(@NonNull RecyclerView.ViewHolder holder) {
    return holder.getAdapterPosition();
  }

  /**
   * Returns the MultiTypeAdapter, so you can access the Adapter's info, such as a list of Items.
   *
   * @return The MultiTypeAdapter of this ItemViewBinder
   */
  protected final @NonNull MultiTypeAdapter getAdapter() {
    return adapter;
  }
}
