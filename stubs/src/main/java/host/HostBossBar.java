// Host stand-in: a boss bar.
package host;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

final class HostBossBar implements BossBar {
    private final List<Player> players = new CopyOnWriteArrayList<>();
    private String title;
    private BarColor color;
    private BarStyle style;
    private double progress = 1.0;

    HostBossBar(String title, BarColor color, BarStyle style) {
        this.title = title;
        this.color = color;
        this.style = style;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public BarColor getColor() {
        return color;
    }

    @Override
    public void setColor(BarColor color) {
        this.color = color;
    }

    @Override
    public BarStyle getStyle() {
        return style;
    }

    @Override
    public void setStyle(BarStyle style) {
        this.style = style;
    }

    @Override
    public double getProgress() {
        return progress;
    }

    @Override
    public void setProgress(double progress) {
        if (!(progress >= 0.0 && progress <= 1.0)) {
            throw new IllegalArgumentException("A boss bar's progress goes from 0 to 1, not " + progress);
        }
        this.progress = progress;
    }

    @Override
    public void addPlayer(Player player) {
        // This only records the player; Bukkit's bar also shows itself on that player's screen.
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    @Override
    public void removePlayer(Player player) {
        players.remove(player);
    }

    @Override
    public void removeAll() {
        players.clear();
    }

    @Override
    public List<Player> getPlayers() {
        return List.copyOf(players);
    }
}
