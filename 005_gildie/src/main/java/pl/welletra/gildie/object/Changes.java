/*
 * Abstract base for objects with a dirty flag: the flag starts true, changes() sets it, and
 * setChanges sets it to any value.
 */
package pl.welletra.gildie.object;

public abstract class Changes {

    private boolean changes;

    public Changes() {
        this.changes = true;
    }

    public boolean isChanges() {
        return changes;
    }

    public void changes() {
        changes = true;
    }

    public void setChanges(boolean changes) {
        this.changes = changes;
    }
}
