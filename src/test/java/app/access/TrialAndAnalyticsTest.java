/*
 * Tests of TrialLimit expiry for its limit types and of AnalyticsConfig.buildInfo with duplicate
 * and null providers.
 */
package app.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

import app.util.ProviderList;

public class TrialAndAnalyticsTest {

  @Test
  public void trialExpiresAfterItsDaysOrDate() {
    Calendar start = new GregorianCalendar(2024, Calendar.JANUARY, 1, 10, 0);
    Calendar day30 = new GregorianCalendar(2024, Calendar.JANUARY, 31, 10, 0);
    Calendar day30Later = new GregorianCalendar(2024, Calendar.JANUARY, 31, 11, 0);
    // Counts calendar days: 47 hours across two midnights gives 2; an end before the start gives
    // 0, not a negative number.
    assertEquals(2, TrialLimit.daysBetween(start, new GregorianCalendar(2024, Calendar.JANUARY, 3, 9, 0)));
    assertEquals(0, TrialLimit.daysBetween(day30, start));

    TrialLimit limit = new TrialLimit();
    // A new limit is unlimited and never expires.
    assertFalse(limit.isLimited());
    assertFalse(limit.isExpired(start, day30Later));

    limit.setLimitType(LimitType.TIME_LIMIT_DAYS);
    // With the day limit, exactly 30 days to the hour is still valid and one hour more has
    // expired.
    assertFalse(limit.isExpired(start, day30));
    assertTrue(limit.isExpired(start, day30Later));

    limit.setLimitType(LimitType.EXPIRY_DATE);
    // EXPIRY_DATE without a date does not expire; an expiry date at the start makes the later day
    // expired.
    assertFalse(limit.isExpired(start, day30));
    limit.setExpiryDate(start);
    assertTrue(limit.isExpired(start, day30));
  }

  @Test
  public void buildInfoListsEveryProvider() {
    AnalyticsConfig config = new AnalyticsConfig();
    AnalyticsProvider first = config.getProviders().addProvider(AnalyticsType.FIREBASE);
    // A type may be added twice; the null add brings buildInfo to 3 entries, not 4.
    config.getProviders().addProvider(AnalyticsType.FIREBASE);
    config.getProviders().addProvider(AnalyticsType.FACEBOOK);
    config.getProviders().addProvider(null);

    ProviderList info = config.buildInfo();
    assertEquals(3, info.size());
    assertEquals("Firebase", info.get(1).getName());
    assertEquals(15, info.get(2).getMinSdk());
    assertEquals(2, config.getProviders().countOfType(AnalyticsType.FIREBASE));

    first.putSetting("bucket-id", "mine");
    // addDefaults keeps the "bucket-id" set before it and fills "digest-period-minutes", which was
    // not set.
    first.addDefaults();
    assertEquals("mine", first.getSettings().get("bucket-id"));
    assertEquals("1440", first.getSettings().get("digest-period-minutes"));
  }
}
