/*
 * Table built once at class load that gives ActivityType.SCRAMBLE the number 1 and DISCOUNT the
 * number 2, indexed by ordinal; every other constant keeps Java's default 0.
 */
package app.activity.mapping;

import com.pelvitec.yihecangtao.activity.model.ActivityType;

public final class ActivityTypeSwitchMap {
  // Maps each ActivityType ordinal to its switch case index.
  public static final int[] $SwitchMap$com$seven$yihecangtao$activity$model$ActivityType = new int[ActivityType.values().length];

  static {
    $SwitchMap$com$seven$yihecangtao$activity$model$ActivityType[ActivityType.SCRAMBLE.ordinal()] = 1;
    $SwitchMap$com$seven$yihecangtao$activity$model$ActivityType[ActivityType.DISCOUNT.ordinal()] = 2;
  }
}
