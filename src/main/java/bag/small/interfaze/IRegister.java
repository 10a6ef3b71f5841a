/*
 * Pair of calls that start and stop a registration.
 */
package bag.small.interfaze;

public interface IRegister {

    void register();

    void unRegister();

}
