/*
 * now gives the current time; diffIn turns the millisecond gap between two dates into whole units.
 */
package utils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateUtilsHelper {

    public static Date now() {
        return new Date();
    }

    /**
     * Whole units from start to end, the remainder dropped; negative when end is before start.
     */
    public static int diffIn(Date start, Date end, TimeUnit unit) {
        // The long is cast to int: 90 minutes in HOURS gives 1.
        return (int) unit.convert(end.getTime() - start.getTime(), TimeUnit.MILLISECONDS);
    }
}
