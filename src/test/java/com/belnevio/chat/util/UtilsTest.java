/*
 * Checks three shared helpers: signing a query string returns a value, shuffling keeps every
 * element, and a shell command producing large output still finishes.
 */
package com.belnevio.chat.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The shared helpers: signing, shuffling and the shell. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void signingGivesTheSignature() {
        // Only a non-null signature is checked here, not its value.
        assertNotNull(SecurityHelper.sign("uid=1", RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aShuffledArrayKeepsEveryElement() {
        int[] shuffled = RandomUtils.shuffle(new int[]{1, 2, 3, 4, 5});
        // Sorting first makes the check independent of the order the shuffle produced.
        Arrays.sort(shuffled);
        assertArrayEquals(new int[]{1, 2, 3, 4, 5}, shuffled);
    }

    /**
     * seq prints about 589 KB, far more than a pipe buffer holds. The timeout turns a hang on a
     * full pipe into a failure instead of a stuck run, and the last number in successMsg shows all
     * of the output was read.
     */
    @Test(timeout = 30000)
    public void aCommandWithMoreOutputThanThePipeHoldsEnds() {
        ShellUtils.CommandResult result = ShellUtils.runCommand("seq 1 100000", false);
        assertEquals(0, result.result);
        assertTrue(result.successMsg.endsWith("100000"));
    }
}
