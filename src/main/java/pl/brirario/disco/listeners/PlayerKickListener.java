/*
 * Drops a kicked player's disco mode and last smooth colour from the plugin's maps. The task then
 * stops sending their armor, and a later session starts fresh. It registers itself when
 * constructed.
 */
package pl.brirario.disco.listeners;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerKickEvent;

import pl.brirario.disco.ArmorPlugin;

public class PlayerKickListener
  implements Listener
{
  ArmorPlugin plugin;
  
  public PlayerKickListener(ArmorPlugin plugin)
  {
    this.plugin = plugin;
    Bukkit.getPluginManager().registerEvents(this, plugin);
  }
  
  @EventHandler
  public void onPlayerKick(PlayerKickEvent event)
  {
    this.plugin.players.remove(event.getPlayer().getName());
    this.plugin.colors.remove(event.getPlayer().getName());
  }
}
