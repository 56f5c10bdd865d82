/*
 * Handles /disco. A player picks an armor mode by name, which is stored in the plugin's players
 * map under their name. Turning it off clears the stored mode and colour and sends the armor the
 * player really wears to every other online player. Senders that are not players are refused.
 */
package pl.brirario.disco.commands;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.brirario.disco.ArmorPlugin;
import pl.brirario.disco.ArmorType;

public class DiscoCommand
  implements CommandExecutor
{
  ArmorPlugin plugin;
  
  public DiscoCommand(ArmorPlugin plugin)
  {
    this.plugin = plugin;
    plugin.getCommand("disco").setExecutor(this);
  }
  
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
  {
    if (!(sender instanceof Player))
    {
      sender.sendMessage(this.plugin.color("&cOnly players can use /%0.", label));
      return true;
    }
    Player p = (Player)sender;
    // With no argument, mode is empty; it matches no armor type and is not "off", so the usage
    // line is shown.
    String mode = args.length > 0 ? args[0] : "";
    for (ArmorType type : ArmorType.values())
    {
      // Matching ignores case, so "Smooth" selects SMOOTH. A second call overwrites the player's
      // entry.
      if (type.name().equalsIgnoreCase(mode))
      {
        this.plugin.players.put(p.getName(), type);
        p.sendMessage(this.plugin.color("&aDisco armor %0 is on.", type.name().toLowerCase()));
        return true;
      }
    }
    if (!mode.equalsIgnoreCase("off"))
    {
      p.sendMessage(this.plugin.color("&cUsage: /%0 <random|ultra|smooth|gray|off>", label));
      return true;
    }
    this.plugin.players.remove(p.getName());
    this.plugin.colors.remove(p.getName());
    // The real armor again, as onDisable sends it.
    for (int slot = 0; slot < 4; slot++)
    {
      // The slot numbers passed run from 1 to 4, while the armor array index runs from 0 to 3. The
      // player themself is skipped, just as the task never sends them their own armor.
      for (Player other : Bukkit.getOnlinePlayers())
      {
        if (!other.equals(p)) {
          this.plugin.sendArmorChange(other, p.getEntityId(), 1 + slot, p.getInventory().getArmorContents()[slot]);
        }
      }
    }
    p.sendMessage(this.plugin.color("&aDisco armor is off."));
    return true;
  }
}
