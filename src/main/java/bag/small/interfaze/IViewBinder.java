/*
 * Item callbacks keyed by item type: click, add with an int, delete.
 */
package bag.small.interfaze;

public interface IViewBinder {

    void click(int itemType);

    void add(int itemType, int data);

    void delete(int itemType);
}
