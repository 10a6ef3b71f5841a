package bag.small.runtimepermissions;

/**
 * Result of checking one permission; NOT_FOUND is distinct from DENIED.
 */
enum Permissions {

    /**
     * Permission has been granted for the supplied Permissions value.
     */
    GRANTED,

    /**
     * Permission has been denied for the supplied Permissions value.
     */
    DENIED,

    /**
     * Permission has not been found.
     */
    NOT_FOUND
}
