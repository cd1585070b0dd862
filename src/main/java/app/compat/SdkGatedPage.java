/*
 * Picks the page to show from the device's SDK level, which is read once by reflection and kept in
 * a nested holder. Level 34 (UPSIDE_DOWN_CAKE) or higher gives an Android14Page, and so does an
 * unknown level. Any lower known level falls back to BasePage.getPage().
 */
package app.compat;

import android.os.Build;

import java.lang.reflect.Field;

import app.base.BasePage;
import app.page.Page;
import app.platform.Android14Page;

public class SdkGatedPage extends BasePage {

  /**
   * A null level means unknown and counts as satisfied, so unknown devices get the newest page.
   */
  private boolean isSdkAtLeast(int apiLevel) {
    Integer sdkInt = SdkVersionHolder.sdkInt;
    return (sdkInt == null) || (sdkInt >= apiLevel);
  }

  @Override
  public Page getPage() {
    if (isSdkAtLeast(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
      return new Android14Page();
    }

    return super.getPage();
  }

  /**
   * The JVM initializes this holder on first access to sdkInt, so the reflective read runs once
   * and its result is shared.
   */
  private static final class SdkVersionHolder {
    public static final SdkVersionHolder instance=new SdkVersionHolder();
    public static final Integer sdkInt;

    // Reads Build.VERSION.SDK_INT by reflection; null when it is missing or not positive.
    static {
      Integer value;
      try {
        Class<?> buildVersionClass=Class.forName("android.os.Build$VERSION");
        Field sdkIntField=buildVersionClass.getField("SDK_INT");
        Object sdkIntObj=sdkIntField.get(null);
        value=(sdkIntObj instanceof Integer)? (Integer)sdkIntObj : null;
      } catch (Throwable ignored) {
        value=null;
      }

      // Zero or negative readings are stored as null, so isSdkAtLeast treats them as unknown and
      // returns true.
      sdkInt=((value==null) || (value <= 0))? null : value;
    }
  }

}
