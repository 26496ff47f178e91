package pl.pelbelor.blazesv.discoarmor.disco;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.v1_8_R3.PacketPlayOutEntityEquipment;
import net.minecraft.server.v1_8_R3.PacketPlayOutSetSlot;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;

import pl.pelbelor.blazesv.discoarmor.Main;
import pl.pelbelor.blazesv.discoarmor.util.ArmorUtils;
import pl.pelbelor.blazesv.discoarmor.util.ColorUtils;
import pl.pelbelor.blazesv.discoarmor.util.Reflections;

@SuppressWarnings("deprecation")
public class DiscoManager {

  /**
   * Concurrent maps because update runs on an async scheduler thread while start and stop run from
   * menu clicks; start and stop wait for a running update, so a stopped player's reset armour is
   * not painted over again.
   */
  private final Map<Player, DiscoType> players = new ConcurrentHashMap<>();
  private final Map<Player, Color> colors = new ConcurrentHashMap<>();
  private final Main inst;

  public DiscoManager(Main inst) {
    this.inst = inst;
  }

  /**
   * Stopping first resets the armor and drops the old colour, so switching modes always restarts
   * from ColorUtils.FIRST.
   */
  public synchronized void start(Player player, DiscoType discoType) {
    stop(player);

    this.colors.put(player, ColorUtils.FIRST);
    this.players.put(player, discoType);
  }

  public synchronized void stop(Player player) {
    this.players.remove(player);
    this.colors.remove(player);

    ArmorUtils.resetArmor(player);
  }

  /**
   * Only resets visible armor for everyone online; the player maps are left untouched.
   */
  public void stop() {
    for (Player player : Bukkit.getOnlinePlayers()) {
      ArmorUtils.resetArmor(player);
    }
  }

  synchronized void update() {
    // Iterates over a snapshot of the entries.
    for (Map.Entry<Player, DiscoType> entry : new HashMap<>(this.players).entrySet()) {
      if (entry.getValue() != null) {
        Player player = entry.getKey();

        switch (entry.getValue()) {

          case STANDARD: {
            Color next;
            // Step size 15 per tick; SMOOTH uses 5, giving a slower, finer colour cycle.
            this.colors.put(player, next = ColorUtils.next(this.colors.get(player), 15));
            this.send(player, next);
            break;
          }

          case SMOOTH: {
            Color next;
            this.colors.put(player, next = ColorUtils.next(this.colors.get(player), 5));
            this.send(player, next);
            break;
          }

          case RANDOM: {
            this.send(player, ColorUtils.random());
            break;
          }

          // Each armor piece gets its own random colour, unlike RANDOM which shares one colour
          // across all four.
          case ULTRA: {
            for (int i = 0; i < 4; i++) {
              final Color random = ColorUtils.random();
              // 298..301 are the leather helmet, chestplate, leggings and boots
              final ItemStack itemStack = new ItemStack(Material.getMaterial(298 + i), 1);
              final LeatherArmorMeta itemMeta = (LeatherArmorMeta) itemStack.getItemMeta();
              itemMeta.setColor(random);
              itemStack.setItemMeta(itemMeta);
              this.send(player, i, itemStack);
            }
            break;
          }

          case GRAY: {
            Color next;
            this.colors.put(player, next = ColorUtils.next(this.colors.get(player), 15));
            // Only the red channel of the cycled colour is copied to all three channels to produce
            // a grey shade.
            int red = next.getRed();
            this.send(player, Color.fromRGB(red, red, red));
            break;
          }

        }
      }
    }
  }

  /**
   * slot is 0..3 for helmet to boots; equipment slot 4-slot addresses the same piece for other
   * viewers (1..4 run from boots to helmet), and window slot 5+slot is that piece in the player's
   * own inventory.
   */
  private void send(Player player, int slot, ItemStack itemStack) {
    final PacketPlayOutEntityEquipment packet = new PacketPlayOutEntityEquipment(
      player.getEntityId(), 4 - slot, CraftItemStack.asNMSCopy(itemStack));

    for (Player other : Bukkit.getOnlinePlayers()) {
      if (!player.equals(other)) {
        Reflections.sendPacket(other, packet);
      } else {
        // The player sees the disco armor in their own inventory only while sneaking
        if (!player.isSneaking()) {
          // When not sneaking the player's own view is restored to real armor every tick.
          ArmorUtils.resetArmor(player, player, slot);
        } else {
          Reflections.sendPacket(other, new PacketPlayOutSetSlot(0, 5 + slot,
            CraftItemStack.asNMSCopy(itemStack)));
        }
      }
    }

  }

  /**
   * Sends the same colour on all four leather pieces.
   */
  private void send(Player player, Color color) {
    for (int i = 0; i < 4; i++) {
      final ItemStack itemStack = new ItemStack(Material.getMaterial(298 + i), 1);
      final LeatherArmorMeta itemMeta = (LeatherArmorMeta) itemStack.getItemMeta();
      itemMeta.setColor(color);
      itemStack.setItemMeta(itemMeta);
      this.send(player, i, itemStack);
    }
  }

}
