// Stand-in for the Bukkit API's Cancellable (org.bukkit.event.Cancellable).
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();
}
