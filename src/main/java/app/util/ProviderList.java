/*
 * Lists providers, each with the minimum Android API level it needs, for callers that choose by
 * platform version.
 */
package app.util;

import java.util.ArrayList;

/**
 * A list of providers, each a name with the lowest Android API level it needs.
 */
public class ProviderList extends ArrayList<ProviderList.Provider> {

  /**
   * Immutable pair of a minimum API level and a name.
   */
  public static class Provider {

    private final int minSdk;
    private final String name;

    public Provider(int minSdk, String name) {
      this.minSdk = minSdk;
      this.name = name;
    }

    public int getMinSdk() {
      return minSdk;
    }

    public String getName() {
      return name;
    }
  }
}
