/*
 * Builds class names for server internals and craftbukkit classes from the running server's
 * version package, and wraps reflective lookups, calls and field writes. Every method declares
 * throws Exception, so any lookup or access failure goes straight to the caller.
 */
package pl.brirario.disco;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;

public class ReflectionUtil
{
  public static Class<?> getNMSClass(String name) throws Exception
  {
    // The version segment is worked out again from the server class on every call.
    return Class.forName("net.minecraft.server." + version() + "." + name);
  }
  
  public static Class<?> getOBCClass(String name) throws Exception
  {
    return Class.forName("org.bukkit.craftbukkit." + version() + "." + name);
  }
  
  // For example, org.bukkit.craftbukkit.v1_7_R3.CraftServer gives v1_7_R3.
  private static String version()
  {
    String name = Bukkit.getServer().getClass().getPackage().getName();
    return name.substring(name.lastIndexOf('.') + 1);
  }
  
  public static Object getHandle(Object obj) throws Exception
  {
    // Finds a public method named getHandle that takes no parameters and invokes it on obj; this
    // throws if obj has no such method.
    return obj.getClass().getMethod("getHandle").invoke(obj);
  }
  
  // The packet's fields are private.
  public static Field getField(Class<?> clazz, String name) throws Exception
  {
    Field field = clazz.getDeclaredField(name);
    field.setAccessible(true);
    return field;
  }
  
  public static Method getMethod(Class<?> clazz, String name, Class<?>[] args) throws Exception
  {
    // Class.getMethod finds only public methods, inherited ones included, while getField here
    // reads declared fields of any access.
    return clazz.getMethod(name, args);
  }
  
  public static void setValue(Field field, Object obj, Object value) throws Exception
  {
    field.set(obj, value);
  }
}
