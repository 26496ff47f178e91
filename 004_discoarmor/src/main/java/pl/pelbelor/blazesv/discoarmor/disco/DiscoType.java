/*
 * Disco modes offered in the menu; choosing NONE stops the effect instead of starting one.
 */
package pl.pelbelor.blazesv.discoarmor.disco;

public enum DiscoType {

  STANDARD,
  SMOOTH,
  RANDOM,
  ULTRA,
  GRAY,
  NONE

}
