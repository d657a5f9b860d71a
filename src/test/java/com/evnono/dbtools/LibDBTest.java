/*
 * Tests LibDB on an in-memory H2 database, reusing Example.User as the row type; setUp rebuilds
 * user_info with two rows before each test, and the tests fix executeSQL's return values, the null
 * and empty results for unmatched rows, and the failure on an unmapped column.
 */
package com.evnono.dbtools;

import com.evnono.dbtools.Example.User;
import org.junit.Before;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

public class LibDBTest {

    @Before
    public void setUp() throws Exception {
        LibDB.init("sa", "", "jdbc:h2:mem:test;DATABASE_TO_LOWER=TRUE");
        LibDB.executeSQL("drop table if exists user_info");
        LibDB.executeSQL("create table user_info(id int, name varchar(20))");
        LibDB.executeSQL("insert into user_info values(1, 'Tom'), (2, 'Jerry')");
    }

    @Test
    public void executeSQL() throws Exception {
        assertFalse(LibDB.executeSQL("create table pet(id int, name varchar(20))"));
        assertFalse(LibDB.executeSQL("insert into pet values(1, 'Tom')"));
        assertFalse(LibDB.executeSQL("update pet set name = 'Spike' where id = 1"));
        assertTrue(LibDB.executeSQL("select * from pet"));
        // The pet columns id and name match User's fields, so pet rows map onto User as well, and
        // the expected name Spike shows the earlier update took effect.
        assertEquals("User{id=1, name=Spike}", LibDB.executeQueryOne("select * from pet", User.class).toString());
    }

    @Test
    public void executeQueryOne() throws Exception {
        User user = LibDB.executeQueryOne("select * from user_info where id = 2", User.class);
        assertEquals("User{id=2, name=Jerry}", user.toString());
        assertNull(LibDB.executeQueryOne("select * from user_info where id = 9", User.class));
    }

    @Test
    public void executeQueryMore() throws Exception {
        List<User> users = LibDB.executeQueryMore("select * from user_info order by id", User.class);
        assertEquals("[User{id=1, name=Tom}, User{id=2, name=Jerry}]", users.toString());
        assertTrue(LibDB.executeQueryMore("select * from user_info where id = 9", User.class).isEmpty());
        // Column age has no field in User, so the mapping is expected to fail with
        // NoSuchFieldException.
        assertThrows(NoSuchFieldException.class,
                () -> LibDB.executeQueryMore("select id, name, 1 as age from user_info", User.class));
    }

}
