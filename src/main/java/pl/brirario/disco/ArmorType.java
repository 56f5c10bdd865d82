/*
 * Lists the four armor modes stored per player in ArmorPlugin's players map.
 */
package pl.brirario.disco;

public enum ArmorType
{
  RANDOM,  ULTRA,  SMOOTH,  GRAY;
  
  private ArmorType() {}
}
