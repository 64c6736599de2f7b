/*
 * Computes the Moon's phase for a date in two independent ways: an astronomical model that turns a
 * Calendar into a Julian date and returns percent illumination signed by waxing or waning, and an
 * integer index from 0 to 7 built from day of year and an epact. An instance normalizes and keeps
 * a calendar, and getPhase and updateCal feed it through calendarToJD and phase. phase also writes
 * the static moon age that getMoonAgeAsDays formats, so that text reflects the latest computation
 * by any instance and reads zero before the first.
 */
package com.selvetor.calendarcommons;

import java.util.Calendar;
import java.util.TimeZone;

public class MoonPhase {

	private static final double SYNMONTH = 29.53058868;

	private static final double MOON_MEAN_LONGITUDE_EPOCH = 64.975464;
	private static final double MOON_MEAN_LONGITUDE_PERIGREE = 349.383063;

	private static final double SUN_ELONG_EPOCH = 278.833540;
	private static final double SUN_ELONG_PERIGEE = 282.596403;

	private static final double EPOCH = 2444238.5d;

	/**
	 * Earth orbit eccentricity e; the literal 1.0340044870138985 in phase equals (1 + e) / (1 - e)
	 * = 1.016718 / 0.983282.
	 */
	private static final double ECCENT_EARTH_ORBIT = 0.016718;

	private static final double KEPLER_EPSILON = 1E-6;

	private static final double MY_PI = 3.14159265358979323846;

	private static double _moonAgeAsDays = 0;

	/**
	 * Wraps any angle into [0, 360), negatives included: -30 gives -30 + 360 = 330.
	 */
	private static double FIXANGLE(double a) {
		return (a - 360.0 * (Math.floor(a / 360.0)));
	}

	private static double TORAD(double d) {
		return (d * (MY_PI / 180.0));
	}

	private static double TODEG(double r) {
		return ((r) * (180.0 / MY_PI));
	}

	/**
	 * Newton iteration for E - e sin E = M: takes the mean anomaly in degrees, returns the
	 * eccentric anomaly in radians, and stops once the residual is within 1e-6.
	 */
	private static double kepler(double m) {
		double delta;
		final double e = ECCENT_EARTH_ORBIT;

		m = TORAD(m);
		double delta_m = m;
		do {
			delta = delta_m - e * Math.sin(delta_m) - m;
			delta_m -= delta / (1.0 - e * Math.cos(delta_m));
		} while (Math.abs(delta) - KEPLER_EPSILON > 0.0);

		return delta_m;
	}

    private static final int MONTH = 1;
    private static final int YEAR = 0;
    private static final int LAST_DAY = 3;
    private static final int[] greg = { 1582, 10, 5, 14 };
    private static final boolean orthodox_calendar = false;

    /**
     * With greg[MONTH] at 10 the second clause is false, so full Gregorian rules apply only after
     * 1582: 1900 gives 28, while 1500 gives 29 under the every-fourth-year rule. Year 4 alone is
     * lowered from 29 to 28.
     */
    public static int days_of_february(int year) {
        int local_days_in_feb;

        if ((year > greg[YEAR]) || (!orthodox_calendar && (year == greg[YEAR])
                && (greg[MONTH] == 1 || (greg[MONTH] == 2 && greg[LAST_DAY] >= 28)))) {
            local_days_in_feb = ((year & 0x03) != 0) ? 28 : ((year % 100) != 0
                    || (year % 400) == 0) ? 29 : 28;
        } else {
            local_days_in_feb = ((year & 0x03) != 0) ? 28 : 29;
        }

        if (year == 4) {
            local_days_in_feb -= 1;
        }

        return local_days_in_feb;
    }

    private static double phase(double julian_date) {
        double phase;
        double moon_present_longitude;

        double date_within_epoch = julian_date - EPOCH;

        // Calculate phase of the Moon
        double sun_mean_anomaly = FIXANGLE(0.9856473320990837 * date_within_epoch);

        double sun_perigree_co_ordinates_to_epoch = FIXANGLE(SUN_ELONG_EPOCH
                + sun_mean_anomaly - SUN_ELONG_PERIGEE);

        double sun_eccent = kepler(sun_perigree_co_ordinates_to_epoch);

        // Converts the eccentric anomaly into the true anomaly as 2 atan(sqrt((1 + e)/(1 - e))
        // tan(E/2)), in degrees.
        sun_eccent = 2.0 * TODEG(atan(Math.sqrt(1.0340044870138985) * Math.tan(sun_eccent / 2.0)));

        double sun_geocentric_elong = FIXANGLE(sun_eccent + SUN_ELONG_PERIGEE);

        // Calculate the moon position
        double moon_mean_longitude = FIXANGLE(13.1763966 * date_within_epoch + MOON_MEAN_LONGITUDE_EPOCH);

        double moon_mean_anomaly = FIXANGLE(moon_mean_longitude - 0.1114041
                * date_within_epoch - MOON_MEAN_LONGITUDE_PERIGREE);

        double moon_evection = 1.2739 * Math.sin(TORAD(2.0 * (moon_mean_longitude - sun_geocentric_elong)
                - moon_mean_anomaly));

        double moon_annual_equation = 0.1858 * Math.sin(TORAD(sun_perigree_co_ordinates_to_epoch));

        double moon_correction_term1 = 0.37 * Math.sin(TORAD(sun_perigree_co_ordinates_to_epoch));

        double moon_corrected_anomaly = moon_mean_anomaly + moon_evection
                - moon_annual_equation - moon_correction_term1;

        double moon_correction_equation_of_center = 6.2886 * Math.sin(TORAD(moon_corrected_anomaly));

        double moon_correction_term2 = 0.214 * Math.sin(TORAD(2.0 * moon_corrected_anomaly));

        double moon_corrected_longitude = moon_mean_longitude + moon_evection
                + moon_correction_equation_of_center - moon_annual_equation
                + moon_correction_term2;

        double moon_variation = 0.6583 * Math.sin(TORAD(2.0 * (moon_corrected_longitude - sun_geocentric_elong)));

        // Calculate the phase of the moon
        moon_present_longitude = moon_corrected_longitude + moon_variation;
        double moon_present_age = moon_present_longitude - sun_geocentric_elong;

        // Illumination percent from elongation: 90 degrees gives 100 (1 - 0) / 2 = 50, and 180
        // degrees gives 100. Past 180 degrees the sign turns negative for the waning half.
        phase = 100.0 * ((1.0 - Math.cos(TORAD(moon_present_age))) / 2.0);

        if (0.0 < FIXANGLE(moon_present_age) - 180.0)
            phase = -phase;

        // Calculate moon's age in days
        _moonAgeAsDays = SYNMONTH * (FIXANGLE(moon_present_age) / 360.0);

        // Return value from 0.0 (new) to 100.0 (full), negative while waning
        return (phase);
    }

    /**
     * January and February count as months 13 and 14 of the previous year, and the Gregorian
     * correction b applies only from the 1582 cutover onward. The time of day, read in the
     * calendar's own zone, is added as a fraction of 86400 seconds.
     */
    private static double calendarToJD(Calendar cal) {
        long year = cal.get(Calendar.YEAR);
        int mon = cal.get(Calendar.MONTH);
        int mday = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);
        long y = year;
        int m = mon + 1;
        int b = 0;
        if (m <= 2) {
            y--;
            m += 12;
        }
        if ((year > 1582)
                || ((year == 1582) && (mon > Calendar.OCTOBER))
                || ((year == 1582) && (mon == Calendar.OCTOBER) && (mday >= 5))) {
            int a = (int) (y / 100);
            b = 2 - a + (int) (a / 4);
        }
        return ((long) (365.25 * (4716 + y))
                + (int) (30.6001 * (m + 1)) + mday + b - 1524.5 + (((long) (sec
                + 60 * (min + 60 * hour)) / 86400.0)));
    }

    /**
     * Computes the moon phase index in range 0-7
     */
    public static int computePhaseIndex(Calendar cal) {
        // day_year[m] is the number of days before month m, minus one, in a common year, so the
        // day of year is zero-based: March 1 gives 1 + 58 = 59. The leading -1 entries serve
        // January and the out-of-range index 0.
        int[] day_year = {-1,-1,30,58,89,119,150,180,211,241,272,303,333,};
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);

        // hour reads the 12-hour field, and every division here is integer, so in-range fields add
        // 0 and day_exact equals day.
        double day_exact = (day + hour/24 + min/(24*60) + sec/(24*60*60));

        if (month < 0 || month > 12) {
            month = 0;
        }
        double diy = day_exact + day_year[month];
        if (month > 2 && isLeapYearP(year)) {
            diy += 1;
        }
        // Golden number and century corrections give the epact; a result of 0 or below gets 30
        // added, and 24, or 25 when golden exceeds 11, is bumped by one.
        int cent = year / 100 + 1;
        int golden = (year % 19) + 1;
        int epact = (cent * 8 + 5) / 25 - 5
                - (cent * 3 / 4 - 12);
        epact = (golden * 11 + 20 + epact) % 30;
        if (epact <= 0) {
            epact = epact + 30;
        }
        if ((epact == 25 && golden > 11)
                || (epact == 24)) {
            epact++;
        }
        // Scales day plus epact into eight bins: the remainder mod 177 is at most 176, 176 / 22 =
        // 8, and & 7 folds that 8 back to 0.
        int phase = (int) (((((int)diy + epact)
                * 6 + 11) % 177) / 22) & 7;

        return phase;
    }

    private static boolean isLeapYearP (int year) {
        return ((year % 4) == 0
                && (((year % 400) == 0) || ((year % 100) != 0)));
    }

    /**
     * Range reduction: a negative input is negated, an input above 1 is swapped for its reciprocal
     * with the result taken from pi/2, and each loop pass shifts the angle down by pi/6 until x is
     * small, adding pi/6 back afterwards. A rational formula approximates the reduced value.
     */
    private static double atan(double x) {
        double SQRT3 = 1.7320508075688772;
        boolean signChange = false;
        boolean Invert = false;
        int sp = 0;
        double a;

        if (x < 0.0D) {
            x = -x;
            signChange = true;
        }

        if (x > 1.0D) {
            x = 1.0D / x;
            Invert = true;
        }
        while (x > 0.2617993877991494D) {
            sp++;
            a = x + SQRT3;
            a = 1.0D / a;
            x = x * SQRT3 - 1.0D;
            x *= a;
        }
        double x2 = x * x;
        a = x2 + 1.4087812D;
        a = 0.55913709D / a + 0.60310579D;
        a -= 0.05160454D * x2;
        a *= x;

        while (sp > 0) {
            a += 0.5235987755982988D;
            sp--;
        }

        if (Invert) {
            a = 1.5707963267948966D - a;
        }
        if (signChange) {
            a = -a;
        }
        return a;
    }

    private Calendar _curCal;
    private double _JD;
    private double _phase;

    public static Calendar adjustTimeZone(Calendar c) {
        return adjustTimeZone(c, getCurrentTimeZone());
    }

    /**
     * Shifts the instant by whole hours, so DST is ignored and an offset of +5:30 counts as 5; at
     * UTC+2 it adds 7,200,000 ms.
     */
    private static Calendar adjustTimeZone(Calendar c, int offsetInHours) {
        long currTime = c.getTimeInMillis();
        Calendar adjusted = Calendar.getInstance();
        adjusted.setTimeInMillis(currTime + offsetInHours * 3600 * 1000L);
        return adjusted;
    }

    private static int getCurrentTimeZone() {
        return (int) (TimeZone.getDefault().getRawOffset() / (1000L * 60 * 60));
    }

    /**
     * Works on a copy, so the caller's calendar is untouched. HOUR is the 12-hour field, so the AM
     * or PM half is kept.
     */
    public MoonPhase(Calendar c) {
        Calendar temp = Calendar.getInstance();
        temp.setTimeInMillis(c.getTimeInMillis());
        temp.set(Calendar.HOUR, 5);
        temp.set(Calendar.MINUTE, 0);
        temp.set(Calendar.SECOND, 0);
        temp.set(Calendar.MILLISECOND, 0);
        _curCal = adjustTimeZone(temp);
    }

    public double getPhase() {
        _JD = calendarToJD(_curCal);
        _phase = phase(_JD);
        return _phase;
    }

    public int getPhaseIndex() {
        return computePhaseIndex(_curCal);
    }

    /**
     * Unlike the constructor, this keeps the caller's calendar itself with no 5 o'clock setting or
     * zone shift, so later changes to that calendar affect this instance.
     */
    public void updateCal(Calendar c) {
        _curCal = c;
        _JD = calendarToJD(_curCal);
        _phase = phase(_JD);
    }

    /**
     * Splits the stored value: 14.7653 days gives 14 days, 0.7653 x 24 = 18 hours, and 1102
     * minutes mod 60 = 22 minutes. Singular forms apply only to exactly 1.
     */
    public String getMoonAgeAsDays(){
        int aom_d = (int) _moonAgeAsDays;
        int aom_h = (int) (24 * (_moonAgeAsDays - Math.floor(_moonAgeAsDays)));
        int aom_m = (int) (1440 * (_moonAgeAsDays - Math.floor(_moonAgeAsDays))) % 60;

        String days = aom_d + (aom_d == 1 ? " day, " : " days, ");
        String hours = aom_h + (aom_h == 1 ? " hour, " : " hours, ");
        String minutes = aom_m + (aom_m == 1 ? " minute" : " minutes");

        StringBuilder moonAge = new StringBuilder();

        moonAge.append(days).append(hours).append(minutes);

        return moonAge.toString();
    }
}
