package app.access;

import java.util.HashMap;
import java.util.Map;

/**
 * A provider with an id, a type and a map of free-form string settings.
 */
public class AnalyticsProvider {

  private String providerId;
  private String displayName;
  private AnalyticsType type;
  private Map settings;

  public AnalyticsProvider(String providerId)
  {
    this.setProviderId(providerId);
    initSettings();
  }

  private void initSettings()
  {
    settings = new HashMap();
  }

  public Map getSettings()
  {
    return settings;
  }

  public AnalyticsType getType()
  {
    return type;
  }

  public boolean hasSetting(String name)
  {
    // A null map counts as having no setting.
    return (settings != null ? settings.containsKey(name) : false);
  }

  /**
   * putSetting never overwrites, so these only fill names still missing. Call this after loading
   * stored values and those values survive.
   */
  public void addDefaults() {
    // Default values for some known opaque attributes

    // Id of the identity pool
    this.putSetting("identity-pool-id", "YOUR_IDENTITY_POOL_ID");

    // Id of the bucket
    this.putSetting("bucket-id", "YOUR_BUCKET_ID");

    // Minutes that digest period should last
    this.putSetting("digest-period-minutes", Integer.toString(24 * 60));

  }

  public void setProviderId(String value)
  {
    providerId = value;
  }

  public void setDisplayName(String value)
  {
    displayName = value;
  }

  /**
   * The first value put under a name wins; later puts of the same name are ignored.
   */
  public void putSetting(String name, String value)
  {
    // Don't overwrite value if name already exists
    if (!hasSetting(name))
      settings.put(name, value);
  }

  public void setType(AnalyticsType value)
  {
    type = value;
  }
}
