/*
 * Contract for loading users into memory and saving them back.
 */
package pl.welletra.schowek.storage;

public interface Storage {

    void load();

    void save();

}
