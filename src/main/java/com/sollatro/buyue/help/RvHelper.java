/*
 * Gives a list's size, counting a null list as 0.
 */
package com.sollatro.buyue.help;

import java.util.List;

public class RvHelper {

  @SuppressWarnings("unused")
  public static int safeSize(List l) {
    return l == null ? 0 : l.size();
  }

}
