/*
 * Builds a ProviderList by chained add calls.
 */
package app.util;

/**
 * Collects providers in order and hands them out as one ProviderList.
 */
public class ProviderListBuilder {

  private final ProviderList list = new ProviderList();

  public ProviderListBuilder add(int minSdk, String name) {
    list.add(new ProviderList.Provider(minSdk, name));
    return this;
  }

  public ProviderList build() {
    // The same list is returned each time, so adds made after build still show up in it.
    return list;
  }
}
