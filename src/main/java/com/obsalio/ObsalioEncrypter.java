package com.obsalio;

/**
 * Set by the app through Obsalio.setEncrypter; the values of private UI actions go out as this
 * returns them.
 */
public interface ObsalioEncrypter {

    /**
     * The value returned is sent in place of the given value.
     */
    String encryptValue(String value);
}
