/*
 * Gives null-tolerant string checks, line splitting, masking, digit folding and number parsing and
 * formatting.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe string helpers shared by the whole app.
 */
public abstract class StringUtils {

  public static boolean isNullOrEmpty(String s) {
    return (s == null) || s.isEmpty();
  }

  public static boolean isNotEmpty(String s) {
    return !isNullOrEmpty(s);
  }

  /**
   * Null, empty and whitespace-only text count as blank.
   */
  public static boolean isBlank(String s) {
    return (s == null) || s.trim().isEmpty();
  }

  /**
   * Splits at \n, \r\n or \r. Null gives an empty list; blank lines are kept.
   */
  public static List<String> splitLines(String s) {
    List<String> result = new ArrayList<>();
    if (s != null) {
      // The "\r\n" branch is tried first, so a Windows line break counts as one break. The limit
      // of -1 keeps trailing empty strings, so "a\n" gives "a" and "".
      for (String line : s.split("\r\n|\r|\n", -1)) {
        result.add(line);
      }
    }
    return result;
  }

  /**
   * Drops the first count characters. Text no longer than count gives "", null stays null.
   */
  public static String dropFirst(String s, int count) {
    if (s == null) {
      return null;
    }
    return (s.length() > count) ? s.substring(count) : "";
  }

  /**
   * Hides the first count characters behind '*'. Null gives "".
   */
  public static String mask(String s, int count) {
    if (s == null) {
      return "";
    }
    // Clamping to the length masks a short string completely; mask("12345", 3) gives "***45".
    int n = Math.min(count, s.length());
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < n; i++) {
      sb.append('*');
    }
    return sb.append(s.substring(n)).toString();
  }

  /**
   * Folds a string of decimal digits into length digits: digit i of the result is the sum, modulo
   * 10, of the input digits at positions i, i + length, i + 2 * length and so on. Positions that no
   * input digit reaches give 0, so the result always has exactly length digits.
   */
  public static String transformDigits(String digits, int length) {
    int[] sums = new int[length];
    for (int i = 0; i < digits.length(); i++) {
      // For example, "123456" with length 4 gives sums 1+5, 2+6, 3 and 4, so the result is "6834".
      sums[i % length] += Character.digit(digits.charAt(i), 10);
    }
    StringBuilder sb = new StringBuilder(length);
    for (int sum : sums) {
      sb.append(sum % 10);
    }
    return sb.toString();
  }

  /**
   * Reads a decimal int; null, empty or non-numeric text gives 0.
   */
  public static int parseSafeInt(String s) {
    try {
      // Surrounding whitespace is trimmed, so " 42 " gives 42. Text beyond the int range throws
      // NumberFormatException and so gives 0.
      return Integer.parseInt(s.trim());
    } catch (NullPointerException | NumberFormatException e) {
      return 0;
    }
  }

  /**
   * Leading text digits as an int, so "500" gives 500 and "700 dark" gives 700. No leading digits
   * gives 0.
   */
  public static int toInt(String s) {
    int result = 0;
    if (s != null) {
      // Reading stops at the first non-digit, so a sign is not read: "-5" gives 0.
      for (int i = 0; i < s.length() && Character.isDigit(s.charAt(i)); i++) {
        result = result * 10 + Character.digit(s.charAt(i), 10);
      }
    }
    return result;
  }

  /**
   * Zero-padded to at least width digits: 42 with width 5 gives "00042". Longer values are kept
   * whole.
   */
  public static String formatFixed(int value, int width) {
    // The width goes into the format "%0<width>d". A minus sign counts toward the width, so -42
    // with width 5 gives "-0042".
    return String.format("%0" + width + "d", value);
  }

  public static String booleanToString(boolean value) {
    return value ? "true" : "false";
  }
}
