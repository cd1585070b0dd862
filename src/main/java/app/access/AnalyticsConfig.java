/*
 * Holds an analytics on/off flag, which starts off, and the list of configured providers, and
 * turns that list into a provider summary.
 */
package app.access;

import android.os.Build;

import app.util.ProviderList;
import app.util.ProviderListBuilder;

public class AnalyticsConfig {

  private boolean enabled;
  private AnalyticsProviderList providers;

  public AnalyticsConfig()
  {
    enabled = false;
    providers = new AnalyticsProviderList();
  }


  public ProviderList buildInfo() {
    // Return a list with an entry for each configured provider
    ProviderListBuilder b = new ProviderListBuilder();
    // Providers are visited in list order. Each provider of a recognized type calls b.add once
    // with a minimum Android API level constant and a display label. A provider whose type is null
    // or not listed adds nothing.
    for (AnalyticsProvider p : providers) {
      if (p.getType() == AnalyticsType.FIREBASE)
        b.add(Build.VERSION_CODES.JELLY_BEAN, "Firebase");
      else if (p.getType() == AnalyticsType.FCBH_DIGEST)
        b.add(Build.VERSION_CODES.ICE_CREAM_SANDWICH, "FCBH Digest Analytics");
      else if (p.getType() == AnalyticsType.S3_DIGEST)
        b.add(Build.VERSION_CODES.ICE_CREAM_SANDWICH, "S3 Digest Analytics");
      else if (p.getType() == AnalyticsType.AMPLITUDE)
        b.add(Build.VERSION_CODES.ICE_CREAM_SANDWICH, "Amplitude Analytics");
      else if (p.getType() == AnalyticsType.FACEBOOK)
        b.add(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1, "Facebook Analytics");
    }
    return b.build();
  }

  public AnalyticsProviderList getProviders()
  {
    return providers;
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  public void setEnabled(boolean value)
  {
    enabled = value;
  }
}
