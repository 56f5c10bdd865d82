/*
 * On each run, gives every online player who has a disco mode a freshly coloured set of leather
 * armor and sends each piece to all other online players. GRAY uses one random shade. SMOOTH steps
 * the hue on from the colour stored in the plugin's colors map and writes the new colour back.
 * ULTRA colours each piece separately, and every other mode uses one random colour for all four
 * pieces.
 */
package pl.brirario.disco.tasks;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.scheduler.BukkitRunnable;

import pl.brirario.disco.ArmorPlugin;
import pl.brirario.disco.ArmorType;

public class ArmorTask
  extends BukkitRunnable
{
  // Armor array order, as in onDisable.
  static final Material[] PIECES = { Material.LEATHER_BOOTS, Material.LEATHER_LEGGINGS, Material.LEATHER_CHESTPLATE, Material.LEATHER_HELMET };
  ArmorPlugin plugin;
  Random random = new Random();
  
  public ArmorTask(ArmorPlugin plugin)
  {
    this.plugin = plugin;
  }
  
  public void run()
  {
    for (Player p : Bukkit.getOnlinePlayers())
    {
      ArmorType type = this.plugin.players.get(p.getName());
      if (type == null) {
        continue;
      }
      // A random 24-bit RGB value from 0 to 0xFFFFFF. It stays for the remaining modes and is
      // replaced for GRAY and SMOOTH.
      Color color = Color.fromRGB(this.random.nextInt(0x1000000));
      if (type == ArmorType.GRAY)
      {
        // Equal red, green and blue give a gray from black (0) to white (255).
        int shade = this.random.nextInt(256);
        color = Color.fromRGB(shade, shade, shade);
      }
      else if (type == ArmorType.SMOOTH)
      {
        // A hundredth of the colour wheel on from the last colour, or from red.
        Color last = this.plugin.colors.get(p.getName());
        float[] hsb = last == null ? new float[3] : java.awt.Color.RGBtoHSB(last.getRed(), last.getGreen(), last.getBlue(), null);
        // Saturation and brightness are forced to full. HSBtoRGB sets the alpha byte to 0xFF,
        // which the mask strips. The hue wraps, so 0.99 + 0.01 comes back to red, and with no last
        // colour the hue is 0.01.
        color = Color.fromRGB(java.awt.Color.HSBtoRGB(hsb[0] + 0.01F, 1.0F, 1.0F) & 0xFFFFFF);
        this.plugin.colors.put(p.getName(), color);
      }
      for (int i = 0; i < 4; i++)
      {
        ItemStack item = new ItemStack(PIECES[i]);
        LeatherArmorMeta meta = (LeatherArmorMeta)item.getItemMeta();
        // ULTRA draws a new random colour for each piece, so the four pieces usually differ.
        meta.setColor(type == ArmorType.ULTRA ? Color.fromRGB(this.random.nextInt(0x1000000)) : color);
        item.setItemMeta(meta);
        for (Player other : Bukkit.getOnlinePlayers())
        {
          if (!other.equals(p)) {
            // Slot 1 + i gives boots slot 1 and the helmet slot 4, following the order of PIECES.
            this.plugin.sendArmorChange(other, p.getEntityId(), 1 + i, item);
          }
        }
      }
    }
  }
}
