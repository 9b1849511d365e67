/*
 * Checks on a Robolectric application that the post-detail database finds only ids it was given. A
 * thread id is found after addListData and a comment id after addData. Unseen ids and null ids are
 * not found.
 */
package com.synero.module.shaibar.database;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Post detail remembers liked threads and sent comments in shaibar.db (job P10). */
@RunWith(RobolectricTestRunner.class)
public class ShaiBarDBUtilTest {
    @Test
    public void likedThreadsAndCommentsAreRememberedByTheirIds() {
        ShaiBarDBUtil db = new ShaiBarDBUtil(RuntimeEnvironment.getApplication());
        assertFalse(db.findByThread_id("12"));
        db.addListData("12");
        assertTrue(db.findByThread_id("12"));
        assertFalse(db.findByThread_id("13"));
        assertFalse(db.findByThread_id(null));

        db.addData("c7", "1", "5", "hello");
        assertTrue(db.findByComent_id("c7"));
        assertFalse(db.findByComent_id("c8"));
        assertFalse(db.findByComent_id(null));
    }
}
