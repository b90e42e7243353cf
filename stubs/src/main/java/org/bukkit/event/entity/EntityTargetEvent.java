// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityTargetEvent extends EntityEvent implements Cancellable {
    private final Entity target;
    private boolean cancelled;

    /**
     * The reason argument is dropped in this stub, unlike Bukkit, which keeps it for getReason.
     */
    public EntityTargetEvent(Entity entity, Entity target, TargetReason reason) {
        super(entity);
        this.target = target;
    }

    public Entity getTarget() {
        return target;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    public enum TargetReason {
        CLOSEST_PLAYER, TARGET_ATTACKED_ENTITY, CUSTOM, FORGOT_TARGET
    }
}
