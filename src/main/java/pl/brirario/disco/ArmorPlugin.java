/*
 * Sets up the plugin's listeners and command, each handed this plugin, and starts ArmorTask on an
 * asynchronous timer. The public players and colors maps are keyed by player name and hold
 * per-player state. sendArmorChange builds an equipment packet by reflection and sends it to one
 * viewer, so the armor a player seems to wear can differ from their real armor. onDisable clears
 * both maps and resends each player's real armor to every other online player.
 */
package pl.brirario.disco;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

import pl.brirario.disco.commands.DiscoCommand;
import pl.brirario.disco.listeners.PlayerKickListener;
import pl.brirario.disco.listeners.PlayerQuitListener;
import pl.brirario.disco.tasks.ArmorTask;

public class ArmorPlugin
  extends JavaPlugin
{
  PlayerQuitListener playerQuitListener;
  PlayerKickListener playerKickListener;
  DiscoCommand discoCommand;
  BukkitTask armorTask;
  
  public void onEnable()
  {
    this.playerQuitListener = new PlayerQuitListener(this);
    this.playerKickListener = new PlayerKickListener(this);
    this.discoCommand = new DiscoCommand(this);
    // A delay of 1 and a period of 1 run the task one tick after enabling, then every tick, off
    // the main server thread.
    this.armorTask = new ArmorTask(this).runTaskTimerAsynchronously(this, 1L, 1L);
  }
  
  public void onDisable()
  {
    // Show every player's real armor to all other players again
    for (Player p : Bukkit.getOnlinePlayers())
    {
      this.players.remove(p.getName());
      this.colors.remove(p.getName());
      // Armor array indexes 0 to 3 become packet slots 1 to 4; packet slot 0 is never sent here.
      for (int slot = 0; slot < 4; slot++)
      {
        for (Player other : Bukkit.getOnlinePlayers())
        {
          if (!other.equals(p)) {
            sendArmorChange(other, p.getEntityId(), 1 + slot, p.getInventory().getArmorContents()[slot]);
          }
        }
      }
    }
  }
  
  public HashMap<String, ArmorType> players = new HashMap();
  public HashMap<String, org.bukkit.Color> colors = new HashMap();
  
  // Sends an entity equipment packet to the given player through NMS reflection
  public void sendArmorChange(Player p, int entityId, int slot, ItemStack item)
  {
    try
    {
      Object eP = ReflectionUtil.getHandle(p);
      Field pCf = ReflectionUtil.getField(eP.getClass(), "playerConnection");
      
      Class<?> packetClass = ReflectionUtil.getNMSClass("PacketPlayOutEntityEquipment");
      java.lang.reflect.Method sendPacket = ReflectionUtil.getMethod(pCf.get(eP).getClass(), "sendPacket", new Class[] { ReflectionUtil.getNMSClass("Packet") });
      
      // newInstance needs a no-argument constructor; the fields a, b and c are then set directly.
      Object packet = packetClass.newInstance();
      
      ReflectionUtil.setValue(ReflectionUtil.getField(packet.getClass(), "a"), packet, Integer.valueOf(entityId));
      ReflectionUtil.setValue(ReflectionUtil.getField(packet.getClass(), "b"), packet, Integer.valueOf(slot));
      // asNMSCopy is static, so it is invoked with a null target.
      ReflectionUtil.setValue(ReflectionUtil.getField(packet.getClass(), "c"), packet, ReflectionUtil.getMethod(ReflectionUtil.getOBCClass("inventory.CraftItemStack"), "asNMSCopy", new Class[] { ItemStack.class }).invoke(null, new Object[] { item }));
      
      sendPacket.invoke(pCf.get(eP), new Object[] { packet });
    }
    catch (Exception e)
    {
      // Any reflection failure is printed and that packet is dropped, so callers never see an
      // error.
      e.printStackTrace();
    }
  }
  
  /**
   * For example, color("&aHi %0", "Bob") returns "Hi Bob" with the green color code.
   */
  public String color(String message, String... args)
  {
    message = ChatColor.translateAlternateColorCodes('&', message);
    // Highest index first, so %1 does not eat the start of %10.
    for (int i = args.length - 1; i >= 0; i--) {
      message = message.replace("%" + i, args[i]);
    }
    return message;
  }
}
