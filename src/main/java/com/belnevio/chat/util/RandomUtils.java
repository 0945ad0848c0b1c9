package com.belnevio.chat.util;

import java.util.Random;

public class RandomUtils {
    public static final String ALPHA_NUMERIC = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";//生成的随机字符串包含的字符种类
    public static final String NUMERIC = "0123456789";
    public static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final String UPPER_CASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final String LOWER_CASE = "abcdefghijklmnopqrstuvwxyz";

    /**
     * Throws even when reached through reflection, so the class is never instantiated.
     */
    private RandomUtils() {
        throw new AssertionError();
    }

    /**
     * 获取随机字符串包含数字和字母
     *
     * @param count 位数
     * @return
     */
    public static String randomAlphanumeric(int count) {
        return randomString(ALPHA_NUMERIC, count);
    }

    /**
     * 随机数字
     *
     * @param count
     * @return
     */
    public static String randomDigits(int count) {
        return randomString(NUMERIC, count);
    }

    /**
     * 获取一定长度的随机字符
     *
     * @param count
     * @return
     */
    public static String randomLetters(int count) {
        return randomString(LETTERS, count);
    }

    /**
     * 获取一定长度的随机大写字母字符
     *
     * @param count
     * @return
     */
    public static String randomUpperCase(int count) {
        return randomString(UPPER_CASE, count);
    }

    /**
     * 获取一定长度的随机小写字母
     *
     * @param count
     * @return
     */
    public static String randomLowerCase(int count) {
        return randomString(LOWER_CASE, count);
    }

    /**
     * 获取一定随机字符串串
     *
     * @param letters 组成字符串的字符
     * @param count   总长度
     * @return
     */
    public static String randomString(String letters, int count) {
        return letters == null ? null : randomString(letters.toCharArray(), count);
    }

    /**
     * 获取一定长度的随机字符串
     *
     * @param letters
     * @param count
     * @return
     */
    public static String randomString(char[] letters, int count) {
        // A count of 0 gives an empty string; a negative count or an empty alphabet gives null.
        if (letters == null || letters.length == 0 || count < 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder(count);
        Random random = new Random();
        for (int i = 0; i < count; ++i) {
            sb.append(letters[random.nextInt(letters.length)]);
        }
        return sb.toString();
    }

    /**
     * 获取0到某个值之间的随机值
     *
     * @param round
     * @return
     */
    public static int randomInt(int round) {
        // Returns 0 to round-1, or 0 when round is 0 or negative.
        return randomInt(0, round);
    }

    /**
     * 从start到end之间的随机数
     *
     * @param start
     * @param end
     * @return
     */
    public static int randomInt(int start, int end) {
        // end is exclusive, so randomInt(1000, 9999) yields 1000 to 9998. start == end returns
        // start, and start > end returns 0. A span above Integer.MAX_VALUE overflows to a negative
        // bound, and nextInt throws.
        if (start > end) {
            start = 0;
        } else if (start == end) {
            return start;
        } else {
            return start + (new Random().nextInt(end - start));
        }
        return start;
    }

    /**
     * 随机排列
     *
     * @param arr
     * @return
     */
    public static boolean shuffle(Object[] arr) {
        return arr == null ? false : shuffle(arr, arr.length);
    }

    /**
     * 随机排列
     *
     * @param arr
     * @param count
     * @return
     */
    public static boolean shuffle(Object[] arr, int count) {
        if (arr == null || count < 0) {
            return false;
        }
        int length = arr.length;
        if (length < count) {
            return false;
        }
        // Works from the end: slot length-i swaps with itself or a lower index. With length 3 and
        // count 2, slot 2 swaps with 0, 1 or 2, then slot 1 with 0 or 1.
        for (int i = 1; i <= count; ++i) {
            int r = randomInt(length - i + 1);
            final Object tmp = arr[length - i];
            arr[length - i] = arr[r];
            arr[r] = tmp;
        }
        return true;
    }

    public static int[] shuffle(int[] arr) {
        // Returns all elements in random order, and reorders arr in place.
        return arr == null ? null : randomSample(arr, arr.length);
    }

    /**
     * Reorders population in place. Each picked element is moved to the tail, so it cannot be
     * picked twice. A count of 0 gives an empty array; a negative count or one above length gives
     * null.
     */
    public static int[] randomSample(int[] population, int count) {
        if (population == null || count < 0) {
            return null;
        }
        int length = population.length;
        if (length < count) {
            return null;
        }
        int[] sample = new int[count];
        for (int i = 1; i <= count; ++i) {
            int random = randomInt(length - i + 1);
            sample[i - 1] = population[random];
            final int tmp = population[length - i];
            population[length - i] = population[random];
            population[random] = tmp;
        }
        return sample;
    }
}
