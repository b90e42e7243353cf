// Host stand-in: a player — messages print as "[to NAME] text".
package host;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public final class HostPlayer extends HostLivingEntity implements Player {
    private final String name;
    private final Set<String> permissions = ConcurrentHashMap.newKeySet();
    final HostPlayerInventory inventory = new HostPlayerInventory();
    private final HostInventoryView craftingView;
    private volatile HostInventoryView view;
    private volatile boolean op;
    volatile boolean online = true;
    /** The item held on the cursor after a click that was not cancelled. */
    volatile ItemStack cursor;

    HostPlayer(HostServer server, String name, Location at) {
        super(server, EntityType.PLAYER, at, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
        craftingView = new HostInventoryView(new HostInventory(5, "Crafting"), inventory, this);
        view = craftingView;
    }

    /** Gives the player a permission (operators have them all). */
    public void grant(String permission) {
        permissions.add(permission);
    }

    boolean hasMenu() {
        return view != craftingView;
    }

    @Override
    String describe() {
        return "#" + getEntityId() + " " + name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public boolean isValid() {
        return online && super.isValid();
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void setOp(boolean value) {
        op = value;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Operators pass every check in this stub. Bukkit grants an operator only the permissions
        // whose registered default allows it, so a permission that defaults to false is refused
        // there.
        return op || permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        HostServer.print("[to " + name + "] " + message);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        HostServer.print("[sound to " + name + "] " + sound + " at " + HostServer.at(location) + ", volume " + volume + ", pitch " + pitch);
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public EntityEquipment getEquipment() {
        return inventory;
    }

    @Override
    public InventoryView openInventory(Inventory top) {
        // No InventoryOpenEvent or InventoryCloseEvent is called here, unlike on a real server, so
        // listeners never see menus open or close.
        closeInventory();
        HostInventoryView opened = new HostInventoryView(top, inventory, this);
        view = opened;
        HostServer.print("[menu " + name + "] opened \"" + opened.getTitle() + "\"");
        return opened;
    }

    @Override
    public void closeInventory() {
        HostInventoryView closing = view;
        if (closing != craftingView) {
            view = craftingView;
            HostServer.print("[menu " + name + "] closed \"" + closing.getTitle() + "\"");
        }
    }

    @Override
    public InventoryView getOpenInventory() {
        return view;
    }

    /** PlayerDeathEvent; then the death message goes to everyone and the player is back at full health. */
    @Override
    void die() {
        String message = getLastDamageCause() instanceof EntityDamageByEntityEvent e ? name + " was slain by " + e.getDamager().getName() : name + " died";
        // The drop list is empty and the player stays where they are at full health. A real death
        // drops the inventory unless it is kept, then waits for a respawn.
        PlayerDeathEvent event = new PlayerDeathEvent(this, new ArrayList<>(), 0, message);
        server.callEvent(event);
        if (!event.isCancelled()) {
            if (event.getDeathMessage() != null && !event.getDeathMessage().isEmpty()) {
                server.broadcastMessage(event.getDeathMessage());
            }
            clearEffects();
            health = getMaxHealth();
            HostServer.print("[respawn] " + name + " is back with full health");
        }
    }
}
