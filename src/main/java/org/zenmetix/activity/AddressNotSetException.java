package org.zenmetix.activity;

/**
 * The user did not set up an address.
 */
public class AddressNotSetException extends Exception {
    /**
     * Package-private, so it is only created within this package. It carries no message.
     */
    AddressNotSetException() {
    }
}
