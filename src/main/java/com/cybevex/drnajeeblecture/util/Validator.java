package com.cybevex.drnajeeblecture.util;

import java.util.regex.Pattern;

public final class Validator {

    public static boolean isValidName(CharSequence target){
        // Allows letters of any script, spaces, periods, apostrophes and hyphens. "O'Neil-Smith"
        // passes; any digit fails.
        String regex = "^[\\p{L} .'-]+$";
        return matches(regex, target);
    }

    /**
     * Null or empty input is always false. Pattern.matches requires the whole input to match.
     */
    public static boolean matches(String regex, CharSequence target){
        return target != null && target.length() > 0
                && Pattern.matches(regex, target);
    }

    public static boolean isValidEmail(CharSequence target) {
        // word characters, optionally joined by '-', '+' or '.',
        // followed by a @ sign,
        // followed by a domain containing at least one period.
        String regex ="^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
        return matches(regex, target);
    }

    public static boolean isValidPassword(CharSequence target) {
        // String must be at least 6 characters long
        String regex = ".{6,}$";
        // A dot does not match line breaks, so six characters that include a newline fail.
        return matches(regex, target);
    }
}
