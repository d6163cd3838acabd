package com.example.sdklibrary.utils;

import java.security.SecureRandom;

/**
 * Made-up device ids for devices that give none.
 */
public class StringUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A random IMEI-shaped id: 14 random digits and a Luhn check digit, 15 digits in all.
     */
    public static String makeimei() {
        StringBuilder sb = new StringBuilder(15);
        sb.append(1 + RANDOM.nextInt(9));
        for (int i = 1; i < 14; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        int sum = 0;
        for (int i = 0; i < 14; i++) {
            int digit = sb.charAt(i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        sb.append((10 - sum % 10) % 10);
        return sb.toString();
    }
}
